/*
 * Stand-in for the maker's page performance SDK (com.quanovan.mobile.qpm, not served): its page launch
 * probe, which measured how long pages took to show. The stand-in measures nothing.
 */
package com.quanovan.mobile.qpm;

public class QPM {
    private static final PageLaunchProbe PAGE_LAUNCH_PROBE = new PageLaunchProbe();

    public static PageLaunchProbe getPageLaunchProbe() {
        return PAGE_LAUNCH_PROBE;
    }

    public static class PageLaunchProbe {
        /** the page named starts to show */
        public void beginCustom(String page) {
        }

        /** the page named has shown */
        public void endCustomActivity(String page) {
        }
    }
}
