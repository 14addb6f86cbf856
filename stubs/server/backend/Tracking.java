package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tracker's exposure and click events, as the app uploads them in batches; and the tracking
 * platform's points: the point id registered for a position (its id in blocks, "1001-1002-1003") and
 * the content format uploaded for a point by the collecting tool.
 */
public class Tracking {
    public final List<JsonObject> events = new ArrayList<>();
    public final Map<String, Long> points = new LinkedHashMap<>();
    /** by point id: the upload's point_id, content_format and modified_by */
    public final Map<Long, JsonObject> formats = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    Tracking() {
        points.put("1001-1002-1003", 20001L);
        points.put("1009-1020-1001", 20002L);
        points.put("QTS1001-1002-1003", 20003L);
    }

    void register(BackendServer server) {
        // one batch: a JSON array of events in the form field "events"
        server.on("track/upload", request -> {
            JsonArray batch = gson.fromJson(request.params.get("events"), JsonArray.class);
            synchronized (events) {
                for (JsonElement event : batch) {
                    events.add(event.getAsJsonObject());
                }
            }
            return null;
        });
        server.on("track/point/id", request -> {
            Long id;
            synchronized (points) {
                id = points.get(request.params.getOrDefault("div", ""));
            }
            if (id == null) {
                throw new BackendServer.ApiError(4004, "未找到该位置的埋点");
            }
            return id;
        });
        // a JSON body: point_id, content_format and modified_by
        server.on("track/point/format", request -> {
            JsonObject upload = gson.fromJson(request.body, JsonObject.class);
            long pointId;
            try {
                pointId = Long.parseLong(upload.get("point_id").getAsString());
            } catch (RuntimeException e) {
                throw new BackendServer.ApiError(4001, "埋点id有误");
            }
            synchronized (points) {
                if (!points.containsValue(pointId)) {
                    throw new BackendServer.ApiError(4004, "埋点不存在");
                }
                formats.put(pointId, upload);
            }
            return null;
        });
    }
}
