package com.obdatix.common.commonwidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.obdatix.common.R

/** A page's title bar: a back button on the left and the title in the middle. */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val back: View
    private val titleView: TextView

    init {
        inflate(context, R.layout.common_title_bar, this)
        back = findViewById(R.id.tvTitleBack)
        titleView = findViewById(R.id.tvTitleText)
    }

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }
}
