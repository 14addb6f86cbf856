/*
 * Robolectric tests of account registration and login, checked against what the in-process
 * backend's Legacy records hold. The registration test verifies a phone by SMS code, fills the
 * details form and uses its sex and school pickers, whose choices reach the form through
 * AppRunner.answer. It then commits the form and logs in with the new password. The other tests
 * feed bad input to the login screen. The two screen-side refusals compare the server's
 * "app/user/login" request count before and after, to show that no request was sent.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.LoginActiviy;
import com.obdatix.customer.MainActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.RegisteActivity;
import com.obdatix.customer.RegisteEditActivity;
import com.obdatix.customer.SelectSchoolActivity;
import com.obdatix.customer.SelectSex;
import com.obdatix.mode.SchoolClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Legacy;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Context whose stored token and name BaseUtils reads and writes, the same storage the screens
     * use.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The backend's Legacy view, read so that assertions check what the server stored and not only
     * what a screen shows.
     */
    private final Legacy server = AppRunner.server.legacy;

    /**
     * Returns what Screens.tap returns: the screen the login button opened, or the login screen
     * itself when nothing opened, so callers can tell success from refusal by its type.
     */
    private Activity login(String phone, String password) {
        Activity login = Screens.open(LoginActiviy.class, null);
        Screens.type(login, R.id.evMobile, phone);
        Screens.type(login, R.id.evVerify, password);
        return Screens.tap(login, R.id.login_button);
    }

    @Test
    public void aStudentRegistersThenLogsInAndTheTokenIsKept() {
        Activity phone = Screens.open(RegisteActivity.class, null);
        Screens.type(phone, R.id.evMobile, "13912340001");
        Screens.tap(phone, R.id.btVerify);
        // The code reaches the server's SMS record asynchronously, so it is awaited before being
        // read and typed; settle then lets pending work on the screen run.
        assertTrue(AppRunner.await(() -> server.sms.lastCode("13912340001") != null));
        AppRunner.settle();
        Screens.type(phone, R.id.evVerify, server.sms.lastCode("13912340001"));
        // The next button must lead to the details form; if the code were refused, tap would
        // return the phone screen and the instanceof check would fail.
        Activity details = Screens.tap(phone, R.id.next_button);
        assertTrue(details instanceof RegisteEditActivity);

        Screens.type(details, R.id.name, "李四");
        Activity sex = Screens.tap(details, R.id.sex_row);
        assertTrue(sex instanceof SelectSex);
        Screens.tap(sex, R.id.women_row);
        // Hands the sex picker's result back to the details form, as returning from it would; the
        // school picker is answered the same way below.
        AppRunner.answer(details, sex);
        Activity schools = Screens.tap(details, R.id.school_row);
        assertTrue(schools instanceof SelectSchoolActivity);
        Screens.type(schools, R.id.search_text, "浙江");
        ListView found = schools.findViewById(R.id.pind_list);
        // Searching "浙江" must give exactly 3 schools with "杭州" first; clicking position 2 picks
        // the third, which the school field then shows as 浙江工业大学.
        assertTrue(AppRunner.await(() -> found.getCount() == 3));
        assertEquals("杭州", ((SchoolClass) found.getItemAtPosition(0)).getName());
        found.performItemClick(null, 2, 2);
        AppRunner.answer(details, schools);
        assertEquals("女", ((TextView) details.findViewById(R.id.sex)).getText().toString());
        assertEquals("浙江工业大学", ((TextView) details.findViewById(R.id.school)).getText().toString());
        Screens.type(details, R.id.password, "pass1234");
        Screens.type(details, R.id.sure_password, "pass1234");
        Screens.tap(details, R.id.commit_button);
        // The form finishing is the sign that the commit succeeded; only after that is the
        // server's record read.
        assertTrue(AppRunner.await(details::isFinishing));
        Legacy.User user = server.byMobile("13912340001");
        assertEquals("李四", user.name);
        // The women row is stored on the server as sex 2.
        assertEquals(2, user.sex);
        assertEquals("浙江工业大学", user.school);

        // The token is cleared first, so the equality check after login proves login stored the
        // server's token rather than one left over from registration.
        BaseUtils.setToken(app, "");
        Activity main = login("13912340001", "pass1234");
        assertTrue(main instanceof MainActivity);
        assertEquals(user.token, BaseUtils.getToken(app));
        assertEquals("李四", BaseUtils.getName(app));
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() {
        Activity screen = login("13700000001", "not-the-password");
        // The server's refusal comes back as a toast after the request, so it is awaited; the user
        // stays on a live login screen with no login state.
        assertTrue(AppRunner.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen instanceof LoginActiviy);
        assertFalse(screen.isFinishing());
        assertFalse(BaseUtils.isLogined(app));
    }

    @Test
    public void aPasswordShorterThanSixIsRefusedByTheScreen() {
        // "abc" has 3 characters, below the six-character minimum; an unchanged request count
        // afterwards shows the check ran before any request.
        int asked = AppRunner.server.received("app/user/login").size();
        Activity screen = login("13700000001", "abc");
        assertEquals("密码不能小于六位", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(asked, AppRunner.server.received("app/user/login").size());
    }

    @Test
    public void anEmptyPhoneIsRefusedByTheScreen() {
        int asked = AppRunner.server.received("app/user/login").size();
        // The password is long enough here, so only the empty phone can cause the refusal.
        Activity screen = login("", "abc12345");
        assertEquals("手机号错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(asked, AppRunner.server.received("app/user/login").size());
    }
}
