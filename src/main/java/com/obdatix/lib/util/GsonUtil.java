package com.obdatix.lib.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * JSON conversion with one shared Gson. Numbers read into maps come back as Double (Gson's default).
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The object's fields as a map, as they would be written to JSON. */
    public static Map<String, Object> Gson2Map(Object object) {
        return Gson2MutiMap(GSON.toJson(object));
    }

    /** A JSON object read into a mutable map. */
    public static Map<String, Object> Gson2MutiMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
