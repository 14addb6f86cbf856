package lib.app.common.util;

import android.content.Context;

import app.base.storage.SpUtils;

/**
 * Switches of the home page, kept in SharedPreferences.
 */
public class HomeConfigUtils {
    private static final String HOME_CONFIG_STORAGE = "qts_home_config";
    private static final String SEARCH_RIGHT_ICON_LIST_VISIBLE = "homeSearchRightIconListVisible";

    /** whether the icon list beside the home search bar is shown; shown unless switched off */
    public static boolean isHomeSearchRightIconListVisible(Context context) {
        return SpUtils.getInstance(context, HOME_CONFIG_STORAGE).getBoolean(SEARCH_RIGHT_ICON_LIST_VISIBLE, true);
    }
}
