/*
 * Tests the jobs tab with a stored city: narrowing by the area popup, loading more and
 * pull-to-refresh, keeping a swiped job as a favourite, and keyword search. Before each test, city
 * id 87 and the name "杭州" are stored, the tab is opened and its first page of 10 rows is awaited.
 * The screen and list go into fields that every test shares. titles() maps the list's rows,
 * headers and footers excluded by Screens.rows, to recruitment titles for the assertions.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.CollectActivity;
import com.obdatix.customer.HomeJianZhiActivity;
import com.obdatix.customer.HomeMeActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.SearchActivity;
import com.obdatix.mode.WorkClass;
import com.obdatix.untils.DAOManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class JobsTabTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set afresh by inHangzhou before each test.
     */
    private Activity jobs;
    private ListView list;

    @Before
    public void inHangzhou() {
        DBUtil.setCityId(app, 87);
        DBUtil.setCityName(app, "杭州");
        jobs = Screens.open(HomeJianZhiActivity.class, null);
        list = jobs.findViewById(R.id.main_list);
        // 10 rows is the first page; the paging test counts on from it.
        assertTrue(AppRunner.await(() -> Screens.rows(list).size() == 10));
    }

    private List<String> titles() {
        return Screens.<WorkClass>rows(list).stream().map(WorkClass::getRecruitmentTitle).collect(Collectors.toList());
    }

    @Test
    public void theStoredCitysJobsNarrowedByTheFilterPopup() {
        assertTrue(titles().contains("餐厅服务员"));
        assertTrue(!titles().contains("甜品店店员"));
        // The diqu tap opens a popup, taken from Robolectric's latest popup window; entry 0 is
        // "不限", and clicking position 2 narrows the list to the 4 jobs asserted in order.
        Screens.tap(jobs, R.id.diqu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.mlist);
        assertEquals("不限", choices.getItemAtPosition(0));
        choices.performItemClick(null, 2, 2);

        assertTrue(AppRunner.await(() -> titles().size() == 4));
        assertEquals(List.of("展会促销员", "展会礼仪", "咖啡店店员", "手机卖场促销"), titles());
    }

    @Test
    public void loadMoreAndPullToRefreshPageThroughThem() {
        // The 4000-pixel layout places the list's end, so the "查看更多" footer exists and can be
        // found; clicking it adds the next page, 10 + 2 = 12 titles.
        Screens.frame(list, 4000);
        Screens.find(list, "查看更多").performClick();
        assertTrue(AppRunner.await(() -> titles().size() == 12));
        // A downward drag at x 100 from y 5 to y 400 pulls to refresh, bringing the list back to
        // its first 10 rows.
        Screens.drag(list, 100, 5, 100, 400);
        assertTrue(AppRunner.await(() -> titles().size() == 10));
        List<BackendServer.Request> asked = AppRunner.server.received("app/partJob/list");
        // The request log shows load-more asked for pageNo "1" and the refresh that followed asked
        // for "0".
        assertEquals("1", asked.get(asked.size() - 2).params.get("pageNo"));
        assertEquals("0", asked.get(asked.size() - 1).params.get("pageNo"));
    }

    @Test
    public void aSwipedJobIsKeptAsFavouriteUntilEmptied() {
        Screens.frame(list);
        // With the default 800-pixel layout, pointToPosition gives the row under y 40; subtracting
        // the header count turns that position into an index into titles().
        int position = list.pointToPosition(100, 40);
        String title = titles().get(position - list.getHeaderViewsCount());
        // A right-to-left swipe along that row reveals its "收藏" button; getChildAt counts only
        // visible views, hence the subtraction of the first visible position.
        Screens.drag(list, list.getWidth() - 10, 40, 10, 40);
        Screens.find(list.getChildAt(position - list.getFirstVisiblePosition()), "收藏").performClick();
        assertTrue(AppRunner.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));

        Activity me = Screens.open(HomeMeActivity.class, null);
        Activity collect = Screens.tap(me, R.id.me_collect);
        assertTrue(collect instanceof CollectActivity);
        ListView kept = collect.findViewById(R.id.base_list);
        assertTrue(AppRunner.await(() -> Screens.<WorkClass>rows(kept).stream().anyMatch(j -> j.getRecruitmentTitle().equals(title))));
        Screens.tap(collect, R.id.right_text);
        assertEquals("清空收藏列表", ShadowToast.getTextOfLatestToast());
        // A count of 0 in DAOManager shows the local favourites store was emptied, not just the
        // list on screen.
        assertEquals(0, DAOManager.getInstance(app).getCount());
    }

    @Test
    public void aKeywordFindsItsJobs() {
        Activity search = Screens.tap(jobs, R.id.search_entry);
        assertTrue(search instanceof SearchActivity);
        Screens.type(search, R.id.search_text, "家教");
        ListView found = search.findViewById(R.id.main_list);
        // "家教" must match exactly 2 jobs, the second being "小学英语家教".
        assertTrue(AppRunner.await(() -> Screens.rows(found).size() == 2));
        assertEquals("小学英语家教", Screens.<WorkClass>rows(found).get(1).getRecruitmentTitle());
    }
}
