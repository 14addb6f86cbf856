/*
 * Hosts the internship list fragment in a bare activity, with Hangzhou as the city, and checks
 * both the requests it sends to the stub's jobs/practice/list endpoint and the rows it shows.
 * Tests open the category, sort, filter and city popups with click and tap their rows with pick or
 * find. They then read the parameters of the last request with lastAsked and the row titles with
 * titles. Loads are asynchronous, so each check of rows or requests polls with AppRunner.await.
 * The three tests cover narrowing by each popup, paging, and the empty and failure states.
 */
package com.obdatix.customer.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.customer.jobs.job.ui.HomePageInternFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.app.common.util.InternDataUtil;
import support.app.common.util.RegionCache;

/** The internship list (the jobs tab's third page), hosted on its own, in Hangzhou (24 of the server's 30). */
@RunWith(RobolectricTestRunner.class)
public class InternshipListTest {
    /**
     * The endpoint path whose received requests lastAsked and the paging test read.
     */
    private static final String LIST = "jobs/practice/list";

    @Test
    public void theIndustryFilterSortAndCityPopupsNarrowWhatTheServerIsAskedAndWhatShows() {
        AppCompatActivity host = host(0);
        // Also waits for the app's cached intern filter data before any popup is opened.
        assertTrue(AppRunner.await(() -> titles(host).size() == 10
                && InternDataUtil.getInternFilterData(RuntimeEnvironment.getApplication()) != null));

        click(host, R.id.ll_category); // 互联网 → 产品经理
        pick(R.id.pop_listview_left, 1);
        pick(R.id.pop_listview_right, 1);
        // Industry row 1 and then position row 1 narrow the list to 4 rows, sent as industry IT
        // and positionId 102.
        assertTrue(AppRunner.await(() -> titles(host).size() == 4));
        assertEquals("IT", lastAsked().get("industry"));
        assertEquals("102", lastAsked().get("positionId"));
        assertTrue(titles(host).stream().allMatch(title -> title.startsWith("产品经理")));
        assertEquals("产品经理实习生19号", titles(host).get(0)); // newest first

        click(host, R.id.ll_sort); // best paid first
        pick(R.id.mlist, 1);
        // The sort is sent as sortRules SALARY and reorders the same 4 rows, putting 13号 first
        // instead of 19号.
        assertTrue(AppRunner.await(() -> "SALARY".equals(lastAsked().get("sortRules"))
                && titles(host).size() == 4 && titles(host).get(0).equals("产品经理实习生13号")));
        assertEquals("薪资最高", ((TextView) host.findViewById(R.id.sort)).getText().toString());

        click(host, R.id.ll_filter); // 3 days a week
        View filter = popup().getContentView();
        find(filter, "3天").performClick();
        find(filter, "确定").performClick();
        // The asserted counts, 4, then 4, 2 and finally 1, expect each earlier choice to stay in
        // force in later requests.
        assertTrue(AppRunner.await(() -> titles(host).size() == 2));
        assertEquals("3", lastAsked().get("practiceWorkDays"));
        assertFalse(lastAsked().containsKey("practiceCycle")); // 不限 is not sent

        // The city popup is opened only once the region cache has loaded.
        assertTrue(AppRunner.await(() -> RegionCache.regions != null));
        click(host, R.id.ll_city); // 北京市 → 北京
        pick(R.id.pop_listview_left, 1);
        pick(R.id.pop_listview_right, 0);
        assertTrue(AppRunner.await(() -> titles(host).size() == 1 && titles(host).get(0).equals("产品经理实习生25号")));
        // The picked town is sent as specifiedTownId 1 and leaves a single row, 25号.
        assertEquals("1", lastAsked().get("specifiedTownId"));
        assertEquals("北京", ((TextView) host.findViewById(R.id.tv_filter_city)).getText().toString());
    }

