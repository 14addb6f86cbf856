package backend;

import java.util.ArrayList;
import java.util.List;

/** The daily use reports. */
public class Stats {
    public final List<String> dailyReports = new ArrayList<>();

    void register(BackendServer server) {
        server.on("stats/daily", request -> {
            synchronized (dailyReports) {
                dailyReports.add(request.params.get("day"));
            }
            return null;
        });
    }
}
