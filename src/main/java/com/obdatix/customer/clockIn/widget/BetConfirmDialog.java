/*
 * A ClockInDialog whose content text is built from three parts kept in its fields.
 */
package com.obdatix.customer.clockIn.widget;

import android.content.Context;

/** Confirming a bet: the user's beans, the bet, and what the bet plays for. */
public class BetConfirmDialog extends ClockInDialog {
    private String userBeans = "";
    private String needed = "";
    private String rules = "";

    public BetConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its part and rebuilds the whole content from all three, so the setters
     * can be called in any order.
     */
    public void setUserBeanNum(String beans) {
        userBeans = beans;
        show(contentView);
    }

    public void setNeedCount(String count) {
        needed = count;
        show(contentView);
    }

    public void setTvRules(String bet) {
        // bet is the amount: for 10, the line says that betting 10 beans and punching the next day
        // between 5:00 and 9:00 shares the pool.
        rules = "投注" + bet + "青豆，次日5:00-9:00打卡成功即可瓜分奖池";
        show(contentView);
    }

    private void show(android.widget.TextView view) {
        view.setText("我的青豆：" + userBeans + "\n本次投注：" + needed + "青豆\n" + rules);
    }
}
