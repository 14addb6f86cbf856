/*
 * Gson adapter for MessageModuleEntry: read() buffers the whole value as a JsonElement, then
 * converts each top-level member into a BaseResponse, keyed by the member's name; write()
 * serializes the entry through Gson's plain Map handling.
 */
package app.base.module.message.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obdatix.customer.message.entity.MessageModuleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/** Reads the messages' module answer: each module's answer by id, its data kept as a JSON tree. */
public class MessageModuleEntryAdapter extends TypeAdapter<MessageModuleEntry> {
    /**
     * BaseResponse<JsonElement>, built once, so each module's data is left unparsed for whatever
     * reads that module.
     */
    private static final Type MODULE = TypeToken.getParameterized(BaseResponse.class, JsonElement.class).getType();
    private final Gson gson = new Gson();

    @Override
    public void write(JsonWriter out, MessageModuleEntry entry) throws IOException {
        gson.toJson(entry, Map.class, out);
    }

    @Override
    public MessageModuleEntry read(JsonReader in) throws IOException {
        JsonElement json = gson.getAdapter(JsonElement.class).read(in);
        // A JSON null or any non-object value yields a null entry rather than an error.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        MessageModuleEntry entry = new MessageModuleEntry();
        for (Map.Entry<String, JsonElement> module : ((JsonObject) json).entrySet()) {
            entry.put(module.getKey(), gson.fromJson(module.getValue(), MODULE));
        }
        return entry;
    }
}
