package com.app.common.util;

/** A price in beans and yuan as the shop writes it: "200青豆+9.9元", or only the part that is not 0. */
public class PriceUtils {
    public static String getAllPrice(int score, Number price) {
        boolean hasPrice = price != null && price.doubleValue() > 0;
        if (score > 0 && hasPrice) {
            return score + "青豆+" + price + "元";
        }
        return hasPrice ? price + "元" : score + "青豆";
    }
}
