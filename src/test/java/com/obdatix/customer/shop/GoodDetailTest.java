/*
 * Drives the bean shop's goods detail screen under Robolectric against the test server that
 * AppRunner holds. goods() stores a session token and a user id, seeds that user's bean balance on
 * the server, routes to the goods page and waits until the goods name is shown. The tests then
 * read the buy button's state and text, click through to the order screen and commit, and finally
 * read the balance the server keeps.
 */
package com.obdatix.customer.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.greenbeanshop.R;
import com.obdatix.customer.greenbeanshop.ui.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bean shop's goods page and exchanging a goods for beans. */
@RunWith(RobolectricTestRunner.class)
public class GoodDetailTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The token, user id and balance are all in place before routing, so they exist when the page
     * loads. Each test passes its own user id, so balances in the server's map are kept apart. The
     * await assertion fails the test if the name never appears, so callers always get a page that
     * has loaded.
     */
    private Activity goods(long userId, int beans, int goodsId, String name) {
        DBUtil.setToken(app, "a-session");
        DBUtil.setUserId(app, userId);
        AppRunner.server.shop.beans.put(userId, beans);
        Activity shown = AppRunner.route(ARouter.getInstance().build("/greenbeanshop/goodDetail_v2").withInt("goodsId", goodsId));
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).contains(name)));
        return shown;
    }

    private static TextView buyButton(Activity shown) {
        return shown.findViewById(R.id.btn_buy_now);
    }

    @Test
    public void exchangingWithEnoughBeansLowersTheBalance() {
        // Worked numbers: the user starts with 1000 beans and the order shows the goods at 300, so
        // after the commit the server should hold 1000 - 300 = 700.
        Activity shown = goods(1201, 1000, 2, "青豆兑换·帆布袋");
        assertTrue(AppRunner.await(() -> buyButton(shown).isEnabled() && "立即购买".contentEquals(buyButton(shown).getText())));
        buyButton(shown).performClick();
        // settle runs the queued main-thread work so that follow can pick up the activity the
        // click started.
        AppRunner.settle();
        Activity order = AppRunner.follow(shown);
        assertTrue(order instanceof ConfirmOrderActivity);
        assertTrue(AppRunner.texts(order).contains("300青豆"));
        order.findViewById(R.id.order_commit).performClick();
        // The order screen finishes when the exchange goes through; the server balance is read
        // only after that.
        assertTrue(AppRunner.await(order::isFinishing));
        assertEquals(700, (int) AppRunner.server.shop.beans.get(1201L));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFlashSaleGoesToTheOrderAtItsSalePrice() {
        // For a flash sale the order line combines beans and cash: 2000 beans plus 9.9 yuan, with
        // 2500 beans on hand.
        Activity shown = goods(1203, 2500, 3, "限时特惠·蓝牙耳机");
        assertTrue(AppRunner.await(() -> buyButton(shown).isEnabled()));
        buyButton(shown).performClick();
        AppRunner.settle();
        Activity order = AppRunner.follow(shown);
        assertTrue(AppRunner.texts(order).contains("2000青豆+9.9元"));
    }

    @Test
    public void withTooFewBeansTheButtonRefuses() {
        // 100 beans is below the 300 the same goods costs in the first test, so the button shows
        // the not-enough-beans text and stays disabled.
        Activity shown = goods(1202, 100, 2, "青豆兑换·帆布袋");
        assertTrue(AppRunner.await(() -> "青豆不足".contentEquals(buyButton(shown).getText())));
        assertFalse(buyButton(shown).isEnabled());
    }

    @Test
    public void anUnknownGoodsShowsItIsGone() {
        DBUtil.setToken(app, "a-session");
        // No user id or balance is set here, and goodsId is passed as a string extra naming a
        // goods the server does not have; the page must still show its gone message.
        Activity shown = AppRunner.route(ARouter.getInstance().build("/greenbeanshop/goodDetail_v2").withString("goodsId", "99"));
        assertTrue(AppRunner.await(() -> AppRunner.texts(shown).contains("商品不存在或已下架")));
    }
}
