/*
 * Draws a horizontal row of image dots with one of them shown as selected. The drawables, the
 * spacing and the dot count come from XML attributes or from the setters. Every setter ends in
 * setIndicatorSize, which rebuilds all the children and resets the selection to the first dot.
 * setSelectIndex only swaps drawables on the existing children, so the count must be set before a
 * selection is made.
 */
package com.obdatix.common.commonwidget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.IntegerRes
import com.obdatix.common.R

class IndicatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    
    private var selectIndicatorRes = 0
    private var normalIndicatorRes = 0
    private var indicatorMargin = 0
    private var indicatorSize = 0
    /**
     * One LayoutParams instance is passed to every dot; setIndicatorMargin changes it and then
     * rebuilds the row so the new margin is laid out.
     */
    private val indicatorParams: LayoutParams

    private var selectedIndex: Int = 0


    init {
        // Without attrs the drawable ids and the size stay 0, so no dots appear until
        // setIndicatorIcon and setIndicatorSize are called.
        attrs?.let {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLayout)
            selectIndicatorRes = a.getResourceId(R.styleable.IndicatorLayout_selectIndicator, R.drawable.common_indicator_00e699)
            normalIndicatorRes = a.getResourceId(R.styleable.IndicatorLayout_normalIndicator, R.drawable.common_indicator_eff2f4)
            indicatorMargin = a.getDimension(R.styleable.IndicatorLayout_indicatorMargin, 0f).toInt()
            indicatorSize = a.getInteger(R.styleable.IndicatorLayout_indicatorSize, 0)
            a.recycle()
        }

        // The layout params must exist before the indicator views are added
        indicatorParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // marginEnd also applies to the last dot, so the row ends with one trailing gap.
        indicatorParams.marginEnd = indicatorMargin

        if(indicatorSize > 0) {
            setIndicatorSize(indicatorSize)
        }

        orientation = HORIZONTAL
    }


    fun setIndicatorIcon(@IntegerRes selectIndicator: Int,
                         @IntegerRes normalIndicator: Int) {
        selectIndicatorRes = selectIndicator
        normalIndicatorRes = normalIndicator
        setIndicatorSize(indicatorSize)
    }

    fun setIndicatorMargin(margin: Int) {
        indicatorMargin = margin
        indicatorParams.marginEnd = margin
        setIndicatorSize(indicatorSize)
    }

    fun setIndicatorSize(num: Int) {
        indicatorSize = num
        removeAllViews()
        for (i in 0 until indicatorSize) {
            val view = ImageView(context)
            view.setImageResource(normalIndicatorRes)
            addView(view, indicatorParams)
        }
        // Rebuilding drops the old selection, so callers must apply their index again after any
        // setter.
        setSelectIndex(0)
    }

    fun setSelectIndex(index: Int) {
        if(indicatorSize == 0) {
            return
        }
        selectedIndex = index
        // Out-of-range input falls back to the first dot: with 3 dots, index 5 or -1 selects 0.
        if (index < 0 || index >= indicatorSize) {
            selectedIndex = 0
        }
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if(childView is ImageView) {
                childView.setImageResource(if(i == selectedIndex) selectIndicatorRes else normalIndicatorRes)
            }
        }
    }
}
