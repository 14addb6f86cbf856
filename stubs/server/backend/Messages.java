package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's message switches, the system messages not yet delivered as in-app banners, and the
 * ways to contact employers.
 */
public class Messages {
    /** the in-app banner switch ("顶部横幅提醒") and the vibrate switch */
    public volatile boolean bannerSwitch = true;
    public volatile boolean vibrateSwitch = true;
    /** system messages waiting to be delivered, oldest first; each delivery empties it */
    public final List<Map<String, Object>> systemMessages = new ArrayList<>();

    void register(BackendServer server) {
        // the switches grouped by configType; only group 3 (the in-app messages) is kept here
        server.on("message/push/switch", request -> {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("configType", 3);
            group.put("content", Arrays.asList(item("顶部横幅提醒", bannerSwitch, 0), item("消息振动", vibrateSwitch, 1)));
            return new ArrayList<>(Arrays.asList(group));
        });
        server.on("message/global/system", request -> {
            synchronized (systemMessages) {
                List<Map<String, Object>> delivered = new ArrayList<>(systemMessages);
                systemMessages.clear();
                return delivered;
            }
        });
        server.on("user/contact/config", request -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("wechat", true);
            config.put("phone", true);
            return config;
        });
    }

    /** Adds a system message (title and content) to be delivered. */
    public void addSystemMessage(String title, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("title", title);
        message.put("content", content);
        synchronized (systemMessages) {
            systemMessages.add(message);
        }
    }

    private static Map<String, Object> item(String title, boolean value, int type) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", title);
        item.put("value", value);
        item.put("type", type);
        return item;
    }
}
