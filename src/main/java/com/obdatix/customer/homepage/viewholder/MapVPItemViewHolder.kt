/*
 * Shows a job card that fills the height of its container. Before the shared JobItemHolder bind,
 * it does the same remark parsing and tracing as the map list holder, but with its own second
 * position. After super it reshapes the card: it fills the parent's height, is centred with no
 * margins, and has its rank and background image hidden.
 */
package com.obdatix.customer.homepage.viewholder

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import lib.common.base.adapter.holder.HolderCallback as IHolderCallBack
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.commonwidget.MuliteTextView
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.holderview.JobItemView
import com.obdatix.common.viewholder.JobItemHolder
import com.obdatix.customer.homepage.R

class MapVPItemViewHolder(context: Context, parent: ViewGroup?) : JobItemHolder(context, parent) {


    /**
     * Looked up once at construction. If it is null, all of the reshaping below is skipped.
     */
    private val jobView = getView(R.id.jobView) as JobItemView?

    override fun onBindViewHolder(mData: WorkEntity, position: Int) {

        // Failures in parsing or tracing are swallowed so that the card still binds.
        try {
            commonRemarkMap = GsonUtil.Gson2MutiMap(mData.remark)
            traceData.positionFir = 8120
            traceData.positionSec = 1030
            (holderCallback as? MapVPItemViewCallBack)?.let {
                traceData.appendDistinctFields("listIndex", it.getListIndex())
            }
        } catch (e: Exception) {
        }
        super.onBindViewHolder(mData, position)
        //撑满高度，卡片居中并去掉外边距、排名和背景图
        itemView.layoutParams.height = org.jetbrains.anko.matchParent
        jobView?.let {
            // The cast assumes cLayout sits in a FrameLayout, otherwise it throws.
            val constraintLayoutCLayout =
                it.findViewById<ConstraintLayout>(R.id.cLayout).layoutParams as FrameLayout.LayoutParams
            constraintLayoutCLayout.gravity = Gravity.CENTER
            (it.layoutParams as? RecyclerView.LayoutParams)?.setMargins(0, 0, 0, 0)
            (it.layoutParams as? RecyclerView.LayoutParams)?.setMarginStart(0)
            (it.layoutParams as? RecyclerView.LayoutParams)?.setMarginEnd(0)
            val tvRankTvRank = it.findViewById<MuliteTextView>(R.id.tvRank)
            val imgBgImgBg = it.findViewById<ImageView>(R.id.imgBg)
            // Hidden again on every bind, so a reused view never shows them.
            tvRankTvRank.isVisible =false
            imgBgImgBg.isVisible = false
        }
    }

    interface MapVPItemViewCallBack : IHolderCallBack {

        fun getListIndex(): Int

    }

}
