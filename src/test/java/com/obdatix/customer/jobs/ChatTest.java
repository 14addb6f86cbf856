/*
 * Follows the direct-chat apply chain from a job's detail page. The chat button asks for
 * confirmation, and confirming stores one application and opens the chat activity for the
 * employer. The shared stub's applications are cleared first, so the final count of 1 counts only
 * this chain.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.dialog.DirectChatApplyConfirmDialog;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.JobDetails;

/** Chatting with an employer from a job's detail (the direct-chat apply chain). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void chatNowConfirmsTheApplicationThenOpensTheChatWithTheEmployer() {
        DBUtil.setToken(app, "a-session");
        AppRunner.server.jobDetails.applications.clear();
        JobDetailActivity page = JobDetailTest.open(JobDetails.CHAT_JOB);
        // The chat button is tapped only after the detail has loaded, as in ApplyTest.
        assertTrue(AppRunner.await(() -> page.jobDetailViewModel.getJobDetail() != null));

        ApplyTest.tap(page.findViewById(R.id.tv_chat));
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof DirectChatApplyConfirmDialog));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ApplyTest.tap(confirm.findViewById(R.id.tv_commit));

        // peekNextStartedActivity leaves the intent queued, so AppRunner.follow can still start it
        // afterwards.
        assertTrue(AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity chat = AppRunner.follow(page);
        assertTrue(chat instanceof ChatActivity);
        // The chat id is the job id with the prefix im_company_, e.g. "im_company_" + CHAT_JOB.
        assertEquals("im_company_" + JobDetails.CHAT_JOB, ((ChatActivity) chat).getChatInfo().getId());
        assertEquals(1, AppRunner.server.jobDetails.applications.size());
    }
}
