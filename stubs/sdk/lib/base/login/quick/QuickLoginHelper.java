/*
 * Stand-in for the carrier one-tap login SDK and the app's helper around it (not served). No carrier
 * answers here, so there is never a number to offer and the app uses its own login screens.
 */
package lib.base.login.quick;

import android.app.Application;

public class QuickLoginHelper {
    private static final QuickLoginManager MANAGER = new QuickLoginManager();

    public static QuickLoginManager getQuickLoginManager() {
        return MANAGER;
    }

    public static class QuickLoginManager {

        /** the SDK fetches the carrier's number ahead of its login page here */
        public void preLoginPage(Application application) {
        }

        /** the SDK closes its login page here */
        public void finishLoginPage() {
        }
    }
}
