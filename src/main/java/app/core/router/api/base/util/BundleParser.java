package app.core.router.api.base.util;

import android.os.Bundle;

/**
 * Reads a page's extras. Extras from deep links and jump parameters arrive as text, and numbers
 * may come as another number type, so a value is converted to the type of the default.
 */
public class BundleParser {

    /** the value under key in the type of defaultValue, or defaultValue when it is missing or unreadable */
    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
            if (defaultValue instanceof Integer) {
                return (T) (Integer) (value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
            }
            if (defaultValue instanceof Long) {
                return (T) (Long) (value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
            }
            if (defaultValue instanceof Boolean && value instanceof String) {
                return (T) Boolean.valueOf((String) value);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }
}
