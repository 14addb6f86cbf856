package com.obdatix.common.commonwidget.tag

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.entity.LabelStyle
import com.obdatix.common.util.ScreenUtils

/** A row of a job's labels, each its name in a small grey tag. */
class TagMuliteLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun setTagDatas(labels: List<LabelStyle>?) {
        removeAllViews()
        labels?.forEach { label ->
            val tag = TextView(context)
            tag.text = label.labelName
            tag.textSize = 11f
            tag.setTextColor(Color.parseColor("#5E6270"))
            tag.setBackgroundColor(Color.parseColor("#F6F7FB"))
            val padding = ScreenUtils.dp2px(context, 4)
            tag.setPadding(padding, 0, padding, 0)
            addView(tag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { rightMargin = padding })
        }
    }

    /** The labels of the newer cards: the row hides when there are none. */
    fun setTagDataV2(labels: List<LabelStyle>?) {
        setTagDatas(labels)
        visibility = if (labels.isNullOrEmpty()) GONE else VISIBLE
    }

    /** As setTagDataV2, in at most maxWidth pixels: the labels past it after the first are hidden. */
    fun setTagDatasV2(labels: List<LabelStyle>?, maxWidth: Int) {
        setTagDataV2(labels)
        var used = 0
        for (i in 0 until childCount) {
            val tag = getChildAt(i)
            tag.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            used += tag.measuredWidth + (tag.layoutParams as LayoutParams).rightMargin
            if (i > 0 && used > maxWidth) tag.visibility = GONE
        }
    }
}
