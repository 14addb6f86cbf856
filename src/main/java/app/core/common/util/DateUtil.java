/*
 * Static date helpers: a same-day check passed on to DateUtils, and two text formats of a date in
 * the default locale.
 */
package app.core.common.util;

import java.text.SimpleDateFormat;
import lib.core.common.util.DateUtils;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static boolean isTheSameDay(Date date1, Date date2) {
        return DateUtils.isTheSameDay(date1, date2);
    }

    /** the day as "yyyy-MM-dd" */
    public static String dateToStr(Date date) {
        // SimpleDateFormat keeps mutable state, so a new one is made on each call instead of one
        // being shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** the day as "yyyyMMdd" */
    public static String dateToStr2(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }
}
