/*
 * Marks the logged-in user's phone as stale on the stub server and signs up for a job, so the app
 * shows MobileDetectionDialog. The test follows the dialog's keep-number button to
 * MobileDetectionActivity. It runs the page's resend countdown on the main looper's clock. Typing
 * the server's latest code clears the stale mark, and then the page finishes.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.dialog.MobileDetectionDialog;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.MobileDetectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.JobDetails;

/** The check of a phone number the server finds stale, by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MobileDetectionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private static final String MOBILE = "13800000001";

    @Test
    public void aStaleNumberIsCheckedBySmsCodeWithAResendAfterAMinute() {
        DBUtil.setToken(app, "a-session");
        JobDetails server = AppRunner.server.jobDetails;
        server.mobileStale = true;
        // Counting the SMS already sent to this number keeps the later count check independent of
        // earlier sends.
        int sentBefore = AppRunner.server.login.sms.sent(MOBILE).size();
        ApplyTest.openAndSignUp(JobDetails.MILK_TEA);
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof MobileDetectionDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString().contains(MOBILE));

        dialog.findViewById(R.id.tv_still_use).performClick();
        // The started intent is read from the application shadow, so follow is given no source
        // page.
        assertTrue(AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity page = AppRunner.follow(null);
        assertTrue(page instanceof MobileDetectionActivity);
        TextView resend = page.findViewById(R.id.tv_send_code);
        // The countdown already reads 59s once the page is open, and the button stays unclickable
        // until the countdown ends.
        assertEquals("重发验证码（59s）", resend.getText().toString());
        assertFalse(resend.isClickable());

        // Moving the clock 61 seconds carries the countdown that read 59s past its end, so the
        // plain label returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", resend.getText().toString());
        resend.performClick();
        // Two more sends than before: one sent earlier in this flow and one from the resend.
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.sent(MOBILE).size() == sentBefore + 2));

        ((EditText) page.findViewById(R.id.vci_code_input)).setText(AppRunner.server.login.sms.lastCode(MOBILE));
        assertTrue(AppRunner.await(() -> !server.mobileStale));
        // The clock is moved 3 seconds after the stale mark clears, before waiting for the page to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppRunner.await(page::isFinishing));
    }
}
