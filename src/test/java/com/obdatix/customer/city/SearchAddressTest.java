/*
 * Drives the address search page through its ARouter route. Typed keywords are searched on the
 * fake server within the city named by the currentCityName extra. A chosen result comes back in
 * the page's result intent and is also stored in SPUtil's current location. Picking another city
 * goes through the city picker, whose answer AppRunner hands back to the search page.
 */
package com.obdatix.customer.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdatix.common.entity.AddressEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.entity.SortModel;
import com.obdatix.selectcity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPlaceFoundInTheCityIsChosen() {
        // tabIndex is only passed through: the result intent carries back the same 1.
        Activity search = AppRunner.route(ARouter.getInstance().build("/tool/searchAddress")
                .withString("currentCityName", "杭州").withInt("tabIndex", 1));
        ((EditText) search.findViewById(R.id.search_address_et)).setText("广场");
        RecyclerView results = search.findViewById(R.id.result_rcv);
        // the places of that name in Hangzhou, not Shanghai's 人民广场
        assertTrue(AppRunner.await(() -> AppRunner.texts(search).contains("武林广场 拱墅区")));
        assertTrue(AppRunner.texts(search).contains("西湖文化广场 拱墅区"));
        assertTrue(!AppRunner.texts(search).contains("人民广场 黄浦区"));

        // The row at position 1 is expected to be 武林广场, as the next assertions check.
        results.getChildAt(1).performClick();
        AddressEntity chosen = (AddressEntity) shadowOf(search).getResultIntent().getSerializableExtra("address");
        assertEquals("武林广场", chosen.getName());
        assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("tabIndex", 0));
        // The choice is also kept in preferences as AddressEntity JSON.
        assertEquals("武林广场", new Gson().fromJson(SPUtil.getCurrentLocation(app), AddressEntity.class).getName());
    }

    @Test
    public void aKeywordWithNoPlaceSaysSoAndClearingItShowsNothing() {
        Activity search = AppRunner.route(ARouter.getInstance().build("/tool/searchAddress").withString("currentCityName", "杭州"));
        ((EditText) search.findViewById(R.id.search_address_et)).setText("火星基地");
        // A keyword with no match shows the empty message.
        assertTrue(AppRunner.await(() -> AppRunner.texts(search).contains("没有找到相关地点，换个关键词试试")));

        // Clearing empties the field and hides both the empty view and the clear button itself.
        search.findViewById(R.id.ift_clean).performClick();
        AppRunner.settle();
        assertEquals("", ((EditText) search.findViewById(R.id.search_address_et)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.empty_ll).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ift_clean).getVisibility());
    }

    @Test
    public void anotherCityIsSearchedWithoutChangingTheAppsCity() {
        Activity search = AppRunner.route(ARouter.getInstance().build("/tool/searchAddress").withString("currentCityName", "杭州"));
        search.findViewById(R.id.city_ll).performClick();
        AppRunner.settle();
        // The city row starts the picker, and follow returns the activity it started.
        Activity picker = AppRunner.follow(search);
        ListView cities = picker.findViewById(R.id.pinnedHeaderListView);
        for (int i = 0; i < cities.getCount(); i++) {
            if ("上海".equals(((SortModel) cities.getItemAtPosition(i)).getName())) {
                // There is no break, so every row named 上海 would be clicked.
                cities.performItemClick(null, i, i);
            }
        }
        // Delivers the picker's result back to the search page, which then shows 上海 and searches
        // there.
        AppRunner.answer(search, picker);

        assertTrue(AppRunner.texts(search).contains("上海"));
        ((EditText) search.findViewById(R.id.search_address_et)).setText("广场");
        assertTrue(AppRunner.await(() -> AppRunner.texts(search).contains("人民广场 黄浦区")));
        assertTrue(!AppRunner.texts(search).contains("武林广场 拱墅区"));
        // The app's stored city stays empty, since the search only changes its own city.
        assertEquals("", DBUtil.getCityName(app));
    }
}
