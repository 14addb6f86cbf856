/*
 * A map filter chip shows a label and an icon, styled as selected (green, bold, selected drawable)
 * or unselected (grey, regular, unselected drawable). The attribute constructor reads a default
 * label and a filter type, fills the views, and binds a click handler that flips isClicked and
 * reports the type and new state to the registered listener. Callers set the look through
 * setClicked, selectedSize or titleText. Each one restyles the same two views, so the latest call
 * decides the colour, weight and icon.
 */
package com.obdatix.customer.homepage.gaodeMap.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.obdatix.customer.homepage.R
import kotlinx.android.synthetic.main.layout_widget_map_filter.view.*

class MapFilterWidget : LinearLayout {

    // Both constructors assign this, so the widget spans its parent's width and wraps its content
    // height.
    private val layoutParam by lazy { LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    private var defaultText = ""
    private var isClicked = false
    private var mapFilterType = 0
    private var listener: OnMapFilterClickListener? = null

    interface OnMapFilterClickListener {
        fun onFilterNotTagClick(mapFilterType: Int, isClick: Boolean)
    }

    // Only the layout is inflated here. No attributes are read and bindClick is not called, so
    // defaultText stays empty, mapFilterType stays 0 and clicks never reach the listener.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_map_filter, this)
        this.layoutParams = layoutParam
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_map_filter, this)
        this.layoutParams = layoutParam
        context.obtainStyledAttributes(attrs, R.styleable.MapFilterWidget).apply {
            try {
                // getString returns null when the attribute is absent, so !! throws. The finally
                // block still recycles the TypedArray.
                defaultText = getString(com.obdatix.common.R.styleable.MapFilterWidget_defaultText)!!
                mapFilterType = getInt(com.obdatix.common.R.styleable.MapFilterWidget_mapFilterType, 0)
                // This must follow both reads because initContent displays defaultText. It runs
                // after inflation, so tvText and ivIcon already exist.
                initContent()
                initView()
                bindClick()
            } finally {
                recycle()
            }
        }
    }


    private fun initView() {

    }

    private fun bindClick() {
        // Toggles only the stored state; the appearance is left unchanged here
        setOnClickListener {
            isClicked = !isClicked
            listener?.onFilterNotTagClick(mapFilterType, isClicked)
        }
    }

    private fun initContent() {
        tvText.text = defaultText
        ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_unselected)
    }

    fun getClicked(): Boolean {
        return isClicked
    }

    // This changes the stored state and the styling but not the label text, and it does not notify
    // the listener.
    fun setClicked(clicked: Boolean) {
        isClicked = clicked
        if(clicked) {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_00c583))
            tvText.paint.isFakeBoldText = true
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_selected)
        }else {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_56596a))
            tvText.paint.isFakeBoldText = false
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_unselected)
        }
    }

    fun setOnMapFilterClickListener(mapFilterClickListener: OnMapFilterClickListener) {
        listener = mapFilterClickListener
    }

    // For example, 3 shows "已选·3" in the selected style. Any value of 0 or below restores
    // defaultText in the unselected style.
    var selectedSize = 0
        set(selectedSize) {
        field = selectedSize
        if(selectedSize > 0) {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_00c583))
            tvText.paint.isFakeBoldText = true
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_selected)
            tvText.text = "已选·$selectedSize"
        }else {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_56596a))
            tvText.paint.isFakeBoldText = false
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_unselected)
            tvText.text = defaultText
        }
    }

    // Any text other than the two literals "不限" and "全部" is shown in the selected style. Either of
    // those two restores defaultText, unselected.
    var titleText = ""
        set(text) {
        field = text
        if(text != "不限" && text != "全部") {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_00c583))
            tvText.paint.isFakeBoldText = true
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_selected)
            tvText.text = text
        }else {
            tvText.setTextColor(ContextCompat.getColor(context, R.color.c_56596a))
            tvText.paint.isFakeBoldText = false
            ivIcon.background = ContextCompat.getDrawable(context, R.drawable.map_filter_unselected)
            tvText.text = defaultText
        }
    }

}
