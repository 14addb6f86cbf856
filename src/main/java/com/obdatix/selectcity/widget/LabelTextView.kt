package com.obdatix.selectcity.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A place's name followed by its district as a small grey label ("西湖文化广场 拱墅区"); the part of
 * the name that matches the search keyword is green.
 */
class LabelTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun bindData(name: String?, district: String?, keyword: String = "") {
        val text = SpannableStringBuilder(name.orEmpty())
        val start = if (keyword.isEmpty()) -1 else text.indexOf(keyword)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(Color.parseColor("#00C583")), start, start + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!district.isNullOrEmpty()) {
            val labelStart = text.length + 1
            text.append(" ").append(district)
            text.setSpan(ForegroundColorSpan(Color.parseColor("#808999")), labelStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(12, true), labelStart, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        setText(text)
    }
}
