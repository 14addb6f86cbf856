package backend;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The coin account of each user (by the userId the app sends): the balance and its tasks, the
 * daily sign (seven days in a row, each day's coins; once a day), the new user's award (once) and
 * the orders of ad rewards, whose coins are given when the ad network reports the video watched
 * (videoDone). 1000 coins are worth 1 yuan; 3000 can be withdrawn.
 */
public class Points {
    static final int[] SIGN_ICONS = {10, 20, 30, 40, 50, 60, 100};
    static final int VIDEO_ICON = 50;
    static final int NEW_USER_AWARD = 100;
    static final int WITHDRAW_COINS = 3000;

    public static class Account {
        public int coins;
        /** days signed in a row, up to the last sign */
        public int signDays;
        public LocalDate lastSign;
        public boolean newUserAwardTaken;
    }

    static class Order {
        final long userId;
        final String kind;
        boolean done;

        Order(long userId, String kind) {
            this.userId = userId;
            this.kind = kind;
        }
    }

    public volatile Clock clock = Clock.systemDefaultZone();
    public final Map<Long, Account> accounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextOrder = 1;

    public synchronized Account account(long userId) {
        return accounts.computeIfAbsent(userId, id -> new Account());
    }

    static long userId(BackendServer.Request request) throws BackendServer.ApiError {
        long id;
        try {
            id = Long.parseLong(request.params.getOrDefault("userId", "0"));
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (id <= 0) {
            throw new BackendServer.ApiError(4010, "请先登录");
        }
        return id;
    }

    /** the days signed in a row that still count today: the streak ends when a day is missed */
    private int streak(Account account, LocalDate today) {
        if (account.lastSign == null || account.lastSign.isBefore(today.minusDays(1))) {
            return 0;
        }
        return account.signDays;
    }

    void register(BackendServer server) {
        server.on("point/task/detail", request -> taskDetail(userId(request)));
        server.on("point/sign/detail", request -> signDetail(userId(request)));
        server.on("point/sign", request -> sign(userId(request)));
        server.on("point/order", request -> {
            long userId = userId(request);
            synchronized (this) {
                String id = "PO" + nextOrder++;
                orders.put(id, new Order(userId, request.params.getOrDefault("kind", "video")));
                return id;
            }
        });
        server.on("point/video/done", request -> videoDone(userId(request), request.params.get("orderId")));
        server.on("point/newuser/award", request -> {
            Account account = account(userId(request));
            synchronized (this) {
                if (account.newUserAwardTaken) {
                    throw new BackendServer.ApiError(4003, "新人奖励已领取");
                }
                account.newUserAwardTaken = true;
                account.coins += NEW_USER_AWARD;
                return NEW_USER_AWARD;
            }
        });
    }

    private synchronized Map<String, Object> taskDetail(long userId) {
        Account account = account(userId);
        LocalDate today = LocalDate.now(clock);
        boolean signed = today.equals(account.lastSign);
        int streak = streak(account, today);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("memberCoin", account.coins);
        detail.put("lessCoin", Math.max(0, WITHDRAW_COINS - account.coins));
        detail.put("amount", String.format("%.2f", account.coins / 1000.0));
        List<Map<String, Object>> tasks = new ArrayList<>();
        tasks.add(task(3001, "每日签到", SIGN_ICONS[signed ? streak - 1 : streak % 7], signed,
                streak == 0 && !signed ? "首次签到领金币，连签7天最高100金币" : null));
        tasks.add(task(3002, "新人奖励", NEW_USER_AWARD, account.newUserAwardTaken, null));
        tasks.add(task(3003, "看视频赚金币", VIDEO_ICON, false, null));
        tasks.add(task(3004, "玩游戏赢金币", 0, false, null));
        detail.put("taskRecord", tasks);
        return detail;
    }

    private static Map<String, Object> task(int type, String title, int coin, boolean done, String firstStatement) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("type", type);
        task.put("title", title);
        task.put("coin", coin);
        task.put("status", done ? 1 : 0);
        task.put("firstStatement", firstStatement);
        return task;
    }

    private synchronized Map<String, Object> signDetail(long userId) {
        Account account = account(userId);
        LocalDate today = LocalDate.now(clock);
        int day = streak(account, today);
        // a week signed to its end starts again tomorrow
        if (day == 7 && !today.equals(account.lastSign)) {
            day = 0;
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("day", day);
        detail.put("status", today.equals(account.lastSign) ? 1 : 0);
        int total = 0;
        List<Map<String, Object>> vos = new ArrayList<>();
        for (int i = 0; i < SIGN_ICONS.length; i++) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("day", i + 1);
            vo.put("icon", SIGN_ICONS[i]);
            vo.put("status", i < day ? 1 : 0);
            vos.add(vo);
            if (i < day) {
                total += SIGN_ICONS[i];
            }
        }
        detail.put("totalIcon", total);
        detail.put("videoIcon", VIDEO_ICON);
        detail.put("vos", vos);
        return detail;
    }

    private synchronized Map<String, Object> sign(long userId) throws BackendServer.ApiError {
        Account account = account(userId);
        LocalDate today = LocalDate.now(clock);
        if (today.equals(account.lastSign)) {
            throw new BackendServer.ApiError(4001, "今天已经签到过了");
        }
        int day = streak(account, today) % 7 + 1;
        account.signDays = day;
        account.lastSign = today;
        account.coins += SIGN_ICONS[day - 1];
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("icon", SIGN_ICONS[day - 1]);
        result.put("day", day);
        return result;
    }

    private synchronized int videoDone(long userId, String orderId) throws BackendServer.ApiError {
        Order order = orders.get(orderId);
        if (order == null || order.userId != userId) {
            throw new BackendServer.ApiError(4004, "订单不存在");
        }
        if (order.done) {
            throw new BackendServer.ApiError(4002, "奖励已发放");
        }
        order.done = true;
        if ("sign".equals(order.kind)) {
            return (Integer) sign(userId).get("icon");
        }
        account(userId).coins += VIDEO_ICON;
        return VIDEO_ICON;
    }
}
