/*
 * Opens web pages through WebRouter's QTuanBao route and checks the floating skip button. The app
 * asks the server's web/skipButton endpoint about the page's url. It shows the button when the
 * server has an entry with an image and a target, and a click opens that target in
 * BaseWebActivity.
 */
package com.obdatix.customer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obdatix.customer.AppRunner;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.common.router.jump.WebRouter;
import backend.Web;

/** The pages QtbWebFragment shows ask the server for their skip button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoopbackWebView.class)
public class QtbWebTest {

    /**
     * The route starts its activity from the application, outside any screen, so follow(null)
     * picks it up. settle runs before and after, so the page's load callbacks have run when it
     * returns.
     */
    private static Activity openQtb(String url) {
        WebRouter.routeToQTuanBaoWebActivity(RuntimeEnvironment.getApplication(), url);
        AppRunner.settle();
        Activity page = AppRunner.follow(null);
        AppRunner.settle();
        return page;
    }

    @Test
    public void theSkipButtonShowsWhenTheServerSaysAndOpensItsPage() {
        String done = PageServer.titled("/qtb/done.html", "投保完成");
        String insure = PageServer.titled("/qtb/insure.html", "投保");
        // The skip entry is keyed by the exact insure url. Its image is an empty file served by
        // the same loopback server.
        AppRunner.server.web.skipButtons.put(insure, new Web.SkipButton(PageServer.page("/qtb/skip.png", ""), done));
        Activity page = openQtb(insure);
        View skip = page.findViewById(R.id.iv_float_skip);
        assertTrue(AppRunner.await(() -> skip.getVisibility() == View.VISIBLE));
        // Exactly one request may carry this url: the page asks only once for its load.
        assertEquals(1, AppRunner.server.received("web/skipButton").stream().filter(r -> insure.equals(r.params.get("url"))).count());

        skip.performClick();
        AppRunner.settle();
        Activity next = AppRunner.follow(page);
        assertTrue(next instanceof BaseWebActivity);
        assertEquals(done, next.getIntent().getStringExtra("prdUrl"));
    }

    @Test
    public void aPageWithoutASkipButtonShowsNone() {
        Activity page = openQtb(PageServer.titled("/qtb/plain.html", "说明"));
        // The test waits until the request has been made, then settles so the reply without an
        // entry is handled, and only then checks that the button stays GONE. The title bar shows
        // the page's <title>.
        assertTrue(AppRunner.await(() -> !AppRunner.server.received("web/skipButton").isEmpty()));
        AppRunner.settle();
        assertEquals(View.GONE, page.findViewById(R.id.iv_float_skip).getVisibility());
        assertEquals("说明", ((android.widget.TextView) page.findViewById(R.id.tvTitle)).getText().toString());
    }
}
