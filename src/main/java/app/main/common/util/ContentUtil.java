package app.main.common.util;

/** The channel the app was installed from, as a number; empty for a build of no channel. */
public class ContentUtil {
    public static String DOWNLOAD_SOURCE = "";
}
