package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The tracker's exposure and click events, as the app uploads them in batches. */
public class Tracking {
    public final List<JsonObject> events = new ArrayList<>();
    private final Gson gson = new Gson();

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
    }
}
