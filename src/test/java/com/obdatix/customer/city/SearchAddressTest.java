package com.obdatix.customer.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdatix.common.commonadapter.simple.TemplateData;
import com.obdatix.common.entity.AddressEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.selectcity.R;
import com.obdatix.selectcity.viewModel.SelectAddressViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> names(List<?> rows) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            Object data = row instanceof TemplateData ? ((TemplateData) row).getData() : row;
            names.add(data instanceof AddressEntity ? ((AddressEntity) data).getName() : String.valueOf(data));
        }
        return names;
    }

    @Test
    public void aPlaceFoundInTheCityIsChosenAndKeptInTheHistoryUntilCleared() {
        Activity search = AppRunner.route(ARouter.getInstance().build("/tool/searchAddress")
                .withString("currentCityName", "杭州").withInt("tabIndex", 1));
        ((EditText) search.findViewById(R.id.search_address_et)).setText("广场");
        RecyclerView results = search.findViewById(R.id.result_rcv);
        // the places of that name in Hangzhou, not Shanghai's 人民广场
        assertTrue(AppRunner.await(() -> AppRunner.texts(search).contains("武林广场 拱墅区")));
        assertTrue(AppRunner.texts(search).contains("西湖文化广场 拱墅区"));
        assertTrue(!AppRunner.texts(search).contains("人民广场 黄浦区"));

        results.getChildAt(1).performClick();
        AddressEntity chosen = (AddressEntity) shadowOf(search).getResultIntent().getSerializableExtra("address");
        assertEquals("武林广场", chosen.getName());
        assertEquals(1, shadowOf(search).getResultIntent().getIntExtra("tabIndex", 0));
        assertEquals("武林广场", new Gson().fromJson(SPUtil.getCurrentLocation(app), AddressEntity.class).getName());

        // the address list: the chosen place is the current one, and the history keeps it
        SPUtil.setLocation(app, "杭州市", "30.2741", "120.1551");
        SelectAddressViewModel addresses = new SelectAddressViewModel(app);
        addresses.getSearchHistory();
        addresses.getCurrentLocation();
        assertTrue(AppRunner.await(() -> addresses.getLocationListData().getValue() != null));
        List<String> rows = names(addresses.getLocationListData().getValue());
        assertEquals("武林广场", rows.get(0));
        assertEquals(List.of("1", "武林广场"), rows.subList(rows.size() - 2, rows.size()));

        addresses.cleanSearchHistory();
        rows = names(addresses.getLocationListData().getValue());
        assertEquals("0", rows.get(rows.size() - 1));
        assertEquals("", SPUtil.getSearchHistoryLocation(app));
    }

    @Test
    public void aKeywordWithNoPlaceSaysSoAndClearingItShowsNothing() {
        Activity search = AppRunner.route(ARouter.getInstance().build("/tool/searchAddress").withString("currentCityName", "杭州"));
        ((EditText) search.findViewById(R.id.search_address_et)).setText("火星基地");
        assertTrue(AppRunner.await(() -> AppRunner.texts(search).contains("没有找到相关地点，换个关键词试试")));

        search.findViewById(R.id.ift_clean).performClick();
        AppRunner.settle();
        assertEquals("", ((EditText) search.findViewById(R.id.search_address_et)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.empty_ll).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ift_clean).getVisibility());
    }
}
