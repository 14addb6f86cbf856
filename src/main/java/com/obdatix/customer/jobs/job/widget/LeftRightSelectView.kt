package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A choice of two (the sex in the apply form): a title, then the left option (value 1, 男生) and the
 * right one (value 2, 女生). Choosing one reports a click of this view.
 */
class LeftRightSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleView = TextView(context)
    private val leftView = option("男生", LEFT)
    private val rightView = option("女生", RIGHT)
    private var selectValue = NONE

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        titleView.setTextColor(Color.parseColor("#FF111E38"))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(leftView)
        addView(rightView)
        showSelection()
    }

    private fun option(text: String, value: Int) = TextView(context).apply {
        this.text = text
        setPadding(32, 12, 32, 12)
        setOnClickListener {
            setSelect(value)
            this@LeftRightSelectView.performClick()
        }
    }

    fun initView(title: String) {
        titleView.text = title
    }

    /** 1 left, 2 right, 0 while nothing is chosen */
    fun getSelectValue(): Int = selectValue

    fun hasSelected(): Boolean = selectValue != NONE

    fun setSelect(value: Int) {
        selectValue = value
        showSelection()
    }

    private fun showSelection() {
        listOf(leftView to LEFT, rightView to RIGHT).forEach { (view, value) ->
            view.setTextColor(Color.parseColor(if (value == selectValue) "#FF00C583" else "#FF515A6B"))
            view.setBackgroundColor(Color.parseColor(if (value == selectValue) "#FFE5FCF4" else "#FFF6F7FB"))
        }
    }

    private companion object {
        const val NONE = 0
        const val LEFT = 1
        const val RIGHT = 2
    }
}
