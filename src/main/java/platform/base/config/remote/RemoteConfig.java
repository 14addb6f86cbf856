package platform.base.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdatix.base.QtsApplication;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import lib.base.http.HttpServiceFactory;
import retrofit2.http.GET;

/**
 * The values the server configures for the app, by key, each read with a default for a key the
 * server does not set. They come from {@code GET basicdata/config/app}:
 * <pre>
 * {"success":true,"code":4000,"msg":"成功","data":{
 *     "resumeBack":"7",
 *     "jobSquareJumpMapType":"native",
 *     "android_student_app_play_detail":{"android_student_app_play_detail_acm":"{...}"}}}
 * </pre>
 * A value is a string; an object groups further keys (a config file, read by a path of keys).
 * The answer is kept in SharedPreferences: the first read in a process takes the values kept from
 * the last answer and asks the server again.
 */
public class RemoteConfig {
    public static final RemoteConfig instance = new RemoteConfig();
    private static final String PREFS = "remote_config";
    private static final String CONFIG = "config";

    interface ConfigService {
        @GET("basicdata/config/app")
        Observable<BaseResponse<JsonObject>> getConfig();
    }

    private volatile JsonObject config;
    private volatile boolean loaded;

    private RemoteConfig() {
    }

    public String getValue(String key, String defaultValue) {
        return find(defaultValue, key);
    }

    /** the value at a path of keys in the file fileKey names, e.g. ("student", "certGroup") */
    public String getValue(String fileKey, String defaultValue, String... path) {
        String[] keys = new String[path.length + 1];
        keys[0] = fileKey;
        System.arraycopy(path, 0, keys, 1, path.length);
        return find(defaultValue, keys);
    }

    private String find(String defaultValue, String... keys) {
        JsonElement element = config();
        for (String key : keys) {
            element = element != null && element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
        }
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** true once the values have come from the server, in this process or (kept) in an earlier one */
    public boolean isLoaded() {
        config();
        return loaded;
    }

    private synchronized JsonObject config() {
        if (config == null) {
            SharedPreferences prefs = QtsApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            loaded = prefs.contains(CONFIG);
            JsonObject kept = new Gson().fromJson(prefs.getString(CONFIG, "{}"), JsonObject.class);
            config = kept != null ? kept : new JsonObject();
            HttpServiceFactory.create(ConfigService.class).getConfig()
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        if (response.getSuccess() && response.getData() != null) {
                            config = response.getData();
                            prefs.edit().putString(CONFIG, config.toString()).apply();
                            loaded = true;
                        }
                    }, Throwable::printStackTrace);
        }
        return config;
    }
}
