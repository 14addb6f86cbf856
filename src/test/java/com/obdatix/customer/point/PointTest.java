/*
 * Tests the coin-task screens, opened through AppRunner.route by path, and the daily sign. logIn
 * stores a session token and user id through DBUtil. It returns the server's Points.Account for
 * that id, which tests change to set a balance or read to check one. Each test uses its own user
 * id and therefore its own account. signFragment takes the first fragment of the sign screen to
 * reach its success popup.
 */
package com.obdatix.customer.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.point.PointTaskListActivity;
import com.obdatix.point.R;
import com.obdatix.point.view.PointSignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Points;

/** The coin tasks screen and the daily sign. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Points.Account logIn(long userId) {
        DBUtil.setToken(app, "a-session");
        DBUtil.setUserId(app, userId);
        // The account is the server's own record, so coins set here are what the screen loads, and
        // signing changes it in place.
        return AppRunner.server.points.account(userId);
    }

    private static PointSignFragment signFragment(Activity activity) {
        // Relies on the sign screen's first fragment being a PointSignFragment; the cast fails
        // otherwise.
        return (PointSignFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void loggedOutTheCoinsScreenGoesToLoginFromPoint() {
        // With no token stored, the coins path opens LoginActivity with a true "fromPoint" extra.
        Activity shown = AppRunner.route("/point/detail");
        assertTrue(shown instanceof LoginActivity);
        assertTrue(shown.getIntent().getExtras().getBoolean("fromPoint"));
    }

    @Test
    public void loggedInTheCoinsScreenShowsTheBalanceAndTasks() {
        logIn(1101).coins = 3500;
        Activity shown = AppRunner.route("/point/detail");
        assertTrue(shown instanceof PointTaskListActivity);
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).contains("3500金币")));
        // 3500 coins shows as "可提取3.50元", that is 3500 / 1000 = 3.50.
        assertTrue(AppRunner.texts(shown).contains("可提取3.50元"));
        assertTrue(AppRunner.texts(shown).containsAll(java.util.Arrays.asList("每日签到", "新人奖励", "看视频赚金币")));
    }

    @Test
    public void signingAddsTheDaysCoinsAndShowsTheSuccessPopup() {
        Points.Account account = logIn(1102);
        Activity shown = AppRunner.route("/point/sign");
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).contains("签到")));
        shown.findViewById(R.id.sign_bt).performClick();
        assertTrue(AppRunner.await(() -> signFragment(shown).getSignSuccessPop() != null
                && signFragment(shown).getSignSuccessPop().isShowing()));
        // A first sign on a new account adds 10 coins and counts 1 sign day.
        assertEquals(10, account.coins);
        assertEquals(1, account.signDays);
    }

    @Test
    public void aSecondSignOnTheSameDayIsRefused() {
        Points.Account account = logIn(1103);
        Activity shown = AppRunner.route("/point/sign");
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).contains("签到")));
        // signed meanwhile elsewhere: the screen still offers the sign
        account.lastSign = LocalDate.now(AppRunner.server.points.clock);
        account.signDays = 1;
        shown.findViewById(R.id.sign_bt).performClick();
        assertTrue(AppRunner.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
        // The refused sign adds no coins and creates no success popup.
        assertEquals(0, account.coins);
        assertTrue(signFragment(shown).getSignSuccessPop() == null);
    }
}
