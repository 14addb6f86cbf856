package lib.core.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static boolean isTheSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The day of a "yyyy-MM-dd HH:mm:ss" time told as 今天, 明天 or 后天, or else as "M月d日",
     * followed by " HH:mm" when withTime. A time that does not parse is returned as it is.
     */
    public static String getTimeType(String time, boolean withTime) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar day = Calendar.getInstance();
        String dayText = null;
        String[] names = {"今天", "明天", "后天"};
        for (String name : names) {
            if (isTheSameDay(day.getTime(), date)) {
                dayText = name;
                break;
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        if (dayText == null) {
            dayText = new SimpleDateFormat("M月d日", Locale.getDefault()).format(date);
        }
        if (withTime) {
            dayText += " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return dayText;
    }
}
