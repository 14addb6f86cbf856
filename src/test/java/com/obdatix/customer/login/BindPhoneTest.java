/*
 * Opens the bind-phone page as after a QQ sign-in, with thirdType 1 and an openId, and gets an SMS
 * code from the stub server. It shows that the bind request waits for the privacy box to be
 * ticked. The bound user then carries the third-party id as thirdType and openId joined by a
 * colon.
 */
package com.obdatix.customer.login;

import static com.obdatix.customer.login.CodeLoginTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aQQSignInIsBoundToThePhoneOnceThePrivacyIsTicked() {
        Activity bind = AppRunner.route(ARouter.getInstance().build("/login/bind_phone")
                .withInt("thirdType", 1).withString("openId", "qq-open-1"));
        assertTrue(AppRunner.texts(bind).contains("QQ授权成功"));
        type(bind, R.id.etLoginPhone, "13900000021");
        bind.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.lastCode("13900000021") != null));
        type(bind, R.id.et_code, AppRunner.server.login.sms.lastCode("13900000021"));

        bind.findViewById(R.id.btn_login).performClick();
        AppRunner.settle();
        // With the box unticked, the login click sends no login/bind request to the server.
        assertTrue(AppRunner.server.received("login/bind").isEmpty());

        bind.findViewById(R.id.ll_login_check).performClick();
        bind.findViewById(R.id.btn_login).performClick();
        // Ticking the box and clicking login again finishes the page and stores a token.
        assertTrue(AppRunner.await(bind::isFinishing));
        assertFalse(DBUtil.getToken(app).isEmpty());
        assertTrue(AppRunner.server.login.users.get("13900000021").thirdIds.contains("1:qq-open-1"));
    }
}
