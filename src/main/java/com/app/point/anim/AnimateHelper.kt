package com.app.point.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/** The reward popup's animations. */
class AnimateHelper {
    /** fades the view in */
    fun alphaAnimation(view: View, duration: Long): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(duration)

    /** fades the view out */
    fun alphaAnimation2(view: View, duration: Long): Animator =
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(duration)

    /** the popup springs up from half its size */
    fun popAnimation(view: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f)
        )
        duration = 650
        interpolator = OvershootInterpolator()
    }

    /** the added amount rises by its own height */
    fun numTranslationAnimation(view: View): Animator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.height.toFloat().coerceAtLeast(40f)).setDuration(750)
}
