/*
 * Binds one recommended job in a list shown after an application fails. Binding stores the
 * WorkEntity, passes it to an ApplyFailJobView and, when the callback is a JobHolderCallback,
 * registers the view for tracking. A click first goes through a ClickProxy, which can consume it.
 * Otherwise the click is reported to ViewClickAgent, and a tap on the row opens the work detail
 * route with the job's partJobId.
 */
package com.obdatix.customer.jobs.job.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.router.base.core.helper.RouterHelper
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleV2Holder
import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.widget.ApplyFailJobView

class ApplyFailRecommendJobHolder(context: Context, parent: ViewGroup?) : DataEngineSimpleV2Holder<WorkEntity>(context, parent, R.layout.jobs_vh_apply_fail_recommend), View.OnClickListener{
    /**
     * Replaced on every bind, so a click on a recycled holder uses the entity bound last.
     */
    private var workData:WorkEntity? = null
    /**
     * Created on the first click and reused for later clicks.
     */
    var clickProxy: ClickProxy? = null
    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        val invocation: ClickInvocation = ClickInvocation.newInstance(
            "com/obdatix/customer/jobs/job/viewholder/ApplyFailRecommendJobHolder",
            "onClick", arrayOf(v)
        )
        // A true result consumes the click, so neither analytics nor navigation happens.
        if (clickProxy!!.onClickProxy(invocation)) {
            return
        }
        ViewClickAgent.onClick(v)
        when (v) {
            itemView -> {
                val bundle = Bundle()
                // Falls back to 0 when nothing has been bound yet.
                bundle.putLong("partJobId", workData?.partJobId ?: 0)
                RouterHelper.newInstance("/jobs/workdetail").withBundle(bundle).navigation()
            }
            else -> {
            }
        }
    }

    override fun onBindViewHolder(data: WorkEntity, postion: Int) {
        workData = data
        itemView.findViewById<ApplyFailJobView>(R.id.job_view).bindData(data)
        // The holder is its own listener, so in onClick the view v matches itemView.
        itemView.setOnClickListener(this)

        (holderCallback as? JobHolderCallback)?.apply {
            val elementId = positionId
            val pointId = this.pointId
            data.setPartJobId(data.getPartJobId())
            registerHolderView(pointId, elementId, postion, data)
        }
    }

    /**
     * Supplies the ids passed to registerHolderView: pointId as the point and positionId as the
     * element id, alongside the adapter position.
     */
    interface JobHolderCallback : HolderCallback {
        val positionId: String
        val pointId: String
    }
}
