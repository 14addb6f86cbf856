/*
 * Checks the order of startup popups on a first run. Routing to the main fragment shows the
 * location permission prompt before any startup popup request is recorded, and refusing the prompt
 * lets the next popup appear in its place.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {
    /**
     * Reads a dialog's title text by id, since the two dialogs keep their titles under different
     * ids.
     */
    private static String title(Dialog dialog, int titleId) {
        return ((TextView) dialog.findViewById(titleId)).getText().toString();
    }

    @Test
    public void onTheFirstRunTheLocationPromptComesFirstAndRefusingItLetsTheNextShow() {
        int asked = AppRunner.server.received("home/popup/startup").size();

        AppRunner.route("/main/mainfragment");
        Dialog location = ShadowDialog.getLatestDialog();
        assertEquals("开启定位权限", title(location, R.id.tvTopImageTitle));
        // No startup popup request has been recorded yet: the count still equals the one taken
        // before routing.
        assertEquals(asked, AppRunner.server.received("home/popup/startup").size());

        location.findViewById(R.id.tvTopImageBottom).performClick();
        // The wait needs a newer latest dialog with the expected title, not the location prompt
        // still reported as latest.
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() != location
                && "暑期兼职季".equals(title(ShadowDialog.getLatestDialog(), R.id.tvDialogTitle))));
        assertTrue(!location.isShowing());
    }
}
