/*
 * Opens the streamer list through ARouter with city 87 stored and checks the first page of 20 rows
 * from the stub server. It then scrolls to load a second page and checks the page number sent.
 * Finally it taps a row and checks that the detail page it opens gets that row's partJobId.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.GameAnchorListActivity;
import com.obdatix.customer.jobs.job.ui.JobDetailActivity;

import java.util.List;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job lists: the streamer jobs. */
@RunWith(RobolectricTestRunner.class)
public class JobListsTest {

    @Test
    public void theStreamerListPagesFromTheServerAndARowOpensTheJob() {
        // The city is stored before the page opens, so it is in place for the list's first
        // request.
        SPUtil.setLocationCityId(RuntimeEnvironment.getApplication(), 87);
        Activity page = AppRunner.route(ARouter.getInstance().build("/jobs/game_anchor_list_job").withString("title", "游戏主播"));
        assertTrue(page instanceof GameAnchorListActivity);
        GameAnchorListActivity list = (GameAnchorListActivity) page;
        assertTrue(AppRunner.await(() -> list.adapter.getDataCount() == 20));
        assertTrue(AppRunner.texts(page).contains("带货主播2号"));

        RecyclerView rows = page.findViewById(R.id.rv_icon_list);
        // Index 19 is the last of the first 20 rows. Reaching it makes the list load more, and a
        // count of 30 means a page of 10 more rows was appended.
        rows.scrollToPosition(19);
        assertTrue(AppRunner.await(() -> list.adapter.getDataCount() == 30));
        List<BackendServer.Request> asked = AppRunner.server.received("jobs/module/list");
        // The regex keeps only the digits after "pageNum": in the last request's JSON, quoted or
        // not. For example, {"pageNum":"2"} becomes 2.
        assertEquals("2", asked.get(asked.size() - 1).params.get("moduleJsonData")
                .replaceAll(".*\"pageNum\":\"?(\\d+).*", "$1"));

        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(0));
        row.itemView.performClick();
        AppRunner.settle();
        Activity opened = AppRunner.follow(page);
        assertTrue(opened instanceof JobDetailActivity);
        // getAdapterPosition maps the clicked holder back to its data row, since visible child 0
        // need not be adapter row 0 after the scroll.
        assertEquals(list.adapter.getDatas().get(row.getAdapterPosition()).getPartJobId(), opened.getIntent().getLongExtra("partJobId", 0));
    }
}
