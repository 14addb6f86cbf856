package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The popups the main screen shows in turn after the location permission: the popup of this launch
 * (an announcement), and the new users' welfare notice while the user counts as new.
 */
public class Popups {
    /** the launch popup; null when there is none */
    public volatile Map<String, Object> startup;
    public volatile boolean newcomer = true;

    Popups() {
        Map<String, Object> popup = new LinkedHashMap<>();
        popup.put("title", "暑期兼职季");
        popup.put("content", "上千个暑期岗位已开放报名，快来挑选吧");
        popup.put("buttonText", "去看看");
        popup.put("jumpKey", "NEWER_WELFARE");
        popup.put("param", Collections.singletonMap("from", "startup_popup"));
        startup = popup;
    }

    void register(BackendServer server) {
        server.on("home/popup/startup", request -> startup);
        server.on("home/popup/newcomer", request -> {
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("showNotice", newcomer);
            if (newcomer) {
                notice.put("title", "新人福利");
                notice.put("content", "完成新人任务，最高领20元");
            }
            return notice;
        });
    }
}
