/*
 * A ScrollView that adds nothing beyond the constructor used when it is inflated from a layout.
 */
package com.obdatix.common.component.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The goods page's scrolling content. */
public class ScrollViewWithListener extends ScrollView {
    public ScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
