/*
 * Parses JSON text into an instance of a class through GsonUtil.
 */
package lib.app.common.util;

import com.obdatix.lib.util.GsonUtil;

public class JsonUtils {

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GsonUtil.GsonToBean(json, cls);
    }
}
