/*
 * Runs a repeating scale animation on one target view; startBtnAnimate cancels any running
 * animator before building a new one, so at most one runs per helper.
 */
package com.app.common.anim.btn

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/** A button's breathing: it grows a little and back, over and over, until destroy. */
class BtnAnimateHelperTypeC(private var target: View) {
    private var animator: ObjectAnimator? = null

    /**
     * Only the next startBtnAnimate uses the new view; a running animation stays on the old one.
     */
    fun setTarget(view: View) {
        target = view
    }

    fun startBtnAnimate() {
        destroy()
        val x = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f)
        val y = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f)
        animator = ObjectAnimator.ofPropertyValuesHolder(target, x, y).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    fun destroy() {
        animator?.cancel()
        animator = null
    }
}
