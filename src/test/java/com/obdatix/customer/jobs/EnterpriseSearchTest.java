/*
 * Searches through /jobs/search and checks the enterprise results. A word matching enterprises
 * shows their cards; a card opens the company home, and the row's last child switches to the
 * enterprise tab with its full list. A word matching none shows the empty state on that tab.
 * search routes with the word as the searchWord extra and checks the page type.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.CompanyActivity;
import com.obdatix.customer.jobs.job.ui.JobSearchActivity;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** /jobs/search: the enterprises found for a word, their company home, and their tab. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSearchTest {

    private static Activity search(String word) {
        Activity page = AppRunner.route(ARouter.getInstance().build("/jobs/search").withString("searchWord", word));
        assertTrue(page instanceof JobSearchActivity);
        return page;
    }

    @Test
    public void theEnterprisesOfAWordShowACardOpensItsCompanyHomeAndMoreSwitchesToTheirTab() {
        Activity page = search("星光传媒1");
        // Results arrive asynchronously, so the test waits for one matching name, e.g. 星光传媒12 for
        // the word 星光传媒1, before reading the row.
        assertTrue(AppRunner.await(() -> AppRunner.texts(page).contains("星光传媒12")));
        assertTrue(AppRunner.texts(page).contains("企业认证"));

        ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.container_hc)).getChildAt(0);
        // The row holds 11 children: index 0 is the first card, and index 10, the last child, is
        // tapped below to switch tabs.
        assertEquals(11, row.getChildCount());
        row.getChildAt(0).performClick();
        AppRunner.settle();
        Activity home = AppRunner.follow(page);
        assertTrue(home instanceof CompanyActivity);
        assertTrue(AppRunner.await(() -> AppRunner.texts(home).contains("星光传媒1")));
        row.getChildAt(10).performClick();
        AppRunner.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.job_search_enterprise).getVisibility());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The tab must list at least 11 items, more than the row's other ten children.
        assertTrue(AppRunner.await(() -> list.getAdapter().getItemCount() >= 11));
    }

    @Test
    public void aWordWithNoEnterpriseShowsTheEmptyState() {
        JobSearchActivity page = (JobSearchActivity) search("无此企业");
        // The tab is switched by calling the page directly rather than by a tap.
        page.changeTabToEnterprise();
        QtsEmptyView empty = page.findViewById(R.id.empty_view);
        assertTrue(AppRunner.await(() -> empty.getVisibility() == View.VISIBLE));
        // The empty title quotes the searched word.
        assertEquals("暂未找到“无此企业”相关的企业", empty.getTitle().toString());
    }
}
