/*
 * Stand-in for the QPM app performance SDK (page launch times; not served): its probes take the
 * marks the app sets and measure nothing.
 */
package com.quanovan.mobile.qpm;

import android.app.Activity;

public class QPM {
    public static final PageIdProvider pageIdProvider = new PageIdProvider();
    private static final PageLaunchProbe PAGE_LAUNCH_PROBE = new PageLaunchProbe();

    public static PageLaunchProbe getPageLaunchProbe() {
        return PAGE_LAUNCH_PROBE;
    }

    public static class PageLaunchProbe {
        public void beginCustom(String pageId) {
        }

        public void endCustomActivity(String pageId) {
        }
    }

    public static class PageIdProvider {
        public String getPageId(Activity activity) {
            return activity.getClass().getSimpleName();
        }
    }
}
