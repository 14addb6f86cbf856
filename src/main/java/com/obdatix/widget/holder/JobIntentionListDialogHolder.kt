/*
 * Renders one selectable industry option in a job-intention dialog list, green with a check icon
 * when selected and grey without it otherwise. Each bind stores the position and item in fields,
 * and the click handler later reads them to report a click trace and pass the item to a host
 * implementing IntentionItemCallback. Binding also reports an exposure, so one is sent on every
 * bind, including rebinds of a recycled holder. Exposures and clicks share one lazily built
 * TraceData whose per-event fields are overwritten before each report.
 */
package com.obdatix.widget.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obdatix.common.commonadapter.base.ItemViewHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.view.StyleTextView
import com.obdatix.widget.R
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.dataengine.report.TraceReporter

class JobIntentionListDialogHolder(context: Context, group: ViewGroup?) : ItemViewHolder<HomeJobIntentionEntity.IndustryContent>(context, group, R.layout.job_intention_dialog_item) {

    interface IntentionItemCallback : HolderCallback {
        fun onIntentionClick(position: Int, item: HomeJobIntentionEntity.IndustryContent)
    }

    /**
     * Stays -1 until the first bind; onViewClick forwards this value as the clicked position.
     */
    var itemPosition = -1
    /**
     * Null until the first bind, and while null a click is neither traced nor forwarded.
     */
    var itemData: HomeJobIntentionEntity.IndustryContent? = null

    /**
     * Lazy colors are parsed once per holder on first use; these two style the selected state.
     */
    val checkedTxtColor: Int by lazy { Color.parseColor("#FF00C583") }
    val checkedBgColor: Int by lazy { Color.parseColor("#FFE5FCF4") }

    val bgColor: Int by lazy { Color.parseColor("#f6f7fb") }
    val txtColor: Int by lazy { Color.parseColor("#FF606978") }
    /**
     * One TraceData per holder, reused across binds and clicks; the first two positions never
     * change, while the rest is rewritten in traceEvent.
     */
    private val traceData : TraceData by lazy {
        TraceData().apply {
            positionFir = 8245L
            positionSec = 2077L
            positionThi = -1
        }
    }

    override fun onBindViewHolder(data: HomeJobIntentionEntity.IndustryContent, position: Int) {
        itemPosition = position
        itemData = data
        setText(R.id.stvItem,data.content)
        // Registers stvItem so the base class routes its taps to onViewClick.
        setOnClick(R.id.stvItem)
        // Both branches set text color, background and icon visibility, so a recycled holder never
        // keeps the previous item's selected look.
        if(itemData?.selected == true){
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(checkedBgColor)
            itemView.findViewById<ImageView>(R.id.ivCheck).visibility = View.VISIBLE
        }
        else{
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(bgColor)
            itemView.findViewById<ImageView>(R.id.ivCheck).visibility = View.GONE
        }
        traceEvent(itemData, 1)
    }

    // eventType 1 reports an exposure, anything else a click
    private fun traceEvent(data: HomeJobIntentionEntity.IndustryContent?, eventType: Int) {
        data?.apply {
            // Reset on every call because traceData is shared between exposure and click reports.
            traceData.positionThi = -1
            // Attaches the row position under the key index.
            traceData.appendDistinctFields("index", itemPosition)
            // Carries the option text as JSON, so content Sales gives {"preferenceContent":
            // "Sales"}.
            traceData.remark ="{\"preferenceContent\": \"${content}\"}"
            if(eventType == 1){
                TraceReporter.traceExposureEvent(traceData)
            }
            else{
                TraceReporter.traceClickEvent(traceData)
            }
        }
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        val item = itemData
        // A click is handled only after a bind and only when the host implements
        // IntentionItemCallback; otherwise it is neither traced nor forwarded.
        if(item != null && holderCallback is IntentionItemCallback){
            // Value 2 takes the click branch of traceEvent, since only 1 reports an exposure.
            traceEvent(itemData, 2)
            (holderCallback as IntentionItemCallback).onIntentionClick(itemPosition, item)
        }
    }
}
