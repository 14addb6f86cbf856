package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** The cities the service is open in, by id, and the lookups on them. */
public class Cities {
    public final Map<Integer, String> towns = new LinkedHashMap<>();

    Cities() {
        towns.put(1, "北京");
        towns.put(2, "上海");
        towns.put(87, "杭州");
        towns.put(200, "广州");
        towns.put(201, "深圳");
        towns.put(113, "南京");
        towns.put(251, "成都");
        towns.put(179, "武汉");
    }

    void register(BackendServer server) {
        // the open city that a located city name ("杭州市" or "杭州") stands for
        server.on("basicdata/town/location", request -> {
            String name = request.params.getOrDefault("cityName", "");
            if (name.endsWith("市")) {
                name = name.substring(0, name.length() - 1);
            }
            for (Map.Entry<Integer, String> town : towns.entrySet()) {
                if (town.getValue().equals(name)) {
                    return town(town.getKey());
                }
            }
            throw new BackendServer.ApiError(4004, "当前城市暂未开通");
        });
    }

    Map<String, Object> town(int id) {
        Map<String, Object> town = new LinkedHashMap<>();
        town.put("townId", id);
        town.put("townName", towns.get(id));
        return town;
    }
}
