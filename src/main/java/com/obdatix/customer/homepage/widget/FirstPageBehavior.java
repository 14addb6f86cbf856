package com.obdatix.customer.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The behaviour of the home page's app bar. The header can be dragged only while it is expanded;
 * once collapsed it comes back by scrolling the list to its top.
 */
public class FirstPageBehavior extends AppBarLayout.Behavior {
    private boolean expanded = true;

    public FirstPageBehavior() {
        init();
    }

    public FirstPageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return expanded;
            }
        });
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
