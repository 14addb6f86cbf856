/*
 * Styles a tab label by its selection state: each constructor starts it unselected, and whoever
 * owns the tab calls setTabSelect when the selection changes.
 */
package com.obdatix.customer.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text of a tab: bold and dark while its tab is selected, plain and grey otherwise.
 */
public class TabTextView extends AppCompatTextView {
    private static final int SELECTED_COLOR = Color.parseColor("#172238");
    private static final int NORMAL_COLOR = Color.parseColor("#808999");

    public TabTextView(@NonNull Context context) {
        super(context);
        setTabSelect(false);
    }

    public TabTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTabSelect(false);
    }

    public TabTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabSelect(false);
    }

    /**
     * Typeface and colour change together; because the constructors call this after super, it
     * overrides any text colour given in the layout attributes.
     */
    public void setTabSelect(boolean selected) {
        setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }
}
