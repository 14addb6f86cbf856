package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The older API (QtsHttpRequest, under "app/"): its answers are {"errcode","errmsg",...}, 4200 on success
 * and 4004 when the token is unknown, with the data in "result" (the account answers carry token, identity
 * and systemId beside errcode). Users (one at start: 13700000001 / abc12345), jobs with their filters,
 * sign-ups and their history, evaluations, complaints, companies, schools and feedback live in memory;
 * verification codes go out through an SmsGateway of its own and come back in the answer, as this API did.
 */
public class Legacy {
    static final int OK = 4200;
    static final int NO_TOKEN = 4004;
    static final int REFUSED = 4001;
    static final int PAGE = 10;

    public static final class User {
        public int studentId;
        public String mobile, name, school = "", major = "", mail = "", selfDescription = "";
        public transient String password;
        public int sex, schoolId;
        public String morningFree = "0000000", afternoonFree = "0000000", eveningFree = "0000000";
        public transient String token, identity;
    }

    public static final class Company {
        public int companyId;
        public String companyName, address, introduction, logoPhoto = "";
        public int goodEvaluationCount, badEvaluationCount;
    }

    public static final class Job {
        public int id, cityId, companyId, recruitmentAmount, bespokeAmount, hits;
        public String recruitmentTitle, companyName, area, workType, wage, wageUnit, wageSettle, workTime,
                workAddress, workContent, insertTime, logoPhoto = "";
    }

    public static final class SignUp {
        public int jobStaffId, partJobId, companyId, status = 3, score;
        public String jobTitle, companyName, wage, wageUnit, wageSettle, workTime, workAddress, welfare = "",
                logoPhoto = "", contactMobile, signupTime, remarks, evaluation, exposeReason, reasonDesc;
        transient int studentId;
        transient String evaluationTime;
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    public static final class School {
        public int id, cityId;
        public String name, cityName;

        School(int id, String name, int cityId, String cityName) {
            this.id = id;
            this.name = name;
            this.cityId = cityId;
            this.cityName = cityName;
        }
    }

    public final SmsGateway sms = new SmsGateway();
    public final List<User> users = new ArrayList<>();
    public final List<Company> companies = new ArrayList<>();
    public final List<Job> jobs = new ArrayList<>();
    public final List<SignUp> signUps = new ArrayList<>();
    public final List<School> schools = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final List<String> feedback = new ArrayList<>();
    private final Random random = new Random();

    public Legacy() {
        company(1, "易达餐饮", "杭州市西湖区文三路 90 号", "连锁餐饮企业，常年招聘学生兼职。", 2, 1);
        company(2, "星海会展", "杭州市滨江区江南大道 300 号", null, 0, 0);
        String[][] rows = {
            {"1", "87", "西湖区", "服务员", "餐厅服务员", "120", "天", "日结"},
            {"1", "87", "西湖区", "传单派发", "地铁口发传单", "15", "小时", "日结"},
            {"2", "87", "滨江区", "促销", "展会促销员", "150", "天", "周结"},
            {"2", "87", "滨江区", "礼仪", "展会礼仪", "200", "天", "日结"},
            {"1", "87", "拱墅区", "家教", "初中数学家教", "80", "小时", "月结"},
            {"2", "87", "西湖区", "促销", "超市饮料促销", "130", "天", "日结"},
            {"1", "87", "滨江区", "服务员", "咖啡店店员", "18", "小时", "周结"},
            {"1", "87", "西湖区", "传单派发", "商场传单派发", "100", "天", "日结"},
            {"2", "87", "拱墅区", "礼仪", "开业典礼礼仪", "220", "天", "日结"},
            {"1", "87", "西湖区", "服务员", "火锅店传菜员", "16", "小时", "日结"},
            {"2", "87", "滨江区", "促销", "手机卖场促销", "140", "天", "月结"},
            {"1", "87", "西湖区", "家教", "小学英语家教", "70", "小时", "周结"},
            {"1", "2", "浦东新区", "服务员", "甜品店店员", "20", "小时", "日结"},
        };
        for (String[] row : rows) {
            job(Integer.parseInt(row[0]), Integer.parseInt(row[1]), row[2], row[3], row[4], row[5], row[6], row[7]);
        }
        schools.add(new School(11, "浙江大学", 87, "杭州"));
        schools.add(new School(12, "浙江工业大学", 87, "杭州"));
        schools.add(new School(13, "杭州师范大学", 87, "杭州"));
        schools.add(new School(21, "上海大学", 2, "上海"));
        User user = addUser("13700000001", "abc12345", "张三", 1, schools.get(0));
        user.major = "计算机";
        // one finished and evaluated sign-up, the first company's first review
        SignUp done;
        try {
            done = signUp(user, jobs.get(0), "");
        } catch (BackendServer.ApiError e) {
            throw new IllegalStateException(e);
        }
        done.status = 2;
        done.score = 1;
        done.evaluation = "老板人很好，工资当天结清";
        done.evaluationTime = "2015-06-20";
    }

