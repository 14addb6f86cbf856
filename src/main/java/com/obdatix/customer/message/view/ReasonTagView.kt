/*
 * Inflates one reason tag, sizes it as a cell of a three-column grid with gaps, and switches its
 * colors between selected and unselected looks. bindData sets the text and layout params and
 * resets the tag to unselected, so callers call it before onChange.
 */
package com.obdatix.customer.message.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.customer.message.R
import com.obdatix.customer.message.entity.ReasonTag
import kotlinx.android.synthetic.main.item_reason_tag.view.*
import com.obdatix.common.util.ScreenUtils

class ReasonTagView(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_reason_tag, this)
    }

    fun bindData(data: ReasonTag, position: Int) {
        reason_tv.text = data.content
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        // The three cells share the screen width minus a 48 dp total; with a 1080 px screen and
        // dp2px(48) returning 144, each cell gets (1080 - 144) / 3 = 312 px.
        val viewWidth =
            (ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 48)) / 3

        lp.width = viewWidth

        // Positions whose remainder is 2 sit in the last column and get no right gap; for example,
        // 0 and 1 get one and 2 and 5 do not.
        if (position % 3 != 2)
            lp.rightMargin = ScreenUtils.dp2px(context, 8)

        // Only positions 3 and above sit below the first row, so only they get a top gap.
        if (position > 2)
            lp.topMargin = ScreenUtils.dp2px(context, 12)

        layoutParams = lp

        // Every bind starts unselected, so a reused view never keeps an old highlight.
        onChange(false)
    }

    fun onChange(isSelected: Boolean) {
        if (isSelected) {
            tag_cl.setBackgroundResource(R.drawable.shape_bg_c_e5fcf4_radius_12)
            reason_tv.setTextColor(Color.parseColor("#00C583"))
        } else {
            tag_cl.setBackgroundResource(R.drawable.shape_btn_gray_f6f7fb_radius_8)
            reason_tv.setTextColor(Color.parseColor("#172238"))
        }
    }
}
