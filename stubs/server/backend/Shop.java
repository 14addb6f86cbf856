package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bean shop: its goods (stock, price in beans and yuan, sales) and each user's beans (by the
 * userId the app sends; a user starts with START_BEANS). An exchange takes the beans the goods need
 * now (the sale's while a sale runs) and one of the stock; without enough beans it is refused.
 */
public class Shop {
    static final int START_BEANS = 1000;

    public static class Goods {
        public final int goodsId;
        public final String title;
        public final int type;
        public final int activityType;
        public final int score;
        public final int saleScore;
        public final double price;
        public int stock;
        public String spec;
        public long leftTime;

        Goods(int goodsId, String title, int type, int activityType, int score, int saleScore, double price, int stock) {
            this.goodsId = goodsId;
            this.title = title;
            this.type = type;
            this.activityType = activityType;
            this.score = score;
            this.saleScore = saleScore;
            this.price = price;
            this.stock = stock;
        }

        /** the beans an exchange takes now */
        int beansNeeded() {
            return activityType == 2 || activityType == 4 || activityType == 5 ? saleScore : score;
        }
    }

    public final Map<Integer, Goods> goods = new LinkedHashMap<>();
    public final Map<Long, Integer> beans = new HashMap<>();
    private long nextOrder = 1;

    Shop() {
        Goods cup = new Goods(1, "青豆兑换·保温杯", 0, 1, 500, 0, 0, 20);
        cup.spec = "[{\"name\":\"颜色\",\"options\":[\"白色\",\"黑色\"]}]";
        add(cup);
        add(new Goods(2, "青豆兑换·帆布袋", 1, 1, 300, 0, 0, 50));
        Goods earphones = new Goods(3, "限时特惠·蓝牙耳机", 1, 4, 3000, 2000, 9.9, 5);
        earphones.leftTime = 3600;
        add(earphones);
    }

    public void add(Goods g) {
        goods.put(g.goodsId, g);
    }

    public synchronized int beans(long userId) {
        return beans.computeIfAbsent(userId, id -> START_BEANS);
    }

    private Goods find(BackendServer.Request request) throws BackendServer.ApiError {
        Goods g;
        try {
            g = goods.get(Integer.parseInt(request.params.getOrDefault("goodsId", "0")));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) {
            throw new BackendServer.ApiError(4004, "商品不存在或已下架");
        }
        return g;
    }

    void register(BackendServer server) {
        server.on("shop/goods/detail", request -> detail(find(request)));
        server.on("shop/score", request -> {
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("score", beans(Points.userId(request)));
            return score;
        });
        server.on("shop/order/create", request -> order(Points.userId(request), find(request), request.params.get("spec")));
    }

    private synchronized Map<String, Object> detail(Goods g) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("goodsId", g.goodsId);
        d.put("title", g.title);
        d.put("visitDesc", "兑换后7个工作日内发货");
        d.put("bannerImgs", "");
        d.put("detailImgs", "");
        d.put("instructions", "每件商品以青豆兑换，兑换成功后不退不换。");
        d.put("spec", g.spec);
        d.put("type", g.type);
        d.put("activityType", g.activityType);
        d.put("score", g.score);
        d.put("price", g.price);
        d.put("saleScore", g.saleScore);
        d.put("salePrice", g.price);
        d.put("leftTime", g.leftTime);
        d.put("stock", g.stock);
        d.put("exchangeable", true);
        return d;
    }

    private synchronized Map<String, Object> order(long userId, Goods g, String spec) throws BackendServer.ApiError {
        if (g.stock <= 0) {
            throw new BackendServer.ApiError(4006, "已售罄");
        }
        if (g.spec != null && (spec == null || spec.isEmpty())) {
            throw new BackendServer.ApiError(4007, "请选择规格");
        }
        int have = beans(userId);
        int need = g.beansNeeded();
        if (have < need) {
            throw new BackendServer.ApiError(4005, "青豆不足");
        }
        beans.put(userId, have - need);
        g.stock--;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", nextOrder++);
        order.put("isPay", g.price > 0);
        return order;
    }
}