    void company(int id, String name, String address, String introduction, int good, int bad) {
        Company company = new Company();
        company.companyId = id;
        company.companyName = name;
        company.address = address;
        company.introduction = introduction;
        company.goodEvaluationCount = good;
        company.badEvaluationCount = bad;
        companies.add(company);
    }

    private void job(int companyId, int cityId, String area, String type, String title, String wage, String unit, String settle) {
        Job job = new Job();
        job.id = jobs.size() + 1;
        job.companyId = companyId;
        job.companyName = company(companyId).companyName;
        job.cityId = cityId;
        job.area = area;
        job.workType = type;
        job.recruitmentTitle = title;
        job.wage = wage;
        job.wageUnit = unit;
        job.wageSettle = settle;
        job.workTime = "周末 09:00-17:00";
        job.workAddress = "杭州市" + area;
        job.workContent = title + "，工作认真负责即可。";
        job.recruitmentAmount = 10;
        job.insertTime = String.format("2015-06-%02d", 1 + job.id);
        jobs.add(job);
    }

    private User addUser(String mobile, String password, String name, int sex, School school) {
        User user = new User();
        user.studentId = users.size() + 1;
        user.mobile = mobile;
        user.password = password;
        user.name = name;
        user.sex = sex;
        user.schoolId = school.id;
        user.school = school.name;
        users.add(user);
        return user;
    }

