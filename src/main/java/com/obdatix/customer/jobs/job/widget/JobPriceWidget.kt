package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A paid job's fee beside the sign-up button: the price, and the original price struck through. */
open class JobPriceWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    protected val priceView = TextView(context)
    protected val originView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        priceView.setTextColor(Color.parseColor("#FA5555"))
        priceView.textSize = 18f
        originView.setTextColor(Color.parseColor("#808999"))
        originView.textSize = 12f
        originView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        addView(priceView)
        addView(originView)
    }

    /** price as shown after "¥"; the original price (already with "¥") when showOrigin */
    fun build(price: String, showOrigin: Boolean, origin: String?) {
        priceView.text = "¥$price"
        originView.text = origin ?: ""
        originView.visibility = if (showOrigin && !origin.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
