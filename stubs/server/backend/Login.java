package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Accounts and logging in: login codes by SMS or voice call (through the SmsGateway stand-in), the
 * image captcha a phone must pass for every SMS code after its first FREE_CODES, login by code (which
 * registers a phone the server doesn't know) or by password, binding a QQ/WeChat sign-in to a phone
 * (which logs in), resetting a password, and logout. A login answers the session's token.
 */
public class Login {
    static final int BAD_PHONE = 4001;
    static final int WRONG_CODE = 4002;
    static final int WRONG_PASSWORD = 4003;
    static final int NO_USER = 4005;
    static final int BAD_PASSWORD = 4006;
    static final int NOT_SIGNED_IN = 4007;
    static final int NEED_CAPTCHA = 4011;
    static final int WRONG_CAPTCHA = 4012;
    static final int FREE_CODES = 2;
    static final long CODE_LIFE_MILLIS = 5 * 60 * 1000;

    public static final class User {
        public final long userId;
        public final String mobile;
        public String password;
        /** the QQ (1) and WeChat (2) sign-ins bound to the user, as "type:openId" */
        public final Set<String> thirdIds = new HashSet<>();

        User(long userId, String mobile, String password) {
            this.userId = userId;
            this.mobile = mobile;
            this.password = password;
        }
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public final SmsGateway sms = new SmsGateway();
    /** the users by mobile */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** the open sessions: token to user */
    public final Map<String, User> sessions = new HashMap<>();
    /** the image captcha of each phone that was shown one */
    public final Map<String, String> captchas = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Integer> smsCount = new HashMap<>();
    private final Random random = new Random();
    private long nextUserId = 10001;

    Login() {
        addUser("13800000001", "abc12345");
        addUser("13800000002", null);
    }

    private User addUser(String mobile, String password) {
        User user = new User(nextUserId++, mobile, password);
        users.put(mobile, user);
        return user;
    }

    void register(BackendServer server) {
        server.on("login/sms/send", request -> {
            synchronized (this) {
                String mobile = phone(request);
                if (smsCount.getOrDefault(mobile, 0) >= FREE_CODES) {
                    String captcha = request.params.get("captcha");
                    if (captcha == null || captcha.isEmpty()) {
                        throw new BackendServer.ApiError(NEED_CAPTCHA, "请先输入图形验证码");
                    }
                    if (!captcha.equals(captchas.remove(mobile))) {
                        throw new BackendServer.ApiError(WRONG_CAPTCHA, "图形验证码错误，请重新输入");
                    }
                }
                smsCount.merge(mobile, 1, Integer::sum);
                String code = newCode(mobile);
                sms.send(mobile, SmsGateway.SMS, "您的登录验证码是" + code + "，5分钟内有效，请勿告诉他人。", code);
                return null;
            }
        });
        server.on("login/sms/voice", request -> {
            synchronized (this) {
                String mobile = phone(request);
                String code = newCode(mobile);
                sms.send(mobile, SmsGateway.VOICE, "您的登录验证码是 " + String.join(" ", code.split("")), code);
                return null;
            }
        });
        server.on("login/captcha", request -> {
            synchronized (this) {
                String mobile = phone(request);
                String captcha = String.format("%04d", random.nextInt(10000));
                captchas.put(mobile, captcha);
                return png(captcha);
            }
        });
        server.on("login/code", request -> {
            synchronized (this) {
                String mobile = phone(request);
                checkCode(mobile, request.params.get("code"));
                User user = users.get(mobile);
                return session(user != null ? user : addUser(mobile, null));
            }
        });
        server.on("login/password", request -> {
            synchronized (this) {
                User user = users.get(phone(request));
                if (user == null || user.password == null || !user.password.equals(request.params.get("password"))) {
                    throw new BackendServer.ApiError(WRONG_PASSWORD, "手机号或密码错误");
                }
                return session(user);
            }
        });
        server.on("login/bind", request -> {
            synchronized (this) {
                String mobile = phone(request);
                String openId = request.params.getOrDefault("openId", "");
                if (openId.isEmpty()) {
                    throw new BackendServer.ApiError(NOT_SIGNED_IN, "第三方账号未授权，请重新登录");
                }
                checkCode(mobile, request.params.get("code"));
                User user = users.get(mobile);
                if (user == null) {
                    user = addUser(mobile, null);
                }
                user.thirdIds.add(request.params.get("thirdType") + ":" + openId);
                return session(user);
            }
        });
        server.on("login/password/reset", request -> {
            synchronized (this) {
                String mobile = phone(request);
                User user = users.get(mobile);
                if (user == null) {
                    throw new BackendServer.ApiError(NO_USER, "该手机号未注册");
                }
                String password = request.params.getOrDefault("password", "");
                if (password.length() < 6) {
                    throw new BackendServer.ApiError(BAD_PASSWORD, "密码至少6位");
                }
                checkCode(mobile, request.params.get("code"));
                user.password = password;
                return null;
            }
        });
        server.on("login/out", request -> {
            synchronized (this) {
                sessions.remove(request.params.getOrDefault("token", ""));
                return null;
            }
        });
    }

    private static String phone(BackendServer.Request request) throws BackendServer.ApiError {
        String mobile = request.params.getOrDefault("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(BAD_PHONE, "请输入正确的手机号");
        }
        return mobile;
    }

    /** a new code for the phone; it replaces the one before */
    private String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new Code(code, System.currentTimeMillis() + CODE_LIFE_MILLIS));
        return code;
    }

    /** a code is good once */
    private void checkCode(String mobile, String code) throws BackendServer.ApiError {
        Code sent = codes.get(mobile);
        if (sent == null) {
            throw new BackendServer.ApiError(WRONG_CODE, "请先获取验证码");
        }
        if (System.currentTimeMillis() > sent.expires) {
            codes.remove(mobile);
            throw new BackendServer.ApiError(WRONG_CODE, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) {
            throw new BackendServer.ApiError(WRONG_CODE, "验证码错误");
        }
        codes.remove(mobile);
    }

    private Map<String, Object> session(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("userId", user.userId);
        answer.put("mobile", user.mobile);
        answer.put("token", token);
        answer.put("jwt", "jwt." + UUID.randomUUID().toString().replace("-", ""));
        return answer;
    }

    // segments a-g of each digit, as bits: a=1 (top), b=2, c=4, d=8 (bottom), e=16, f=32, g=64 (middle)
    private static final int[] SEGMENTS = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};

    /** the captcha drawn as seven-segment digits (no fonts needed), as a base64 PNG */
    private static String png(String captcha) {
        BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF5F6FA));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new Color(0x111E38));
        for (int i = 0; i < captcha.length(); i++) {
            int bits = SEGMENTS[captcha.charAt(i) - '0'];
            int x = 12 + i * 26;
            int y = 8 + (i % 2) * 4;
            if ((bits & 1) != 0) g.fillRect(x, y, 16, 3);
            if ((bits & 2) != 0) g.fillRect(x + 14, y, 3, 14);
            if ((bits & 4) != 0) g.fillRect(x + 14, y + 14, 3, 14);
            if ((bits & 8) != 0) g.fillRect(x, y + 26, 16, 3);
            if ((bits & 16) != 0) g.fillRect(x, y + 14, 3, 14);
            if ((bits & 32) != 0) g.fillRect(x, y, 3, 14);
            if ((bits & 64) != 0) g.fillRect(x, y + 13, 16, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
