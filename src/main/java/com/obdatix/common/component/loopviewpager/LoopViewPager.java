/*
 * Auto turning runs on one Runnable posted on the view's own queue. setLooperPic and attaching
 * restart it, detaching removes it, and each turn posts the next. With scrolling off, the pager
 * ignores touches, so only code changes the page.
 */
package com.obdatix.common.component.loopviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager: swiping can be turned off; with looperPic it turns the page every 3 seconds, and
 * with boundaryLooping it goes from the last page back to the first.
 */
public class LoopViewPager extends ViewPager {
    private static final long TURN_MILLIS = 3000;
    private boolean scrollable = true;
    private boolean looperPic = true;
    private boolean boundaryLooping = true;
    /**
     * A single instance lets removeCallbacks(turn) cancel the pending turn before a new one is
     * posted, so turns never pile up.
     */
    private final Runnable turn = this::turnPage;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        removeCallbacks(turn);
        if (looperPic) {
            postDelayed(turn, TURN_MILLIS);
        }
    }

    public void setBoundaryLooping(boolean boundaryLooping) {
        this.boundaryLooping = boundaryLooping;
    }

    private void turnPage() {
        if (!looperPic) {
            return;
        }
        // With no adapter or one page it keeps rescheduling, so turning starts once pages arrive.
        if (getAdapter() == null || getAdapter().getCount() < 2) {
            postDelayed(turn, TURN_MILLIS);
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < getAdapter().getCount()) {
            setCurrentItem(next);
        } else if (boundaryLooping) {
            setCurrentItem(0);
        }
        postDelayed(turn, TURN_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(turn);
        if (looperPic) {
            postDelayed(turn, TURN_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent leaves every gesture to the children and
        // parents.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
