/*
 * Tests signing up for jobs and handling sign-ups, checked against the Legacy sign-up and user
 * records. Before each test, user 13700000001 logs in through HttpFactory.postLogin and the token
 * is stored; some tests then clear or replace it. The flows covered are signing up from a job's
 * detail, quick sign-up by a logged-out student, redirection to login on a token the server does
 * not know, and cancelling, complaining about and evaluating sign-ups from their rows. lists()
 * checks a list for a job title, row() finds the laid-out row that shows a title, and signUp()
 * creates a sign-up on the server without the screens.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.CancleSignActivity;
import com.obdatix.customer.CommitSignActivity;
import com.obdatix.customer.ComplainActivity;
import com.obdatix.customer.EvaluteActivity;
import com.obdatix.customer.HomeBaoMingActivity;
import com.obdatix.customer.LoginActiviy;
import com.obdatix.customer.QuicklySignActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.SignDetailActivity;
import com.obdatix.customer.WorkDetailActivity;
import com.obdatix.mode.SignClass;
import com.obdatix.untils.HttpFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Legacy;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Legacy server = AppRunner.server.legacy;

    @Before
    public void loggedIn() {
        BaseUtils.setToken(app, HttpFactory.getInstance().postLogin(app, "13700000001", "abc12345").getToken());
    }

    private static boolean lists(ListView list, String title) {
        // True when any row's SignClass has exactly that job title.
        return Screens.<SignClass>rows(list).stream().anyMatch(s -> s.getJobTitle().equals(title));
    }

    @Test
    public void aJobSignedUpForShowsInTheSignUpListsAndItsDetail() {
        Bundle job = new Bundle();
        job.putInt("id", 2);
        // Job id 2 must show "地铁口发传单"; the title is awaited because the detail loads after the
        // screen opens.
        Activity detail = Screens.open(WorkDetailActivity.class, job);
        TextView title = detail.findViewById(R.id.detail_title);
        assertTrue(AppRunner.await(() -> "地铁口发传单".contentEquals(title.getText())));
        Activity commit = Screens.tap(detail, R.id.detail_sign);
        assertTrue(commit instanceof CommitSignActivity);
        Screens.type(commit, R.id.liuyan, "周末都有空");
        Activity signed = Screens.tap(commit, R.id.sign_button);
        assertTrue(signed instanceof SignDetailActivity);
        // The commit with a message leads straight to the sign-up's detail, which must show both
        // the job and the message.
        assertTrue(AppRunner.await(() -> AppRunner.texts(signed).contains("报名岗位：地铁口发传单")));
        assertTrue(AppRunner.texts(signed).contains("留言：周末都有空"));

        Activity signUps = Screens.open(HomeBaoMingActivity.class, null);
        // The sign-up screen holds one base_list per page; Screens.find collects them in view-tree
        // order, so 0 is the full list and 1 is the list shown after tapping doing.
        ListView all = Screens.find(signUps, R.id.base_list, 0);
        assertTrue(AppRunner.await(() -> lists(all, "地铁口发传单")));
        Screens.tap(signUps, R.id.doing);
        ListView doing = Screens.find(signUps, R.id.base_list, 1);
        assertTrue(AppRunner.await(() -> lists(doing, "地铁口发传单")));
    }

    @Test
    public void aLoggedOutStudentSignsUpQuicklyAndIsLoggedIn() {
        // The token is cleared so that signing up opens QuicklySignActivity instead of the commit
        // screen.
        BaseUtils.setToken(app, "");
        Bundle job = new Bundle();
        job.putInt("id", 6);
        Activity detail = Screens.open(WorkDetailActivity.class, job);
        TextView title = detail.findViewById(R.id.detail_title);
        assertTrue(AppRunner.await(() -> "超市饮料促销".contentEquals(title.getText())));
        Activity quick = Screens.tap(detail, R.id.detail_sign);
        assertTrue(quick instanceof QuicklySignActivity);
        Screens.type(quick, R.id.phone, "13912340004");
        Screens.tap(quick, R.id.get_code);
        assertTrue(AppRunner.await(() -> server.sms.lastCode("13912340004") != null));
        AppRunner.settle();
        Screens.type(quick, R.id.valicode, server.sms.lastCode("13912340004"));
        Screens.type(quick, R.id.name, "钱七");
        Activity sex = Screens.tap(quick, R.id.sex_row);
        Screens.tap(sex, R.id.men_row);
        AppRunner.answer(quick, sex);
        Activity schools = Screens.tap(quick, R.id.school_row);
        Screens.type(schools, R.id.search_text, "上海");
        ListView found = schools.findViewById(R.id.pind_list);
        // "上海" must give 2 schools; position 1 picks the second, which the server then stores as
        // "上海大学".
        assertTrue(AppRunner.await(() -> found.getCount() == 2));
        found.performItemClick(null, 1, 1);
        AppRunner.answer(quick, schools);
        // One tap registers the student, logs them in and signs up: the server has the user, and
        // the app holds that user's token.
        Activity signed = Screens.tap(quick, R.id.sign_button);
        assertTrue(signed instanceof SignDetailActivity);
        Legacy.User user = server.byMobile("13912340004");
        assertEquals("上海大学", user.school);
        assertEquals(user.token, BaseUtils.getToken(app));
        assertTrue(AppRunner.await(() -> AppRunner.texts(signed).contains("报名岗位：超市饮料促销")));
    }

    @Test
    public void aTokenTheServerDoesNotKnowSendsTheUserToLogin() {
        // A token the server does not know gets the "登录已失效，请重新登录" toast and a redirect to login.
        BaseUtils.setToken(app, "a-token-from-before");
        Activity signUps = Screens.open(HomeBaoMingActivity.class, null);
        assertTrue(AppRunner.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRunner.follow(signUps) instanceof LoginActiviy);
    }

    /** the 报名 list's row of the sign-up */
    private static View row(Activity signUps, ListView list, String title) {
        // Laid out 4000 tall so every sign-up has a child view; only a match in bm_name counts, so
        // a title seen elsewhere in a row does not. On failure all the screen's texts are given.
        Screens.frame(list, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = Screens.find(list.getChildAt(i), title);
            if (found != null && found.getId() == R.id.bm_name) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + AppRunner.texts(signUps));
    }

    private int signUp(int jobId) {
        // Signs up for the job with an empty message and returns its jobStaffId, the key that
        // server.signUp and server.hire take.
        return HttpFactory.getInstance().signInJob(app, jobId, "").getResult().getJobStaffId();
    }

    @Test
    public void cancelComplainAndEvaluateChangeTheSignUpsOnTheServer() {
        // Jobs 3, 4 and 5 are found below by their titles "展会促销员", "展会礼仪" and "初中数学家教".
        int cancelled = signUp(3);
        int complained = signUp(4);
        int evaluated = signUp(5);
        // Only the sign-up to be evaluated goes through hire, before the list is opened.
        server.hire(evaluated);
        Activity signUps = Screens.open(HomeBaoMingActivity.class, null);
        ListView all = Screens.find(signUps, R.id.base_list, 0);
        // The evaluated sign-up's title is awaited as the sign that the list has loaded.
        assertTrue(AppRunner.await(() -> lists(all, "初中数学家教")));

        // In each row layout2 cancels, layout1 complains and layout3 evaluates; follow returns the
        // screen the click opened.
        row(signUps, all, "展会促销员").findViewById(R.id.layout2).performClick();
        Activity cancel = AppRunner.follow(signUps);
        assertTrue(cancel instanceof CancleSignActivity);
        Screens.tap(cancel, R.id.reason_row2);
        Screens.tap(cancel, R.id.right_text);
        assertTrue(AppRunner.await(cancel::isFinishing));
        // Choosing reason_row2 and confirming leaves the cancelled sign-up with status 1.
        assertEquals(1, server.signUp(cancelled).status);

        row(signUps, all, "展会礼仪").findViewById(R.id.layout1).performClick();
        Activity complain = AppRunner.follow(signUps);
        assertTrue(complain instanceof ComplainActivity);
        Screens.tap(complain, R.id.reason_row1);
        Screens.type(complain, R.id.reason_de, "说好的日结，至今未付");
        Screens.tap(complain, R.id.right_text);
        assertTrue(AppRunner.await(complain::isFinishing));
        // reason_row1 is stored as the reason "工资拖欠", with the typed text kept separately as
        // reasonDesc.
        assertEquals("工资拖欠", server.signUp(complained).exposeReason);
        assertEquals("说好的日结，至今未付", server.signUp(complained).reasonDesc);

        row(signUps, all, "初中数学家教").findViewById(R.id.layout3).performClick();
        Activity evaluate = AppRunner.follow(signUps);
        assertTrue(evaluate instanceof EvaluteActivity);
        Screens.tap(evaluate, R.id.well1);
        Screens.tap(evaluate, R.id.right_text);
        assertTrue(AppRunner.await(evaluate::isFinishing));
        Legacy.SignUp done = server.signUp(evaluated);
        // Picking well1 gives status 2, score 1 and the evaluation text "商家很守信用；".
        assertEquals(2, done.status);
        assertEquals(1, done.score);
        assertEquals("商家很守信用；", done.evaluation);

        // A freshly opened list must show "已好评" for the evaluated job, so the evaluation is read
        // back from the server.
        Activity again = Screens.open(HomeBaoMingActivity.class, null);
        ListView reloaded = Screens.find(again, R.id.base_list, 0);
        assertTrue(AppRunner.await(() -> lists(reloaded, "初中数学家教")));
        assertEquals("已好评", ((TextView) row(again, reloaded, "初中数学家教").findViewById(R.id.ok_text)).getText().toString());
    }
}
