package lib.core.common.util;

/**
 * The token a push service gave this device. No push service is part of the app, so there is none
 * and the token is "".
 */
public class PushTokenUtil {

    public static String getPushTokenStr() {
        return "";
    }
}
