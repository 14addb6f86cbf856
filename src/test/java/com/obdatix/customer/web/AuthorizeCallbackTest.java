/*
 * Checks that the authorisation callback deep link resolves to exactly one screen. Starting that
 * screen posts one AuthorizeCallbackEvent on RxBus, whose success flag comes from the link's
 * query, and then the screen finishes.
 */
package com.obdatix.customer.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.obdatix.common.event.AuthorizeCallbackEvent;
import com.obdatix.common.ui.AuthorizeCallbackActivity;
import com.obdatix.customer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import lib.support.bus.RxBus;

/** The authorisation's deep link: the result goes out as an event and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeCallbackTest {

    @Test
    public void theDeepLinkPostsTheResultAndCloses() {
        // isSuccess=1 in the query is what the event's isSuccess() is expected to reflect. The
        // BROWSABLE category makes the lookup match the way a browser opens such a link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("obdatix://authorize/callback?isSuccess=1&cloudResumeScene=2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> screens = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        // Exactly one match is required: a second activity handling the same link would make the
        // system show a chooser.
        assertEquals(1, screens.size());
        assertEquals(AuthorizeCallbackActivity.class.getName(), screens.get(0).activityInfo.name);

        List<AuthorizeCallbackEvent> events = new ArrayList<>();
        // The subscription is made before the start so that the event posted during launch is
        // caught. It is disposed right after, so later posts do not land in this list.
        Disposable listening = RxBus.getInstance().toObservable(AuthorizeCallbackEvent.class).subscribe(events::add);
        Activity screen = AppRunner.start(link.setClassName(RuntimeEnvironment.getApplication(), screens.get(0).activityInfo.name));
        listening.dispose();

        assertEquals(1, events.size());
        assertTrue(events.get(0).isSuccess());
        assertTrue(screen.isFinishing());
    }
}