    void register(BackendServer server) {
        on(server, "application/studentInit", r -> {
            Map<String, Object> body = new LinkedHashMap<>();
            List<Map<String, String>> districts = new ArrayList<>();
            districts.add(Map.of("name", "全部"));
            List<String> types = new ArrayList<>();
            types.add("不限");
            for (Job job : jobs) {
                if (job.cityId == num(r, "cityId")) {
                    if (districts.stream().noneMatch(d -> d.get("name").equals(job.area))) {
                        districts.add(Map.of("name", job.area));
                    }
                    if (!types.contains(job.workType)) {
                        types.add(job.workType);
                    }
                }
            }
            body.put("workTypes", types);
            body.put("sdistricts", districts);
            body.put("sortTypes", List.of("默认排序", "最新发布", "薪资最高"));
            return body;
        });
        on(server, "partJob/list", r -> {
            List<Job> found = new ArrayList<>();
            String content = r.params.getOrDefault("content", "");
            for (Job job : jobs) {
                if (job.cityId == num(r, "cityId") && any(r, "area", job.area) && any(r, "workType", job.workType)
                        && any(r, "wageSettle", job.wageSettle) && (content.isEmpty()
                        || job.recruitmentTitle.contains(content) || job.workContent.contains(content))) {
                    found.add(job);
                }
            }
            String sort = r.params.getOrDefault("sortord", "");
            if (sort.equals("最新发布")) {
                found.sort(Comparator.comparing((Job j) -> j.insertTime).reversed());
            } else if (sort.equals("薪资最高")) {
                found.sort(Comparator.comparing((Job j) -> Double.parseDouble(j.wage)).reversed());
            }
            return result(page(found, num(r, "pageNo") * PAGE, PAGE));
        });
        on(server, "partJob/detail", r -> {
            Job job = job(num(r, "id"));
            User user = byToken(r.params.get("token"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", job.id);
            detail.put("partJobId", job.id);
            for (String field : new String[] {"recruitmentTitle", "companyName", "wage", "wageUnit", "wageSettle",
                    "workTime", "workAddress", "workContent", "area"}) {
                detail.put(field, read(job, field));
            }
            detail.put("companyId", job.companyId);
            detail.put("recruitmentAmount", job.recruitmentAmount);
            detail.put("bespokeAmount", job.bespokeAmount);
            detail.put("hasSigned", user != null && signUp(user, job.id) != null);
            Company company = company(job.companyId);
            detail.put("evaluationCount", Map.of("goodEvaluationCount", company.goodEvaluationCount,
                    "badEvaluationCount", company.badEvaluationCount));
            return result(detail);
        });
        on(server, "application/sendValidateCode", r -> {
            if (byMobile(r.params.get("mobile")) != null) {
                throw new BackendServer.ApiError(REFUSED, "该手机号已注册");
            }
            return code(r.params.get("mobile"), "注册");
        });
        on(server, "application/sendPassWordCode", r -> {
            if (byMobile(r.params.get("mobile")) == null) {
                throw new BackendServer.ApiError(REFUSED, "该手机号未注册");
            }
            return code(r.params.get("mobile"), "找回密码");
        });
        on(server, "application/sendQuickSignUpCode", r -> code(r.params.get("mobile"), "报名"));
        on(server, "application/querySchool", r -> {
            List<School> found = new ArrayList<>();
            for (School school : schools) {
                if (school.name.contains(r.params.getOrDefault("name", ""))) {
                    found.add(school);
                }
            }
            found.sort(Comparator.comparingInt(s -> s.cityId));
            return result(Map.of("schools", found));
        });
        on(server, "user/student/register", r -> {
            String mobile = r.params.get("mobile");
            checkCode(mobile, r.params.get("validateCode"));
            if (byMobile(mobile) != null) {
                throw new BackendServer.ApiError(REFUSED, "该手机号已注册");
            }
            if (r.params.getOrDefault("password", "").length() < 6) {
                throw new BackendServer.ApiError(REFUSED, "密码至少6位");
            }
            User user = addUser(mobile, r.params.get("password"), r.params.get("name"), num(r, "sex"), school(num(r, "schoolId")));
            return session(user, "注册成功");
        });
        on(server, "user/login", r -> {
            User user = byMobile(r.params.get("mobile"));
            if (user == null) {
                throw new BackendServer.ApiError(REFUSED, "该手机号未注册");
            }
            if (!user.password.equals(r.params.get("password"))) {
                throw new BackendServer.ApiError(REFUSED, "密码错误");
            }
            return session(user, "登录成功");
        });
        on(server, "user/setPassword", r -> {
            User user = byMobile(r.params.get("mobile"));
            if (user == null) {
                throw new BackendServer.ApiError(REFUSED, "该手机号未注册");
            }
            checkCode(user.mobile, r.params.get("validateCode"));
            user.password = r.params.get("password");
            return session(user, "密码重置成功");
        });
        on(server, "user/changePwd", r -> {
            User user = login(r);
            if (!user.password.equals(r.params.get("originalPwd"))) {
                throw new BackendServer.ApiError(REFUSED, "原密码错误");
            }
            user.password = r.params.get("newPwd");
            return session(user, "密码修改成功");
        });
        on(server, "student/info", r -> result(login(r)));
        on(server, "user/modify/freeTime", r -> {
            User user = login(r);
            user.morningFree = r.params.get("morningFree");
            user.afternoonFree = r.params.get("afternoonFree");
            user.eveningFree = r.params.get("eveningFree");
            return result(null);
        });
        for (String field : new String[] {"name", "major", "mail", "selfDescription"}) {
            on(server, "user/modify/" + field, r -> {
                write(login(r), field, r.params.get(field));
                return result(null);
            });
        }
        on(server, "student/feedback", r -> {
            login(r);
            feedback.add(r.params.get("feedback"));
            return result(null);
        });
        on(server, "student/partjob/submitSignIn", r -> result(Map.of("jobStaffId",
                signUp(login(r), job(num(r, "jobId")), r.params.get("remarks")).jobStaffId)));
        on(server, "student/partjob/quick/signUp", r -> {
            String mobile = r.params.get("mobile");
            checkCode(mobile, r.params.get("validateCode"));
            User user = byMobile(mobile);
            if (user == null) {
                user = addUser(mobile, UUID.randomUUID().toString(), r.params.get("name"), num(r, "sex"), school(num(r, "schoolId")));
            }
            SignUp signUp = signUp(user, job(num(r, "jobId")), r.params.get("message"));
            session(user, "");
            return result(Map.of("jobStaffId", signUp.jobStaffId, "partJobId", signUp.partJobId,
                    "token", user.token, "identity", user.identity));
        });
        on(server, "student/partjob/signList", r -> {
            User user = login(r);
            int type = num(r, "type");
            Predicate<SignUp> kind = type == 2 ? s -> s.status == 3 || s.status == 4
                    : type == 3 ? s -> s.status == 1 || s.status == 2 || s.status == 5 : s -> true;
            List<SignUp> found = new ArrayList<>();
            for (int i = signUps.size() - 1; i >= 0; i--) {
                if (signUps.get(i).studentId == user.studentId && kind.test(signUps.get(i))) {
                    found.add(signUps.get(i));
                }
            }
            return result(page(found, num(r, "pageNo") * PAGE, PAGE));
        });
        on(server, "student/partjob/signDetail", r -> {
            SignUp signUp = mine(r);
            Map<String, Object> detail = new LinkedHashMap<>();
            for (String field : new String[] {"jobTitle", "workTime", "workAddress", "companyName", "remarks",
                    "reasonDesc", "evaluation", "status", "score", "records"}) {
                detail.put(field, read(signUp, field));
            }
            detail.put("contactPhone", signUp.contactMobile);
            return result(detail);
        });
        on(server, "student/partjob/unsubscribe", r -> {
            SignUp signUp = mine(r);
            if (signUp.status != 3 && signUp.status != 4) {
                throw new BackendServer.ApiError(REFUSED, "该报名不能取消");
            }
            signUp.status = 1;
            job(signUp.partJobId).bespokeAmount--;
            record(signUp, "取消报名：" + r.params.get("reason"));
            return result(null);
        });
        on(server, "student/partjob/expose", r -> {
            SignUp signUp = mine(r);
            if (signUp.exposeReason != null) {
                throw new BackendServer.ApiError(REFUSED, "您已爆料过该兼职");
            }
            signUp.exposeReason = r.params.get("reason");
            signUp.reasonDesc = r.params.get("reasonDesc");
            complaints.add(Map.of("jobStaffId", "" + signUp.jobStaffId, "reason", signUp.exposeReason,
                    "reasonDesc", signUp.reasonDesc));
            record(signUp, "爆料：" + signUp.exposeReason);
            return result(null);
        });
        on(server, "student/partjob/evaluate", r -> {
            SignUp signUp = mine(r);
            if (signUp.status != 4 && signUp.status != 2) {
                throw new BackendServer.ApiError(REFUSED, "录用后才能评价");
            }
            Company company = company(signUp.companyId);
            if (signUp.status == 4) {
                if (num(r, "score") == 1) {
                    company.goodEvaluationCount++;
                } else {
                    company.badEvaluationCount++;
                }
                signUp.score = num(r, "score");
            }
            signUp.status = 2;
            signUp.evaluation = r.params.get("evaluation");
            signUp.evaluationTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            record(signUp, "评价：" + signUp.evaluation);
            return result(null);
        });
        on(server, "student/jobStaff/list", r -> {
            User user = login(r);
            List<Map<String, Object>> found = new ArrayList<>();
            int after = num(r, "jobStaffId");
            for (SignUp s : signUps) {
                if (s.studentId == user.studentId && s.status == 2 && s.jobStaffId > after && found.size() < PAGE) {
                    found.add(Map.of("jobStaffId", s.jobStaffId, "companyName", s.companyName, "jobTitle", s.jobTitle,
                            "signUpTime", s.signupTime.substring(0, 10), "evaluation", s.evaluation, "score", s.score,
                            "logoPhoto", s.logoPhoto));
                }
            }
            return result(found);
        });
        on(server, "merchant/info/id", r -> result(company(num(r, "companyId"))));
        on(server, "merchant/evaluations/id", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            int after = num(r, "evaluationId");
            for (SignUp s : signUps) {
                if (s.companyId == num(r, "companyId") && s.evaluation != null && s.jobStaffId > after && found.size() < 5) {
                    User student = users.stream().filter(u -> u.studentId == s.studentId).findFirst().orElseThrow();
                    found.add(Map.of("evaluationId", s.jobStaffId, "studentName", student.name, "headPhoto", "",
                            "evaluation", s.evaluation, "insertTime", s.evaluationTime, "recruitmentTitle", s.jobTitle,
                            "score", s.score));
                }
            }
            return result(found);
        });
        on(server, "merchant/partJob/id", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            int after = num(r, "partJobId");
            for (Job job : jobs) {
                if (job.companyId == num(r, "companyId") && job.id > after && found.size() < 7) {
                    found.add(Map.of("partJobId", job.id, "recruitmentTitle", job.recruitmentTitle, "insertTime", job.insertTime,
                            "signUpAmount", job.bespokeAmount, "recruitmentAmount", job.recruitmentAmount, "stop", 0));
                }
            }
            return result(found);
        });
    }

