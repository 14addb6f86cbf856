/*
 * Tests view-exposure tracking and the tracking-point dialog against the server AppRunner holds,
 * which records the events and point formats uploaded to it. The list test tags eight rows,
 * attaches the tracker to the decor view and scrolls through the list, with frames() between
 * steps, then expects each row reported exposed exactly once. The dialog tests build UpdateDialog
 * for an event with three position ids, click its buttons and wait with AppRunner.await for the
 * server's answers.
 */
package com.obdatix.customer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdatix.common.R;
import com.obdatix.common.dataengine.dev.floatgather.UpdateDialog;
import com.obdatix.common.dataengine.viewtracker.ActivityTrackerHelper;
import com.obdatix.common.statistics.tag.TagHelper;
import com.obdatix.customer.AppRunner;
import com.quanovan.qtracker.entity.EventEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackerToolsTest {

    /** the next frames; a scroll is told to the window's scroll listeners as a frame drawn tells them */
    private static void frames(View root) {
        // Called by reflection to fire the tree's scroll-changed dispatch; the idle that follows
        // moves the main looper clock 300 ms, so delayed work the listeners posted runs.
        ReflectionHelpers.callInstanceMethod(root.getViewTreeObserver(), "dispatchOnScrollChanged");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static List<String> exposed(String prefix) {
        List<String> ids = new ArrayList<>();
        // Holds the list's own lock while reading, because the same list is written by whoever
        // records uploads.
        synchronized (AppRunner.server.tracking.events) {
            for (JsonObject event : AppRunner.server.tracking.events) {
                String id = event.get("eventId").getAsString();
                // Keeps only exposures whose id begins with the prefix, so events other tests left
                // on the shared server don't count.
                if (event.get("eventType").getAsInt() == EventEntity.TYPE_EXPOSURE && id.startsWith(prefix)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    @Test
    public void scrollingATrackedListReportsEachItemOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView list = new ScrollView(activity);
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 8; i++) {
            TextView item = new TextView(activity);
            item.setText("item " + i);
            TagHelper.makeItemTag(item, "list", "30013002", i);
            items.addView(item, new LinearLayout.LayoutParams(200, 100));
        }
        list.addView(items);
        // In this 300 px viewport, 100 px rows show rows 0–2 at the top, 3–5 at scroll 300 and 5–7
        // at 500 (the end of the 800 px column); returning to 0 shows 0–2 again, which must not
        // count twice.
        activity.setContentView(list, new LinearLayout.LayoutParams(200, 300));
        // A layout pass before the tracker is attached, so the rows already have their sizes when
        // tracking begins.
        frames(list);
        ActivityTrackerHelper.Companion.getInstance().attachRootView(activity.getWindow().getDecorView());
        frames(list);
        list.scrollTo(0, 300);
        frames(list);
        list.scrollTo(0, 500);
        frames(list);
        list.scrollTo(0, 0);
        frames(list);
        ActivityTrackerHelper.Companion.getInstance().detachRootView();

        // Waits for at least eight, then asserts exactly eight and eight distinct ids, so a repeat
        // from the return scroll fails the test.
        assertTrue(AppRunner.await(() -> exposed("30013002").size() >= 8));
        List<String> ids = exposed("30013002");
        assertEquals(8, ids.size());
        assertEquals(8, new java.util.HashSet<>(ids).size());
    }

    private static UpdateDialog showUpdateDialog(String fir, String id) {
        AppRunner.settle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventEntity event = new EventEntity();
        event.setPositionIdFir(fir);
        event.setPositionIdSec("1002");
        event.setPositionIdThi("1003");
        // The id argument is the point id the dialog starts with: "" for none, "123" in the
        // refused-upload test.
        UpdateDialog dialog = new UpdateDialog(activity, event, id);
        dialog.show();
        return dialog;
    }

    @Test
    public void updateDialogLooksThePointUpAndUploadsItsFormat() {
        UpdateDialog dialog = showUpdateDialog("1001", "");
        EditText pointId = dialog.findViewById(R.id.trace_id_et);
        // The three position ids are shown joined: 1001, 1002 and 1003 give "100110021003".
        assertEquals("100110021003", ((TextView) dialog.findViewById(R.id.trace_content_tv)).getText().toString());

        // Get asks the server for the point, which answers 20001 for this event.
        dialog.findViewById(R.id.get_btn).performClick();
        assertTrue(AppRunner.await(() -> "20001".equals(pointId.getText().toString())));
        dialog.findViewById(R.id.p_btn).performClick();
        assertTrue(AppRunner.await(() -> !dialog.isShowing()));

        // Formats are filed by point id as a long, and the uploaded format carries the joined
        // event id.
        JsonObject upload = AppRunner.server.tracking.formats.get(20001L);
        assertEquals("20001", upload.get("point_id").getAsString());
        assertTrue(upload.get("content_format").getAsString().contains("\"eventId\":\"100110021003\""));
    }

    @Test
    public void anUnknownPointFailsTheCheckAndItsUploadIsRefused() {
        // Position 9001 makes an event the server knows no point for, with "123" in the id field.
        UpdateDialog dialog = showUpdateDialog("9001", "123");
        Button verify = dialog.findViewById(R.id.verify_btn);
        verify.performClick();
        assertTrue(AppRunner.await(() -> verify.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && verify.getVisibility() == android.view.View.VISIBLE));
        assertEquals(dialog.getContext().getColor(R.color.fail_bg),
                ((android.graphics.drawable.ColorDrawable) verify.getBackground()).getColor());

        Button upload = dialog.findViewById(R.id.p_btn);
        upload.performClick();
        // Disabled while the refused upload is pending and enabled again once the failure comes
        // back, with the dialog left open.
        assertFalse(upload.isEnabled());
        assertTrue(AppRunner.await(upload::isEnabled));
        assertTrue(dialog.isShowing());
        assertFalse(AppRunner.server.tracking.formats.containsKey(123L));
    }
}
