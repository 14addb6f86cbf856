package backend;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The early-rise challenge: a user bets BET beans (from the bean shop's balance) on the next punch
 * day, and punches on that day between 5:00 and 9:00; those who punch in time share the day's pool
 * (each the pool over the players). A punch after 9:00 wins nothing and is told how much the early
 * risers shared; before 5:00 or without a bet it is refused.
 */
public class ClockIn {
    static final int BET = 100;
    static final LocalTime OPENS = LocalTime.of(5, 0);
    static final LocalTime CLOSES = LocalTime.of(9, 0);

    static class Player {
        LocalDate betDay;
        boolean remind;
        int punchTimes;
        LocalDate punched;
    }

    public volatile Clock clock = Clock.systemDefaultZone();
    private final Shop shop;
    private final Map<Long, Player> players = new HashMap<>();
    /** the beans bet on each punch day */
    private final Map<LocalDate, Integer> pools = new HashMap<>();
    private final Map<LocalDate, Integer> playerCounts = new HashMap<>();
    /** the punches in time of each day, earliest first: user and time */
    private final Map<LocalDate, List<Object[]>> punches = new HashMap<>();

    ClockIn(Shop shop) {
        this.shop = shop;
    }

    /** the day a bet placed now plays on: today before 5:00, else tomorrow */
    private LocalDate nextPunchDay(LocalDateTime now) {
        return now.toLocalTime().isBefore(OPENS) ? now.toLocalDate() : now.toLocalDate().plusDays(1);
    }

    /** whether the player has a bet still to punch, now or later */
    private boolean hasOpenBet(Player p, LocalDateTime now) {
        if (p.betDay == null || p.betDay.equals(p.punched)) {
            return false;
        }
        return p.betDay.isAfter(now.toLocalDate()) || !now.toLocalTime().isAfter(CLOSES);
    }

    void register(BackendServer server) {
        // a guest (userId 0) sees the challenge too, with no beans and no bet
        server.on("clockin/detail", request -> {
            try {
                return detail(Points.userId(request));
            } catch (BackendServer.ApiError notLoggedIn) {
                return detail(0);
            }
        });
        server.on("clockin/rank", request -> rank());
        server.on("clockin/bet", request -> {
            bet(Points.userId(request));
            return null;
        });
        server.on("clockin/remind", request -> {
            synchronized (this) {
                players.computeIfAbsent(Points.userId(request), id -> new Player()).remind = true;
            }
            return null;
        });
        server.on("clockin/punch", request -> punch(Points.userId(request)));
    }

    private synchronized Map<String, Object> detail(long userId) {
        LocalDateTime now = LocalDateTime.now(clock);
        Player p = userId > 0 ? players.computeIfAbsent(userId, id -> new Player()) : new Player();
        LocalDate day = hasOpenBet(p, now) ? p.betDay : nextPunchDay(now);
        Map<String, Object> d = new LinkedHashMap<>();
        if (!hasOpenBet(p, now)) {
            d.put("punchStatus", 2);
        } else if (day.equals(now.toLocalDate()) && !now.toLocalTime().isBefore(OPENS)) {
            d.put("punchStatus", 5);
        } else {
            d.put("punchStatus", 4);
            d.put("waitingStamp", Duration.between(now, day.atTime(OPENS)).getSeconds());
        }
        d.put("payScore", BET);
        d.put("personGreenBeanCount", userId > 0 ? shop.beans(userId) : 0);
        d.put("allPaidGreenBeansCount", pools.getOrDefault(day, 0));
        d.put("currentPaidManNum", playerCounts.getOrDefault(day, 0));
        d.put("myPunchTimes", p.punchTimes);
        d.put("settingsNotice", p.remind);
        boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
        d.put("twiceTomorrow", weekend);
        d.put("bestTomorrow", 1332);
        return d;
    }

    private synchronized Map<String, Object> rank() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] punch : punches.getOrDefault(LocalDate.now(clock), List.of())) {
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("userIcon", "");
            vo.put("userNick", "用户" + punch[0]);
            vo.put("typeDesc", punch[1] + "打卡");
            list.add(vo);
        }
        return Map.of("rankVOList", list);
    }

    private synchronized void bet(long userId) throws BackendServer.ApiError {
        LocalDateTime now = LocalDateTime.now(clock);
        Player p = players.computeIfAbsent(userId, id -> new Player());
        if (hasOpenBet(p, now)) {
            throw new BackendServer.ApiError(4009, "已参与本期挑战");
        }
        int beans = shop.beans(userId);
        if (beans < BET) {
            throw new BackendServer.ApiError(4005, "青豆不足");
        }
        shop.beans.put(userId, beans - BET);
        p.betDay = nextPunchDay(now);
        pools.merge(p.betDay, BET, Integer::sum);
        playerCounts.merge(p.betDay, 1, Integer::sum);
    }

    private synchronized Map<String, Object> punch(long userId) throws BackendServer.ApiError {
        LocalDateTime now = LocalDateTime.now(clock);
        LocalDate today = now.toLocalDate();
        Player p = players.computeIfAbsent(userId, id -> new Player());
        if (!today.equals(p.betDay)) {
            throw new BackendServer.ApiError(4011, "未参与今日挑战");
        }
        if (today.equals(p.punched)) {
            throw new BackendServer.ApiError(4013, "今日已打卡");
        }
        if (now.toLocalTime().isBefore(OPENS)) {
            throw new BackendServer.ApiError(4012, "还未到打卡时间");
        }
        int pool = pools.getOrDefault(today, 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (now.toLocalTime().isAfter(CLOSES)) {
            answer.put("no", 3);
            answer.put("awardDesc", String.valueOf(pool));
            return answer;
        }
        int award = pool / playerCounts.get(today);
        p.punched = today;
        p.punchTimes++;
        shop.beans.put(userId, shop.beans(userId) + award);
        punches.computeIfAbsent(today, d -> new ArrayList<>())
                .add(new Object[]{userId, String.format("%02d:%02d", now.getHour(), now.getMinute())});
        answer.put("no", 1);
        answer.put("awardDesc", String.valueOf(award));
        return answer;
    }
}
