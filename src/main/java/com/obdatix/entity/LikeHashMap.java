package com.obdatix.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A map whose values can also be found by a part of their key ("hang" finds "hangzhou*杭州"). */
public class LikeHashMap<K, V> extends HashMap<K, V> {

    public LikeHashMap() {
    }

    public LikeHashMap(Map<K, V> map) {
        super(map);
    }

    /** the values whose key contains the keyword, letters in any case */
    public List<V> getValues(String keyword) {
        List<V> values = new ArrayList<>();
        String part = keyword.toLowerCase();
        for (Map.Entry<K, V> entry : entrySet()) {
            if (String.valueOf(entry.getKey()).toLowerCase().contains(part)) {
                values.add(entry.getValue());
            }
        }
        return values;
    }
}
