/*
 * Boot tests for the launcher and guide screen, run against the shared fake server that AppRunner
 * keeps. Each test seeds the located city or the guide flag in preferences, then launches. It
 * checks what the guide shows, which requests reached the server and what DBUtil stored. Request
 * counts are read before launching, because the server's record spans every test in the process.
 */
package com.obdatix.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.login.ui.DispatchLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.base.common.event.ChangeViewEvent;
import lib.support.bus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Writes the located city under SPUtil.LOCATION_CITY in the "qts_sp" preferences, which the
     * launch reads. An empty string gives the case of no located city.
     */
    private void locatedIn(String city) {
        app.getSharedPreferences("qts_sp", Context.MODE_PRIVATE).edit().putString(SPUtil.LOCATION_CITY, city).apply();
    }

    @Test
    public void firstLaunchShowsGuideAndStoresTheLocatedCity() {
        locatedIn("杭州市");
        // Counting first lets get(before) pick this launch's location request and not an earlier
        // test's.
        int before = AppRunner.server.received("basicdata/town/location").size();
        Activity guide = AppRunner.launch();

        assertTrue(guide instanceof LeadingActivity);
        assertTrue(AppRunner.texts(guide).contains("立即体验"));
        assertNotNull(((ImageView) guide.findViewById(R.id.ivLeading)).getDrawable());
        // The city is stored only after the server answers, so this waits. The located "杭州市" is
        // expected to be stored as id 87 with the name "杭州".
        assertTrue(AppRunner.await(() -> DBUtil.getCityId(app) == 87));
        assertEquals("杭州", DBUtil.getCityName(app));
        assertEquals("杭州市", AppRunner.server.received("basicdata/town/location").get(before).params.get("cityName"));
    }

    @Test
    public void aCityTheServerDoesNotKnowLeavesTheStoredCity() {
        DBUtil.setCityName(app, "上海");
        DBUtil.setCityId(app, 2);
        locatedIn("拉萨市");
        int before = AppRunner.server.received("basicdata/town/location").size();
        AppRunner.launch();

        // Waiting for the request, then settling, lets the server's reply be handled before
        // checking. Otherwise the unchanged city could pass before the reply arrived.
        assertTrue(AppRunner.await(() -> AppRunner.server.received("basicdata/town/location").size() > before));
        AppRunner.settle();
        assertEquals("上海", DBUtil.getCityName(app));
        assertEquals(2, DBUtil.getCityId(app));
    }

    @Test
    public void withoutAStoredCityTheGuideStartsFromHangzhou() {
        locatedIn("");
        AppRunner.launch();
        AppRunner.settle();
        assertEquals("杭州", DBUtil.getCityName(app));
    }

    @Test
    public void theUseIsReportedOnceADay() {
        int before = AppRunner.server.received("stats/daily").size();
        AppRunner.launch();
        // The first launch adds exactly one daily report. The second launch, after settling, must
        // add none.
        assertTrue(AppRunner.await(() -> AppRunner.server.received("stats/daily").size() == before + 1));
        AppRunner.launch();
        AppRunner.settle();
        assertEquals(before + 1, AppRunner.server.received("stats/daily").size());
    }

    @Test
    public void startButtonPassesTheGuideAndOpensLogin() {
        Activity guide = AppRunner.launch();
        // The tap sets the guide switch and starts DispatchLoginActivity with both flags. The
        // guide stays open until a ChangeViewEvent posted on RxBus finishes it.
        guide.findViewById(R.id.tvStart).performClick();

        assertTrue(SPUtil.getLeadingSwitch(app));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DispatchLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isNewLogin", false));
        assertTrue(login.getBooleanExtra("isNewOrigin", false));
        assertFalse(guide.isFinishing());
        RxBus.getInstance().post(new ChangeViewEvent());
        AppRunner.settle();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void afterTheGuideTheLauncherGoesToTheMainRoute() {
        // With the switch already set, the launcher skips the guide.
        SPUtil.setLeadingSwitch(app, true);
        Activity shown = AppRunner.launch();
        assertTrue(shown instanceof MainPageActivity);
    }
}
