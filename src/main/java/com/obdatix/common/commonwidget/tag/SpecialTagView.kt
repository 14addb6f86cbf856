/*
 * Renders a small horizontal tag: an optional icon and a label text, inflated from
 * special_tag_view into this LinearLayout. Both constructors apply the same setup: wrap-content
 * width, 18dp height, vertical centring, and 4dp left and 6dp right padding. bindData then styles
 * the background and icon from a LabelStyle's specialInfo, sets the label text and makes the tag
 * visible.
 */
package com.obdatix.common.commonwidget.tag

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.entity.LabelStyle
import com.obdatix.common.util.ScreenUtils
import com.bumptech.glide.Glide as ImageLoader

class SpecialTagView : LinearLayout {

    constructor(context: Context) : super(context) {

        LayoutInflater.from(context).inflate(R.layout.special_tag_view, this)

        orientation = HORIZONTAL
        // Width wraps the icon plus text; height is fixed at 18dp converted to pixels.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 18))
        gravity = Gravity.CENTER_VERTICAL

        setPadding(ScreenUtils.dp2px(context, 4), 0, ScreenUtils.dp2px(context, 6), 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.special_tag_view, this)

        orientation = HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dp2px(context, 18))
        gravity = Gravity.CENTER_VERTICAL

        setPadding(ScreenUtils.dp2px(context, 4), 0, ScreenUtils.dp2px(context, 6), 0)
    }


    /**
     * Only an Activity context can report being destroyed or finishing; any other context type
     * counts as alive, so binding goes ahead.
     */
    private fun isActivityDestroy(context: Context): Boolean {
        if (context is Activity) {
            val activity = context as Activity
            if (activity.isDestroyed || activity.isFinishing) {
                return true
            }
        }
        return false
    }

    fun bindData(labelStyle: LabelStyle?) {
        // Returns before Glide is asked to load into a view of a destroyed or finishing Activity;
        // nothing is changed, so the tag keeps its prior state.
        if (context == null || isActivityDestroy(context)) {
            return
        }
        // Without specialInfo, the background and icon visibility keep whatever an earlier bind or
        // the layout set; only the text is updated.
        if (labelStyle?.specialInfo != null) {
            val bg = GradientDrawable()
            bg.setColor(labelStyle.specialInfo.solidColor)
            bg.setStroke(ScreenUtils.dp2px(context, 1), labelStyle.specialInfo.strokeColor)
            // A 4dp corner radius in float pixels, with a 1dp stroke in strokeColor drawn around
            // the solid fill.
            bg.cornerRadius = ScreenUtils.dp2pxs(context, 4f)
            background = bg

            if (labelStyle.specialInfo.specialIcon != null) {
                findViewById<ImageView>(R.id.special_icon_iv).visibility = View.VISIBLE
                ImageLoader.with(context).load(labelStyle.specialInfo.specialIcon).into(findViewById<ImageView>(R.id.special_icon_iv))
            } else {
                findViewById<ImageView>(R.id.special_icon_iv).visibility = View.GONE
            }
        }
        // A null labelStyle or labelName clears the text, but the tag is still made visible.
        val des = labelStyle?.labelName
        findViewById<TextView>(R.id.special_tag_tv).text = des
        visibility = View.VISIBLE
    }
}
