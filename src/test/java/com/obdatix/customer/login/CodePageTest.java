/*
 * Enters a phone on /login/login, waits for the stub server's code, and follows to the code page.
 * From there it either logs in by typing that code or checks the resend countdown. The countdown
 * test swaps RxJava's computation scheduler for a TestScheduler, so time moves only when the test
 * advances it. The @After step restores the real schedulers for the next test.
 */
package com.obdatix.customer.login;

import static com.obdatix.customer.login.CodeLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.login.ui.LoginCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** /login/login: a phone gets a code, and the code page (/login/login_code) logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class CodePageTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Waits for the server to hold a code and settles before following, so callers can read that
     * code straight from the server.
     */
    private Activity codePageFor(String phone) {
        Activity login = AppRunner.route("/login/login");
        type(login, R.id.etLoginPhone, phone);
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.lastCode(phone) != null));
        AppRunner.settle();
        return AppRunner.follow(login);
    }

    @After
    public void realClock() {
        RxJavaPlugins.reset();
    }

    @Test
    public void theWholeCodeLogsInWithoutAButton() {
        Activity codePage = codePageFor("13900000011");
        assertTrue(codePage instanceof LoginCodeActivity);
        assertEquals("13900000011", ((TextView) codePage.findViewById(R.id.tvLoginCodeSend)).getText().toString());

        // Typing the full code is the only action taken; no button is pressed before the page
        // finishes.
        type(codePage, R.id.verificationCodeInput, AppRunner.server.login.sms.lastCode("13900000011"));

        assertTrue(AppRunner.await(codePage::isFinishing));
        assertFalse(DBUtil.getToken(app).isEmpty());
    }

    @Test
    public void aNewCodeCanBeAskedForOnceTheCountdownEnds() {
        TestScheduler clock = new TestScheduler();
        // Installed before the page opens, so the countdown the page starts runs on the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        Activity codePage = codePageFor("13900000012");
        TextView resend = codePage.findViewById(R.id.tvLoginGetCodeButton);
        // After 1 second the button reads 59s and stays disabled. After 60 more, 61 in all, it is
        // enabled again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppRunner.settle();
        assertFalse(resend.isEnabled());
        assertEquals("59s后重新获取", resend.getText().toString());

        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        AppRunner.settle();
        assertTrue(resend.isEnabled());
        resend.performClick();

        // Two sends in all: the first from the login page and the second from this resend.
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.sent("13900000012").size() == 2));
    }
}
