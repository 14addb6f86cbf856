package base.core.common.util;

public class TimeUtil {

    /**
     * seconds in Chinese units, e.g. 3720 as "1小时2分钟"; the seconds are dropped unless
     * withSecond, and zero units are left out.
     */
    public static String secondToChineseUnitTime(int second, boolean withSecond) {
        StringBuilder builder = new StringBuilder();
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        int seconds = second % 60;
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (minutes > 0) {
            builder.append(minutes).append("分钟");
        }
        if (withSecond && seconds > 0) {
            builder.append(seconds).append("秒");
        }
        return builder.toString();
    }
}
