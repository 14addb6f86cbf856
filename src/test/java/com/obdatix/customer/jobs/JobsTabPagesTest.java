package com.obdatix.customer.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.ui.OnlineJobListFragment;
import com.obdatix.customer.jobs.job.ui.PartJobListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The jobs tab's sub-pages, which no page of the program shows yet (JobsPageFragment is out): hosted here on their own. */
@RunWith(RobolectricTestRunner.class)
public class JobsTabPagesTest {

    @Test
    public void thePartTimePageListsTheServersJobsAndTheOnlinePageItsOnlineOnes() {
        AppRunner.settle(); // starts the stubs server before the pages ask it
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PartJobListFragment partTime = PartJobListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, partTime).commitNow();
        assertTrue(AppRunner.await(() -> partTime.adapter.getDataCount() == 20));

        OnlineJobListFragment online = OnlineJobListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, online).commitNow();
        assertTrue(AppRunner.await(() -> online.adapter.getDataCount() == 10));
        AppRunner.settle();
        assertTrue(AppRunner.texts(host).contains("游戏主播3号"));
        assertFalse(AppRunner.texts(host).contains("娱乐主播1号"));
    }
}
