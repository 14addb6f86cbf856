package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;
import com.obdatix.customer.jobs.job.viewholder.ApplyFailRecommendJobHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** The jobs recommended after a failed apply, which no page of the program shows yet: hosted here on their own. */
@RunWith(RobolectricTestRunner.class)
public class ApplyFailRowsTest {

    @Test
    public void aRowShowsItsLabelsAndPlaceAsTheServerSendsThemAndATapOpensTheJob() {
        // through AppRunner, so that the row's route (opened without a context) starts from this test's application
        Activity host = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class));
        LinearLayout rows = new LinearLayout(host);
        rows.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(rows);
        for (Map<String, Object> job : Arrays.asList(AppRunner.server.jobs.browseJobs.get(1),
                AppRunner.server.jobs.browseJobs.get(0), AppRunner.server.jobLists.jobs.get(0))) {
            ApplyFailRecommendJobHolder row = new ApplyFailRecommendJobHolder(host, rows);
            row.onBindViewHolder(new Gson().fromJson(new Gson().toJson(job), WorkEntity.class), rows.getChildCount());
            rows.addView(row.itemView);
        }
        AppRunner.settle();
        // the newer labels win over the styled one: the first of type 5 in front, then type 6; an online job has no place
        assertEquals(Arrays.asList("活动礼仪2号", "17~22元/时·日结", "名企直招", "日结", "滨江区",
                "超市理货员1号", "16~21元/时·日结", "急招", "日结", "拱墅区",
                "娱乐主播1号", "110元/天", "在家可做"), AppRunner.texts(host));

        rows.getChildAt(0).performClick();
        AppRunner.settle();
        Activity opened = AppRunner.follow(host);
        assertTrue(opened instanceof JobDetailActivity);
        assertEquals(40002, opened.getIntent().getLongExtra("partJobId", 0));
    }
}
