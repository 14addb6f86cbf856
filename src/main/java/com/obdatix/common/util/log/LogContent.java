package com.obdatix.common.util.log;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of one log line, in order. */
public class LogContent {
    final Map<String, String> contents = new LinkedHashMap<>();

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }
}
