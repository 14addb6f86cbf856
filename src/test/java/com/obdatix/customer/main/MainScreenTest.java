/*
 * Launches the main screen as a logged-in user who is past the guide and checks what the server's
 * data puts on it: the home feed, the four bottom tabs, and the bubble over the featured tab. Tabs
 * are switched by clicking the tab text view whose label matches and then settling. The bubble
 * tests first wait for the remote config value jobSquareRedBubbleTxs to arrive, because the
 * bubble's text is drawn from it.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.MainPageActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.homepage.entity.RankCommonEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import platform.base.config.remote.AppConfig;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInAfterTheGuide() {
        SPUtil.setLeadingSwitch(app, true);
        app.getSharedPreferences("qts_db", Context.MODE_PRIVATE).edit().putString("token", "token-1").apply();
    }

    @Test
    public void homeTabShowsTheFeedTheServerServes() {
        Activity main = AppRunner.launch();
        assertTrue(main instanceof MainPageActivity);
        // One of the feed's texts is awaited because the feed fills after launch returns; the
        // later checks then read a drawn screen.
        assertTrue(AppRunner.await(() -> AppRunner.texts(main).contains("在家可做")));

        List<String> texts = AppRunner.texts(main);
        // the banner's famous companies entry, the local tags, the job card and the jobs
        assertTrue(texts.contains("肯德基「在招职位36个」"));
        assertTrue(texts.contains("周末兼职"));
        assertTrue(texts.contains("学生专享"));
        assertTrue(texts.contains("线上客服"));
        assertTrue(texts.contains("肯德基门店服务员"));
        // the rankings under the banner
        assertEquals("日结榜", ((RankCommonEntity) main.findViewById(R.id.iv_ranking1).getTag()).getTitle());
        assertEquals("新人榜", ((RankCommonEntity) main.findViewById(R.id.iv_ranking4).getTag()).getTitle());
    }

    @Test
    public void theFourTabsSwitch() {
        Activity main = AppRunner.launch();
        tab(main, "精选");
        assertTrue(AppRunner.texts(main).contains("jobSquare"));
        tab(main, "消息");
        assertTrue(AppRunner.texts(main).contains("暂无会话"));
        tab(main, "我的");
        assertTrue(AppRunner.texts(main).contains("mine/page"));
        tab(main, "首页");
        assertTrue(AppRunner.texts(main).contains("推荐"));
        // Going back home hides the mine tab's content again.
        assertTrue(!AppRunner.texts(main).contains("mine/page"));
    }

    @Test
    public void jobSquareBubbleShowsOnThreeLaunchesADay() {
        assertTrue(AppRunner.await(() -> !AppConfig.getValue("jobSquareRedBubbleTxs", "").isEmpty()));
        // Launches one to three on the same day show the bubble; the fourth launch that day hides
        // it.
        for (int launch = 1; launch <= 3; launch++) {
            assertEquals(View.VISIBLE, AppRunner.launch().findViewById(R.id.tvJobSquareBubble).getVisibility());
        }
        Activity fourth = AppRunner.launch();
        assertEquals(View.GONE, fourth.findViewById(R.id.tvJobSquareBubble).getVisibility());

        // a new day starts the count again
        SPUtil.setJobSquarePointVisibleTime(app, "2000-01-01");
        Activity nextDay = AppRunner.launch();
        TextView bubble = nextDay.findViewById(R.id.tvJobSquareBubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // contains only proves that the bubble's text appears somewhere within the config value.
        assertTrue(AppConfig.getValue("jobSquareRedBubbleTxs", "").contains(bubble.getText()));
    }

    @Test
    public void tappingTheFeaturedTabHidesTheBubble() {
        assertTrue(AppRunner.await(() -> !AppConfig.getValue("jobSquareRedBubbleTxs", "").isEmpty()));
        Activity main = AppRunner.launch();
        tab(main, "精选");
        assertEquals(View.GONE, main.findViewById(R.id.tvJobSquareBubble).getVisibility());
    }

    private static void tab(Activity main, String name) {
        // Each tab whose label equals the name is clicked; a name that matches no tab clicks
        // nothing, and the caller's checks then fail.
        for (int id : new int[]{R.id.tvTabHome, R.id.tvTabFeatured, R.id.tvTabMessage, R.id.tvTabMine}) {
            TextView tab = main.findViewById(id);
            if (name.contentEquals(tab.getText())) {
                tab.performClick();
            }
        }
        AppRunner.settle();
    }
}
