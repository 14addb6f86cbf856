package com.obdatix.common.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** A ListView as tall as all its rows, for lists inside a scrolling parent or a dialog. */
class NoScrollListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
