package com.obdatix.point.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Path
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdatix.point.R
import kotlin.random.Random

/**
 * Flies one coin icon of the sign screen along a curve to the coins text, then hides it. Posted
 * after the icon is added, so its position is laid out.
 */
class FlyingIconRunnable(private val iconView: ImageView, private val fragment: PointSignFragment, private val value: Int) : Runnable {
    override fun run() {
        val target = fragment.view?.findViewById<TextView>(R.id.icon_value) ?: return
        val dx = target.x - iconView.x
        val dy = target.y - iconView.y
        val path = Path()
        path.cubicTo(0f, 0f, dx / 2, 0f, dx, dy)
        val anim = ObjectAnimator.ofFloat(iconView, View.TRANSLATION_X, View.TRANSLATION_Y, path)
        anim.duration = 1000L
        anim.startDelay = Random.nextLong(0, 300)
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                iconView.visibility = View.GONE
            }
        })
        anim.start()
        fragment.animatorList.add(anim)
    }
}
