/*
 * Parses the map an Alipay authorisation returns into its three top-level values, stripping
 * wrapping braces when asked. It also pulls result_code and auth_code out of the result string.
 * All the parsing is done once in the constructor; the getters only return the stored fields.
 */
package app.core.common.util.auth;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's answer to an authorisation: resultStatus ("9000" done), memo, and result, whose fields
 * ("result_code", "auth_code", "user_id", ...) come as key=value pairs joined by &.
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private final String memo;
    /**
     * Stays null when result lacks the key; if a key repeats, the last value wins.
     */
    private String resultCode;
    private String authCode;

    /** removeBrackets: the answer's values come wrapped in {} (as Alipay sends them) */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = value(rawResult, "resultStatus", removeBrackets);
        result = value(rawResult, "result", removeBrackets);
        memo = value(rawResult, "memo", removeBrackets);
        if (!TextUtils.isEmpty(result)) {
            for (String pair : result.split("&")) {
                // The limit of 2 keeps any further = in the value, so "auth_code=a=b" gives a=b; a
                // pair with no = is skipped.
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && "result_code".equals(keyValue[0])) {
                    resultCode = keyValue[1];
                } else if (keyValue.length == 2 && "auth_code".equals(keyValue[0])) {
                    authCode = keyValue[1];
                }
            }
        }
    }

    private static String value(Map<String, String> raw, String key, boolean removeBrackets) {
        // A null map or a missing key gives null, so any getter may return null.
        String value = raw == null ? null : raw.get(key);
        // Braces go only when both ends have them: "{9000}" becomes 9000, while "{9000" is kept as
        // it is.
        if (value != null && removeBrackets && value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
