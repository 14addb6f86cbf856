/*
 * Tests three settings screens. The message switch must keep its state when the screen is opened
 * again. A password change must reach the server, and the stored token must equal the server's
 * token for the user. Logging out must clear the token and go to the login screen. The password
 * test registers its user directly through HttpFactory and stores the token and phone before
 * opening the screen.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.ChangePwdActivity;
import com.obdatix.customer.LoginActiviy;
import com.obdatix.customer.MessageActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.SettingActivity;
import com.obdatix.untils.HttpFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Legacy;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Legacy server = AppRunner.server.legacy;

    @Test
    public void theMessageSwitchIsKept() {
        Activity messages = Screens.open(MessageActivity.class, null);
        // The switch shows "已开启" on first open; the tap turns it to "已关闭".
        assertEquals("已开启", ((TextView) messages.findViewById(R.id.message_type)).getText().toString());
        Screens.tap(messages, R.id.message_row);
        assertEquals("已关闭", ((TextView) messages.findViewById(R.id.message_type)).getText().toString());
        // A new instance of the screen still shows "已关闭", so the choice is kept beyond the
        // activity that made it.
        Activity again = Screens.open(MessageActivity.class, null);
        assertEquals("已关闭", ((TextView) again.findViewById(R.id.message_type)).getText().toString());
    }

    @Test
    public void thePasswordIsChangedOnTheServer() {
        HttpFactory.getInstance().postValiDataMode(app, "13912340002");
        // Registers through HttpFactory with the code from the server's SMS record, as a user
        // would by hand, so the old password is "first-pass".
        BaseUtils.setToken(app, HttpFactory.getInstance().postRegiste(app, "13912340002", "first-pass", server.sms.lastCode("13912340002"),
                "王五", 1, 11).getToken());
        // The phone is stored alongside the token before the screen opens; the screen itself is
        // only typed passwords.
        BaseUtils.setPhone(app, "13912340002");
        Activity change = Screens.open(ChangePwdActivity.class, null);
        Screens.type(change, R.id.old_pwd, "first-pass");
        Screens.type(change, R.id.new_pwd, "second-pass");
        Screens.type(change, R.id.sure_pwd, "second-pass");
        Screens.tap(change, R.id.commit_button);
        // Finishing, the "密码修改成功" toast and the server's password are checked together as the
        // success result.
        assertTrue(AppRunner.await(change::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("second-pass", server.byMobile("13912340002").password);
        // The app's stored token must equal the server's current token for the user after the
        // change.
        assertEquals(server.byMobile("13912340002").token, BaseUtils.getToken(app));
    }

    @Test
    public void loggingOutForgetsTheToken() {
        BaseUtils.setToken(app, "token-of-a-user");
        Activity settings = Screens.open(SettingActivity.class, null);
        // The out button asks for confirmation; the positive button of the latest AlertDialog
        // confirms, and settle lets the logout finish.
        Screens.tap(settings, R.id.out_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        // follow returns the screen started from settings, which must be login, while settings
        // finishes and the token is emptied.
        assertTrue(AppRunner.follow(settings) instanceof LoginActiviy);
        assertTrue(settings.isFinishing());
        assertEquals("", BaseUtils.getToken(app));
    }
}
