/*
 * Tests the main city picker against the fake server. The picker lists a located row, hot cities
 * and lettered sections, and stores the chosen city in DBUtil or returns it as a result. A side
 * bar jumps to a letter and a search screen picks cities. allowLocation prepares the permission
 * and location mode, and choose clicks list rows by the city name of the adapter items. Results
 * between screens are passed by hand through Robolectric shadows.
 */
package com.obdatix.customer.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.DBUtil;
import com.obdatix.core.utils.LocationHelper;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;
import com.obdatix.customer.MainPageActivity;
import com.obdatix.customer.SearchCityActivity;
import com.obdatix.customer.SelectCityActivity;
import com.obdatix.entity.CityClass;
import com.obdatix.entity.SortModel;
import com.obdatix.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A device whose user allowed location, with its location service on. LocationHelper is one a
     * process: a new one for this test's application.
     */
    public static void allowLocation(Application app) {
        // Sets LocationHelper's static "instance" to null, so the next use builds one for this
        // test's application and not an earlier one. A failed reflective access is rethrown as
        // IllegalStateException.
        try {
            Field instance = LocationHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Grants both location permissions and turns the location mode to high accuracy. Both are
        // needed for the located row to show a city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    private static ListView list(Activity picker) {
        return picker.findViewById(R.id.pinnedHeaderListView);
    }

    private static void choose(Activity picker, String city) {
        ListView list = list(picker);
        // Clicks only the first row with that name, passing the position as the id. A missing city
        // fails the test.
        for (int i = 0; i < list.getCount(); i++) {
            if (city.equals(((SortModel) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(city + " is not listed");
    }

    @Test
    public void theServersCitiesAreListedAndTheChosenOneIsStored() {
        allowLocation(app);
        Activity picker = AppRunner.route("/tool/selectcity");
        assertTrue(AppRunner.await(() -> AppRunner.texts(picker).contains("杭州")));
        List<String> texts = AppRunner.texts(picker);
        // the located row, the hot cities, then the cities by letter
        assertEquals(Arrays.asList("当前定位", "杭州", "热门城市", "北京", "广州"), texts.subList(2, 7));
        assertTrue(texts.containsAll(Arrays.asList("B", "北京", "C", "长沙", "成都")));

        choose(picker, "上海");
        // The picker stores 上海 with id 2 and finishes.
        assertEquals("上海", DBUtil.getCityName(app));
        assertEquals(2, DBUtil.getCityId(app));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theSideBarJumpsToALetter() {
        Activity picker = AppRunner.route("/tool/selectcity");
        SideBar sideBar = picker.findViewById(R.id.sidrbar);
        // Aims at the middle of G's slot. For example, with 20 letters, G at index 6 and a height
        // of 400, y = 400 * 6.5 / 20 = 130.
        float y = sideBar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("G") + 0.5f) / SideBar.LETTERS.length;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        AppRunner.settle();
        // After the touch, the first visible row belongs to section G.
        assertEquals("G", ((SortModel) list(picker).getItemAtPosition(list(picker).getFirstVisiblePosition())).getSortLetters());
    }

    @Test
    public void askedNotToStoreItReturnsTheCity() {
        // With key_a false the city is not stored: it comes back with result code 2000 under the
        // extra "2000", and DBUtil's name stays "".
        Activity picker = AppRunner.route(ARouter.getInstance().build("/tool/selectcity").withBoolean("key_a", false));
        choose(picker, "北京");
        assertEquals(2000, shadowOf(picker).getResultCode());
        assertEquals("北京", ((CityClass) shadowOf(picker).getResultIntent().getSerializableExtra("2000")).getName());
        assertEquals("", DBUtil.getCityName(app));
    }

    @Test
    public void aCityFoundBySearchIsChosen() {
        Activity picker = AppRunner.route("/tool/selectcity");
        picker.findViewById(R.id.ll_search_bar).performClick();
        Activity search = AppRunner.follow(picker);
        ((EditText) search.findViewById(R.id.search_text)).setText("hz");
        // the search waits for the typing to pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView results = search.findViewById(R.id.rl_search_result);
        assertTrue(AppRunner.await(() -> results.getAdapter().getItemCount() == 1));
        // A manual measure and a 320x480 layout make the RecyclerView create its rows, so
        // getChildAt(0) is not null.
        results.measure(0, 0);
        results.layout(0, 0, 320, 480);
        results.getChildAt(0).performClick();
        assertEquals(SearchCityActivity.RESULT_SELECT_CITY, shadowOf(search).getResultCode());

        // Hands the search screen's code and intent to the picker as the answer to the request it
        // started. The picker then stores 杭州 with id 87.
        Intent asked = shadowOf(picker).peekNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("杭州", DBUtil.getCityName(app));
        assertEquals(87, DBUtil.getCityId(app));
    }

    @Test
    public void withoutLocationPermissionTheLocatedRowAsksForItAndARefusalOpensTheSettings() {
        Activity picker = AppRunner.route("/tool/selectcity");
        // Without a granted permission, row 0 is the permission row, not a city.
        assertEquals("定位权限未开启", ((SortModel) list(picker).getItemAtPosition(0)).getName());

        list(picker).performItemClick(null, 0, 0);
        // Clicking it asks for permission with request code 109. The same code is passed back
        // below so the picker treats the answer as its own.
        assertEquals(109, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(109, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial opens the app's system details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void backingOutWithNoCityChoosesHangzhou() {
        Activity picker = AppRunner.route("/tool/selectcity");
        picker.findViewById(R.id.ib_back).performClick();
        // Leaving without choosing stores 杭州 with id 87 as the city.
        assertEquals("杭州", DBUtil.getCityName(app));
        assertEquals(87, DBUtil.getCityId(app));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backingOutOfTheFirstOpenWithNoCityOpensTheMainPageOnce() {
        Activity picker = AppRunner.route(ARouter.getInstance().build("/tool/selectcity")
                .withBoolean(SelectCityActivity.FIRST_OPEN_EXTRA, true));
        picker.findViewById(R.id.ib_back).performClick();
        // On a first open, backing out starts MainPageActivity. The second read being null shows
        // it is started only once.
        assertEquals(MainPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineItAsksNothingAndSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The picker hides its list, shows a toast and
        // requests no cities.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int asked = AppRunner.server.received("basicdata/town/usable").size();
        Activity picker = AppRunner.route("/tool/selectcity");
        assertEquals(View.GONE, list(picker).getVisibility());
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, AppRunner.server.received("basicdata/town/usable").size());
    }
}
