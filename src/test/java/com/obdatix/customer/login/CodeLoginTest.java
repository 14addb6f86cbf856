/*
 * Starts the app at its guide and taps start to reach LoginNewActivity, then runs code login
 * against the stub server. The cases are a good code, a wrong code, an empty phone, a missing
 * privacy tick, and the image captcha that a third code request triggers. Codes and captchas are
 * read from the server's login state, so the typed values are the ones the server issued.
 */
package com.obdatix.customer.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.widget.EditText;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.LeadingActivity;
import com.obdatix.customer.MainPageActivity;
import com.obdatix.customer.login.common.ui.LoginNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen that the guide opens: code login, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Shared by the other login tests through a static import. It sets the whole text at once, so
     * a watcher on the field sees the full value in one change.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** the guide's start button, as a first launch shows it: the login screen */
    private Activity loginFromTheGuide() {
        Activity guide = AppRunner.launch();
        guide.findViewById(R.id.tvStart).performClick();
        return AppRunner.follow(guide);
    }

    @Test
    public void fromTheGuideACodeLogsInAndGoesOnToTheMainScreen() {
        // The guide is kept in its own variable here, unlike in loginFromTheGuide, so the test can
        // check that it finishes too.
        Activity guide = AppRunner.launch();
        guide.findViewById(R.id.tvStart).performClick();
        Activity login = AppRunner.follow(guide);
        assertTrue(login instanceof LoginNewActivity);

        type(login, R.id.et_phone, "13900000001");
        login.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.lastCode("13900000001") != null));
        type(login, R.id.et_code, AppRunner.server.login.sms.lastCode("13900000001"));
        login.findViewById(R.id.ll_login_check).performClick();
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(AppRunner.await(login::isFinishing));
        assertFalse(DBUtil.getToken(app).isEmpty());
        // The stored token must be a live session on the server, not just any non-empty value.
        assertTrue(AppRunner.server.login.sessions.containsKey(DBUtil.getToken(app)));
        assertTrue(guide.isFinishing());
        // the system pauses a finishing screen; the login goes on to the main screen then
        new Instrumentation().callActivityOnPause(login);
        AppRunner.settle();
        assertTrue(AppRunner.follow(login) instanceof MainPageActivity);
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndStays() {
        Activity login = loginFromTheGuide();
        type(login, R.id.et_phone, "13900000002");
        login.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.lastCode("13900000002") != null));
        // Picks a code certain to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        String wrong = AppRunner.server.login.sms.lastCode("13900000002").equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        login.findViewById(R.id.ll_login_check).performClick();
        login.findViewById(R.id.btn_login).performClick();

        // The toast must carry the server's wrong-code error, while the page stays open and no
        // token is stored.
        assertTrue(AppRunner.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(DBUtil.getToken(app).isEmpty());
    }

    @Test
    public void anEmptyPhoneIsRefusedByTheScreen() {
        Activity login = loginFromTheGuide();
        // The request count is taken first, so an equal count afterwards shows the click sent
        // nothing.
        int sent = AppRunner.server.received("login/sms/send").size();
        login.findViewById(R.id.tv_get_code).performClick();
        AppRunner.settle();

        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, AppRunner.server.received("login/sms/send").size());
    }

    @Test
    public void withoutThePrivacyTickNothingLogsIn() {
        Activity login = loginFromTheGuide();
        type(login, R.id.et_phone, "13900000003");
        login.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.lastCode("13900000003") != null));
        type(login, R.id.et_code, AppRunner.server.login.sms.lastCode("13900000003"));
        login.findViewById(R.id.btn_login).performClick();
        AppRunner.settle();

        // Only login/code requests for this phone count, so requests for other numbers cannot
        // affect the check.
        assertTrue(AppRunner.server.received("login/code").stream().noneMatch(r -> "13900000003".equals(r.params.get("mobile"))));
        assertFalse(login.isFinishing());
    }

    @Test
    public void afterTwoCodesThePhoneMustPassTheImageCaptcha() {
        Activity login = loginFromTheGuide();
        type(login, R.id.et_phone, "13900000004");
        // Three clicks but only two SMS sent. The third request is held back for an image captcha,
        // whose answer the server keeps under the phone.
        for (int i = 0; i < 3; i++) {
            login.findViewById(R.id.tv_get_code).performClick();
            AppRunner.settle();
        }
        assertEquals(2, AppRunner.server.login.sms.sent("13900000004").size());
        assertTrue(AppRunner.await(() -> AppRunner.server.login.captchas.containsKey("13900000004")));

        android.app.Dialog captcha = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_image_code)).setText(AppRunner.server.login.captchas.get("13900000004"));
        captcha.findViewById(R.id.tv_image_code_confirm).performClick();

        // Confirming the right captcha lets the third code through, and the dialog then closes.
        assertTrue(AppRunner.await(() -> AppRunner.server.login.sms.sent("13900000004").size() == 3));
        assertTrue(AppRunner.await(() -> !captcha.isShowing()));
    }
}
