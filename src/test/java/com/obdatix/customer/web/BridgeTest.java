/*
 * Exercises the bridge between a page and the app inside the web container. Each test opens a
 * loopback page through WebPageTest.open, then plays the page's side with PageBridge, which queues
 * a message, lets the app fetch it and waits for the answer script. Answers are JSON objects
 * holding a code (0 for success, -1 for a failed jump, -2 for an unknown call), data and msg.
 * Login state and location are stored in DBUtil and SPUtil before the page opens or before a
 * deferred result is delivered.
 */
package com.obdatix.customer.web;

import static com.obdatix.customer.web.WebPageTest.open;
import static com.obdatix.customer.web.WebPageTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.customer.R;
import com.obdatix.customer.login.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page calls the app through the bridge and gets its answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoopbackWebView.class)
public class BridgeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The tests share one task page. PageServer keeps a single server and path, so repeated calls
     * return the same address.
     */
    private static Activity openPage() {
        return open(PageServer.titled("/task.html", "任务中心"));
    }

    @Test
    public void aLoggedInUserIsAnsweredAtOnce() throws Exception {
        // With a token already stored, the login call is answered at once with code 0 and that
        // token in data.token.
        DBUtil.setToken(app, "token-7");
        Activity page = openPage();
        JSONObject answer = PageBridge.callNative(webView(page), "login", null);
        assertEquals(0, answer.getInt("code"));
        assertEquals("token-7", answer.getJSONObject("data").getString("token"));
    }

    @Test
    public void loggedOutTheLoginOpensAndThePageIsAnsweredOnceTheUserLoggedIn() throws Exception {
        // No token is stored, so the login call cannot be answered yet. call is used directly and
        // its return value is ignored; the app starts LoginActivity for a result instead.
        Activity page = openPage();
        PageBridge.call(webView(page), "callNative", new JSONObject().put("name", "login").toString());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The token is stored before the login result is delivered, so the deferred answer, read
        // with lastAnswer after settle, carries token-8.
        DBUtil.setToken(app, "token-8");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        AppRunner.settle();
        JSONObject answer = lastAnswer(page);
        assertEquals(0, answer.getInt("code"));
        assertEquals("token-8", answer.getJSONObject("data").getString("token"));
    }

    @Test
    public void theUserInfoCarriesTheUserAndTheCity() throws Exception {
        DBUtil.setToken(app, "token-9");
        // The location is stored before the page opens. getUserInfo reports the city name as
        // townName next to the token.
        SPUtil.setLocation(app, "杭州", "30.27", "120.15");
        Activity page = openPage();
        JSONObject data = PageBridge.callNative(webView(page), "getUserInfo", null).getJSONObject("data");
        assertEquals("token-9", data.getString("token"));
        assertEquals("杭州", data.getString("townName"));
    }

    @Test
    public void getNavigationInfoAnswersTheWayAndTheDistanceToAPlace() throws Exception {
        SPUtil.setLocation(app, "杭州", "30.2741", "120.1551");
        Activity page = openPage();
        // Worked number: the place lies 0.0059 degrees of latitude north of the stored location,
        // at the same longitude. At about 111.2 km per degree that is roughly 656 m, the expected
        // distance; the route text is expected to read as an 11-minute walk.
        JSONObject place = new JSONObject().put("latitude", 30.2800).put("longitude", 120.1551);
        JSONObject answer = PageBridge.callNative(webView(page), "location",
                new JSONObject().put("method", "getNavigationInfo").put("params", place));
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals(656, data.getInt("distance"));
        assertEquals("步行11分钟", data.getString("routePlanStr"));
    }

    @Test
    public void aJumpToAPageTheAppDoesNotHaveIsAnsweredAsFailed() throws Exception {
        Activity page = openPage();
        // jumpKey names a page the app has no route for, so the answer is code -1 with the failure
        // text.
        JSONObject answer = PageBridge.callNative(webView(page), "jump", new JSONObject().put("jumpKey", "NO_SUCH_PAGE"));
        assertEquals(-1, answer.getInt("code"));
        assertEquals("跳转失败", answer.getString("msg"));
    }

    @Test
    public void theRightButtonAPageSetsOpensItsWebPage() throws Exception {
        Activity page = openPage();
        // rightJump sets the right button's text and target, and showBtn true makes it visible. A
        // click opens BaseWebActivity with the url as the prdUrl extra.
        String rules = PageServer.titled("/rules.html", "活动规则");
        JSONObject answer = PageBridge.callNative(webView(page), "rightJump",
                new JSONObject().put("text", "规则").put("url", rules).put("showBtn", true));
        assertEquals(0, answer.getInt("code"));
        TextView right = page.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("规则", right.getText().toString());

        right.performClick();
        Activity opened = AppRunner.follow(page);
        assertTrue(opened instanceof BaseWebActivity);
        assertEquals(rules, opened.getIntent().getStringExtra("prdUrl"));
    }

    @Test
    public void anUnknownCallIsAnsweredWithTheUnknownCallCode() throws Exception {
        Activity page = openPage();
        // For an unknown name the answer is code -2, and msg ends with the name that was asked
        // for.
        JSONObject answer = PageBridge.callNative(webView(page), "noSuchThing", null);
        assertEquals(-2, answer.getInt("code"));
        assertEquals("不支持的调用：noSuchThing", answer.getString("msg"));
    }

    @Test
    public void aPageThatTakesTheBackKeyGetsItAsAnEvent() throws Exception {
        Activity page = openPage();
        // The page asks to handle back itself, sending content as a JSON string with disable set
        // to true. After settle, a back key press no longer finishes the screen; it is passed once
        // to the page's nativeKeyBack handler, with no data.
        JSONObject taken = PageBridge.callNative(webView(page), "notify",
                new JSONObject().put("name", "nativeKeyBackHandler").put("content", "{\"disable\":true}"));
        assertEquals(0, taken.getInt("code"));
        AppRunner.settle();

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, PageBridge.callsTo(webView(page), "nativeKeyBack").size());
        assertNull(PageBridge.callsTo(webView(page), "nativeKeyBack").get(0));
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() throws Exception {
        // task links to rules. Tapping the link puts rules onto the view's history, so the first
        // back returns to task and the second, with no history left, finishes the screen.
        String rules = PageServer.titled("/rules.html", "活动规则");
        String task = PageServer.titled("/task.html", "任务中心", rules);
        Activity page = open(task);
        LoopbackWebView.tapLink(webView(page), rules);
        AppRunner.settle();

        PageBridge.callNative(webView(page), "back", null);
        assertEquals(task, webView(page).getUrl());
        assertFalse(page.isFinishing());
        PageBridge.callNative(webView(page), "back", null);
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the newest answer among all of the app's answer scripts, without matching a callback
     * id. This suits an answer that arrives after the call itself has returned.
     */
    private static JSONObject lastAnswer(Activity page) throws Exception {
        return PageBridge.lastAnswer(webView(page));
    }
}
