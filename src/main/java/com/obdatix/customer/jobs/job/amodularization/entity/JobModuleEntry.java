/*
 * Gson reads a JSON object keyed by module id into this map through AdapterFactory, which
 * @JsonAdapter binds to the class. Each value is decoded as a BaseResponse whose data type
 * dataType picks from the key. LinkedHashMap keeps the modules in the order the JSON lists them,
 * and writing hands the map to Gson as a plain Map.
 */
package com.obdatix.customer.jobs.job.amodularization.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.EnterpriseEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant;
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a job pages' module request: each module's own answer by module id, its data typed
 * by the module (1123: WorkTagDetailJob, 1178: ApplySwitchEntity, 1042: WorkListEntity,
 * 1202: BaseList<EnterpriseEntity>); a module of another id keeps its data as a JSON tree.
 */
@JsonAdapter(JobModuleEntry.AdapterFactory.class)
public class JobModuleEntry extends LinkedHashMap<String, BaseResponse<Object>> {
    /** the streamer jobs' page (GameAnchorListActivity) */
    static final int ANCHOR_JOBS = 1042;

    /**
     * Gives the type of a module's data; any id without a case here gets JsonElement, leaving that
     * data as a tree for the caller to read.
     */
    static Type dataType(int moduleId) {
        if (moduleId == JOBModuleConstant.GROUP_ID_1123) {
            return WorkTagDetailJob.class;
        }
        if (moduleId == JOBModuleConstant.GROUP_ID_1178) {
            return ApplySwitchEntity.class;
        }
        if (moduleId == JOBModuleConstant.GROUP_ID_1202) {
            return TypeToken.getParameterized(BaseList.class, EnterpriseEntity.class).getType();
        }
        if (moduleId == ANCHOR_JOBS) {
            return WorkListEntity.class;
        }
        return JsonElement.class;
    }

    public static class AdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so Gson goes on to
            // its other adapters.
            if (type.getRawType() != JobModuleEntry.class) {
                return null;
            }
            // The whole body is read as a tree first, so each module's value can be decoded by its
            // own type once its key is known.
            TypeAdapter<JsonElement> trees = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<JobModuleEntry>() {
                @Override
                public void write(JsonWriter out, JobModuleEntry entry) throws IOException {
                    // Passing Map.class makes Gson pick its map adapter; asking for JobModuleEntry
                    // would lead back to this adapter and recurse.
                    gson.toJson(entry, Map.class, out);
                }

                @Override
                public JobModuleEntry read(JsonReader in) throws IOException {
                    JsonElement json = trees.read(in);
                    // A JSON null or a body that is not an object reads as null, not as an empty
                    // map.
                    if (json == null || !json.isJsonObject()) {
                        return null;
                    }
                    JobModuleEntry entry = new JobModuleEntry();
                    for (Map.Entry<String, JsonElement> module : ((JsonObject) json).entrySet()) {
                        // Each key must be a decimal integer, or Integer.parseInt throws and the
                        // whole read fails; for example, key "1178" gives
                        // BaseResponse<ApplySwitchEntity>.
                        Type responseType = TypeToken.getParameterized(BaseResponse.class,
                                dataType(Integer.parseInt(module.getKey()))).getType();
                        entry.put(module.getKey(), gson.fromJson(module.getValue(), responseType));
                    }
                    return entry;
                }
            };
        }
    }
}
