/*
 * Exercises the job map. The route test sets the remote config key jobSquareJumpMapType and clears
 * RemoteConfig's cached config by reflection so the value is fetched again; the After method
 * removes the key and clears the cache again for later tests. The native map tests read the
 * markers from the MapView and match each one to a server job by exact coordinates to get its
 * title. They drive the filters by tapping shown texts. Before each test the guide switch is set
 * and the city id is set to 87; the tests that need a position grant location through
 * SelectCityTest before routing.
 */
package com.obdatix.customer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.customer.city.SelectCityTest;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.gaodeMap.JobSquareNativeMapActivity;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.JobMap;
import platform.base.config.remote.RemoteConfig;

/** The job map: the route's choice of map, and the native map's markers, filters, cards and permission. */
@RunWith(RobolectricTestRunner.class)
public class JobMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aUserInHangzhou() {
        SPUtil.setLeadingSwitch(app, true);
        DBUtil.setCityId(app, 87);
    }

    @After
    public void configAsTheServerHadIt() throws ReflectiveOperationException {
        // Removing the key alone is not enough: the cached config keeps the h5 value until
        // reloadConfig clears it.
        AppRunner.server.config.values.remove("jobSquareJumpMapType");
        reloadConfig();
    }

    /** the remote config is read once a process: read it from the server again */
    private static void reloadConfig() throws ReflectiveOperationException {
        // Sets the private config field of RemoteConfig.instance to null so the next read fetches
        // again; renaming that field makes this throw NoSuchFieldException.
        Field config = RemoteConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(RemoteConfig.instance, null);
    }

    private static List<Marker> markers(Activity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
    }

    /** the titles of the jobs the map marks, in the markers' order */
    private static List<String> marked(Activity map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            for (JobMap.Job job : AppRunner.server.jobMap.jobs) {
                // Positions are compared with exact double equality, so a marker matches only if
                // the map kept the job's coordinates unchanged; two jobs at one point would both
                // add their titles.
                if (job.lat == marker.getPosition().latitude && job.lon == marker.getPosition().longitude) {
                    titles.add(job.title);
                }
            }
        }
        return titles;
    }

    private static void assertMarks(Activity map, String... titles) {
        // The await result is ignored on purpose, so that the following assertEquals fails showing
        // both lists when the markers never reached the expected titles.
        AppRunner.await(() -> marked(map).equals(List.of(titles)));
        assertEquals(List.of(titles), marked(map));
    }

    private static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** taps the shown text in the view (the view that takes the tap: the text or one holding it) */
    private static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError(text + " is not shown");
        }
        // Climbs to the nearest ancestor that has a click listener, since a label may not be the
        // clickable view; if none has one, the top view reached is clicked.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        AppRunner.settle();
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped, and contentEquals needs the whole text to
        // match, so only exact texts on screen are found.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMapRouteOpensTheNativeMapUnlessTheConfigSaysTheWebPage() throws ReflectiveOperationException {
        // With no jobSquareJumpMapType value set, the route resolves to the native map.
        assertTrue(AppRunner.route("/jobSquare/map") instanceof JobSquareNativeMapActivity);

        AppRunner.server.config.values.put("jobSquareJumpMapType", "h5");
        reloadConfig();
        // The new value arrives only after the cleared config is fetched again, so the test waits
        // until the read gives h5 (the default passed is native) before routing.
        assertTrue(AppRunner.await(() -> "h5".equals(RemoteConfig.instance.getValue("jobSquareJumpMapType", "native"))));
        Activity page = AppRunner.route("/jobSquare/map");
        assertTrue(page instanceof BaseWebActivity);
        // The web page receives its address in the prdUrl extra.
        assertEquals("https://m.example/jobSquare/map", page.getIntent().getStringExtra("prdUrl"));
    }

    @Test
    public void theJobsNearTheUserAreMarkedAndTheFiltersAskForOthers() {
        SelectCityTest.allowLocation(app);
        Activity map = AppRunner.route("/jobSquareMap/map_native");
        // within 3 km of the user, nearest first
        assertMarks(map, "奶茶店店员", "餐厅传菜员", "便利店收银员", "超市理货员", "小学数学家教");

        tap(map, "结算方式");
        tap(map, "日结");
        tap(map, "确定");
        assertMarks(map, "奶茶店店员", "超市理货员");

        tap(map, "区域/距离");
        tap(map, "区域");
        tap(map, "西湖区");
        assertMarks(map, "超市理货员");

        // a tab asks for its label's jobs with no other filter; its sub-labels narrow them
        ((TabLayout) map.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppRunner.settle();
        tap(map, "全部岗位");
        tap(map, "传菜员");
        tap(map, "确定");
        assertMarks(map, "餐厅传菜员");
    }

    @Test
    public void withNoJobNearTheMapWidensItsSearchStepByStep() {
        SelectCityTest.allowLocation(app);
        // about 7 km north of the nearest job
        System.setProperty("amap.location", "30.35,120.155,杭州市");
        // The property is cleared in finally so a failing assertion cannot leave the moved point
        // for later tests.
        try {
            Activity map = AppRunner.route("/jobSquareMap/map_native");
            assertMarks(map, "便利店收银员", "奶茶店店员", "餐厅传菜员", "超市理货员");
            // The camera ends at zoom 12, compared exactly with a delta of 0.
            assertEquals(12f, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().zoom, 0f);
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void aFirstTapOnAMarkerShowsItsCardAndASecondOpensTheJob() {
        SelectCityTest.allowLocation(app);
        Activity map = AppRunner.route("/jobSquareMap/map_native");
        assertTrue(AppRunner.await(() -> markers(map).size() == 5));
        // A second of idle time on the main looper runs queued work before the markers are read
        // and tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Marker second = markers(map).get(1);
        // The activity itself is the marker click listener, so onMarkerClick is called on it
        // directly instead of tapping the map.
        AMap.OnMarkerClickListener tapped = (AMap.OnMarkerClickListener) map;

        // the map's answers may still come: both taps on the markers the map shows at that moment
        tapped.onMarkerClick(second);
        // The first tap on the marker at index 1 moves the card pager to item 1.
        assertEquals(1, ((ViewPager2) map.findViewById(R.id.mapVpList)).getCurrentItem());
        tapped.onMarkerClick(second);
        AppRunner.settle();
        // one screen opened, by the second tap
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(50002L, detail.getLongExtra("partJobId", 0));
        // Nothing else was started, so the first tap opened no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a filter draws the markers again, the first one selected: the same two taps on another one
        tap(map, "结算方式");
        tap(map, "日结");
        tap(map, "确定");
        assertMarks(map, "奶茶店店员", "超市理货员");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Marker other = markers(map).get(1);
        tapped.onMarkerClick(other);
        AppRunner.settle();
        assertEquals(1, ((ViewPager2) map.findViewById(R.id.mapVpList)).getCurrentItem());
        // Tapping a marker other than the selected first one only moves the card, also after the
        // redraw.
        assertNull(shadowOf(app).getNextStartedActivity());
        tapped.onMarkerClick(other);
        AppRunner.settle();
        assertEquals(50003L, shadowOf(app).getNextStartedActivity().getLongExtra("partJobId", 0));
    }

    @Test
    public void withoutTheLocationPermissionItExplainsHowToAllowItAndShowsTheCitysJobs() {
        Activity map = AppRunner.route("/jobSquareMap/map_native");
        Dialog asking = ShadowDialog.getLatestDialog();
        // Declining the permission dialog; the latest dialog after that is the refusal notice.
        tap(asking.getWindow().getDecorView(), "暂不开启");

        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertTrue(find(refused.getWindow().getDecorView(), "定位权限未开启") != null);
        // around the centre of the user's city
        assertMarks(map, "奶茶店店员", "餐厅传菜员", "便利店收银员", "超市理货员", "小学数学家教");
    }
}
