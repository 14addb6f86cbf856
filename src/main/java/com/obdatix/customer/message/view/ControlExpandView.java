/*
 * A FrameLayout that takes every touch event away from its children. onInterceptTouchEvent always
 * returns true, so all events go to this view's own onTouchEvent, while dispatch is left to the
 * parent class.
 */
package com.obdatix.customer.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 *功能描述:控制不可点击区域能否响应事件
 */
public class ControlExpandView extends FrameLayout {
    public ControlExpandView(@NonNull Context context) {
        super(context);
    }

    public ControlExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlExpandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this returns true even for ACTION_DOWN, no child ever becomes the touch target,
        // and clickable children inside stay unresponsive.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
