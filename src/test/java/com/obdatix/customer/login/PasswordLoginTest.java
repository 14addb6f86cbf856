/*
 * Logs in with a password against the stub server from two screens. On LoginNewActivity it
 * switches to the password fields and ticks the privacy box. On LoginWithPwdActivity a wrong
 * password shows the server's error toast and stores no token.
 */
package com.obdatix.customer.login;

import static com.obdatix.customer.login.CodeLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.login.common.ui.LoginNewActivity;
import com.obdatix.customer.login.ui.LoginWithPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aUserTheServerHoldsLogsInWithItsPassword() {
        Activity login = AppRunner.route("/login/normal_login");
        assertTrue(login instanceof LoginNewActivity);
        // ll_login_cut is clicked before the password phone and password fields are filled.
        login.findViewById(R.id.ll_login_cut).performClick();
        type(login, R.id.et_pass_phone, "13800000001");
        type(login, R.id.et_password, "abc12345");
        login.findViewById(R.id.ll_login_check).performClick();
        login.findViewById(R.id.btn_pass_login).performClick();

        assertTrue(AppRunner.await(login::isFinishing));
        // The stored user id must equal the server's record for this phone, not merely be set.
        assertEquals(AppRunner.server.login.users.get("13800000001").userId, DBUtil.getUserId(app));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        Activity login = AppRunner.route("/login/login_with_pwd");
        assertTrue(login instanceof LoginWithPwdActivity);
        type(login, R.id.etLoginPhone, "13800000001");
        type(login, R.id.etLoginPsw, "wrong-password");
        login.findViewById(R.id.btnLogin).performClick();

        // The toast must carry the server's phone-or-password error, while the page stays open and
        // no token is stored.
        assertTrue(AppRunner.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(DBUtil.getToken(app).isEmpty());
    }
}
