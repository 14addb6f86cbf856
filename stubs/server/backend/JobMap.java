package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The job map's requests: its zoom steps, the job tabs with their sub-labels, the other filters (settlement
 * ways, distances, the town's areas and metro stations), a town's centre, and the jobs around a point that
 * match the filters, nearest first. Its jobs are in Hangzhou, around the location stand-in's default point.
 */
public class JobMap {
    /** one job on the map: its labels (tab and sub-label ids), settlement way, area id and place */
    public static final class Job {
        public final long id;
        public final String title, salary;
        final Set<String> labels;
        final String clearingForm;
        final int areaId;
        public final double lat, lon;

        Job(long id, String title, String salary, String labels, String clearingForm, int areaId, double lat, double lon) {
            this.id = id;
            this.title = title;
            this.salary = salary;
            this.labels = new HashSet<>(Arrays.asList(labels.split(",")));
            this.clearingForm = clearingForm;
            this.areaId = areaId;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public final List<Job> jobs = new ArrayList<>();
    private final Cities cities;
    /** area id → centre {lat, lon} */
    private final Map<Integer, double[]> areaCentres = new LinkedHashMap<>();
    /** station id → {name, line, lat, lon} */
    private final Map<String, Object[]> stations = new LinkedHashMap<>();

    JobMap(Cities cities) {
        this.cities = cities;
        areaCentres.put(8701, new double[]{30.2425, 120.1693});
        areaCentres.put(8702, new double[]{30.3196, 120.1420});
        areaCentres.put(8703, new double[]{30.2594, 120.1300});
        areaCentres.put(8704, new double[]{30.2084, 120.2121});
        areaCentres.put(8705, new double[]{30.4189, 120.3017});
        stations.put("s11", new Object[]{"龙翔桥", "1号线", 30.2636, 120.1652});
        stations.put("s12", new Object[]{"凤起路", "1号线", 30.2700, 120.1640});
        stations.put("s21", new Object[]{"武林广场", "2号线", 30.2757, 120.1630});
        stations.put("s22", new Object[]{"西兴", "1号线", 30.1997, 120.2125});
        jobs.add(new Job(50001, "奶茶店店员", "22元/时", "101,1011", "1", 8702, 30.2760, 120.1560));
        jobs.add(new Job(50002, "餐厅传菜员", "20元/时", "101,1012", "2", 8701, 30.2700, 120.1650));
        jobs.add(new Job(50003, "超市理货员", "18元/时", "102,1021", "1", 8703, 30.2650, 120.1480));
        jobs.add(new Job(50004, "便利店收银员", "19元/时", "102,1022", "3", 8702, 30.2830, 120.1600));
        jobs.add(new Job(50005, "小学数学家教", "80元/时", "103,1031", "2", 8703, 30.2590, 120.1310));
        jobs.add(new Job(50006, "展会礼仪", "300元/天", "104", "1", 8704, 30.2090, 120.2110));
        jobs.add(new Job(50007, "快递分拣员", "25元/时", "104", "4", 8705, 30.4180, 120.3000));
    }

    void register(BackendServer server) {
        server.on("jobSquare/map/config", request -> Map.of("zoomList", List.of(
                step(16, 1), step(14, 3), step(12, 10), step(10, 30), step(8, 100))));
        server.on("jobSquare/map/filter/tags", request -> List.of(
                tab(0, "全部"),
                tab(101, "餐饮", label(101, "全部"), label(1011, "服务员"), label(1012, "传菜员")),
                tab(102, "零售", label(102, "全部"), label(1021, "理货员"), label(1022, "收银员")),
                tab(103, "家教", label(103, "全部"), label(1031, "小学家教"))));
        server.on("jobSquare/map/filter/options", request -> options(town(request)));
        server.on("jobSquare/map/town", request -> {
            int town = town(request);
            if (!cities.towns.containsKey(town)) {
                throw new BackendServer.ApiError(4004, "城市未开通");
            }
            return cities.town(town);
        });
        server.on("jobSquare/map/jobs", this::around);
    }

    private static int town(BackendServer.Request request) throws BackendServer.ApiError {
        try {
            return Integer.parseInt(request.params.getOrDefault("townId", "0"));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(4001, "城市参数错误");
        }
    }

    private Map<String, Object> options(int town) {
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("clearingForms", List.of(form("0", "不限"), form("1", "日结"), form("2", "周结"), form("3", "月结"),
                form("4", "完工结")));
        options.put("distances", List.of(place("不限", "0", null, 0), place("1km", "1", null, 15), place("3km", "3", null, 14),
                place("10km", "10", null, 12)));
        List<Map<String, Object>> areas = new ArrayList<>();
        cities.areas.forEach((id, area) -> {
            if (area[1].equals(town)) {
                areas.add(place((String) area[0], String.valueOf(id), areaCentres.get(id), 0));
            }
        });
        options.put("areas", areas);
        Map<String, Map<String, Object>> lines = new LinkedHashMap<>();
        if (town == 87) {
            stations.forEach((id, station) -> {
                Map<String, Object> line = lines.computeIfAbsent((String) station[1], name -> {
                    Map<String, Object> made = new LinkedHashMap<>();
                    made.put("name", name);
                    made.put("children", new ArrayList<Map<String, Object>>());
                    return made;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> children = (List<Map<String, Object>>) line.get("children");
                children.add(place((String) station[0], id, new double[]{(double) station[2], (double) station[3]}, 0));
            });
        }
        options.put("subways", new ArrayList<>(lines.values()));
        return options;
    }

    /**
     * The jobs that match the labels and settlement ways, within the area, or 1.5 km of the station, or
     * the distance chosen (rangeId, km), or else distanceRange (km) of the point; nearest first, pageSize
     * at most.
     */
    private Map<String, Object> around(BackendServer.Request request) throws BackendServer.ApiError {
        Map<String, String> p = request.params;
        double lat, lon, range;
        int pageSize;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lon = Double.parseDouble(p.get("longitude"));
            range = Double.parseDouble(p.getOrDefault("distanceRange", "3"));
            pageSize = Integer.parseInt(p.getOrDefault("pageSize", "30"));
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(4001, "位置参数错误");
        }
        Set<String> labels = ids(p.get("labelIds"));
        labels.remove("0");
        Set<String> forms = ids(p.get("clearingForms"));
        String area = p.getOrDefault("areaIds", "");
        Object[] station = stations.get(p.getOrDefault("stationId", ""));
        String rangeId = p.getOrDefault("rangeId", "");
        if (!rangeId.isEmpty() && !rangeId.equals("0")) {
            range = Double.parseDouble(rangeId);
        }
        List<Job> found = new ArrayList<>();
        for (Job job : jobs) {
            boolean near;
            if (!area.isEmpty()) {
                near = String.valueOf(job.areaId).equals(area);
            } else if (station != null) {
                near = MapRoutes.meters((double) station[2], (double) station[3], job.lat, job.lon) <= 1500;
            } else {
                near = MapRoutes.meters(lat, lon, job.lat, job.lon) <= range * 1000;
            }
            if (near && (labels.isEmpty() || job.labels.stream().anyMatch(labels::contains))
                    && (forms.isEmpty() || forms.contains(job.clearingForm))) {
                found.add(job);
            }
        }
        found.sort(Comparator.comparingDouble(job -> MapRoutes.meters(lat, lon, job.lat, job.lon)));
        List<Map<String, Object>> results = new ArrayList<>();
        for (Job job : found.subList(0, Math.min(found.size(), pageSize))) {
            results.add(json(job, MapRoutes.meters(lat, lon, job.lat, job.lon)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", results);
        page.put("isEnd", found.size() <= pageSize);
        return page;
    }

    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static Map<String, Object> json(Job job, double meters) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("partJobId", job.id);
        item.put("title", job.title);
        item.put("salary", job.salary);
        item.put("companyName", "星河人力");
        item.put("distance", String.format("%.1fkm", meters / 1000));
        item.put("latitude", job.lat);
        item.put("longitude", job.lon);
        item.put("mapIconDisplay", 1);
        return item;
    }

    private static Map<String, Object> step(float zoom, double km) {
        return Map.of("zoom", zoom, "distance", km);
    }

    @SafeVarargs
    private static Map<String, Object> tab(long id, String name, Map<String, Object>... labels) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("labelId", id);
        tab.put("nodeName", name);
        if (labels.length > 0) {
            tab.put("subSearchConfigVOList", Arrays.asList(labels));
        }
        return tab;
    }

    private static Map<String, Object> label(long id, String name) {
        return Map.of("labelId", id, "labelName", name);
    }

    private static Map<String, Object> form(String key, String value) {
        return Map.of("key", key, "value", value);
    }

    private static Map<String, Object> place(String name, String value, double[] centre, float zoom) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("value", value);
        if (centre != null) {
            item.put("lat", String.valueOf(centre[0]));
            item.put("lon", String.valueOf(centre[1]));
        }
        if (zoom > 0) {
            item.put("zoom", zoom);
        }
        return item;
    }
}
