package com.obdatix.common.amodularization.entity;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A module request: the modules asked for, each by id with its params. getModuleJsonData() is what the
 * getModuleList endpoints take, a JSON object from module id to that module's params; the common
 * params (addCommonParams) are in each, and a module's own params win over them:
 * <pre>
 * {"1229":{"actualTownId":"87","pageNum":1,"pageSize":20},"1086":{"actualTownId":"87"}}
 * </pre>
 * The answer is a BaseResponse whose data maps each module id asked for to that module's own answer,
 * itself a BaseResponse (read by ResultObserver and ModuleObserver):
 * <pre>
 * {"success":true,"code":4000,"msg":"成功","data":{
 *     "1229":{"success":true,"code":4000,"msg":"成功","data":{"results":[...],"isEnd":false}},
 *     "1086":{"success":true,"code":4000,"msg":"成功","data":{...}}}}
 * </pre>
 */
public class GeneralModule {
    private static final Map<String, String> COMMON_PARAMS = new HashMap<>();
    private final Map<String, Map<String, ?>> modules = new LinkedHashMap<>();

    /** a param sent with every module of every later request */
    public static synchronized void addCommonParams(String key, String value) {
        COMMON_PARAMS.put(key, value);
    }

    public void addModule(int id) {
        addModule(id, Collections.emptyMap());
    }

    public void addModule(int id, Map<String, ?> params) {
        modules.put(String.valueOf(id), params);
    }

    public void addModule(long id, Map<String, ?> params) {
        addModule((int) id, params);
    }

    public String getModuleJsonData() {
        Map<String, Map<String, Object>> data = new LinkedHashMap<>();
        synchronized (GeneralModule.class) {
            for (Map.Entry<String, Map<String, ?>> module : modules.entrySet()) {
                Map<String, Object> params = new LinkedHashMap<>(COMMON_PARAMS);
                params.putAll(module.getValue());
                data.put(module.getKey(), params);
            }
        }
        return new Gson().toJson(data);
    }
}
