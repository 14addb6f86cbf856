package ext.core.common.util;

import android.text.TextUtils;

public class JobUtils {

    /** where a job is, as the lists show it: "3.2km │ 西湖区", or whichever of the two is known */
    public static String spliceJobLocation(String distance, String address) {
        if (!TextUtils.isEmpty(distance) && !TextUtils.isEmpty(address)) {
            return distance + " │ " + address;
        }
        return TextUtils.isEmpty(distance) ? (address == null ? "" : address) : distance;
    }
}
