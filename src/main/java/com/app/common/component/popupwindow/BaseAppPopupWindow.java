package com.app.common.component.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over a dimmed screen: the subclass names its layout (getLayoutId) and finds
 * its views in initView, which runs while this constructor runs.
 */
public abstract class BaseAppPopupWindow extends PopupWindow {
    protected View popupView;

    public BaseAppPopupWindow(Context context) {
        super(context);
        popupView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        initView(popupView);
    }

    public View getPopupView() {
        return popupView;
    }

    public abstract int getLayoutId();

    public abstract void initView(View root);
}
