package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The warnings the app sends to the developers' robot: the texts of the sign failures it reported. */
public class Warnings {
    public final List<String> signFailures = new ArrayList<>();
    private final Gson gson = new Gson();

    void register(BackendServer server) {
        // the body is a JSON message, {"msgtype":"text","text":{"content":"..."}}; the form parser
        // keeps a body without '=' whole, as one key
        server.on("app/warning/signFailed", request -> {
            String content = "";
            for (String key : request.params.keySet()) {
                if (key.startsWith("{")) {
                    JsonObject text = gson.fromJson(key, JsonObject.class).getAsJsonObject("text");
                    JsonElement value = text == null ? null : text.get("content");
                    content = value == null ? "" : value.getAsString();
                }
            }
            if (content.isEmpty()) {
                throw new BackendServer.ApiError(4001, "消息内容为空");
            }
            synchronized (signFailures) {
                signFailures.add(content);
            }
            return null;
        });
    }
}
