/*
 * Drives a looping pulse on one view: the animation is built on the first start, then reused, and
 * destroy cancels it and resets the scale.
 */
package lib.app.home.module.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes the money on the new users' entrance beat: it grows by a tenth and back, every second,
 * until destroyed.
 */
public class NewPeopleAnimator {
    private final View view;
    private AnimatorSet animator;

    public NewPeopleAnimator(View view) {
        this.view = view;
    }

    public boolean isStart() {
        return animator != null && animator.isStarted();
    }

    public void startBtnAnimate() {
        // A second start reuses this set rather than stacking another one on the view.
        if (animator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animator = new AnimatorSet();
            animator.playTogether(scaleX, scaleY);
            // The set's duration goes to each child, so one grow-and-shrink cycle takes 1000 ms.
            animator.setDuration(1000);
        }
        animator.start();
    }

    public void destroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Cancelling stops the view wherever the pulse was, for example at 1.05, so its scale is
        // forced back to 1.
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
