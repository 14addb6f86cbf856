package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tab: its module request (the new users' entrance, the tabs, the icons beside the search
 * box, the suggested search words, and each tab's page of jobs), the user's next interview, and the
 * user's job intention.
 */
public class Home {
    public static final int NEW_PEOPLE = 1086;
    public static final int TAB_CONFIG = 1169;
    public static final int ICON_LIST = 1209;
    public static final int HINTS = 1229;
    /** the module of every tab's page of jobs */
    public static final int JOB_LIST = 28;

    /** the tab whose page lists every job */
    static final String RECOMMEND_LABEL = "10420";
    /** the category of the local tab, which lists the jobs of the located city */
    static final String LOCAL_CATEGORY = "3";

    public final List<Map<String, Object>> tabs = new ArrayList<>();
    public final List<Map<String, Object>> jobs = new ArrayList<>();
    public final List<String> hints = new ArrayList<>();
    public final List<Map<String, Object>> icons = new ArrayList<>();
    public final List<Map<String, Object>> interviews = new ArrayList<>();
    public final List<String> industries = new ArrayList<>();
    /** the industries the user chose, in the order chosen */
    public final List<String> chosenIndustries = new ArrayList<>();
    /**
     * The recommend tab's feed components (ComponentItemEntity): the banner with the famous companies
     * and the rankings, the local tags, and a job card shown before the third job.
     */
    public final List<Map<String, Object>> feedComponents = new ArrayList<>();
    /** whether the user still counts as new (the new users' entrance shows) */
    public boolean newUser = true;
    /** whether the user has given no WeChat number, and no resume (the feed's card asks for them) */
    public volatile boolean wechatMissing;
    public volatile boolean resumeMissing;

    private final Gson gson = new Gson();

    Home() {
        tabs.add(tab("1", "推荐", RECOMMEND_LABEL, "1", "1", 0));
        tabs.add(tab("2", "附近", "10421", LOCAL_CATEGORY, "2", 0));
        tabs.add(tab("3", "日结", "10422", "2", "1", 1));
        tabs.add(tab("4", "线上", "10423", "2", "3", 0));

        jobs.add(job(30001, "肯德基门店服务员", "20元/时", "肯德基（西湖店）", "西湖区", 87, "10422"));
        jobs.add(job(30002, "超市周末促销员", "180元/天", "华润万家", "拱墅区", 87, "10422"));
        jobs.add(job(30003, "初中数学家教", "100元/时", "启明教育", "滨江区", 87));
        jobs.add(job(30004, "快递分拣员", "22元/时", "顺丰速运", "余杭区", 87, "10422"));
        jobs.add(job(30005, "展会礼仪", "300元/天", "星辰会展", "朝阳区", 1));
        jobs.add(job(30006, "奶茶店店员", "18元/时", "一点点（徐汇店）", "徐汇区", 2));
        jobs.add(job(30007, "线上客服", "3000元/月", "云帆科技", "线上", 0, "10423"));
        jobs.add(job(30008, "短视频剪辑", "50元/条", "青橙传媒", "线上", 0, "10423"));
        jobs.add(job(30009, "传单派发", "120元/天", "优选地推", "上城区", 87, "10422"));

        hints.addAll(Arrays.asList("肯德基兼职", "快递分拣", "家教老师", "传单派发", "超市促销", "线上客服"));

        Map<String, Object> welfare = new LinkedHashMap<>();
        welfare.put("image", "https://img.example/home/icon_newer_welfare.png");
        welfare.put("jumpKey", "NEWER_WELFARE");
        welfare.put("param", Collections.singletonMap("from", "home_search"));
        welfare.put("businessId", 1);
        welfare.put("businessType", 1);
        icons.add(welfare);

        Map<String, Object> interview = new LinkedHashMap<>();
        interview.put("applyId", 5001);
        interview.put("jobId", 30003);
        interview.put("jobTitle", "初中数学家教");
        interview.put("startTimestamp", System.currentTimeMillis() + 24L * 3600 * 1000);
        interview.put("address", "杭州市滨江区江南大道588号");
        interview.put("longitude", 120.2108);
        interview.put("latitude", 30.2084);
        interview.put("distance", "3.2km");
        interviews.add(interview);

        feedComponents.add(group("recommend_famous_company_rank_2", header(),
                group("recommend_famous_banner_2", null,
                        component("recommend_famous_company_2", data(famous(11, "肯德基", 36), famous(12, "顺丰速运", 21))),
                        component("recommend_banner_2", data(banner("home/banner_summer.png"), banner("home/banner_newer.png")))),
                component("recommend_icon_2", data(ranking("日结榜", 1), ranking("高薪榜", 2), ranking("附近榜", 3), ranking("新人榜", 4)))));
        feedComponents.add(group("local_tag_and_rank_common_new_1", header(),
                component("local_tag_common", data(localTag("周末兼职", "双休日可做"), localTag("学生专享", "适合在校生")))));
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("location", 2);
        card.put("title", "在家可做");
        card.put("dataJson", Arrays.asList(jobs.get(6), jobs.get(7)));
        feedComponents.add(component("job_card_1", card));

        industries.addAll(Arrays.asList("餐饮服务", "促销导购", "家教", "客服", "配送", "礼仪模特",
                "传单派发", "活动执行", "线上兼职", "实习"));
    }

    void register(BackendServer server) {
        // the modules asked for, each answered in its own envelope
        server.on("home/module/list", request -> {
            JsonObject asked = gson.fromJson(request.params.getOrDefault("moduleJsonData", "{}"), JsonObject.class);
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> module : asked.entrySet()) {
                answer.put(module.getKey(), module(module.getKey(), module.getValue().getAsJsonObject()));
            }
            return answer;
        });
        // the next interview to come, or none
        server.on("home/interview/notice", request -> {
            long now = System.currentTimeMillis();
            for (Map<String, Object> interview : interviews) {
                if ((Long) interview.get("startTimestamp") > now) {
                    return interview;
                }
            }
            return null;
        });
        server.on("user/jobIntention/detail", request -> intention());
        // the chosen entries, a JSON array of {content, ...}
        server.on("user/jobIntention/save", request -> {
            JsonArray chosen = gson.fromJson(request.params.getOrDefault("preferenceList", "[]"), JsonArray.class);
            List<String> contents = new ArrayList<>();
            for (JsonElement entry : chosen) {
                JsonElement content = entry.getAsJsonObject().get("content");
                if (content != null && !contents.contains(content.getAsString())) {
                    contents.add(content.getAsString());
                }
            }
            if (contents.isEmpty()) {
                throw new BackendServer.ApiError(4001, "请至少选择一个");
            }
            if (contents.size() > 5) {
                throw new BackendServer.ApiError(4001, "最多选择5个哦");
            }
            synchronized (chosenIndustries) {
                chosenIndustries.clear();
                chosenIndustries.addAll(contents);
            }
            return null;
        });
    }

    private Map<String, Object> module(String id, JsonObject params) {
        int moduleId;
        try {
            moduleId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return envelope(false, 4004, "没有这个模块", null);
        }
        switch (moduleId) {
            case NEW_PEOPLE:
                return envelope(true, BackendServer.OK, "成功", newPeople());
            case TAB_CONFIG:
                return envelope(true, BackendServer.OK, "成功", Collections.singletonMap("tabConfig", tabs));
            case ICON_LIST:
                return envelope(true, BackendServer.OK, "成功", icons);
            case HINTS:
                return envelope(true, BackendServer.OK, "成功", page(hintEntries(), params));
            case JOB_LIST:
                Map<String, Object> page = page(jobsOf(params), params);
                // the recommend tab's feed shows its components on its first page, with the card
                // asking for what the user has not given yet
                if (RECOMMEND_LABEL.equals(string(params, "labelId")) && number(params, "pageNum", 1) <= 1) {
                    List<Map<String, Object>> components = new ArrayList<>(feedComponents);
                    Map<String, Object> userInfo = userInfoCollection();
                    if (userInfo != null) {
                        components.add(userInfo);
                    }
                    page.put("componentEntity", Collections.singletonMap("containerList",
                            Collections.singletonList(container("feed", components))));
                }
                return envelope(true, BackendServer.OK, "成功", page);
            default:
                return envelope(false, 4004, "没有这个模块", null);
        }
    }

    private Map<String, Object> newPeople() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("newUser", newUser);
        if (newUser) {
            config.put("entranceImg", "https://img.example/home/new_people_entrance.png");
            config.put("jumpKey", "NEWER_WELFARE");
            config.put("newComerEntranceVO", Collections.singletonMap("targetMoney", "20"));
        }
        return config;
    }

    private List<Map<String, Object>> hintEntries() {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (String hint : hints) {
            entries.add(Collections.singletonMap("name", hint));
        }
        return entries;
    }

    /** the tab's jobs: every job for the recommend tab, the located city's for the local tab, else the tab's label */
    private List<Map<String, Object>> jobsOf(JsonObject params) {
        String labelId = string(params, "labelId");
        String categoryId = string(params, "categoryId");
        int townId = (int) number(params, "actualTownId", 0);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> job : jobs) {
            boolean matches;
            if (LOCAL_CATEGORY.equals(categoryId)) {
                matches = townId != 0 && job.get("townId").equals(townId);
            } else if (RECOMMEND_LABEL.equals(labelId)) {
                matches = true;
            } else {
                matches = ((List<?>) job.get("labelIds")).contains(labelId);
            }
            if (matches) {
                found.add(job);
            }
        }
        return found;
    }

    /** one page of items, pageNum from 1 (default 1), pageSize (default 20) */
    private Map<String, Object> page(List<Map<String, Object>> items, JsonObject params) {
        int pageNum = Math.max(1, (int) number(params, "pageNum", 1));
        int pageSize = Math.max(1, (int) number(params, "pageSize", 20));
        int from = Math.min(items.size(), (pageNum - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("results", new ArrayList<>(items.subList(from, to)));
        page.put("isEnd", to >= items.size());
        return page;
    }

    private Map<String, Object> intention() {
        List<String> chosen;
        synchronized (chosenIndustries) {
            chosen = new ArrayList<>(chosenIndustries);
        }
        List<Map<String, Object>> offered = new ArrayList<>();
        for (String industry : industries) {
            offered.add(industry(industry, chosen.contains(industry)));
        }
        List<Map<String, Object>> selected = new ArrayList<>();
        for (String industry : chosen) {
            selected.add(industry(industry, true));
        }
        Map<String, Object> intention = new LinkedHashMap<>();
        intention.put("headImg", "https://img.example/home/intention_avatar.png");
        intention.put("show", chosen.isEmpty());
        intention.put("industryContent", offered);
        intention.put("userSelected", selected);
        // the industry the user seems to look for: the first offered one not chosen yet
        for (String industry : industries) {
            if (!chosen.contains(industry)) {
                intention.put("classIndustryContent", industry(industry, false));
                break;
            }
        }
        return intention;
    }

    /**
     * The card asking for the user's missing information, a header: its children are the job
     * intention while none is chosen (the offered industries), the WeChat number and the resume while
     * missing; null when nothing is missing.
     */
    private Map<String, Object> userInfoCollection() {
        List<Map<String, Object>> children = new ArrayList<>();
        Map<String, Object> intention = intention();
        if (Boolean.TRUE.equals(intention.get("show"))) {
            children.add(component("user_job_wanted_complete", json(intention)));
        }
        if (wechatMissing) {
            children.add(component("user_wechat_no_complete", json(Collections.singletonMap("wxShow", true))));
        }
        if (resumeMissing) {
            Map<String, Object> resume = new LinkedHashMap<>();
            resume.put("headImg", intention.get("headImg"));
            resume.put("show", true);
            children.add(component("user_resume_complete", json(resume)));
        }
        if (children.isEmpty()) {
            return null;
        }
        Map<String, Object> card = component("user_info_collection_complete", header());
        card.put("childComponents", children);
        return card;
    }

    private static Map<String, Object> json(Object dataJson) {
        return new LinkedHashMap<>(Collections.singletonMap("dataJson", dataJson));
    }

    private static Map<String, Object> industry(String content, boolean selected) {
        Map<String, Object> industry = new LinkedHashMap<>();
        industry.put("preferenceId", 1);
        industry.put("preferenceDesc", "行业职位");
        industry.put("content", content);
        industry.put("custom", false);
        industry.put("selected", selected);
        return industry;
    }

    private static Map<String, Object> tab(String id, String name, String labelId, String categoryId,
                                           String bizSceneType, int hotTag) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("id", id);
        tab.put("showName", name);
        tab.put("moduleId", JOB_LIST);
        tab.put("labelId", labelId);
        tab.put("categoryId", categoryId);
        tab.put("bizSceneType", bizSceneType);
        tab.put("listSortConfig", Arrays.asList("0", "1", "2"));
        tab.put("labelQueryConfig", 1);
        tab.put("advancedQueryConfig", 1);
        tab.put("hotTag", hotTag);
        return tab;
    }

    private static Map<String, Object> job(long id, String title, String salary, String company, String area,
                                           int townId, String... labelIds) {
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("partJobId", id);
        job.put("title", title);
        job.put("salary", salary);
        job.put("companyName", company);
        job.put("addressDetail", area);
        job.put("townId", townId);
        job.put("labelIds", Arrays.asList(labelIds));
        job.put("labels", Arrays.asList(labelIds).contains("10422") ? Arrays.asList("日结") : new ArrayList<String>());
        return job;
    }

    private static Map<String, Object> container(String category, List<Map<String, Object>> components) {
        Map<String, Object> container = new LinkedHashMap<>();
        container.put("containerCategory", category);
        container.put("componentList", components);
        return container;
    }

    @SafeVarargs
    private static Map<String, Object> group(String code, Map<String, Object> componentData, Map<String, Object>... children) {
        Map<String, Object> group = component(code, componentData);
        group.put("childComponents", Arrays.asList(children));
        return group;
    }

    private static Map<String, Object> component(String code, Map<String, Object> componentData) {
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("componentCode", code);
        if (componentData != null) {
            component.put("componentData", componentData);
        }
        return component;
    }

    private static Map<String, Object> header() {
        return new LinkedHashMap<>(Collections.singletonMap("isHeader", true));
    }

    @SafeVarargs
    private static Map<String, Object> data(Map<String, Object>... items) {
        return json(Arrays.asList(items));
    }

    private static Map<String, Object> famous(int id, String name, int jobCount) {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("famousId", id);
        company.put("famousName", name);
        company.put("famousLogo", "https://img.example/famous/" + id + ".png");
        company.put("jobCount", jobCount);
        return company;
    }

    private static Map<String, Object> banner(String image) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("image", "https://img.example/" + image);
        banner.put("jumpKey", "NEWER_WELFARE");
        banner.put("businessId", 1);
        banner.put("businessType", 2);
        return banner;
    }

    private static Map<String, Object> ranking(String title, int type) {
        Map<String, Object> ranking = new LinkedHashMap<>();
        ranking.put("title", title);
        ranking.put("image", "https://img.example/ranking/" + type + ".png");
        ranking.put("rankingType", type);
        return ranking;
    }

    private static Map<String, Object> localTag(String name, String subTitle) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("name", name);
        tag.put("subTitle", subTitle);
        tag.put("type", 1);
        return tag;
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

    private static long number(JsonObject params, String key, long fallback) {
        JsonElement value = params.get(key);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        try {
            return value.getAsLong();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
