package com.obdatix.common.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A banner area with its page dots; setDotToRightBottom puts the dots in the bottom-right corner. */
public class BannerView extends FrameLayout {
    private final LinearLayout dots;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** margin in pixels from the right and bottom edges */
    public void setDotToRightBottom(int margin) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, margin, margin);
        dots.setLayoutParams(params);
    }
}
