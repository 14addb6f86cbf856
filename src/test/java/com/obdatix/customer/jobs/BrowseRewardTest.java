/*
 * Checks the browse count-down on a job's detail page, with the stub set to a ten-second browse
 * task for the milk-tea job. Scrolling and then letting eleven seconds pass reports the browse and
 * shows a reward dialog. Letting the count-down run without a scroll only shows a hint. Time moves
 * by idling the main looper in fixed steps rather than by waiting on the clock.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.JobDetails;

/** A job whose browsing is a paid task: the count-down on its detail page and the reward. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRewardTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void aBrowseTaskOfTenSeconds() {
        DBUtil.setToken(app, "a-session");
        // Per this setup's name, the value is the task's length in seconds. browsed is cleared
        // because the stub is shared across tests.
        AppRunner.server.jobDetails.browseTasks.put(JobDetails.MILK_TEA, 10);
        AppRunner.server.jobDetails.browsed.clear();
    }

    private static JobDetailActivity openAndWaitForTheCountDown() {
        JobDetailActivity page = JobDetailTest.open(JobDetails.MILK_TEA);
        // Each poll advances the main looper by 100 ms, so the delayed posts that show the
        // count-down get to run.
        assertTrue(AppRunner.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.countDownView.isShown();
        }));
        return page;
    }

    /**
     * One upward swipe through the activity's touch dispatch: down at y 900, moves to 700 and 400
     * within 40 ms, then up at 400, a 500-pixel drag.
     */
    private static void scroll(JobDetailActivity page) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 900, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 300, 700, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 300, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 300, 400, 0));
    }

    /**
     * Two 500 ms steps per second, settling after each. Eleven seconds make 22 steps, 11000 ms,
     * one second past the ten-second task.
     */
    private static void passSeconds(int seconds) {
        for (int i = 0; i < seconds * 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppRunner.settle();
        }
    }

    @Test
    public void finishingTheCountDownReportsTheBrowseAndShowsTheReward() {
        JobDetailActivity page = openAndWaitForTheCountDown();
        scroll(page);
        passSeconds(11);
        assertTrue(AppRunner.await(() -> AppRunner.server.jobDetails.browsed.contains(JobDetails.MILK_TEA)));
        // The reward must both show the +10 text in its content and be the dialog shown last.
        assertTrue(AppRunner.await(() -> JobDetailTest.find(page.rewardTipsDialog.getContentView(), "+10金币") != null
                && ShadowDialog.getLatestDialog() == page.rewardTipsDialog.getDialog()));
    }

    @Test
    public void withoutScrollingTheCountDownStopsShortOfTheReward() {
        openAndWaitForTheCountDown();
        passSeconds(11);
        assertTrue("滑动页面才可倒计时哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppRunner.server.jobDetails.browsed.contains(JobDetails.MILK_TEA));
    }
}
