/*
 * Shows an order built from the extras the goods page sends and creates the order on confirm.
 * initView reads the title, the specs for show, the beans, the yuan price and the freight from the
 * intent. commit sends the user id, goodsId and the spec extra to ShopService.createOrder. On
 * success it shows whether the order still waits for payment or is done, then closes the screen.
 */
package com.obdatix.customer.greenbeanshop.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.common.util.PriceUtils;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.greenbeanshop.R;
import com.obdatix.customer.greenbeanshop.entity.PayInfoEntity;
import com.obdatix.customer.greenbeanshop.service.ShopService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.network.observer.BaseObserver;

import lib.base.http.HttpServiceFactory;
import retrofit2.Response;
import support.app.common.transformer.ResponseTransformer;

/**
 * Confirming an exchange of the bean shop: the goods, the chosen specs and the price; confirming
 * takes the beans on the server. An order that still has yuan to pay stays unpaid.
 */
@Route(path = "/shop/confirm_order")
public class ConfirmOrderActivity extends BaseBackActivity {

    @Override
    public int getLayoutId() {
        return R.layout.beanshop_confirm_order;
    }

    @Override
    public void initView() {
        setTitle("确认订单");
        // A missing beans extra counts as 0.
        int score = getIntent().getIntExtra("goods_score", 0);
        // The price comes as a String: a missing one counts as 0 yuan, and Double.valueOf throws
        // NumberFormatException on text that isn't a number.
        String price = getIntent().getStringExtra("goods_price");
        ((TextView) findViewById(R.id.order_title)).setText(getIntent().getStringExtra("goods_title"));
        ((TextView) findViewById(R.id.order_spec)).setText(getIntent().getStringExtra("goods_spec_for_show"));
        ((TextView) findViewById(R.id.order_price)).setText(PriceUtils.getAllPrice(score, price == null ? 0 : Double.valueOf(price)));
        ((TextView) findViewById(R.id.order_freight)).setText("运费：" + getIntent().getStringExtra("goods_freight") + "元");
        findViewById(R.id.order_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        // goodsId falls back to 0 when the extra is missing; the server gets goods_spec, not
        // goods_spec_for_show.
        HttpServiceFactory.create(ShopService.class)
                .createOrder(DBUtil.getUserId(this), getIntent().getIntExtra("goodsId", 0), getIntent().getStringExtra("goods_spec"))
                .compose(new ResponseTransformer<Response<BaseResponse<PayInfoEntity>>, BaseResponse<PayInfoEntity>>(this))
                .subscribe(new BaseObserver<BaseResponse<PayInfoEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<PayInfoEntity> response) {
                        PayInfoEntity order = response.getData();
                        // isPay true means yuan are still due, so the order only waits; null data
                        // or isPay false means the beans exchange is done.
                        ToastUtils.showShortStr(order != null && order.isPay() ? "订单待支付" : "兑换成功");
                        // The screen closes in both cases.
                        finish();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // A server refusal shows its message and leaves the screen open for
                        // another try.
                        ToastUtils.showShortStr(e.getMsg());
                    }
                });
    }
}
