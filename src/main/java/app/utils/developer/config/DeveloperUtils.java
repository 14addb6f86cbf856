package app.utils.developer.config;

import platform.base.config.remote.AppConfig;

/** The values of the app's remote configuration that features read by key (AppConfig's values). */
public class DeveloperUtils {

    public static String getValue(String key, String defaultValue) {
        return AppConfig.getValue(key, defaultValue);
    }
}
