/*
 * Binds one image resource to a list row, optionally registers it for position tracking, and opens
 * its jump target when tapped. onBindViewHolder stores the bound JumpEntity and fills the shared
 * TraceData, and onViewClick later reads that stored entity. Tracking happens only when the
 * holder's callback implements the nested TrackDataCallBack.
 */
package com.obdatix.customer.homepage.viewholder.firstpage

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.customer.homepage.R

import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.lib.router.api.util.PageJumper as JumpRouter
import app.support.image.ImageLoader

class FpResourceItemHolder(context: Context, parent: ViewGroup) : DataEngineMuliteHolder<JumpEntity>(context, parent, R.layout.home_fp_resouce_item_holder) {
    /**
     * Holds the entity from the latest bind, so the click handler must only run after
     * onBindViewHolder has set it.
     */
    private lateinit var snapJumpEntity: JumpEntity
    /**
     * One TraceData per holder, overwritten on every bind rather than created anew.
     */
    private var traceData: TraceData = TraceData()
    override fun onBindViewHolder(data: JumpEntity, postion: Int) {
        snapJumpEntity = data
        ImageLoader.getLoader().displayRoundCornersImage(itemView.findViewById<ImageView>(R.id.iv_resource), data.image, 16, R.drawable.qts_image_placeholder, 0)
        if (this.holderCallback is FpResourceItemHolder.TrackDataCallBack) {
            // `1.toLong()` binds before `+`, so the Int position becomes a one-based Long:
            // position 0 is reported as 1.
            traceData.setTracePositon((this.holderCallback as TrackDataCallBack).trackEntity, postion + 1.toLong())
            traceData.setJumpTrace(data)
            registerPartHolderView(R.id.iv_resource, traceData)
        }
        setOnClick(R.id.iv_resource)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        if (viewId == R.id.iv_resource) {
            JumpRouter.jump(context, snapJumpEntity)
        }
    }

    interface TrackDataCallBack : HolderCallback {
        val trackEntity: TrackPositionIdEntity?
    }
}
