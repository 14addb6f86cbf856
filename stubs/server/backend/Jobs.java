package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The job pages' module request (`jobs/module/list`): module 1123, the jobs of a label page by page,
 * each page with the token the next request sends back; module 1178, a job's apply switches; module
 * 1042, the streamer jobs (JobLists).
 */
public class Jobs {
    public static final int LABEL_JOBS = 1123;
    /** a job's apply switches, kept with the job's detail (JobDetails) */
    public static final int APPLY_SWITCH = 1178;
    /** the label browse mode lists */
    static final String BROWSE_LABEL = "10531";

    public final List<Map<String, Object>> browseJobs = new ArrayList<>();
    private final Gson gson = new Gson();
    private BackendServer server;

    Jobs() {
        String[] kinds = {"餐厅服务员", "超市理货员", "活动礼仪", "家教老师", "快递分拣员"};
        String[] areas = {"西湖区", "拱墅区", "滨江区", "上城区", "余杭区"};
        for (int i = 1; i <= 25; i++) {
            Map<String, Object> job = new LinkedHashMap<>();
            job.put("partJobId", 40000 + i);
            job.put("title", kinds[i % kinds.length] + i + "号");
            job.put("salary", (15 + i) + "元/时");
            job.put("companyName", "星河人力" + i);
            job.put("addressDetail", areas[i % areas.length]);
            job.put("labels", Arrays.asList("日结"));
            job.put("salaryRange", (15 + i) + "~" + (20 + i) + "元/时·日结");
            job.put("dynamicAddr", areas[i % areas.length]);
            if (i % 2 == 0) {
                // the newer labels: the cards show the first of type 5, then those of type 6
                job.put("labelInfoList", Arrays.asList(label(6, "日结", null), label(5, "名企直招", null), label(3, "包吃", null)));
            } else {
                job.put("specialLabel", label(0, "急招", Map.of("baseColor", "#FFF1EC", "outlineColor", "#FF8A65")));
                job.put("simpleLableList", Arrays.asList(label(0, "日结", null)));
            }
            browseJobs.add(job);
        }
    }

    void register(BackendServer server) {
        this.server = server;
        server.on("jobs/module/list", request -> {
            JsonObject asked = gson.fromJson(request.params.getOrDefault("moduleJsonData", "{}"), JsonObject.class);
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> module : asked.entrySet()) {
                answer.put(module.getKey(), module(module.getKey(), module.getValue().getAsJsonObject()));
            }
            return answer;
        });
    }

    private Map<String, Object> module(String id, JsonObject params) {
        if (String.valueOf(APPLY_SWITCH).equals(id)) {
            return envelope(true, BackendServer.OK, "成功", server.jobDetails.applySwitch(params));
        }
        if (String.valueOf(JobLists.ENTERPRISES).equals(id)) {
            return envelope(true, BackendServer.OK, "成功", server.jobLists.enterprisePage(params));
        }
        if (String.valueOf(JobLists.ANCHOR_JOBS).equals(id)) {
            return envelope(true, BackendServer.OK, "成功", server.jobLists.anchorPage(params));
        }
        if (!String.valueOf(LABEL_JOBS).equals(id)) {
            return envelope(false, 4004, "没有这个模块", null);
        }
        List<Map<String, Object>> jobs = BROWSE_LABEL.equals(string(params, "labelId")) ? browseJobs : new ArrayList<>();
        int pageNum = Math.max(1, number(params, "pageNum", 1));
        int pageSize = Math.max(1, number(params, "pageSize", 20));
        int from = Math.min(jobs.size(), (pageNum - 1) * pageSize);
        int to = Math.min(jobs.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", new ArrayList<>(jobs.subList(from, to)));
        page.put("isEnd", to >= jobs.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jobList", page);
        data.put("callbackToken", "page-" + (pageNum + 1));
        return envelope(true, BackendServer.OK, "成功", data);
    }

    /** a job's label as the cards read it (LabelStyle), with its colours where it is a styled one */
    static Map<String, Object> label(int type, String name, Map<String, String> specialInfo) {
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("type", type);
        label.put("labelName", name);
        label.put("specialInfo", specialInfo);
        return label;
    }

    private static Map<String, Object> envelope(boolean success, int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static String string(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject params, String key, int fallback) {
        JsonElement value = params.get(key);
        try {
            return value == null || value.isJsonNull() ? fallback : value.getAsInt();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
