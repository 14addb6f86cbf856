/*
 * Parses the home page's module answer, a JSON object keyed by module id, into a map of
 * BaseResponse values. The Gson factory reads the whole object as a tree. For each key it picks
 * the data class from dataType and parses that value as a BaseResponse of it. LinkedHashMap keeps
 * the keys in the server's order, and writing goes back out as a plain map.
 */
package com.obdatix.customer.homepage.amodularization.entity;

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
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.customer.homepage.amodularization.HPModuleConstant;
import com.obdatix.customer.homepage.entity.HomeSearchRightIconListEntityItem;
import com.obdatix.customer.homepage.entity.NewPeopleConfigEntity;
import com.obdatix.customer.homepage.entity.TabConfigResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer of the home page's module request: each module id asked for with that module's own
 * answer, whose data is read as the module's class (see dataType).
 */
@JsonAdapter(HomePageModleEntry.AdapterFactory.class)
public class HomePageModleEntry extends LinkedHashMap<String, BaseResponse<?>> {

    /**
     * The class of a module's data. A tab's page (a module id from its TabItemConfig) keeps its
     * data as a JSON tree, which the page reads itself.
     */
    static Type dataType(int moduleId) {
        // The ids are instance fields of moduleIds, read through their Kotlin getters.
        HPModuleConstant.ModuleIds ids = HPModuleConstant.moduleIds;
        if (moduleId == ids.getNEW_PEOPLE_1086()) {
            return NewPeopleConfigEntity.class;
        } else if (moduleId == ids.getTAB_CONFIG_1169()) {
            return TabConfigResp.class;
        } else if (moduleId == ids.getHOME_ICON_LIST_1209()) {
            return TypeToken.getParameterized(List.class, HomeSearchRightIconListEntityItem.class).getType();
        } else if (moduleId == ids.getGROUP_ID_1229()) {
            return TypeToken.getParameterized(BaseList.class, HintDefaultEntity.class).getType();
        }
        return JsonElement.class;
    }

    public static class AdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory doesn't handle the type, so every other type
            // keeps its usual adapter.
            if (type.getRawType() != HomePageModleEntry.class) {
                return null;
            }
            // Fetched once for each create and reused for every read.
            TypeAdapter<JsonElement> trees = gson.getAdapter(JsonElement.class);
            return (TypeAdapter<T>) new TypeAdapter<HomePageModleEntry>() {
                @Override
                public void write(JsonWriter out, HomePageModleEntry entry) throws IOException {
                    // Written as a Map, so Gson serialises the entries with its map adapter
                    // instead of calling back into this one.
                    gson.toJson(entry, Map.class, out);
                }

                @Override
                public HomePageModleEntry read(JsonReader in) throws IOException {
                    JsonElement json = trees.read(in);
                    // JSON null or a non-object, such as an array, yields a null entry instead of
                    // an exception.
                    if (json == null || !json.isJsonObject()) {
                        return null;
                    }
                    HomePageModleEntry entry = new HomePageModleEntry();
                    for (Map.Entry<String, JsonElement> module : ((JsonObject) json).entrySet()) {
                        Type responseType = TypeToken.getParameterized(BaseResponse.class,
                                dataType(Integer.parseInt(module.getKey()))).getType();
                        // For example, key 1209 becomes a BaseResponse of
                        // List<HomeSearchRightIconListEntityItem>, stored under the string 1209.
                        entry.put(module.getKey(), gson.fromJson(module.getValue(), responseType));
                    }
                    return entry;
                }
            };
        }
    }
}
