/*
 * Shows a two-option vote split as a left and right bar inflated from a layout. bindData reads the
 * first two option details and turns the first option's percentage string into a fraction. That
 * fraction sets the percent widths of both bars, and bindData also marks which side is checked and
 * writes both labels. startAnimation then grows each bar horizontally from its outer edge. Option
 * lists that are null or have fewer than two entries leave the view untouched.
 */
package com.obdatix.customer.homepage.ui.featured.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.ui.featured.entity.FeaturedAnswerItemEntity

class AnswerRatioView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.home_widget_answer_result_ratio_layout, this)
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_widget_answer_result_ratio_layout, this)
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The right bar gets the remainder, floored at zero. For example, 0.3 gives 0.3 and 0.7, and
     * 1.2 gives 1.2 and 0. Widths change only when the bars' params are ConstraintLayout params.
     */
    private fun setRatioWidth(ratio: Float) {
        val leftRelation = ratio
        val rightRelation = if (ratio < 1) (1 - ratio) else 0f
        val layoutParams = findViewById<View>(R.id.ratio_left).layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.matchConstraintPercentWidth = leftRelation
        }
        val right = findViewById<View>(R.id.ratio_right)
        val layoutParams1 = right.layoutParams
        if (layoutParams1 is ConstraintLayout.LayoutParams) {
            layoutParams1.matchConstraintPercentWidth = rightRelation
        }
    }

    fun bindData(answer: FeaturedAnswerItemEntity) {
        answer.optionDetailList?.let {
            if (it.size > 1) {
                val leftOptionDetail = it[0]

                leftOptionDetail.percentage?.let {
                    if (leftOptionDetail.percentage?.isNotEmpty() == true) {
                        //直接转比例
                        var parseStatus = false
                        try {
                            // A whole-number string is used directly. For example, "45" becomes 45
                            // × 0.01 = 0.45.
                            val percent = (leftOptionDetail.percentage!!.toInt() * 0.01).toFloat()
                            setRatioWidth(percent)
                            parseStatus = true
                        } catch (e: Exception) {

                        }
                        //比例百分比表达带小数点的，需要拆解
                        if (!parseStatus) {
                            // A decimal string such as "45.6" fails toInt, so it is split on the
                            // dot and only the integer part is used, giving 0.45. If both attempts
                            // fail, the widths stay as they were.
                            val index = leftOptionDetail.percentage?.split(".")
                            if (index != null && index.size == 2) {
                                try {
                                    val percent = (index[0].toInt() * 0.01).toFloat()
                                    setRatioWidth(percent)
                                } catch (e: Exception) {

                                }

                            }
                        }
                    }
                }



                // Only show == true marks the left option as checked. False or null marks the
                // right option instead.
                if (leftOptionDetail.show == true) {
                    findViewById<ImageView>(R.id.iv_left_checked).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_right_checked).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_left_checked).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_right_checked).visibility = View.VISIBLE
                }
                // The label joins the content, a space, the raw percentage string and a percent
                // sign, for example "Yes 45.6%".
                findViewById<TextView>(R.id.tv_left_option).text =
                    "${leftOptionDetail.content} ${leftOptionDetail.percentage}%"

                val rightOptionDetail = it[1]
                findViewById<TextView>(R.id.tv_right_option).text = "${rightOptionDetail.content} ${rightOptionDetail.percentage}%"
            }
        }
    }

    fun startAnimation() {
        // This scales X from 0 to 1 with Y fixed. The default pivot is 0, so the left bar grows
        // from its left edge over 1500 ms.
        val anim = ScaleAnimation(0f, 1f, 1f, 1f)
        anim.duration = 1500
        // A pivot at 100% of its own width makes the right bar grow from its right edge toward the
        // middle, mirroring the left bar.
        val rightAnim =
            ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f)
        rightAnim.duration = 1500
        findViewById<View>(R.id.ratio_right).pivotX = 1f
        findViewById<View>(R.id.ratio_left).startAnimation(anim)
        findViewById<View>(R.id.ratio_right).startAnimation(rightAnim)
    }

}
