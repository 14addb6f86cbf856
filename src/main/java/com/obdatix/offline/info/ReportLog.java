/*
 * Builds one web-layer report as a type plus named fields, set through chained append calls that
 * each return this. toString writes the type and then each field as key=value, in the order the
 * fields were first added.
 */
package com.obdatix.offline.info;

import java.util.LinkedHashMap;
import java.util.Map;

/** One report of the web layer: its type and the fields appended to it, in order. */
public class ReportLog {
    private final String type;
    /**
     * LinkedHashMap keeps the order of first insertion, so calling an append again replaces that
     * field's value but keeps its place.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ReportLog(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public ReportLog appendDuration(long millis) {
        fields.put("duration", millis);
        return this;
    }

    public ReportLog appendProjectName(String bisName) {
        fields.put("project", bisName);
        return this;
    }

    public ReportLog appendPath(String path) {
        fields.put("path", path);
        return this;
    }

    public ReportLog appendUrl(String url) {
        fields.put("url", url);
        return this;
    }

    /** 1 information, 2 performance, 3 error */
    public ReportLog appendLevel(int level) {
        fields.put("level", level);
        return this;
    }

    public ReportLog appendMessage(String message) {
        fields.put("message", message);
        return this;
    }

    public ReportLog traceId(String traceId) {
        fields.put("traceId", traceId);
        return this;
    }

    @Override
    public String toString() {
        // For example, new ReportLog("h5").appendLevel(3).appendUrl("/a") prints "h5 level=3
        // url=/a", and a null value prints as null.
        StringBuilder text = new StringBuilder(type);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            text.append(' ').append(field.getKey()).append('=').append(field.getValue());
        }
        return text.toString();
    }
}
