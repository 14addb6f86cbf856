/*
 * Opens the mine tab of the launched app as a logged-in user who has passed the guide, and counts
 * the push-permission guides shown with notifications off and on. openMineTab relaunches the app
 * on each call. Its count is cumulative, because Robolectric's list of shown dialogs keeps every
 * dialog shown during the test, dismissed ones included.
 */
package com.obdatix.customer.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import shared.app.common.widget.dialog.PushPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Marks the guide as passed and stores a session token in the qts_db preferences, so each
     * launch opens as a logged-in user.
     */
    @Before
    public void loggedInAfterTheGuide() {
        SPUtil.setLeadingSwitch(app, true);
        app.getSharedPreferences("qts_db", Context.MODE_PRIVATE).edit().putString("token", "token-1").apply();
    }

    /** Launches the app, opens the mine tab and returns the push guides shown so far. */
    private List<Dialog> openMineTab() {
        Activity main = AppRunner.launch();
        TextView mine = main.findViewById(R.id.tvTabMine);
        mine.performClick();
        AppRunner.settle();
        assertTrue(AppRunner.texts(main).contains("mine/page"));
        // getShownDialogs holds every dialog shown since the test began, so this list grows across
        // calls; dismissing only closes the guides.
        List<Dialog> guides = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof PushPermissionDialog).collect(Collectors.toList());
        guides.forEach(Dialog::dismiss);
        return guides;
    }

    @Test
    public void withNotificationsOffThePushGuideShowsOnceADay() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // A second opening on the same day adds no guide, so the cumulative count stays at 1.
        assertEquals(1, openMineTab().size());
        assertEquals(1, openMineTab().size());

        // Backdating the stored date of the last mine-tab guide makes today a new day, so the
        // third opening shows another guide, 2 in all.
        SPUtil.setStringPopupValue(app, "pushGuideDialogTimeMine", "2000-01-01");
        assertEquals(2, openMineTab().size());
    }

    @Test
    public void withNotificationsOnThereIsNoGuide() {
        // Without disabling notifications, no guide is shown at any point.
        assertEquals(0, openMineTab().size());
    }
}
