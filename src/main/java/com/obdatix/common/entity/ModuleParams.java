package com.obdatix.common.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The params that the app sends with its requests besides each request's own (for example the
 * located city, "actualTownId").
 */
public class ModuleParams {
    private static final Map<String, String> COMMON_PARAMS = new HashMap<>();

    public static synchronized void addCommonParams(String key, String value) {
        COMMON_PARAMS.put(key, value);
    }

    /** a copy of the common params */
    public static synchronized Map<String, String> getCommonParams() {
        return new HashMap<>(COMMON_PARAMS);
    }
}
