/*
 * Drives the home tab's place picker end to end: launch the main screen, tap its place area to
 * open the picker, choose a row, then hand the picker's result back to the main screen with
 * AppRunner.answer and read the tab's label. Before each test, location is granted, the guide
 * switch is set and a token is stored in the qts_db preferences. After each test, the
 * amap.location system property that one test sets to move the located point is cleared. History
 * persists across openings within a test, and the first and last tests rely on that.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;
import com.obdatix.customer.city.SelectCityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's place: the select-address page that its tap opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInAndLocated() {
        SelectCityTest.allowLocation(app);
        SPUtil.setLeadingSwitch(app, true);
        app.getSharedPreferences("qts_db", Context.MODE_PRIVATE).edit().putString("token", "token-1").apply();
    }

    @After
    public void locateAtTheDefaultPointAgain() {
        // Without this, the Shanghai point set in thePageLocatesAgainAndClearsItsHistory would
        // stay in the process's system properties for every later test.
        System.clearProperty("amap.location");
    }

    private static Activity openPlaces(Activity main) {
        // a tap that follows the last one at once is taken for a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.llCity).performClick();
        Activity page = AppRunner.follow(main);
        // Waiting for the history heading means the page has drawn before the caller reads its
        // texts.
        assertTrue(AppRunner.await(() -> AppRunner.texts(page).contains("历史搜索")));
        return page;
    }

    /** the row of the page's list that shows this text is chosen, and the main screen gets the result */
    private static void choose(Activity main, Activity page, String text) {
        RecyclerView list = page.findViewById(R.id.address_rcv);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text, ignoring case, so
        // both a place row and a history row can match; the last match is used. An empty result
        // makes get throw.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        list.findContainingItemView(found.get(found.size() - 1)).performClick();
        // The page must finish on the click itself, before its result is passed on to main.
        assertTrue(page.isFinishing());
        AppRunner.answer(main, page);
    }

    @Test
    public void aPlaceAroundOrFromTheHistoryBecomesTheHomeTabsPlace() {
        Activity main = AppRunner.launch();

        Activity page = openPlaces(main);
        List<String> texts = AppRunner.texts(page);
        // the located place, the place around it, and no history yet
        assertTrue(texts.indexOf("武林广场 拱墅区") < texts.indexOf("西湖文化广场 拱墅区"));
        assertTrue(texts.contains("暂无历史搜索"));
        choose(main, page, "西湖文化广场");
        // The label is cut with an ellipsis: the city, a middle dot, then the first five
        // characters of the place name.
        assertTrue(AppRunner.texts(main).contains("杭州·西湖文化广…"));

        // it heads the history
        page = openPlaces(main);
        texts = AppRunner.texts(page);
        // The first history row follows the clear button's text, so the index of 清空 plus one is
        // the newest entry.
        assertEquals("西湖文化广场 拱墅区", texts.get(texts.indexOf("清空") + 1));
        choose(main, page, "武林广场");
        assertTrue(AppRunner.texts(main).contains("杭州·武林广场"));

        // backing out changes nothing; a history row is chosen as the others
        page = openPlaces(main);
        // Backing out still ends the page and its outcome goes to main like a chosen row's; the
        // label staying the same shows no place was carried.
        page.onBackPressed();
        AppRunner.answer(main, page);
        assertTrue(AppRunner.texts(main).contains("杭州·武林广场"));
        page = openPlaces(main);
        choose(main, page, "西湖文化广场");
        assertTrue(AppRunner.texts(main).contains("杭州·西湖文化广…"));
    }

    @Test
    public void aPlaceFoundOnTheSearchBarBecomesTheHomeTabsPlace() {
        Activity main = AppRunner.launch();
        Activity page = openPlaces(main);
        page.findViewById(R.id.search_ll).performClick();
        AppRunner.settle();
        Activity search = AppRunner.follow(page);
        ((EditText) search.findViewById(R.id.search_address_et)).setText("东站");
        RecyclerView results = search.findViewById(R.id.result_rcv);
        // The search on the typed text is awaited until exactly one result row is bound.
        assertTrue(AppRunner.await(() -> results.getChildCount() == 1));
        results.getChildAt(0).performClick();

        // Two hops: the search page answers the picker, which finishes itself and in turn answers
        // main.
        AppRunner.answer(page, search);
        assertTrue(page.isFinishing());
        AppRunner.answer(main, page);
        assertTrue(AppRunner.texts(main).contains("杭州·杭州东站"));
    }

    @Test
    public void thePageLocatesAgainAndClearsItsHistory() {
        Activity main = AppRunner.launch();
        Activity page = openPlaces(main);
        // Set only after the page has opened, so the move shows once the relocate button is
        // tapped.
        System.setProperty("amap.location", "31.2304,121.4737,上海市");
        page.findViewById(R.id.repositioning_tv).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.texts(page).contains("人民广场 黄浦区")));
        choose(main, page, "人民广场");
        assertTrue(AppRunner.texts(main).contains("上海·人民广场"));

        Activity again = openPlaces(main);
        again.findViewById(R.id.clear_ll).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.texts(again).contains("暂无历史搜索")));
        assertFalse(AppRunner.texts(again).contains("清空"));
        // Clearing empties the stored history as well as the list on screen.
        assertEquals("", SPUtil.getSearchHistoryLocation(app));
    }
}
