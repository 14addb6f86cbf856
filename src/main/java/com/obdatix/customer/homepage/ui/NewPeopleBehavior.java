/*
 * Hooks into the coordinator's nested scrolling to slide a view sideways. A vertical scroll step
 * that finds the view at rest animates it out by half its width at half alpha. The end of the
 * scroll posts a delayed runnable that animates it back. The view is kept in a field so the
 * runnable on the main looper can reach it. Each new scroll step cancels a pending return, so the
 * view comes back only after a full second without scrolling.
 */
package com.obdatix.customer.homepage.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The behaviour of the new users' entrance on the home page: while the list scrolls it moves half
 * out of the screen's right edge, and 1 s after the scroll ends it comes back.
 */
public class NewPeopleBehavior extends CoordinatorLayout.Behavior<View> {
    private static final long SHOW_DELAY_MS = 1000;
    private static final long ANIM_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View child;
    private final Runnable show = () -> {
        if (child != null) {
            child.animate().translationX(0).alpha(1f).setDuration(ANIM_MS).start();
        }
    };

    public NewPeopleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Returning false for horizontal scrolls means the pre-scroll and stop callbacks are not
        // delivered for them.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        this.child = child;
        handler.removeCallbacks(show);
        // The zero-translation check stops a move from starting again on every scroll step once
        // the view has moved. For example, a 120 px wide view goes to 60 px.
        if (dy != 0 && child.getTranslationX() == 0) {
            child.animate().translationX(child.getWidth() / 2f).alpha(0.5f).setDuration(ANIM_MS).start();
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                   @NonNull View target, int type) {
        this.child = child;
        handler.removeCallbacks(show);
        // Removing the callback first keeps only one return pending, however many scrolls end.
        handler.postDelayed(show, SHOW_DELAY_MS);
    }

    /** Drops the pending return when the page goes. */
    public void onDestory() {
        handler.removeCallbacks(show);
        child = null;
    }
}
