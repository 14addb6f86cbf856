/*
 * Checks several shared widgets in one bare activity built per test object: the pinned-section
 * list screen's row toast, CupertinoSwitch's background colour per state, IndicatorLayout
 * following a ViewPager's page changes, and VerticalContainer's exposure and click events sent to
 * AppRunner's server. color() and events() read what the widgets leave behind: a
 * GradientDrawable's colour, and the recorded tracking events of one type and id prefix.
 */
package com.obdatix.customer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obdatix.common.R;
import com.obdatix.common.commonwidget.IndicatorLayout;
import com.obdatix.common.commonwidget.scrollcontainer.VerticalContainer;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.view.CupertinoSwitch;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.PinnedSectionListActivity;
import com.obdatix.customer.greenbeanshop.adapter.VpBannerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.core.common.widget.container.ContainerAdapter;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Assumes a GradientDrawable background with a single colour; any other background throws
     * ClassCastException.
     */
    private int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void thePinnedSectionListOpensAndATapSaysWhichRow() {
        Activity page = AppRunner.start(new Intent(activity, PinnedSectionListActivity.class));
        ListView list = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Position 3 serves as both position and id, with a row view built by the adapter because
        // performItemClick needs a view.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("Item 3: B", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cupertinoSwitchTogglesAndTellsItsState() {
        CupertinoSwitch toggle = new CupertinoSwitch(activity, Robolectric.buildAttributeSet().build());
        // The off colour is read rather than fixed, so only the on colour 0xFFFFD1A3 is pinned by
        // the test.
        int off = color(toggle);
        toggle.switchOpen();
        assertTrue(toggle.getSwitchState());
        assertEquals(0xFFFFD1A3, color(toggle));
        toggle.switchClose();
        assertFalse(toggle.getSwitchState());
        assertEquals(off, color(toggle));
    }

    @Test
    public void indicatorFollowsThePager() {
        IndicatorLayout indicator = new IndicatorLayout(activity);
        indicator.setIndicatorIcon(R.drawable.common_indicator_00e699, R.drawable.common_indicator_eff2f4);
        indicator.setIndicatorSize(3);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new VpBannerAdapter(Arrays.asList(new View(activity), new View(activity), new View(activity))));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator doesn't follow the pager by itself; this listener moves its
                // selection.
                indicator.setSelectIndex(position);
            }
        });
        // The dots are read right after this call, so the selection must reach the indicator
        // during it.
        pager.setCurrentItem(2);
        List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot is identified by the drawable resource its image was made from, not by
            // pixels.
            dots.add(shadowOf(((ImageView) indicator.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(List.of(R.drawable.common_indicator_eff2f4, R.drawable.common_indicator_eff2f4,
                R.drawable.common_indicator_00e699), dots);
    }

    /**
     * The container test reads type 1 for the rows that came into sight and type 2 for the single
     * click.
     */
    private static List<String> events(String prefix, int type) {
        List<String> ids = new ArrayList<>();
        synchronized (AppRunner.server.tracking.events) {
            for (JsonObject event : AppRunner.server.tracking.events) {
                String id = event.get("eventId").getAsString();
                if (event.get("eventType").getAsInt() == type && id.startsWith(prefix)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Test
    public void verticalContainerReportsTheChildrenScrolledIntoSightAndTheClicked() {
        List<String> clicked = new ArrayList<>();
        VerticalContainer<String> container = new VerticalContainer<>(activity);
        container.setAdapter(new ContainerAdapter<String>(List.of("a", "b", "c", "d", "e")) {
            @NonNull
            @Override
            public View getView(int position, String data) {
                TextView item = new TextView(activity);
                item.setText(data);
                return item;
            }

            @Override
            public TraceData getTraceData(int position, String data) {
                // The event id joins both position ids and 1001 plus the index, so row 0 is
                // "400140021001".
                return new TraceData(4001, 4002, 1001 + position);
            }

            @Override
            public void onItemClick(int position, String data) {
                clicked.add(data);
            }

            @Override
            public LinearLayout.LayoutParams getParams() {
                // Rows 100 px high in a 200 px scroll view, so two are in sight at a time.
                return new LinearLayout.LayoutParams(200, 100);
            }
        });
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(container);
        activity.setContentView(scroll, new ViewGroup.LayoutParams(200, 200));
        // Lets the layout pass run so the rows have their heights before the container checks what
        // is in sight.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At scroll 0, rows a and b (0–200 px) are in sight.
        container.onParentShow();
        // At 300 the view shows 300–500 px, rows d and e; row c (200–300) is never in sight, so
        // 1003 is missing from the exposures.
        scroll.scrollTo(0, 300);
        container.onParentScroll();
        // The fifth child is row e; its click gives e to the adapter and one click event to the
        // server.
        container.getChildAt(4).performClick();

        assertEquals(List.of("e"), clicked);
        assertTrue(AppRunner.await(() -> events("40014002", 2).size() == 1));
        assertEquals(List.of("400140021001", "400140021002", "400140021004", "400140021005"), events("40014002", 1));
    }
}
