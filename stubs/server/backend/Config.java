package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values the server configures for the app (RemoteConfig): a string per key, or an object of
 * further keys (a config file).
 */
public class Config {
    public final Map<String, Object> values = new LinkedHashMap<>();

    Config() {
        // the job-square bubble's texts, one picked at random
        values.put("jobSquareRedBubbleTxs", "附近急招,日结高薪");
    }

    void register(BackendServer server) {
        server.on("basicdata/config/app", request -> {
            synchronized (values) {
                return new LinkedHashMap<>(values);
            }
        });
    }
}
