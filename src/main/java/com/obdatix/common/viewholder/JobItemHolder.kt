package com.obdatix.common.viewholder

import android.content.Context
import android.view.ViewGroup
import com.obdatix.common.R
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.holderview.JobItemView
import com.obdatix.router.base.core.helper.RouterHelper

/**
 * A job card in a list: tracked as a whole (subclasses set the trace positions, and the fields of
 * commonRemarkMap go into every event), a tap opens the job's detail.
 */
open class JobItemHolder(context: Context, parent: ViewGroup?) :
    DataEngineSimpleHolder<WorkEntity>(context, parent, R.layout.common_job_item_holder) {
    val traceData = TraceData()
    var commonRemarkMap: Map<String, Any>? = null
    private var work: WorkEntity? = null

    override fun onBindViewHolder(mData: WorkEntity, position: Int) {
        work = mData
        (getView(R.id.jobView) as JobItemView).setData(mData)
        traceData.setWorkEntityTrace(mData)
        traceData.remark = mData.remark
        commonRemarkMap?.forEach { (key, value) -> traceData.appendDistinctFields(key, value) }
        registerHolderView(traceData, position)
        setOnClick(R.id.jobView)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        val job = work ?: return
        RouterHelper.newInstance("/jobs/workdetail")
            .withLong("partJobId", job.partJobId)
            .navigation(context)
    }
}
