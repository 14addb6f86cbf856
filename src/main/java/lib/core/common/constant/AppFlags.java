package lib.core.common.constant;

/** Facts about this run of the app. */
public class AppFlags {
    /** the main screen with the home page has been shown */
    public static boolean hasHomePageShow = false;
}
