/*
 * Tests the three tab icons of MainActivity. open() builds the activity through Robolectric's
 * buildActivity and setup(), which takes it through create, start and resume. icon() reads the
 * drawable resource id an ImageView's image was created from, so a test can check which picture
 * each tab shows. The current tab is read from the static MainActivity.mTabHost. With a stored
 * token each click switches tabs; without one, the sign-ups and me tabs ask for login instead.
 */
package com.obdatix.customer.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.LoginActiviy;
import com.obdatix.customer.MainActivity;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
    }

    private static int icon(Activity activity, int id) {
        // Robolectric's shadow of the drawable records the resource it was created from, which is
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theThreeTabsSwitchForAUserWhoIsLoggedIn() {
        // A token is stored before the activity opens, so the tabs see a logged-in user.
        BaseUtils.setToken(app, "token-of-a-user");
        MainActivity main = open();
        main.findViewById(R.id.baoming_image).performClick();
        assertEquals("baoming", MainActivity.mTabHost.getCurrentTabTag());
        // After its click each tab shows the image named like its tag, for example
        // R.drawable.baoming for "baoming".
        assertEquals(R.drawable.baoming, icon(main, R.id.baoming_image));
        main.findViewById(R.id.me_image).performClick();
        assertEquals("me", MainActivity.mTabHost.getCurrentTabTag());
        assertEquals(R.drawable.me, icon(main, R.id.me_image));
        main.findViewById(R.id.jianzhi_image).performClick();
        assertEquals("jianzhi", MainActivity.mTabHost.getCurrentTabTag());
        assertEquals(R.drawable.jianzhi, icon(main, R.id.jianzhi_image));
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInForSignUpsAndMe() {
        // No token is stored, so this user is logged out.
        MainActivity main = open();
        for (int tab : new int[] {R.id.baoming_image, R.id.me_image}) {
            main.findViewById(tab).performClick();
            assertEquals("您还未登陆，请先登陆", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // the login screen started by its own click.
            assertEquals(LoginActiviy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The refused tab is not selected; the jobs tab stays current.
            assertEquals("jianzhi", MainActivity.mTabHost.getCurrentTabTag());
        }
        // Being sent to login stores no token.
        assertTrue(BaseUtils.getToken(app).isEmpty());
    }
}
