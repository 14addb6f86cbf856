/*
 * Binds one job-intention entry to a list row. The row's text shows the entry's content, with
 * green text on a pale green fill when the entry is selected and grey otherwise. The row also gets
 * a click listener and a tracking tag. A tap passes the position and entry saved at bind time to
 * the holder callback, but only if that callback implements the nested click interface.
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
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.statistics.tag.TagHelper

/**
 * desc   :求职意向列表holder
 */

class JobIntentionListHolderNewTracker(context: Context, parent: ViewGroup?)
    : ItemViewHolder<HomeJobIntentionEntity.IndustryContent>(context, parent, R.layout.job_intention_item){

    /**
     * Callers that want taps must pass a callback that implements this interface; any other
     * HolderCallback is skipped on click.
     */
    interface IntentionItemCallback : HolderCallback {
        fun onIntentionClick(position: Int, item: HomeJobIntentionEntity.IndustryContent)
    }

    /**
     * Both fields stay unset until the first bind, so a click before then sends nothing, and -1
     * never reaches the callback.
     */
    var itemPosition: Int = -1
    var itemData: HomeJobIntentionEntity.IndustryContent? = null

    val checkedTxtColor by lazy { Color.parseColor("#FF00C583") }
    val checkedBgColor by lazy { Color.parseColor("#FFE5FCF4") }
    val bgColor by lazy { Color.parseColor("#f6f7fb") }
    val txtColor by lazy { Color.parseColor("#FF606978") }

    private val traceData by lazy {  TraceData()}

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
       itemData?.let { data -> holderCallback?.let {
           if(it is IntentionItemCallback){
               it.onIntentionClick(itemPosition,data)
           }
       }
       }
    }

    override fun onBindViewHolder(data: HomeJobIntentionEntity.IndustryContent, postion: Int) {
         this.itemPosition = postion
         this.itemData = data
        setText(R.id.stvItem,data?.content)
        setOnClick(R.id.stvItem)
        // The check compares against true, so a null selected value is styled as unselected.
        if(itemData?.selected == true){
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(checkedTxtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(checkedBgColor)
        } else {
            itemView.findViewById<StyleTextView>(R.id.stvItem).setTextColor(txtColor)
            itemView.findViewById<StyleTextView>(R.id.stvItem).setSolidColor(bgColor)
        }
        // A single TraceData is reused for each bind and its remark is overwritten; for example,
        // content Java gives {"preferenceContent": "Java"}.
        traceData.remark = "{\"preferenceContent\": \"" + data?.content + "\"}"
        TagHelper.makeItemTag(getView(R.id.stvItem),"3664", "811221580000", postion, traceData, true, hasClick = true)

    }

}
