/*
 * Signs up for jobs from the detail page against the stub backend's job-detail state, covering a
 * complete profile, a missing name and a paid job. That state is shared by the tests of the run,
 * so the setup clears the stored and unpaid applications and restores a named profile before each
 * test. tap and openAndSignUp are package-visible and reused by the other apply-chain tests.
 * applicationFor finds a stored application by job id.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.dialog.ApplyUserInfoEditDialog;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.JobDetails;

/** Signing up for a job from its detail (the normal apply chain). */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same stub object the server answers from; tests read and change it directly.
     */
    private final JobDetails server = AppRunner.server.jobDetails;

    /**
     * Undoes what earlier tests left in the shared stub and gives the profile a name, so a sign-up
     * needs no extra form.
     */
    @Before
    public void loggedInWithACompleteProfile() {
        DBUtil.setToken(app, "a-session");
        server.applications.clear();
        server.unpaidApplications.clear();
        server.profile.put("name", "林小雨");
        server.mobileStale = false;
    }

    /** A tap as a user makes it: a disabled button takes none. */
    static void tap(View view) {
        // A disabled view ignores the tap entirely, so tests can check that a button refused it.
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /**
     * Waits until the view model holds the loaded job detail before tapping, since the sign-up
     * acts on that detail; returns the page for further checks.
     */
    static JobDetailActivity openAndSignUp(long partJobId) {
        JobDetailActivity page = JobDetailTest.open(partJobId);
        assertTrue(AppRunner.await(() -> page.jobDetailViewModel.getJobDetail() != null));
        tap(page.findViewById(R.id.to_sign));
        return page;
    }

    /**
     * The stub stores job ids as strings, so the long is converted before comparing. Returns the
     * first match, or null while none is stored; callers poll this with await.
     */
    private Map<String, String> applicationFor(long partJobId) {
        for (Map<String, String> application : server.applications) {
            if (String.valueOf(partJobId).equals(application.get("partJobId"))) {
                return application;
            }
        }
        return null;
    }

    @Test
    public void withACompleteProfileTheApplicationIsStored() {
        openAndSignUp(JobDetails.MILK_TEA);
        assertTrue(AppRunner.await(() -> applicationFor(JobDetails.MILK_TEA) != null));
        assertTrue(AppRunner.await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aMissingNameIsAskedForAndAnEmptyOneRefused() {
        server.profile.remove("name");
        openAndSignUp(JobDetails.MILK_TEA);
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof ApplyUserInfoEditDialog));
        Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.user_name).findViewById(R.id.et_content);
        View submit = form.findViewById(R.id.to_apply);

        // Whitespace alone counts as empty: the button must end up disabled and nothing is sent.
        name.setText("  ");
        tap(submit);
        AppRunner.settle();
        assertFalse(submit.isEnabled());
        assertTrue(server.applications.isEmpty());

        // A real name is accepted; the application carries it, and the profile on the server is
        // updated with it too.
        name.setText("林小雨");
        tap(submit);
        assertTrue(AppRunner.await(() -> applicationFor(JobDetails.MILK_TEA) != null));
        assertEquals("林小雨", applicationFor(JobDetails.MILK_TEA).get("name"));
        assertEquals("林小雨", server.profile.get("name"));
    }

    @Test
    public void aPaidJobShowsThePaySheetAndUnpaidNoApplicationIsMade() {
        openAndSignUp(JobDetails.PAID_JOB);
        assertTrue(AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PayPopupWindow));
        PopupWindow paySheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(paySheet.isShowing());

        // The bottom button of the sheet is the cancel path. It ends with the cancelled-payment
        // toast, stores no application and leaves exactly one unpaid application.
        tap(paySheet.getContentView().findViewById(com.obdatix.common.R.id.stvBottomBtn));
        assertTrue(AppRunner.await(() -> "您已取消支付".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(applicationFor(JobDetails.PAID_JOB) == null);
        assertEquals(1, server.unpaidApplications.size());
    }
}
