/*
 * Opens the jobs browse route, waits for the list to hold 20 rows, then scrolls to its last row
 * and waits for 25. It then checks the requests AppRunner.server recorded on the job list path.
 * askedPage pulls the paging object out of each recorded request. The count taken before routing
 * means only the two requests this run caused are read, whatever earlier tests in the same process
 * sent.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseModelTest {

    /**
     * Parses the request's moduleJsonData parameter as JSON and returns the object under key 1123,
     * which holds pageNum and callbackToken. If that key is absent the result is null, and the
     * callers' get calls then throw.
     */
    private static JsonObject askedPage(BackendServer.Request request) {
        return new Gson().fromJson(request.params.get("moduleJsonData"), JsonObject.class).getAsJsonObject("1123");
    }

    @Test
    public void browseModeListsTheJobsPageByPage() {
        // Requests already recorded are counted first, so the indices before and before + 1
        // address this test's first and second page.
        int before = AppRunner.server.received("jobs/module/list").size();
        Activity page = AppRunner.route("/main/jobs_browse_model");
        RecyclerView jobs = page.findViewById(R.id.rvBrowseJobs);
        assertTrue(AppRunner.await(() -> jobs.getAdapter().getItemCount() == 20));
        assertTrue(AppRunner.texts(page).contains("超市理货员1号"));

        // Scrolling to index 19, the last of the 20 loaded rows, is what should load the next
        // page; a count of 25 means five more rows arrived.
        jobs.scrollToPosition(19);
        assertTrue(AppRunner.await(() -> jobs.getAdapter().getItemCount() == 25));

        List<BackendServer.Request> asked = AppRunner.server.received("jobs/module/list");
        assertEquals(before + 2, asked.size());
        assertEquals(1, askedPage(asked.get(before)).get("pageNum").getAsInt());
        assertFalse(askedPage(asked.get(before)).has("callbackToken"));
        // the second page goes with the token the first one came with
        assertEquals(2, askedPage(asked.get(before + 1)).get("pageNum").getAsInt());
        assertEquals("page-2", askedPage(asked.get(before + 1)).get("callbackToken").getAsString());
    }
}
