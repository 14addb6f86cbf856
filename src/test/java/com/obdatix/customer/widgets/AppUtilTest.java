/*
 * Checks AppUtil's jumps. The browser jump starts a VIEW intent with NEW_TASK for a non-empty
 * address and starts nothing for an empty one. The phone jump starts a DIAL intent with a tel:
 * uri. The WeChat service jump shows an error toast for an empty address, or when WeChat is not
 * installed, and starts nothing.
 */
package com.obdatix.customer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obdatix.common.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void browserAndDialerJumpsStartTheirIntents() {
        AppUtil.jumpToBrowser(app, "https://m.example/help/");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.example/help/", browser.getDataString());
        // The flag is required because the jump starts from an application context, not from an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        AppUtil.jumpToBrowser(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());

        // launchPhone gets a real activity, so the intent it starts is read from that activity's
        // shadow, not from the application's.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.launchPhone(activity, "4001234567");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void weChatServiceNeedsAnAddressAndWeChat() {
        AppUtil.jumpToWeChatService(app, "");
        assertEquals("联系方式获取异常", ShadowToast.getTextOfLatestToast());
        AppUtil.jumpToWeChatService(app, "https://work.weixin.example/kf");
        // No WeChat is installed in Robolectric's package manager, so the second call stops at
        // that check. The last assertion shows that neither call started anything.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
