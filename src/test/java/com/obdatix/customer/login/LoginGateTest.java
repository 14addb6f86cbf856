/*
 * Checks the login gate from several sides. The /common/baseweb route with needLogin set lands on
 * LoginActivity without a token and on BaseWebActivity with one. A password login followed by the
 * login provider's logout clears the token, the user_store preferences and the server session.
 * ABDispatchActivity forwards the LOGIN key to LoginNewActivity once the AB test is initialised.
 */
package com.obdatix.customer.login;

import static com.obdatix.customer.login.CodeLoginTest.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.DBUtil;
import com.obdatix.component.login.api.ILoginProvider;
import com.obdatix.customer.ABDispatchActivity;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.customer.login.common.ui.LoginNewActivity;
import com.obdatix.customer.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shared.common.abtest.ABTestManager;

/** The login interceptor, logout through the login provider, and the AB dispatch screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Activity pageThatNeedsLogin() {
        return AppRunner.route(ARouter.getInstance().build("/common/baseweb")
                .withBoolean("needLogin", true).withString("prdUrl", "https://m.example/help.html"));
    }

    @Test
    public void loggedOutAGuardedPageLandsOnLogin() {
        assertTrue(pageThatNeedsLogin() instanceof LoginActivity);
    }

    @Test
    public void loggedInAGuardedPageOpens() {
        DBUtil.setToken(app, "a-session");
        assertTrue(pageThatNeedsLogin() instanceof BaseWebActivity);
    }

    @Test
    public void logoutForgetsTheStoredUsersAndEndsTheSession() {
        // A real password login runs first, so logout has a token, stored users and a server
        // session to remove.
        Activity login = AppRunner.route("/login/login_with_pwd");
        type(login, R.id.etLoginPhone, "13800000001");
        type(login, R.id.etLoginPsw, "abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        assertTrue(AppRunner.await(login::isFinishing));
        // The token is kept before logout, so the server's session map can be checked for it
        // afterwards.
        String token = DBUtil.getToken(app);
        assertFalse(app.getSharedPreferences("user_store", Context.MODE_PRIVATE).getAll().isEmpty());

        ((ILoginProvider) ARouter.getInstance().build("/login/provider").navigation()).logout(app);

        assertTrue(DBUtil.getToken(app).isEmpty());
        assertTrue(app.getSharedPreferences("user_store", Context.MODE_PRIVATE).getAll().isEmpty());
        // The local token and preferences are checked at once, but the server session is checked
        // through await.
        assertTrue(AppRunner.await(() -> !AppRunner.server.login.sessions.containsKey(token)));
    }

    @Test
    public void theDispatchScreenForwardsToThePageTheABTestChose() {
        // Waits for the AB test to initialise before dispatching, since the page the dispatch
        // screen picks follows the AB test.
        assertTrue(AppRunner.await(ABTestManager::isABTestInitialized));
        Activity shown = AppRunner.start(new Intent(app, ABDispatchActivity.class).putExtra("jumpKey", "LOGIN"));
        assertTrue(shown instanceof LoginNewActivity);
    }
}
