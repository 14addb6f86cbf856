/*
 * Tests choosing free time on the FreeTimeActivity grid. A fresh user is registered directly
 * through HttpFactory, first asking the server for a code and then registering with the code read
 * from the server's SMS record, and the returned token is stored. The test opens the me screen,
 * waits for the user's name, picks two grid cells and saves. It then checks the user's three
 * free-time strings on the server.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.FreeTimeActivity;
import com.obdatix.customer.HomeMeActivity;
import com.obdatix.customer.R;
import com.obdatix.untils.HttpFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Legacy;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Legacy server = AppRunner.server.legacy;

    @Test
    public void freeTimePickedOnTheGridIsKeptOnTheServer() {
        // The code is read straight after this call without waiting, so the test relies on the
        // request having reached the server when the call returns.
        HttpFactory.getInstance().postValiDataMode(app, "13912340003");
        BaseUtils.setToken(app, HttpFactory.getInstance().postRegiste(app, "13912340003", "first-pass",
                server.sms.lastCode("13912340003"), "赵六", 1, 11).getToken());
        Activity me = Screens.open(HomeMeActivity.class, null);
        // The name is awaited so the me screen has loaded this user before the free-time row is
        // tapped.
        assertTrue(AppRunner.await(() -> "赵六".contentEquals(((TextView) me.findViewById(R.id.me_name)).getText())));
        Activity freeTime = Screens.tap(me, R.id.me_free_time);
        assertTrue(freeTime instanceof FreeTimeActivity);
        GridView grid = freeTime.findViewById(R.id.time_grid);
        // Cells 0 and 20 with seven-day strings: cell 0 becomes the first character of morningFree
        // and cell 20 the last of eveningFree, giving "1000000", "0000000" and "0000001".
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 20, 20);
        Screens.tap(freeTime, R.id.right_text);
        // The screen finishing marks a completed save, after which the server record is read.
        assertTrue(AppRunner.await(freeTime::isFinishing));
        Legacy.User user = server.byMobile("13912340003");
        assertEquals("1000000", user.morningFree);
        assertEquals("0000000", user.afternoonFree);
        assertEquals("0000001", user.eveningFree);
    }
}
