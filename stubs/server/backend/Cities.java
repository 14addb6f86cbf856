package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cities the service is open in and the lookups on them: the usable cities (hot ones marked) for
 * the city pickers, the whole city data (provinces, towns, areas), the search by name or pinyin, and
 * the open city a located city name stands for.
 */
public class Cities {
    public static final String LAST_UPDATE_TIME = "2024-06-01 00:00:00";

    /** one open town: id, name, pinyin, pinyin initials, province, centre, hot */
    static final class Town {
        final int id;
        final String name, spell, initials;
        final int provinceId;
        final double lat, lon;
        final boolean hot;

        Town(int id, String name, String spell, String initials, int provinceId, double lat, double lon, boolean hot) {
            this.id = id;
            this.name = name;
            this.spell = spell;
            this.initials = initials;
            this.provinceId = provinceId;
            this.lat = lat;
            this.lon = lon;
            this.hot = hot;
        }
    }

    final Map<Integer, Town> towns = new LinkedHashMap<>();
    final Map<Integer, String> provinces = new LinkedHashMap<>();
    /** area id → {name, town id} */
    final Map<Integer, Object[]> areas = new LinkedHashMap<>();

    Cities() {
        provinces.put(1, "北京市");
        provinces.put(2, "上海市");
        provinces.put(3, "浙江省");
        provinces.put(4, "广东省");
        provinces.put(5, "江苏省");
        provinces.put(6, "四川省");
        provinces.put(7, "湖北省");
        provinces.put(8, "陕西省");
        provinces.put(9, "湖南省");
        provinces.put(10, "重庆市");
        provinces.put(11, "福建省");
        add(new Town(1, "北京", "beijing", "bj", 1, 39.9042, 116.4074, true));
        add(new Town(2, "上海", "shanghai", "sh", 2, 31.2304, 121.4737, true));
        add(new Town(87, "杭州", "hangzhou", "hz", 3, 30.2741, 120.1551, true));
        add(new Town(88, "宁波", "ningbo", "nb", 3, 29.8683, 121.5440, true));
        add(new Town(200, "广州", "guangzhou", "gz", 4, 23.1291, 113.2644, true));
        add(new Town(201, "深圳", "shenzhen", "sz", 4, 22.5431, 114.0579, true));
        add(new Town(113, "南京", "nanjing", "nj", 5, 32.0603, 118.7969, true));
        add(new Town(114, "苏州", "suzhou", "sz", 5, 31.2990, 120.5853, false));
        add(new Town(251, "成都", "chengdu", "cd", 6, 30.5728, 104.0668, false));
        add(new Town(179, "武汉", "wuhan", "wh", 7, 30.5928, 114.3055, true));
        add(new Town(270, "西安", "xian", "xa", 8, 34.3416, 108.9398, false));
        add(new Town(190, "长沙", "changsha", "cs", 9, 28.2282, 112.9388, false));
        add(new Town(260, "重庆", "chongqing", "cq", 10, 29.5630, 106.5516, false));
        add(new Town(150, "厦门", "xiamen", "xm", 11, 24.4798, 118.0894, false));
        areas.put(8701, new Object[]{"上城区", 87});
        areas.put(8702, new Object[]{"拱墅区", 87});
        areas.put(8703, new Object[]{"西湖区", 87});
        areas.put(8704, new Object[]{"滨江区", 87});
        areas.put(8705, new Object[]{"余杭区", 87});
        areas.put(201, new Object[]{"黄浦区", 2});
        areas.put(202, new Object[]{"浦东新区", 2});
        areas.put(101, new Object[]{"海淀区", 1});
        areas.put(102, new Object[]{"朝阳区", 1});
    }

    private void add(Town town) {
        towns.put(town.id, town);
    }

    void register(BackendServer server) {
        // the open city that a located city name ("杭州市" or "杭州") stands for
        server.on("basicdata/town/location", request -> {
            String name = request.params.getOrDefault("cityName", "");
            if (name.endsWith("市")) {
                name = name.substring(0, name.length() - 1);
            }
            for (Town town : towns.values()) {
                if (town.name.equals(name)) {
                    return town(town.id);
                }
            }
            throw new BackendServer.ApiError(4004, "当前城市暂未开通");
        });
        // every open city, the hot ones marked (the older city picker)
        server.on("basicdata/town/usable", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Town town : towns.values()) {
                list.add(town(town.id));
            }
            return list;
        });
        // the whole city data (the newer city picker keeps it on the device)
        server.on("basicdata/town/all", request -> {
            Map<String, Object> all = new LinkedHashMap<>();
            List<Map<String, Object>> provinceList = new ArrayList<>();
            for (Map.Entry<Integer, String> province : provinces.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("provinceId", province.getKey());
                item.put("provinceName", province.getValue());
                provinceList.add(item);
            }
            List<Map<String, Object>> townList = new ArrayList<>();
            for (Town town : towns.values()) {
                townList.add(town(town.id));
            }
            List<Map<String, Object>> areaList = new ArrayList<>();
            for (Map.Entry<Integer, Object[]> area : areas.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("areaId", area.getKey());
                item.put("areaName", area.getValue()[0]);
                item.put("townId", area.getValue()[1]);
                areaList.add(item);
            }
            all.put("provinces", provinceList);
            all.put("towns", townList);
            all.put("areas", areaList);
            all.put("lastUpdateTime", LAST_UPDATE_TIME);
            return all;
        });
        // open cities by a part of the name, the start of the pinyin or of its initials ("杭", "hang", "hz")
        server.on("basicdata/town/search", request -> {
            String key = request.params.getOrDefault("key", "").trim().toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            if (key.isEmpty()) {
                return found;
            }
            for (Town town : towns.values()) {
                if (town.name.contains(key) || town.spell.startsWith(key) || town.initials.startsWith(key)) {
                    found.add(town(town.id));
                }
            }
            return found;
        });
    }

    Map<String, Object> town(int id) {
        Town town = towns.get(id);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("townId", town.id);
        item.put("townName", town.name);
        item.put("spellCode", town.spell);
        item.put("sortLetter", town.spell.substring(0, 1).toUpperCase());
        item.put("provinceId", town.provinceId);
        item.put("lat", String.valueOf(town.lat));
        item.put("lon", String.valueOf(town.lon));
        item.put("opened", true);
        item.put("hot", town.hot);
        return item;
    }
}
