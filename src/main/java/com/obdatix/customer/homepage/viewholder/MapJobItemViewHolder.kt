/*
 * Binds a job card in a map job list. Before the shared JobItemHolder bind, it parses the remark
 * into commonRemarkMap and sets the trace positions. It adds the list index when the callback is a
 * MapJobItemCallBack.
 */
package com.obdatix.customer.homepage.viewholder

import android.content.Context
import android.view.ViewGroup
import lib.common.base.adapter.holder.HolderCallback as IHolderCallBack
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.viewholder.JobItemHolder

class MapJobItemViewHolder(context: Context, parent: ViewGroup?) :
    JobItemHolder(context, parent) {
    override fun onBindViewHolder(mData: WorkEntity, position: Int) {
        // Any exception here is swallowed so that super still binds the card with whatever was set
        // before the failure.
        try {
            commonRemarkMap = GsonUtil.Gson2MutiMap(mData.remark)
            traceData.positionFir = 8120
            traceData.positionSec = 1517
            (holderCallback as? MapJobItemCallBack)?.let {
                traceData.appendDistinctFields("listIndex",it.getListIndex())
            }
        } catch (e: Exception) {
        }
        super.onBindViewHolder(mData, position)
    }



    interface MapJobItemCallBack : IHolderCallBack {

        fun getListIndex(): Int

    }

}
