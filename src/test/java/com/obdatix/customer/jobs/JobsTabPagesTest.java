/*
 * Hosts the jobs tab and its list fragments in a bare AppCompatActivity and reads their adapters
 * and on-screen texts once the stub server has answered. commitNow attaches each fragment
 * synchronously, so its adapter can be awaited straight after. The second test also clicks the tab
 * buttons and follows the search icon to JobSearchActivity, checking the tab index and the city it
 * passes on.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.JobSearchActivity;
import com.obdatix.customer.jobs.job.ui.JobsPageFragment;
import com.obdatix.customer.jobs.job.ui.OnlineJobListFragment;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs tab (JobsPageFragment) and its sub-pages, which no page of the program hosts: hosted here on their own. */
@RunWith(RobolectricTestRunner.class)
public class JobsTabPagesTest {

    @Test
    public void thePartTimePageListsTheServersJobsAndTheOnlinePageItsOnlineOnes() {
        AppRunner.settle(); // starts the stubs server before the pages ask it
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PartJobListFragment partTime = PartJobListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, partTime).commitNow();
        // The part-time list's first load is expected to fill 20 rows.
        assertTrue(AppRunner.await(() -> partTime.adapter.getDataCount() == 20));

        OnlineJobListFragment online = OnlineJobListFragment.newInstance();
        // replace removes the part-time fragment from the container, so the texts checked below
        // come from the online list.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, online).commitNow();
        assertTrue(AppRunner.await(() -> online.adapter.getDataCount() == 10));
        AppRunner.settle();
        // One streamer job must show and the other must not, which shows that the online list is
        // filtered rather than a copy of every job.
        assertTrue(AppRunner.texts(host).contains("游戏主播3号"));
        assertFalse(AppRunner.texts(host).contains("娱乐主播1号"));
    }

    @Test
    public void theJobsTabShowsItsThreeListsAndItsSearchIconOpensTheSearch() {
        AppRunner.settle();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // City 87 is stored before the tab is made, and both the internship list and the search
        // below depend on it.
        DBUtil.setCityId(host, 87);
        JobsPageFragment tab = JobsPageFragment.newInstance(host, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // fragments holds the sub-pages by tab: index 0 is the part-time list and index 1 is the
        // online list.
        PartJobListFragment partTime = (PartJobListFragment) tab.fragments.get(0);
        assertTrue(AppRunner.await(() -> partTime.adapter.getDataCount() == 20));

        host.findViewById(R.id.home_online_tab).performClick();
        OnlineJobListFragment online = (OnlineJobListFragment) tab.fragments.get(1);
        // The adapter is checked for null first because the online list may not have built it
        // until its tab is shown.
        assertTrue(AppRunner.await(() -> online.adapter != null && online.adapter.getDataCount() == 10));
        host.findViewById(R.id.home_intern_tab).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.texts(host).stream().anyMatch(t -> t.endsWith("实习生29号")))); // newest in town 87

        host.findViewById(R.id.search_iv).performClick();
        AppRunner.settle(); // ARouter's interceptors run on its threads first
        Activity search = AppRunner.follow(host);
        assertTrue(search instanceof JobSearchActivity);
        // The search must open on tab index 1.
        assertEquals(1, search.getIntent().getIntExtra("HOME_PAGE_SEARCH_TAB_KEY", 0));
        assertEquals(87, DBUtil.getFilterCityId(host)); // the internship page's town, kept for the search
    }
}
