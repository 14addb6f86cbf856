package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The internship list: its filter data (internship cycles, work days a week, sort rules, industries with their
 * positions; "99" is a group's "不限", "ALL" the industry list's) and its pages (pageNum from 0), filtered by cycle,
 * work days, industry, position, title word and town, newest first or best paid first. A town the service isn't
 * open in is refused.
 */
public class Internships {
    private static final String[][] CYCLES = {{"99", "不限"}, {"1", "3个月以内"}, {"2", "3-6个月"}, {"3", "6个月以上"}};
    private static final String[][] WORK_DAYS = {{"99", "不限"}, {"2", "2天"}, {"3", "3天"}, {"4", "4天"}, {"5", "5天"}};
    private static final String[][] SORT_RULES = {{"NEW", "最新发布"}, {"SALARY", "薪资最高"}};
    /** industry key, name, then its positions as id, name */
    private static final Object[][] INDUSTRIES = {
            {"ALL", "全部行业"},
            {"IT", "互联网", 101, "前端开发", 102, "产品经理", 103, "新媒体运营"},
            {"FIN", "金融", 201, "会计", 202, "投资分析"},
            {"EDU", "教育", 301, "助教"}};

    private final Cities cities;
    /** the internships, newest last, each with its "industry", "cycle", "workDays", "townId" and "daySalary" */
    public final List<Map<String, Object>> internships = new ArrayList<>();

    Internships(Cities cities) {
        this.cities = cities;
        int[] positions = {101, 102, 103, 201, 202, 301};
        for (int i = 1; i <= 30; i++) {
            int position = positions[i % positions.length];
            Object[] industry = INDUSTRIES[position / 100];
            int town = i % 5 == 0 ? 1 : 87;
            String cycle = CYCLES[1 + i % 3][0];
            int days = 2 + i % 4;
            int salary = 100 + i % 7 * 20;
            Map<String, Object> internship = new LinkedHashMap<>();
            internship.put("practiceId", 80000 + i);
            internship.put("positionId", position);
            internship.put("title", positionName(industry, position) + "实习生" + i + "号");
            internship.put("salary", salary + "元/天");
            internship.put("townName", cities.towns.get(town).name);
            internship.put("weekWorkDays", days + "天/周");
            internship.put("labelStyles", Arrays.asList(CYCLES[1 + i % 3][1]));
            internship.put("logo", "");
            internship.put("industry", industry[0]);
            internship.put("cycle", cycle);
            internship.put("workDays", String.valueOf(days));
            internship.put("townId", town);
            internship.put("daySalary", salary);
            internships.add(internship);
        }
    }

    void register(BackendServer server) {
        server.on("jobs/practice/filter", request -> filterData());
        server.on("jobs/practice/list", request -> page(request.params));
    }

    private Map<String, Object> filterData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("practiceCycles", modes(CYCLES));
        data.put("practiceWorkDays", modes(WORK_DAYS));
        data.put("practiceSortRules", modes(SORT_RULES));
        List<Map<String, Object>> industries = new ArrayList<>();
        for (Object[] industry : INDUSTRIES) {
            List<Map<String, Object>> positions = new ArrayList<>();
            for (int i = 2; i < industry.length; i += 2) {
                Map<String, Object> position = new LinkedHashMap<>();
                position.put("positionId", industry[i]);
                position.put("positionName", industry[i + 1]);
                positions.add(position);
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", industry[0]);
            entry.put("chinese", industry[1]);
            entry.put("positions", positions);
            industries.add(entry);
        }
        data.put("industryPosition", industries);
        return data;
    }

    private Map<String, Object> page(Map<String, String> params) throws BackendServer.ApiError {
        int town = number(params.get("specifiedTownId"), 0);
        if (town != 0 && !cities.towns.containsKey(town)) {
            throw new BackendServer.ApiError(4004, "该城市暂未开通");
        }
        List<String> cycles = keys(params.get("practiceCycle"));
        List<String> days = keys(params.get("practiceWorkDays"));
        String industry = params.getOrDefault("industry", "");
        int position = number(params.get("positionId"), 0);
        String query = params.getOrDefault("query", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> internship : internships) {
            if ((cycles.isEmpty() || cycles.contains(internship.get("cycle")))
                    && (days.isEmpty() || days.contains(internship.get("workDays")))
                    && (industry.isEmpty() || industry.equals(internship.get("industry")))
                    && (position == 0 || position == (int) internship.get("positionId"))
                    && String.valueOf(internship.get("title")).contains(query)
                    && (town == 0 || town == (int) internship.get("townId"))) {
                found.add(0, internship);
            }
        }
        if ("SALARY".equals(params.get("sortRules"))) {
            found.sort(Comparator.comparing(internship -> -(int) internship.get("daySalary")));
        }
        int size = Math.max(1, number(params.get("pageSize"), 10));
        int from = Math.min(found.size(), Math.max(0, number(params.get("pageNum"), 0)) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("practiceVOs", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
        page.put("totalCount", found.size());
        page.put("refreshTime", params.getOrDefault("refreshTime", String.valueOf(System.currentTimeMillis())));
        return page;
    }

    private static String positionName(Object[] industry, int position) {
        for (int i = 2; i < industry.length; i += 2) {
            if ((int) industry[i] == position) {
                return (String) industry[i + 1];
            }
        }
        return "";
    }

    private static List<Map<String, Object>> modes(String[][] pairs) {
        List<Map<String, Object>> modes = new ArrayList<>();
        for (String[] pair : pairs) {
            Map<String, Object> mode = new LinkedHashMap<>();
            mode.put("key", pair[0]);
            mode.put("chinese", pair[1]);
            modes.add(mode);
        }
        return modes;
    }

    private static List<String> keys(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
