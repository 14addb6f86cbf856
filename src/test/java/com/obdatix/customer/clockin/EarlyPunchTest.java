/*
 * Runs the early-rise challenge screen against the fake server's clock-in part, whose clock the
 * tests fix. Beans come from the server's shop map, keyed by user id. Each test uses its own user
 * id, because the server is shared across tests. A bet is made through the screen's button and the
 * confirm dialog, then the screen is reopened at a later fixed time to check the punch state.
 */
package com.obdatix.customer.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.clockIn.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

/** The early-rise challenge: its state, a bet, and a punch after the window. */
@RunWith(RobolectricTestRunner.class)
public class EarlyPunchTest {
    /**
     * 20:00 on a fixed day. plusHours(12) is 08:00 the next morning, plusHours(12).plusMinutes(59)
     * is 08:59, and plusHours(13).plusMinutes(1) is 09:01.
     */
    private static final LocalDateTime EVENING = LocalDateTime.of(2026, 3, 4, 20, 0);
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void realTime() {
        // Puts the shared server back on the system clock so later tests are not left at a fixed
        // time.
        AppRunner.server.clockIn.clock = Clock.systemDefaultZone();
    }

    private static void at(LocalDateTime time) {
        // A fixed clock in the system zone, so every server read of the time gives exactly this
        // moment.
        AppRunner.server.clockIn.clock = Clock.fixed(time.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    private Activity open(long userId) {
        // Signs in as the given user, so the server's bean and bet records are this user's.
        DBUtil.setToken(app, "a-session");
        DBUtil.setUserId(app, userId);
        Activity shown = AppRunner.route("/clockin/getup_punch");
        // Waits until the challenge data has loaded.
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).stream().anyMatch(t -> t.startsWith("累计早起"))));
        return shown;
    }

    private static TextView button(Activity shown) {
        return shown.findViewById(R.id.btn_clockin_now);
    }

    /** bets through the screen: the button, then the confirm dialog's button */
    private static void bet(Activity shown) {
        button(shown).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.clockin_dialog_confirm).performClick();
    }

    @Test
    public void theScreenShowsTheChallengeFromTheServer() {
        at(EVENING);
        // Seeds 1000 beans so the user can afford the stake.
        AppRunner.server.shop.beans.put(1301L, 1000);
        Activity shown = open(1301);
        assertEquals("投注100青豆参与挑战", button(shown).getText().toString());
        assertTrue(AppRunner.texts(shown).contains("当前参与人数0人"));
    }

    @Test
    public void aBetIsStored() {
        at(EVENING);
        AppRunner.server.shop.beans.put(1302L, 1000);
        Activity shown = open(1302);
        bet(shown);
        assertTrue(AppRunner.await(() -> button(shown).getText().toString().startsWith("提醒我打卡")));
        // The stake is 100, so 1000 becomes 900, and the participant count goes from 0 to 1.
        assertEquals(900, (int) AppRunner.server.shop.beans.get(1302L));
        assertTrue(AppRunner.texts(shown).contains("当前参与人数1人"));
    }

    @Test
    public void aBetLeavingFewerBeansThanTheStakeStillLetsThePlayerPunch() {
        at(EVENING);
        AppRunner.server.shop.beans.put(1304L, 150);
        bet(open(1304));
        // 150 minus the stake of 100 leaves 50, which is less than a stake.
        assertTrue(AppRunner.await(() -> AppRunner.server.shop.beans.get(1304L) == 50));
        at(EVENING.plusHours(12));
        TextView punch = button(open(1304));
        // At 08:00 the punch button is enabled even with fewer beans than a stake.
        assertEquals("立即打卡", punch.getText().toString());
        assertTrue(punch.isEnabled());
    }

    @Test
    public void aPunchAfterNineWinsNothing() {
        at(EVENING);
        AppRunner.server.shop.beans.put(1303L, 1000);
        bet(open(1303));
        assertTrue(AppRunner.await(() -> AppRunner.server.shop.beans.get(1303L) == 900));
        // At 08:59 the screen still offers a punch.
        at(EVENING.plusHours(12).plusMinutes(59));
        Activity morning = open(1303);
        assertEquals("立即打卡", button(morning).getText().toString());
        // The clock moves to 09:01 before the tap, so the punch is late. The dialog says so, and
        // the balance stays at 900.
        at(EVENING.plusHours(13).plusMinutes(1));
        button(morning).performClick();
        assertTrue(AppRunner.await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.clockin_dialog_title))
                .getText().toString().equals("你来晚了")));
        assertEquals(900, (int) AppRunner.server.shop.beans.get(1303L));
    }
}
