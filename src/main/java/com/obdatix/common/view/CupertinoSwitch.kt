/*
 * An iOS-style toggle: a circle view from the inflated layout slides horizontally over a rounded
 * background. The background drawable swaps between two resource ids read from XML attributes.
 * switchState holds the current state. switchOpen and switchClose animate over 700 ms and update
 * the background only when the state actually changes. initSwitchState sets the state without
 * animation. The circle's size and open offset depend on the measured size, so the first layout
 * resizes the circle and jumps it to the open position if the state is already on.
 */
package com.obdatix.common.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.obdatix.common.R
import com.obdatix.common.util.display.DensityUtils
import kotlinx.android.synthetic.main.view_cupertino_switch.view.*
import kotlin.properties.Delegates

@SuppressLint("Recycle")
class CupertinoSwitch : FrameLayout {
    /**
     * 4dp converted to pixels. It is used both as the inset subtracted from the height for the
     * circle's size and as the right-hand gap at the open position.
     */
    private val size4: Int by lazy { DensityUtils.dp2px(context, 4) }

    private var circleAnimator: ObjectAnimator? = null
    var switchState = false
    private var activeBackground by Delegates.notNull<Int>()
    private var inactiveBackground by Delegates.notNull<Int>()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_cupertino_switch, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CupertinoSwitch)
        activeBackground = typedArray.getResourceId(
            R.styleable.CupertinoSwitch_activeBackground,
            R.drawable.bg_ffd1a3_r100
        )
        inactiveBackground = typedArray.getResourceId(
            R.styleable.CupertinoSwitch_inactiveBackground,
            R.drawable.bg_ff8200_r100
        )

        updateBackground()

        // The listener runs once, at the first layout, because width and height are zero before
        // then. Posting the jump lets the resized circle be laid out before circle.width is read.
        circle.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() { // Called when dimensions are available. (Add/Remove/Move)
                circle.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateCircleSize()
                circle.post { if (switchState) startOpenTranslateAnimation(0) }
            }
        })
    }

    private fun updateBackground() {
        background = if (switchState) ContextCompat.getDrawable(context, activeBackground) else
            ContextCompat.getDrawable(context, inactiveBackground)
    }

    // Sizes the circle to the switch height minus a 4dp inset
    private fun updateCircleSize() {
        val params = circle.layoutParams
        // Example: a 32px-high switch with size4 of 8px gives a 24px square circle.
        params.height = height - size4
        params.width = height - size4
        circle.layoutParams = params
    }

    private fun startCloseTranslateAnimation(
        animationDuration: Long = 700
    ) {
        // Slides from the open offset back to 0. For example, a width of 100, a circle of 24 and
        // size4 of 8 give a start of 68.
        circleAnimator = ObjectAnimator.ofFloat(
            circle, View.TRANSLATION_X, (width - circle.width - size4).toFloat()
            , 0f
        ).apply {
            duration = animationDuration
        }
        circleAnimator!!.start()
    }

    private fun startOpenTranslateAnimation(
        animationDuration: Long = 700
    ) {
        circleAnimator = ObjectAnimator.ofFloat(
            circle, View.TRANSLATION_X, 0f, (width - circle.width - size4).toFloat()
        ).apply {
            duration = animationDuration
        }
        circleAnimator!!.start()
    }

    fun initSwitchState(isOpen: Boolean) {
        switchState = isOpen
        updateBackground()
        // Before the first layout the width is 0, so the open jump is left to the global layout
        // listener.
        if (isOpen && width > 0) {
            startOpenTranslateAnimation(0)
        }
    }

    fun switchClose() {
        // The guard makes repeated calls no-ops. State and background change immediately, not when
        // the animation ends.
        if (switchState) {
            startCloseTranslateAnimation()
            switchState = false
            updateBackground()
        }
    }

    fun switchOpen() {
        if (!switchState) {
            startOpenTranslateAnimation()
            switchState = true
            updateBackground()
        }
    }
}
