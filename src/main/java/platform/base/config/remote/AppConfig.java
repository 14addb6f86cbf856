package platform.base.config.remote;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's constants, and its remote configuration (RemoteConfig, which documents the endpoint) read
 * by key with a default. The QQ chat settings are read from it when this class loads:
 * "qqChatOpenToAll" ("true" lets every QQ number chat) and "qqChatWhiteList" (QQ numbers, comma
 * separated).
 */
public class AppConfig {
    public static final String H5_BASE_URL = "https://m.example/";
    public static final String CHANNEL = "official";
    /** the config file of the app's settings */
    public static final String CONFIG_KEY = "android_student_app_config";

    public static final RemoteConfig config = RemoteConfig.instance;

    public static boolean QQ_CHAT_OPEN_TO_ALL = Boolean.parseBoolean(getValue("qqChatOpenToAll", "false"));
    public static List<String> QQ_CHAT_WHITE_LIST = whiteList(getValue("qqChatWhiteList", ""));

    public static String getValue(String key, String defaultValue) {
        return config.getValue(key, defaultValue);
    }

    public static String getValue(String fileKey, String defaultValue, String... path) {
        return config.getValue(fileKey, defaultValue, path);
    }

    /** the value of key in the config file fileKey names, "" if it has none */
    public static String getValueByFileKey(String fileKey, String key) {
        return config.getValue(fileKey, "", key);
    }

    private static List<String> whiteList(String numbers) {
        return TextUtils.isEmpty(numbers) ? Collections.emptyList() : Arrays.asList(numbers.split(","));
    }
}