    @Test
    public void page0ReplacesTheRowsLaterPagesAppendAndTheLastPageEndsLoading() {
        AppCompatActivity host = host(0);
        assertTrue(AppRunner.await(() -> titles(host).size() == 10));
        ListView list = host.findViewById(R.id.main_list);
        // Selecting row 9, the last of page 0, loads the next page. pageNum counts from 0, so this
        // second page is asked as 1 and the rows grow to 20.
        list.setSelection(9);
        assertTrue(AppRunner.await(() -> titles(host).size() == 20));
        assertEquals("1", lastAsked().get("pageNum"));
        list.setSelection(19);
        // The third page brings only 4 rows, 24 in all, which are all of the stub's Hangzhou
        // internships, so it is the last page.
        assertTrue(AppRunner.await(() -> titles(host).size() == 24));
        int asked = AppRunner.server.received(LIST).size();
        list.setSelection(23);
        AppRunner.settle();
        // Reaching row 23 sends no further request.
        assertEquals(asked, AppRunner.server.received(LIST).size()); // no page after the last

        list.setSelection(0);
        click(host, R.id.ll_sort);
        pick(R.id.mlist, 1);
        // Changing the sort reloads from page 0 and replaces the 24 rows with 10; the check after
        // another settle makes sure no further page is appended.
        assertTrue(AppRunner.await(() -> "0".equals(lastAsked().get("pageNum")) && titles(host).size() == 10));
        AppRunner.settle();
        assertEquals(10, titles(host).size());
    }

    @Test
    public void aCityWithoutInternshipsShowsTheEmptyViewAndARefusedOneTheFailureUntilAnotherIsPicked() {
        AppCompatActivity empty = host(2); // 上海, where the server has none
        assertTrue(AppRunner.await(() -> AppRunner.texts(empty).contains("暂无实习职位")));
        // The refresh layout stays hidden while the empty view shows.
        assertFalse(host(empty, R.id.swipe_refresh_layout).isShown());

        AppCompatActivity refused = host(9999); // a town the service isn't open in
        assertTrue(AppRunner.await(() -> AppRunner.texts(refused).contains("加载失败，再试试")));
        assertTrue(AppRunner.await(() -> RegionCache.regions != null));
        click(refused, R.id.ll_city); // 浙江省 → 杭州
        pick(R.id.pop_listview_right, 0);
        // Picking a covered town loads 10 rows, shows the refresh layout again and removes the
        // failure text.
        assertTrue(AppRunner.await(() -> titles(refused).size() == 10 && host(refused, R.id.swipe_refresh_layout).isShown()));
        assertFalse(AppRunner.texts(refused).contains("加载失败，再试试"));
    }

    /** the list hosted on its own, in Hangzhou, limited to the given town when not 0 */
    private static AppCompatActivity host(int filterTown) {
        AppRunner.settle(); // starts the stubs server before the page asks it
        // These values must be stored before the activity is built, because the fragment is added
        // straight after.
        DBUtil.setCityId(RuntimeEnvironment.getApplication(), 87);
        DBUtil.setCityName(RuntimeEnvironment.getApplication(), "杭州");
        DBUtil.setFilterCityId(RuntimeEnvironment.getApplication(), filterTown);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found as soon as host
        // returns.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomePageInternFragment.newInstance(false, "", 0, 0)).commitNow();
        return host;
    }

    private static View host(AppCompatActivity host, int id) {
        return host.findViewById(id);
    }

    /**
     * Reads titles from the list adapter rather than from views, so rows that are not laid out
     * still count; with no adapter yet, the result is an empty list.
     */
    private static List<String> titles(AppCompatActivity host) {
        List<String> titles = new ArrayList<>();
        ListView list = host.findViewById(R.id.main_list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((PracticesMode) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Returns the last request to the list endpoint across all hosts in the test. It throws when
     * none has been received, so call it only after a load.
     */
    private static Map<String, String> lastAsked() {
        List<backend.BackendServer.Request> asked = AppRunner.server.received(LIST);
        return asked.get(asked.size() - 1).params;
    }

    private static void click(AppCompatActivity host, int id) {
        host.findViewById(id).performClick();
        AppRunner.settle();
    }

    /**
     * The popup most recently shown in the application, which is the one the last click opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** taps a row of a list in the open popup */
    private static void pick(int listId, int position) {
        ListView list = popup().getContentView().findViewById(listId);
        // No row view is passed, only the position, which is also used as the id.
        list.performItemClick(null, position, position);
        AppRunner.settle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; returns
     * null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
