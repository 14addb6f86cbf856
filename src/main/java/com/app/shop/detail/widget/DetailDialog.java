/*
 * A popup, in the beanshop_pop_detail layout, that shows the given goods' instructions text and
 * closes on its close button.
 */
package com.app.shop.detail.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.common.component.popupwindow.BaseAppPopupWindow;
import com.obdatix.customer.greenbeanshop.R;
import com.obdatix.customer.greenbeanshop.entity.GoodDetailEntity;

/** A goods' exchange instructions. */
public class DetailDialog extends BaseAppPopupWindow {
    public DetailDialog(Activity activity, GoodDetailEntity goods) {
        // goods must not be null, since its instructions are read at once.
        super(activity);
        ((TextView) popupView.findViewById(R.id.detail_text)).setText(goods.getInstructions());
        popupView.findViewById(R.id.detail_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutId() {
        return R.layout.beanshop_pop_detail;
    }

    /**
     * Nothing to set up here; the constructor binds the text and the close button.
     */
    @Override
    public void initView(View root) {
    }
}
