package com.obdatix.base;

/**
 * The older screens' helpers.
 */
public class BaseUtils {

    /** true for null, "" and blanks */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
