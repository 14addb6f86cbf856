/*
 * Applies to every job in the one-click apply dialog over the main screen and checks that the
 * server stored four applications. The dialog is bound to one label and shown on the main
 * activity. The apply button becoming visible is taken as the sign that its jobs have loaded.
 * After the tap, the dialog is expected to remove itself.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.dialog.JobLabelEntity;
import com.obdatix.customer.jobs.job.dialog.JobListApplyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The one-click apply list (JobListApplyDialog) over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BatchApplyTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void thePickedJobsAreAllAppliedFor() {
        DBUtil.setToken(app, "a-session");
        AppRunner.server.jobDetails.applications.clear();
        Activity main = AppRunner.route("/main/mainfragment");
        JobListApplyDialog dialog = new JobListApplyDialog();
        // The dialog is built from a single label, id 10531, with the last flag false; the stub
        // answers with the jobs applied for below.
        dialog.bindAndShow((FragmentActivity) main, Collections.singletonList(new JobLabelEntity("10531", "日结")), false);
        AppRunner.settle();
        View apply = dialog.requireView().findViewById(R.id.stv_apply);
        assertTrue(AppRunner.await(() -> apply.getVisibility() == View.VISIBLE));

        apply.performClick();
        // Waits for exactly four applications; the set of ids then checks that they are four
        // different jobs, in any order.
        assertTrue(AppRunner.await(() -> AppRunner.server.jobDetails.applications.size() == 4));
        Set<String> applied = new HashSet<>();
        for (Map<String, String> application : AppRunner.server.jobDetails.applications) {
            applied.add(application.get("partJobId"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("40001", "40002", "40003", "40004")), applied);
        assertTrue(AppRunner.await(() -> !dialog.isAdded()));
    }
}
