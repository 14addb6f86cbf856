package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's remote config (RemoteConfig): values by key, and files of further keys. The file "abtest"
 * holds the AB tests, each as the value chosen for this device; "LOGIN" chooses the login page that
 * ABDispatchActivity forwards to.
 */
public class Config {
    public final Map<String, Object> values = new LinkedHashMap<>();

    Config() {
        Map<String, Object> abtest = new LinkedHashMap<>();
        abtest.put("LOGIN", "/login/normal_login");
        values.put("abtest", abtest);
        // the job-square bubble's texts, one picked at random
        values.put("jobSquareRedBubbleTxs", "附近急招,日结高薪");
        // the words of a sent chat text that add the safety tip (WarningManager), as typed in the console
        values.put("WarningLexicon", "押金, 培训费,保证金,");
    }

    void register(BackendServer server) {
        server.on("basicdata/config/app", request -> {
            synchronized (values) {
                return new LinkedHashMap<>(values);
            }
        });
    }
}
