/*
 * JSON parsing through the Gson instance shared by GsonUtil.
 */
package com.obdatix.common.util;

import com.google.gson.reflect.TypeToken;
import com.obdatix.lib.util.GsonUtil;

import java.util.List;

public class GsonUtils {

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GsonUtil.GsonToBean(json, cls);
    }

    /** A JSON array read into a list of cls. */
    public static <T> List<T> parseString2List(String json, Class<T> cls) {
        // getParameterized builds List<cls> at run time; with a raw List.class Gson would not know
        // the element type and would produce maps.
        return GsonUtil.getGson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