    /** the merchant takes the sign-up on (status 4, "已录用") */
    public void hire(int jobStaffId) {
        SignUp signUp = signUps.stream().filter(s -> s.jobStaffId == jobStaffId).findFirst().orElseThrow();
        signUp.status = 4;
        record(signUp, "商家已录用");
    }

    private interface Handler {
        Object answer(BackendServer.Request request) throws BackendServer.ApiError;
    }

    /** answers the whole body: the handler's map, errcode 4200 and errmsg added; a refusal as errcode/errmsg */
    private static void on(BackendServer server, String path, Handler handler) {
        server.onRaw("app/" + path, request -> {
            Map<String, Object> body = new LinkedHashMap<>();
            try {
                body.put("errcode", OK);
                body.put("errmsg", "成功");
                @SuppressWarnings("unchecked")
                Map<String, Object> answer = (Map<String, Object>) handler.answer(request);
                body.putAll(answer);
            } catch (BackendServer.ApiError e) {
                body.put("errcode", e.code);
                body.put("errmsg", e.getMessage());
            }
            return body;
        });
    }

    private static Map<String, Object> result(Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", result);
        return body;
    }

    private static int num(BackendServer.Request r, String key) {
        String value = r.params.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** a filter that is unset ("", "null", "不限", "全部") takes any value */
    private static boolean any(BackendServer.Request r, String key, String value) {
        String wanted = r.params.getOrDefault(key, "");
        return wanted.isEmpty() || wanted.equals("null") || wanted.equals("不限") || wanted.equals("全部") || wanted.equals(value);
    }

    private static <T> List<T> page(List<T> list, int from, int size) {
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private static Object read(Object owner, String field) {
        try {
            return owner.getClass().getField(field).get(owner);
        } catch (ReflectiveOperationException e) {
            try {
                java.lang.reflect.Field declared = owner.getClass().getDeclaredField(field);
                declared.setAccessible(true);
                return declared.get(owner);
            } catch (ReflectiveOperationException e2) {
                throw new IllegalArgumentException(field, e2);
            }
        }
    }

    private static void write(Object owner, String field, String value) {
        try {
            owner.getClass().getField(field).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(field, e);
        }
    }

    private Map<String, Object> code(String mobile, String purpose) throws BackendServer.ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(REFUSED, "手机号码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.send(mobile, SmsGateway.SMS, "您的" + purpose + "验证码是" + code, code);
        return Map.of("validateCode", code);
    }

    private void checkCode(String mobile, String code) throws BackendServer.ApiError {
        if (code == null || !code.equals(sms.lastCode(mobile))) {
            throw new BackendServer.ApiError(REFUSED, "验证码错误");
        }
    }

    /** a new session for the user: the token and identity that the answer carries */
    private Map<String, Object> session(User user, String message) {
        user.token = UUID.randomUUID().toString();
        user.identity = "student" + user.studentId;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("errmsg", message);
        body.put("token", user.token);
        body.put("identity", user.identity);
        body.put("systemId", user.studentId);
        body.put("mobile", user.mobile);
        body.put("name", user.name);
        return body;
    }

    public User byToken(String token) {
        return token == null || token.isEmpty() ? null
                : users.stream().filter(u -> token.equals(u.token)).findFirst().orElse(null);
    }

    public User byMobile(String mobile) {
        return users.stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private User login(BackendServer.Request r) throws BackendServer.ApiError {
        User user = byToken(r.params.get("token"));
        if (user == null) {
            throw new BackendServer.ApiError(NO_TOKEN, "登录已失效，请重新登录");
        }
        return user;
    }

    private Job job(int id) throws BackendServer.ApiError {
        for (Job job : jobs) {
            if (job.id == id) {
                return job;
            }
        }
        throw new BackendServer.ApiError(REFUSED, "该兼职不存在");
    }

    private Company company(int id) {
        return companies.stream().filter(c -> c.companyId == id).findFirst().orElseThrow();
    }

    private School school(int id) throws BackendServer.ApiError {
        for (School school : schools) {
            if (school.id == id) {
                return school;
            }
        }
        throw new BackendServer.ApiError(REFUSED, "请选择学校");
    }

    private SignUp signUp(User user, int jobId) {
        return signUps.stream().filter(s -> s.studentId == user.studentId && s.partJobId == jobId
                && s.status != 1).findFirst().orElse(null);
    }

    public SignUp signUp(int jobStaffId) {
        return signUps.stream().filter(s -> s.jobStaffId == jobStaffId).findFirst().orElse(null);
    }

    private SignUp mine(BackendServer.Request r) throws BackendServer.ApiError {
        User user = login(r);
        SignUp signUp = signUp(num(r, "jobStaffId"));
        if (signUp == null || signUp.studentId != user.studentId) {
            throw new BackendServer.ApiError(REFUSED, "报名不存在");
        }
        return signUp;
    }

    private SignUp signUp(User user, Job job, String remarks) throws BackendServer.ApiError {
        if (signUp(user, job.id) != null) {
            throw new BackendServer.ApiError(REFUSED, "您已报名该兼职");
        }
        if (job.bespokeAmount >= job.recruitmentAmount) {
            throw new BackendServer.ApiError(REFUSED, "该兼职已报满");
        }
        job.bespokeAmount++;
        SignUp signUp = new SignUp();
        signUp.jobStaffId = signUps.size() + 1;
        signUp.studentId = user.studentId;
        signUp.partJobId = job.id;
        signUp.companyId = job.companyId;
        for (String field : new String[] {"companyName", "wage", "wageUnit", "wageSettle", "workTime", "workAddress", "logoPhoto"}) {
            write(signUp, field, (String) read(job, field));
        }
        signUp.jobTitle = job.recruitmentTitle;
        signUp.contactMobile = "0571-88880000";
        signUp.remarks = remarks;
        signUp.signupTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        signUps.add(signUp);
        record(signUp, "报名成功");
        return signUp;
    }

    private static void record(SignUp signUp, String what) {
        signUp.records.add(Map.of("recordTypeDesc", what, "modifyTime", System.currentTimeMillis()));
    }
}
