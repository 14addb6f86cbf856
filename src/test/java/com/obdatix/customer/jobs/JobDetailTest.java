/*
 * Drives the job detail page through AppRunner against the stub server. Each test opens the page
 * by its ARouter path with a partJobId, then checks what the page shows or what the server
 * records. The @Before step stores a token and empties the server's favourites, so every test
 * starts logged in with no favourite. The find helper walks a view tree for a label, and
 * JobFilterPanelTest reuses it to tap its panel.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.MainPageActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;
import com.obdatix.view.BottomNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.JobDetails;

/** The job detail page: the job from the server, and its favourite. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. Clearing the favourites matters because the favourite test asserts
     * that the map ends up empty, and a favourite left over from an earlier test would break that.
     */
    @Before
    public void loggedIn() {
        DBUtil.setToken(app, "a-session");
        AppRunner.server.jobDetails.favorites.clear();
    }

    /**
     * Routes to /jobs/workdetail with the id as the partJobId extra. It fails at once if the
     * router lands on any other page, so callers can use the cast result directly.
     */
    static JobDetailActivity open(long partJobId) {
        Activity page = AppRunner.route(ARouter.getInstance().build("/jobs/workdetail").withLong("partJobId", partJobId));
        assertTrue(page instanceof JobDetailActivity);
        return (JobDetailActivity) page;
    }

    @Test
    public void theDetailShowsTheJobFromTheServer() {
        JobDetailActivity page = open(JobDetails.MILK_TEA);
        // detailFragment may still be null right after the page opens, so the test waits for it
        // before casting and reading it.
        assertTrue(AppRunner.await(() -> page.detailFragment != null));
        FlutterBoostFragment body = (FlutterBoostFragment) page.detailFragment;
        assertEquals("job/work_detail", body.getUrl());
        // The job reaches the Flutter body as one string under workDetailData. Passing data as the
        // assertion message prints it whenever one of the three checks fails.
        String data = (String) body.getUrlParams().get("workDetailData");
        assertTrue(data, data.contains("奶茶店店员") && data.contains("18元/时") && data.contains("西湖区文三路138号"));
        assertTrue(AppRunner.texts(page).contains("立即报名"));
    }

    /** the view of the screen that shows this text */
    static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches as long as its
        // characters equal the label.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Searches depth first, with children in order, and the first match wins. A tree with no
        // matching TextView anywhere returns null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFavouriteTurnsOnAndOffOnTheServer() {
        JobDetailActivity page = open(JobDetails.QUALITY_JOB);
        View screen = page.getWindow().getDecorView();
        // The 收藏 label may not be on screen at once, so the test waits for it before clicking.
        assertTrue(AppRunner.await(() -> find(screen, "收藏") != null));

        find(screen, "收藏").performClick();
        // The server's favourites map holds the job id as a value. The label then has to turn to
        // 已收藏, and a second click must empty the map and bring 收藏 back.
        assertTrue(AppRunner.await(() -> AppRunner.server.jobDetails.favorites.containsValue(JobDetails.QUALITY_JOB)));
        assertTrue(AppRunner.await(() -> find(screen, "已收藏") != null));

        find(screen, "已收藏").performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.jobDetails.favorites.isEmpty()));
        assertTrue(AppRunner.await(() -> find(screen, "收藏") != null));
    }

    @Test
    public void theMoreMenuOpensTheMessages() {
        JobDetailActivity page = open(JobDetails.QUALITY_JOB);
        View screen = page.getWindow().getDecorView();
        assertTrue(AppRunner.await(() -> find(screen, "更多") != null));
        find(screen, "更多").performClick();
        // The menu is a PopupWindow outside the page's decor view, so its content is reached
        // through the Robolectric application shadow's latest popup instead of the screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), "消息").performClick();
        AppRunner.settle();
        Activity main = AppRunner.follow(page);
        assertTrue(String.valueOf(main), main instanceof MainPageActivity);
        // The bottom navigation must report TAB_MESSAGE as selected, which shows that the 消息 entry
        // opened the main page on its message tab.
        assertEquals(MainPageActivity.TAB_MESSAGE, ((BottomNavigation) main.findViewById(R.id.bottomNavigation)).getSelected());
    }
}
