package com.obdatix.point.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text with an icon on its left that can be set and cleared. */
class DrawableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setLeftDrawable(resId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun clearDrawable() {
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }
}
