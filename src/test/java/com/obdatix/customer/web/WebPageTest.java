/*
 * Tests the /common/baseweb web container, with LoopbackWebView serving pages from PageServer.
 * open() routes there with prdUrl and settles so the load callbacks have run; webView() takes the
 * first child of the container, and BridgeTest reuses both. The tests cover the shown title, going
 * back through history, the geolocation prompt, tel: links and a missing address. They also cover
 * pages from offline packages, including the fallback to the web address when an offline page
 * fails.
 */
package com.obdatix.customer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.app.offline.pkg.OfflinePackages;

/** /common/baseweb: the web container loads the page, takes its title, follows its links and goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoopbackWebView.class)
public class WebPageTest {

    static Activity open(String url) {
        Activity page = AppRunner.route(ARouter.getInstance().build("/common/baseweb").withString("prdUrl", url));
        AppRunner.settle();
        return page;
    }

    /**
     * The container holds the WebView as its first child; a different layout would break every
     * test that uses this method.
     */
    static WebView webView(Activity page) {
        return (WebView) ((android.view.ViewGroup) page.findViewById(R.id.ll_webview_container)).getChildAt(0);
    }

    /**
     * Calls onKeyDown directly: that is where the container decides between going back in the page
     * and closing.
     */
    private static void pressBack(Activity page) {
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void thePageLoadsWithItsTitleAndBackGoesBackThenCloses() {
        String rules = PageServer.titled("/rules.html", "报名须知");
        String guide = PageServer.titled("/guide.html", "兼职指南", rules);
        Activity page = open(guide);
        assertTrue(page instanceof BaseWebActivity);
        // The title bar shows the <title> that LoopbackWebView reported through onReceivedTitle.
        assertTrue(AppRunner.texts(page).contains("兼职指南"));

        LoopbackWebView.tapLink(webView(page), rules);
        AppRunner.settle();
        assertTrue(AppRunner.texts(page).contains("报名须知"));

        pressBack(page);
        assertEquals(guide, webView(page).getUrl());
        assertFalse(page.isFinishing());
        pressBack(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageGetsTheLocationOnlyOnceTheUserAllowsIt() {
        Activity page = open(PageServer.titled("/near.html", "附近兼职"));
        List<Boolean> answers = new ArrayList<>();
        // The chrome client is called the way a WebView would call it. No answer goes back until
        // the dialog's positive button is clicked, and then exactly one answer, true.
        LoopbackWebView.of(webView(page)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://127.0.0.1", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.settle();
        assertEquals(Arrays.asList(true), answers);
    }

    @Test
    public void aTelLinkOpensTheDialer() {
        Activity page = open(PageServer.titled("/contact.html", "联系我们", "tel:4001234567"));
        // tapLink asks the client first. The app takes the tel: link and turns it into a dial
        // intent instead of loading it.
        LoopbackWebView.tapLink(webView(page), "tel:4001234567");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void withoutAnAddressTheScreenCloses() {
        // With no prdUrl extra, the container finishes at once.
        Activity page = AppRunner.route("/common/baseweb");
        assertTrue(page.isFinishing());
    }

    /** opens url once for the offline packages to come, then again: the second page loads from them */
    private static Activity openOffline(String url) {
        // The first open lets the offline packages arrive. The test waits until find() knows the
        // url, finishes that screen, then opens the url again so the second load can use the
        // package.
        Activity first = open(url);
        OfflinePackages packages = OfflinePackages.get(first);
        assertTrue(AppRunner.await(() -> packages.find(url) != null));
        first.finish();
        return open(url);
    }

    @Test
    public void aPageOfAnOfflinePackageLoadsFromTheDevice() {
        Activity page = openOffline("https://m.example/help/?from=me");
        String loaded = LoopbackWebView.of(webView(page)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("file:") && loaded.endsWith("/help/1/index.html?from=me"));
        assertTrue(new File(loaded.substring("file://".length(), loaded.indexOf('?'))).isFile());
        assertTrue(AppRunner.texts(page).contains("帮助中心"));
    }

    @Test
    public void anOfflinePageThatFailsLoadsFromItsAddress() {
        Activity page = openOffline("https://m.example/help/");
        WebView webView = webView(page);
        String offline = webView.getUrl();
        // An error reported for the offline url makes the client load the original https address
        // instead.
        LoopbackWebView.of(webView).getWebViewClient().onReceivedError(webView, -1, "net::ERR_FAILED", offline);
        assertEquals("https://m.example/help/", LoopbackWebView.of(webView).getLastLoadedUrl());
    }
}
