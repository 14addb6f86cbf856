package com.obdatix.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.customer.R;

/**
 * The main screen's bottom tabs: 首页, 精选, 消息, 我的. The selected tab is green and bold; a tap on
 * another tab selects it and tells the listener. Over the featured tab (the job square) a bubble can
 * show a short text. lastTabName is the name of the page the last selected tab shows.
 */
public class BottomNavigation extends FrameLayout {
    private static final int SELECTED = Color.parseColor("#00C583");
    private static final int NORMAL = Color.parseColor("#808999");

    private final TextView[] tabs;
    private final TextView jobSquareBubble;
    private OnTabSelectedListener listener;
    private int selected = -1;
    private String lastTabName = "";

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_bottom_navigation, this);
        tabs = new TextView[]{findViewById(R.id.tvTabHome), findViewById(R.id.tvTabFeatured),
                findViewById(R.id.tvTabMessage), findViewById(R.id.tvTabMine)};
        jobSquareBubble = findViewById(R.id.tvJobSquareBubble);
        for (int i = 0; i < tabs.length; i++) {
            int position = i;
            tabs[i].setOnClickListener(v -> {
                if (position != selected) {
                    setSelected(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the tab as selected, without telling the listener. */
    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? SELECTED : NORMAL);
            tabs[i].setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public int getSelected() {
        return selected;
    }

    public void setJobSquareRedBubbleVisible(boolean visible) {
        jobSquareBubble.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setJobSquareRedBubbleText(String text) {
        jobSquareBubble.setText(text);
    }

    public String getJobSquareRedBubbleText() {
        return jobSquareBubble.getText().toString();
    }

    public String getLastTabName() {
        return lastTabName;
    }

    public void setLastTabName(String lastTabName) {
        this.lastTabName = lastTabName;
    }
}
