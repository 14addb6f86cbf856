package com.obdatix.customer.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The home page's header: shows its children (the slogans in its layout) one after another,
 * every 3 s while switching.
 */
public class HeadSwitchLayout extends ViewFlipper {
    private static final int INTERVAL_MS = 3000;

    public HeadSwitchLayout(Context context) {
        super(context);
        init(context);
    }

    public HeadSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setFlipInterval(INTERVAL_MS);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void startSwitch() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void cancelSwitch() {
        stopFlipping();
    }
}
