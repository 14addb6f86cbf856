/*
 * Turns an object into JSON text by handing it to GsonUtil.
 */
package lib.app.common.util;

import com.obdatix.lib.util.GsonUtil;

public class JsonUtil {

    public static String GsonString(Object object) {
        return GsonUtil.GsonString(object);
    }
}
