/*
 * Rotates the search box hint through a list of suggested words on the main thread. setSearchs
 * replaces the list and shows its first word, or the prompt when it is empty. startSwitch posts
 * the self-reposting next runnable; cancelSwitch or detaching removes it. getSearchText reads the
 * same index that next advances, so it names the word on screen.
 */
package com.obdatix.customer.homepage.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obdatix.common.entity.HintDefaultEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The words suggested in the search box, shown one after another every 3 s while switching.
 * Before any arrive it shows a plain prompt, and getSearchText is empty.
 */
public class SearchSwitchLayout extends TextSwitcher {
    private static final int INTERVAL_MS = 3000;
    private static final String PROMPT = "搜索兼职岗位";

    /**
     * Bound to the main looper so next runs on the UI thread, where it changes the switcher's
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HintDefaultEntity> searchs = new ArrayList<>();
    private int index;
    private boolean switching;
    private int textColor = Color.parseColor("#808999");

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one word nothing changes, but the runnable still reposts itself, so
            // words set later start rotating without another startSwitch.
            if (searchs.size() > 1) {
                // Wraps around: with three words index goes 0, 1, 2, 0.
                index = (index + 1) % searchs.size();
                setText(searchs.get(index).getName());
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public SearchSwitchLayout(Context context) {
        this(context, null);
    }

    public SearchSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds each child the switcher shows in turn; they take the textColor current when they
        // are built.
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor);
            return textView;
        });
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setCurrentText(PROMPT);
    }

    public void setTextColors(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /**
     * Resetting index to 0 keeps it inside a new, possibly shorter list, so getSearchText and next
     * never read past its end.
     */
    public void setSearchs(List<HintDefaultEntity> list) {
        searchs.clear();
        if (list != null) {
            searchs.addAll(list);
        }
        index = 0;
        setCurrentText(searchs.isEmpty() ? PROMPT : searchs.get(0).getName());
    }

    /** the word shown now, empty while only the prompt shows */
    public String getSearchText() {
        if (searchs.isEmpty()) {
            return "";
        }
        String name = searchs.get(index).getName();
        return name == null ? "" : name;
    }

    public void startSwitch() {
        // The flag stops a second post, which would advance the words twice per interval.
        if (!switching) {
            switching = true;
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    public void cancelSwitch() {
        switching = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the reposting loop once the view leaves the window; after reattaching, startSwitch
        // must be called again.
        cancelSwitch();
    }
}
