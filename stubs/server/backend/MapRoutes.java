package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ways between two points ("longitude,latitude"), as the map service answers them: one way each, its
 * length from the straight-line distance times a detour factor and its time at the speed of the way
 * (walking 1.2 m/s, riding 4 m/s, bus and metro 8 m/s plus 5 minutes of waiting, driving 10 m/s).
 */
public class MapRoutes {

    void register(BackendServer server) {
        server.on("map/route/walking", request -> plan("route", "paths", way(request, 1.3, 1.2, 0)));
        server.on("map/route/driving", request -> plan("route", "paths", way(request, 1.3, 10.0, 0)));
        server.on("map/route/riding", request -> plan("data", "paths", way(request, 1.3, 4.0, 0)));
        server.on("map/route/transit", request -> plan("route", "transits", way(request, 1.4, 8.0, 300)));
    }

    private static Map<String, Object> plan(String outer, String list, Map<String, Object> way) {
        return Collections.singletonMap(outer, Collections.singletonMap(list, List.of(way)));
    }

    private static Map<String, Object> way(BackendServer.Request request, double detour, double speed, int wait)
            throws BackendServer.ApiError {
        double[] from = point(request.params.get("origin"));
        double[] to = point(request.params.get("destination"));
        double meters = meters(from[1], from[0], to[1], to[0]) * detour;
        Map<String, Object> way = new LinkedHashMap<>();
        way.put("distance", (int) Math.round(meters));
        way.put("duration", (int) Math.round(meters / speed) + wait);
        return way;
    }

    private static double[] point(String lonLat) throws BackendServer.ApiError {
        try {
            String[] parts = lonLat.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(4001, "坐标格式错误");
        }
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
