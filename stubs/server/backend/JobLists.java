package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job lists: the streamer jobs (module 1042 of jobs/module/list, answered through Jobs) by class
 * and city, page by page; the enterprises (module 1202) whose name holds the asked word. A listed job's
 * detail comes from JobDetails; an enterprise's home page is its company's in Legacy.
 */
public class JobLists {
    /** the streamer jobs' module */
    public static final int ANCHOR_JOBS = 1042;
    /** the enterprises' search module */
    public static final int ENTERPRISES = 1202;
    /** the enterprises' company ids start after this */
    static final int COMPANIES = 70000;
    /** streamer job classes */
    public static final String GAME_ANCHOR = "31";
    public static final String SHOW_ANCHOR = "32";

    /** the listed jobs, each with its "classId" and "townId" */
    public final List<Map<String, Object>> jobs = new ArrayList<>();

    JobLists() {
        String[] kinds = {"游戏主播", "娱乐主播", "带货主播"};
        for (int i = 1; i <= 30; i++) {
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("partJobId", 60000 + i);
            job.put("title", kinds[i % kinds.length] + i + "号");
            job.put("salary", (100 + 10 * i) + "元/天");
            job.put("companyName", "星光传媒" + i);
            job.put("addressDetail", "线上");
            job.put("labels", Arrays.asList("在家可做"));
            job.put("salaryRange", (100 + 10 * i) + "元/天");
            job.put("simpleLableList", Arrays.asList(Jobs.label(0, "在家可做", null)));
            job.put("classId", i % kinds.length == 0 ? SHOW_ANCHOR : GAME_ANCHOR);
            job.put("townId", 87);
            jobs.add(job);
        }
    }

    /** module 1202: a page of the enterprises whose name holds "query" (the streamer jobs' companies) */
    Map<String, Object> enterprisePage(JsonObject params) {
        String query = string(params, "query");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs) {
            String name = String.valueOf(job.get("companyName"));
            if (!query.isEmpty() && name.contains(query)) {
                Map<String, Object> enterprise = new LinkedHashMap<>();
                enterprise.put("accountId", COMPANIES + (int) job.get("partJobId") - 60000);
                enterprise.put("name", name);
                enterprise.put("logo", "");
                enterprise.put("orgRole", found.size() % 2 == 0 ? 1 : 2);
                found.add(enterprise);
            }
        }
        return page(found, number(params, "pageNum", 1), number(params, "pageSize", 20));
    }

    /** each streamer job's company is a company of the server (its home page): ids COMPANIES + 1 on */
    void register(BackendServer server) {
        for (Map<String, Object> job : jobs) {
            server.legacy.company(COMPANIES + (int) job.get("partJobId") - 60000, String.valueOf(job.get("companyName")),
                    "线上", "主播招聘", 0, 0);
        }
    }

    /** module 1042: a page of the jobs of the asked classes (comma separated; none: all) in the asked city */
    Map<String, Object> anchorPage(JsonObject params) {
        List<String> classes = Arrays.asList(string(params, "classIds").split(","));
        String town = string(params, "actualTownId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs) {
            boolean inClass = string(params, "classIds").isEmpty() || classes.contains(String.valueOf(job.get("classId")));
            boolean inTown = town.isEmpty() || town.equals("0") || town.equals(String.valueOf(job.get("townId")));
            if (inClass && inTown) {
                found.add(job);
            }
        }
        return page(found, number(params, "pageNum", 1), number(params, "pageSize", 20));
    }

    static Map<String, Object> page(List<Map<String, Object>> all, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(all.size(), (Math.max(1, pageNum) - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", new ArrayList<>(all.subList(from, to)));
        page.put("isEnd", to >= all.size());
        return page;
    }

    private static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject params, String key, int fallback) {
        try {
            return Integer.parseInt(string(params, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
