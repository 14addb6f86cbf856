package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A job's detail page and applying for it: the detail (any job of the feed or lists, and the jobs of
 * its own table with more to them: a paid one, one to chat about, a designed one, a virtual one), the
 * apply switches (module 1178 of jobs/module/list, answered through Jobs), the check of the user
 * before applying, the applications (a paid job's stays unpaid until paid), favourites, browse tasks,
 * the user's profile and the check of the user's phone number by SMS code.
 */
public class JobDetails {
    public static final long MILK_TEA = 50001;
    public static final long PAID_JOB = 50002;
    public static final long CHAT_JOB = 50003;
    public static final long QUALITY_JOB = 50004;
    public static final long VIRTUAL_JOB = 50005;

    /** the jobs of this table by id, each as the detail answers it */
    public final Map<Long, Map<String, Object>> jobs = new LinkedHashMap<>();
    /** the profile fields each job needs (name, sex, birth, diploma) */
    public final Map<Long, List<String>> requiredFields = new LinkedHashMap<>();
    /** the applications made, in order: their fields as sent, with partJobId and partJobApplyId */
    public final List<Map<String, String>> applications = new ArrayList<>();
    /** applications to paid jobs that wait for payment, by partJobApplyId */
    public final Map<String, Map<String, String>> unpaidApplications = new LinkedHashMap<>();
    /** the user's favourites: favourite id to job id */
    public final Map<Integer, Long> favorites = new LinkedHashMap<>();
    /** jobs whose browsing is a paid task: job id to seconds to browse */
    public final Map<Long, Integer> browseTasks = new LinkedHashMap<>();
    /** the browse tasks finished, job ids in order */
    public final List<Long> browsed = new ArrayList<>();
    /** the user's profile: name, sex (MALE/FEMALE), birthday, educationType; mobile, and mobileStale when it may be out of use */
    public final Map<String, String> profile = new LinkedHashMap<>();
    public boolean mobileStale;
    /** words an application's text may not hold */
    public final List<String> badWords = new ArrayList<>(Arrays.asList("微信号", "加V", "刷单"));

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private BackendServer server;
    private int nextApplyId = 900001;
    private int nextFavoriteId = 700001;
    private String detectionCode;

    JobDetails() {
        Map<String, Object> milkTea = job(MILK_TEA, "奶茶店店员", "18元/时", "西湖区文三路138号", "一点点（文三路店）");
        milkTea.put("detailConfirm", confirm("需要能连续上岗3天以上", "需要健康证"));
        jobs.put(MILK_TEA, milkTea);
        requiredFields.put(MILK_TEA, Arrays.asList("name", "sex"));

        Map<String, Object> paid = job(PAID_JOB, "展会礼仪（精选）", "300元/天", "国际博览中心", "星辰会展");
        Map<String, Object> payInfo = new LinkedHashMap<>();
        payInfo.put("payJob", true);
        payInfo.put("rushPrice", 9.9);
        payInfo.put("originPrice", 19.9);
        payInfo.put("buttonName", "支付并报名");
        paid.put("payInfo", payInfo);
        jobs.put(PAID_JOB, paid);

        Map<String, Object> chat = job(CHAT_JOB, "门店导购", "4000元/月", "拱墅区湖墅南路", "优衣库（湖墅店）");
        chat.put("memberJob", true);
        jobs.put(CHAT_JOB, chat);

        Map<String, Object> quality = job(QUALITY_JOB, "品牌活动执行", "200元/天", "滨江区江南大道", "星河传媒");
        quality.put("qualityUrl", "https://m.example/job/quality/" + QUALITY_JOB);
        jobs.put(QUALITY_JOB, quality);

        Map<String, Object> virtual = job(VIRTUAL_JOB, "附近奶茶店招人", "18元/时起", "西湖区", "一点点");
        virtual.put("virtualJob", true);
        virtual.put("realPartJobId", MILK_TEA);
        jobs.put(VIRTUAL_JOB, virtual);

        profile.put("name", "林小雨");
        profile.put("sex", "FEMALE");
        profile.put("mobile", "13800000001");
    }

    private static Map<String, Object> job(long id, String title, String salary, String address, String company) {
        Map<String, Object> job = new LinkedHashMap<>();
        job.put("partJobId", id);
        job.put("title", title);
        job.put("salaryRange", salary);
        job.put("addressDetail", address);
        job.put("applyStatus", true);
        job.put("jobLineType", 2);
        job.put("latitude", 30.2741);
        job.put("longitude", 120.1551);
        Map<String, Object> distance = new LinkedHashMap<>();
        distance.put("distance", "2.3km");
        distance.put("type", 1);
        job.put("distance", distance);
        Map<String, Object> companyInfo = new LinkedHashMap<>();
        companyInfo.put("organizationId", "org" + id);
        companyInfo.put("name", company);
        companyInfo.put("tengxunId", "im_company_" + id);
        job.put("company", companyInfo);
        return job;
    }

    private static Map<String, Object> confirm(String... points) {
        Map<String, Object> confirm = new LinkedHashMap<>();
        confirm.put("secondConfirmList", Arrays.asList(points));
        return confirm;
    }

    void register(BackendServer server) {
        this.server = server;
        server.on("jobs/detail", request -> {
            JsonObject data = gson.fromJson(request.params.getOrDefault("data", "{}"), JsonObject.class);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("globalData", detail(id(data.has("partJobId") ? data.get("partJobId").getAsString() : "")));
            Map<String, Object> layout = new LinkedHashMap<>();
            layout.put("layoutId", "work_detail_v1");
            answer.put("layoutInfo", layout);
            return answer;
        });
        server.on("jobs/virtual/real", request -> {
            Map<String, Object> virtual = detail(id(request.params.get("virtualJobId")));
            Object real = virtual.get("realPartJobId");
            if (real == null) {
                throw new BackendServer.ApiError(4004, "该职位暂无可报名的岗位");
            }
            return detail(((Number) real).longValue());
        });
        server.on("jobs/apply/verify", request -> verify(id(request.params.get("partJobId"))));
        server.on("jobs/apply", request -> apply(request.params));
        server.on("jobs/apply/pay", request -> pay(request.params.getOrDefault("partJobApplyId", ""), request.params.get("payType")));
        server.on("jobs/apply/ad", request -> {
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("isView", false);
            return ad;
        });
        server.on("jobs/favorite/add", request -> {
            long jobId = id(request.params.get("businessId"));
            detail(jobId);
            int favoriteId = nextFavoriteId++;
            favorites.put(favoriteId, jobId);
            return String.valueOf(favoriteId);
        });
        server.on("jobs/favorite/delete", request -> {
            Integer favoriteId = Integer.valueOf(request.params.getOrDefault("partJobFavoriteId", "0"));
            if (favorites.remove(favoriteId) == null) {
                throw new BackendServer.ApiError(4004, "收藏不存在");
            }
            return null;
        });
        server.on("jobs/browse/begin", request -> {
            Integer seconds = browseTasks.get(id(request.params.get("partJobId")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("browser", seconds != null);
            answer.put("browserSeconds", seconds == null ? 0 : seconds);
            answer.put("money", seconds == null ? "" : "10");
            return answer;
        });
        server.on("jobs/browse/finish", request -> {
            long jobId = id(request.params.get("partJobId"));
            if (!browseTasks.containsKey(jobId)) {
                throw new BackendServer.ApiError(4004, "没有进行中的浏览任务");
            }
            browsed.add(jobId);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("actId", request.params.getOrDefault("actId", "1594"));
            answer.put("money", "10");
            return answer;
        });
        server.on("jobs/insurance/info", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("doRecommend", false);
            return answer;
        });
        server.on("jobs/im/contact/status", request -> {
            detail(id(request.params.get("partJobId")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("companyIsInBlack", false);
            return answer;
        });
        server.on("jobs/chat/condition", request -> {
            Map<String, Object> job = detail(id(request.params.get("partJobId")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("tengxunId", ((Map<?, ?>) job.get("company")).get("tengxunId"));
            return answer;
        });
        server.on("jobs/agreement/status", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", 1);
            return answer;
        });
        server.on("jobs/seckill/notice", request -> null);
        server.on("greenbeanshop/unlock", request -> {
            detail(id(request.params.get("partJobId")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("coin", "10");
            answer.put("title", "解锁成功");
            return answer;
        });
        server.on("user/baseinfo", request -> new LinkedHashMap<>(profile));
        server.on("user/badword/verify", request -> {
            String text = request.params.getOrDefault("text", "");
            List<String> found = new ArrayList<>();
            for (String word : badWords) {
                if (text.contains(word)) {
                    found.add(word);
                }
            }
            return found;
        });
        server.on("user/resume/perfect", request -> {
            List<String> missing = new ArrayList<>();
            for (String id : request.params.getOrDefault("partJobIds", "").split(",")) {
                for (String field : missingFields(id(id))) {
                    if (!missing.contains(field)) {
                        missing.add(field);
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resumeItems", requires(missing));
            return answer;
        });
        server.on("user/sesame/sync", request -> null);
        server.on("user/mobile/detection/check", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("need", mobileStale);
            answer.put("mobile", profile.get("mobile"));
            return answer;
        });
        server.on("user/mobile/detection/sendVerifyCode", request -> {
            detectionCode = String.format("%06d", random.nextInt(1_000_000));
            server.login.sms.send(profile.get("mobile"), SmsGateway.SMS, "您的手机号验证码是" + detectionCode + "，10分钟内有效。", detectionCode);
            return null;
        });
        server.on("user/mobile/detection/verify", request -> {
            if (detectionCode == null || !detectionCode.equals(request.params.get("code"))) {
                throw new BackendServer.ApiError(4002, "验证码错误");
            }
            detectionCode = null;
            mobileStale = false;
            return null;
        });
    }

    /** The detail of a job: this table's, or one of the feed's and the lists' with the usual fields. */
    Map<String, Object> detail(long id) throws BackendServer.ApiError {
        Map<String, Object> job = jobs.get(id);
        if (job == null) {
            Map<String, Object> listed = listed(id);
            if (listed == null) {
                throw new BackendServer.ApiError(4004, "职位不存在或已下线");
            }
            job = job(id, String.valueOf(listed.get("title")), String.valueOf(listed.get("salary")),
                    String.valueOf(listed.get("addressDetail")), String.valueOf(listed.get("companyName")));
            jobs.put(id, job);
        }
        Map<String, Object> detail = new LinkedHashMap<>(job);
        String applyId = applicationOf(id);
        Map<String, String> unpaid = unpaidOf(id);
        if (applyId != null) {
            detail.put("buttonStatus", "2");
            detail.put("partJobApplyId", Long.parseLong(applyId));
        } else if (unpaid != null) {
            detail.put("buttonStatus", "9");
            detail.put("partJobApplyId", Long.parseLong(unpaid.get("partJobApplyId")));
            detail.put("remainPayTime", 15 * 60 * 1000L);
        } else {
            detail.put("buttonStatus", "6");
        }
        Integer favoriteId = null;
        for (Map.Entry<Integer, Long> favorite : favorites.entrySet()) {
            if (favorite.getValue() == id) {
                favoriteId = favorite.getKey();
            }
        }
        detail.put("hasFavorite", favoriteId != null);
        if (favoriteId != null) {
            detail.put("partJobFavoriteId", favoriteId);
        }
        return detail;
    }

    private Map<String, Object> listed(long id) {
        List<Map<String, Object>> all = new ArrayList<>(server.home.jobs);
        all.addAll(server.jobs.browseJobs);
        all.addAll(server.jobLists.jobs);
        for (Map<String, Object> job : all) {
            if (((Number) job.get("partJobId")).longValue() == id) {
                return job;
            }
        }
        return null;
    }

    /** module 1178: a job's apply switches; a job that needs profile fields asks for them in the editable form */
    Map<String, Object> applySwitch(JsonObject params) {
        long id = params.has("partJobId") ? id(params.get("partJobId").getAsString()) : 0;
        Map<String, Object> switches = new LinkedHashMap<>();
        switches.put("resumePopup", requiredFields.containsKey(id) ? 1 : 0);
        switches.put("confirmPopup", 0);
        switches.put("applyProcess", "B");
        return switches;
    }

    private Map<String, Object> verify(long id) throws BackendServer.ApiError {
        detail(id);
        // the switches ask for the profile in the editable form (process B), so only the missing fields go
        Map<String, Object> resume = new LinkedHashMap<>();
        resume.put("resumeItems", requires(missingFields(id)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("match", true);
        answer.put("resumeContent", resume);
        return answer;
    }

    private List<String> missingFields(long id) {
        List<String> missing = new ArrayList<>();
        for (String field : requiredFields.getOrDefault(id, new ArrayList<>())) {
            String key = field.equals("birth") ? "birthday" : field.equals("diploma") ? "educationType" : field;
            String value = profile.get(key);
            if (value == null || value.isEmpty()) {
                missing.add(field);
            }
        }
        return missing;
    }

    private static List<Map<String, Object>> requires(List<String> fields) {
        Map<String, String> titles = new LinkedHashMap<>();
        titles.put("name", "姓名");
        titles.put("sex", "性别");
        titles.put("birth", "出生年月");
        titles.put("diploma", "学历");
        List<Map<String, Object>> requires = new ArrayList<>();
        for (String field : fields) {
            Map<String, Object> require = new LinkedHashMap<>();
            require.put("key", field);
            require.put("title", titles.getOrDefault(field, field));
            require.put("desc", "必填");
            requires.add(require);
        }
        return requires;
    }

    /**
     * Applies for each of partJobIds. The profile fields sent (modifyUserInfo) are saved first; a job
     * whose needed fields are still missing, or applied for already, is refused. A paid job's
     * application waits for payment.
     */
    private Map<String, Object> apply(Map<String, String> params) throws BackendServer.ApiError {
        if ("true".equals(params.get("modifyUserInfo"))) {
            saveProfile(params);
        }
        Map<String, Object> answer = null;
        for (String jobId : params.getOrDefault("partJobIds", "").split(",")) {
            long id = id(jobId);
            Map<String, Object> job = detail(id);
            if (!"6".equals(job.get("buttonStatus"))) {
                throw new BackendServer.ApiError(4034, "你已报名该职位");
            }
            if (!missingFields(id).isEmpty()) {
                throw new BackendServer.ApiError(4007, "请先完善报名信息");
            }
            Map<String, String> application = new LinkedHashMap<>(params);
            application.put("partJobIds", jobId);
            application.put("partJobId", String.valueOf(id));
            application.put("partJobApplyId", String.valueOf(nextApplyId++));
            boolean paid = job.get("payInfo") != null;
            if (paid) {
                unpaidApplications.put(application.get("partJobApplyId"), application);
            } else {
                applications.add(application);
            }
            answer = new LinkedHashMap<>();
            answer.put("partJobId", application.get("partJobId"));
            answer.put("partJobApplyId", application.get("partJobApplyId"));
            answer.put("feeApply", paid);
        }
        if (answer == null) {
            throw new BackendServer.ApiError(4001, "请选择要报名的职位");
        }
        return answer;
    }

    private void saveProfile(Map<String, String> params) {
        if (params.containsKey("name")) {
            profile.put("name", params.get("name").trim());
        }
        if (params.containsKey("userSex")) {
            profile.put("sex", "1".equals(params.get("userSex")) ? "MALE" : "FEMALE");
        }
        if (params.containsKey("birthday")) {
            profile.put("birthday", params.get("birthday"));
        }
        if (params.containsKey("educationType")) {
            profile.put("educationType", params.get("educationType"));
        }
    }

    /** The order to pay for an unpaid application, for the pay SDK of payType (1 WeChat, 2 Alipay). */
    private Map<String, Object> pay(String applyId, String payType) throws BackendServer.ApiError {
        Map<String, String> application = unpaidApplications.get(applyId);
        if (application == null) {
            throw new BackendServer.ApiError(4004, "订单不存在或已支付");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        if ("1".equals(payType)) {
            order.put("partnerid", "1900000109");
            order.put("prepayid", "wx" + applyId);
            order.put("nonceStr", Integer.toHexString(random.nextInt()));
            order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("package", "Sign=WXPay");
            order.put("paySign", Integer.toHexString(applyId.hashCode()));
        } else {
            order.put("orderInfo", "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + applyId + "\"}&method=alipay.trade.app.pay");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("object", order);
        return answer;
    }

    private String applicationOf(long id) {
        for (Map<String, String> application : applications) {
            if (String.valueOf(id).equals(application.get("partJobId"))) {
                return application.get("partJobApplyId");
            }
        }
        return null;
    }

    private Map<String, String> unpaidOf(long id) {
        for (Map<String, String> application : unpaidApplications.values()) {
            if (String.valueOf(id).equals(application.get("partJobId"))) {
                return application;
            }
        }
        return null;
    }

    private static long id(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
