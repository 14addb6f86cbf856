/*
 * Binds one question entity to an AnswerAnimationManagerView and forwards option taps to the
 * holder callback. On bind it stores the entity, then either reports an exposure event directly
 * for answered items or registers the view with traceData for unanswered ones. It sets
 * traceData.sourceId before handing traceData to the view. Option taps go through optionClick,
 * which reads the stored entity, so a bind must happen before any tap is forwarded.
 */
package com.obdatix.customer.homepage.ui.featured.viewholder

import android.content.Context
import android.view.ViewGroup

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.ui.featured.entity.FeaturedAnswerItemEntity
import com.obdatix.customer.homepage.ui.featured.widget.AnswerAnimationManagerView

import lib.common.base.adapter.holder.HolderCallback as BaseHolderListener
import com.obdatix.common.dataengine.report.TraceReporter

/**
 * 试题视图 初答和已答展示 ViewHolder
 */
class AnswerViewHolder(context: Context, parent: ViewGroup) : DataEngineSimpleHolder<FeaturedAnswerItemEntity>(context, parent, R.layout.home_item_answer_view_layout) {

    private var entity: FeaturedAnswerItemEntity? = null
    private val traceData by lazy {
        TraceData().apply {
            this.positionFir = 2000 // 页面ID
            this.positionSec = 1001 // 板块ID
            this.positionThi = 1
        }
    }
    private val clickTraceData by lazy {
        TraceData().apply {
            this.positionFir = 2000
            this.positionSec = 1001
        }
    }

    private val optionClick: (position: Int) -> Unit by lazy {
        { position ->
            if (entity != null && holderCallback is AnswerViewHolderListener){
                // The option index is offset by 3, so position 0 reports positionThi 3 and
                // position 2 reports 5.
                clickTraceData.positionThi = (position + 3).toLong()
                clickTraceData.sourceId = entity?.sourceId?:""
                (holderCallback as AnswerViewHolderListener).onOptionClick(entity?.id?:"", position)
                TraceReporter.traceClickEvent(clickTraceData)
            }
        }
    }

    interface AnswerViewHolderListener : BaseHolderListener {
        fun onOptionClick(id: String, position: Int)
    }

    override fun onBindViewHolder(data: FeaturedAnswerItemEntity, postion: Int) {
        this.entity = data
        // Answered items report exposure with a fresh TraceData each bind, and only unanswered
        // ones are registered with the shared traceData.
        if (entity?.hasAnswer == true) {
            TraceReporter.traceExposureEvent(TraceData(2000L, 1001L, 2L))
        } else {
            registerHolderView(traceData)
        }
        traceData.sourceId = data.sourceId?:""
        itemView.findViewById<AnswerAnimationManagerView>(R.id.answer_animation_view).bindData(data, traceData)
        itemView.findViewById<AnswerAnimationManagerView>(R.id.answer_animation_view).setOptionClickListener(optionClick)
    }
}
