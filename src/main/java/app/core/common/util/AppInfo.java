package app.core.common.util;

public class AppInfo {
    /** version of the server API the app speaks, sent in the user agent */
    public static final String apiVersion = "1.0";
}
