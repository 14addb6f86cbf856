/*
 * Binds one industry entry into a text chip in a list, colours it by its selected flag, and sends
 * exposure and click trace events. onBindViewHolder stores the position and data that onViewClick
 * later reads. One TraceData per holder is reused and changed on every report.
 */
package com.obdatix.widget.holder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.view.StyleTextView
import com.obdatix.widget.R
import lib.common.base.adapter.holder.HolderCallback as BaseHolderCallback
import com.obdatix.common.dataengine.report.TraceReporter

class JobIntentionListHolder(context: Context, parent: ViewGroup?) : ItemViewHolder<HomeJobIntentionEntity.IndustryContent>(context, parent, R.layout.job_intention_item) {
    /**
     * Click forwarding and the click trace happen only when the holder callback implements this
     * interface.
     */
    interface IntentionItemCallback : BaseHolderCallback {
        //点击事件
        fun onIntentionClick(position: Int, content: HomeJobIntentionEntity.IndustryContent)
    }


    /**
     * Null, with itemPosition at -1, until the first bind, so clicks before binding are ignored.
     */
    var itemData: HomeJobIntentionEntity.IndustryContent?  =null
    var itemPosition: Int = -1

    // 选中的行业内部
    private val checkedTxtColorLazy = lazy {
        Color.parseColor("#FF00C583")
    }
    private val checkedBgColorLazy = lazy {
        Color.parseColor("#FFE5FCF4")
    }
    private val bgColorLazy = lazy {
        Color.parseColor("#f6f7fb")
    }
    private val txtColorLazy = lazy {
        Color.parseColor("#FF606978")
    }

    /**
     * Built once on first use, then shared by every bind and click of this holder, so fields not
     * reset in reportTrace keep the values of the last item.
     */
    private val traceDataLazy = lazy {
        TraceData().apply {
            positionFir = 8245L
            positionSec = 2076L
            positionThi = -1L
        }
    }
    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        itemData ?: return
        if (holderCallback is IntentionItemCallback) {
            var itemData = itemData!!


            // The click trace is sent before the callback runs.
            reportTrace(this.itemData, 2)
            (holderCallback as IntentionItemCallback).onIntentionClick(itemPosition,itemData)
        }
    }

    /**
     * A traceType of 1 sends an exposure event and any other value sends a click event. A null
     * item sends nothing.
     */
    private fun reportTrace(itemData: HomeJobIntentionEntity.IndustryContent?, traceType: Int) {
        itemData ?: return
        traceData.apply {
            positionThi = -1L
            appendDistinctFields("index", itemPosition)
            remark = "{\"preferenceContent\": \"${itemData.content}\"}"
        }
        if (traceType == 1) { // 曝光
            TraceReporter.traceExposureEvent(traceData)
        } else { // 点击
            TraceReporter.traceClickEvent(traceData)

        }
    }

    private val traceData
        get() = traceDataLazy.value

    val bgColor
        get() = bgColorLazy.value
    val checkedBgColor
        get() = checkedBgColorLazy.value
    val checkedTxtColor
        get() = checkedTxtColorLazy.value
    val txtColor
        get() = txtColorLazy.value

    override fun onBindViewHolder(data: HomeJobIntentionEntity.IndustryContent, position: Int) {
        this.itemPosition = position
        this.itemData = data
        // Only isHomeWidget equal to true gives 2076. False or null gives 2078.
        traceData.positionSec = if (this.itemData?.isHomeWidget == true) 2076L else 2078L
        setText(R.id.stvItem, data.content)
        setOnClick(R.id.stvItem)
        // A null selected flag is treated as unselected.
        if (this.itemData?.selected == true) {
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(checkedBgColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(bgColor)

        }
        // Runs on every bind, so a recycled row reports a new exposure each time it is rebound.
        reportTrace(this.itemData, 1)
    }
}
