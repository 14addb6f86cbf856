package app.core.common.util;

public class NumberUtil {

    /** the number in text, or 0 when it is empty or not a number */
    public static double tryPaseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
