/*
 * Supplies the view, layout size, trace data and click handling for each entry of the horizontal
 * enterprise strip built by EnterpriseInJobSearchHolder. The holder is passed in for its context,
 * its setEnterpriseView binder and its callback, so this adapter relies on it for all inflation,
 * binding and tab switching. Position 10 is a special trailing entry in getView, getParams and
 * onItemClick, so these checks must change together.
 */
package com.obdatix.customer.jobs.job.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.EnterpriseEntity
import com.obdatix.customer.jobs.R

import com.obdatix.common.util.ScreenUtils
import lib.core.common.widget.container.ContainerAdapter
import com.obdatix.router.base.core.helper.RouterHelper

class EnterpriseInJobSearchAdapter(val list: List<EnterpriseEntity>, val holder: EnterpriseInJobSearchHolder) : ContainerAdapter<EnterpriseEntity>(list) {
    override fun getView(position: Int, data: EnterpriseEntity): View {
        // Positions from 10 on show the trailing "more" entry instead of an enterprise card
        return if (position < 10) {
            val view = LayoutInflater.from(holder.context).inflate(R.layout.item_job_search_enterprise, null)
            holder.setEnterpriseView(view, data)
            view
        } else {
            LayoutInflater.from(holder.context).inflate(R.layout.item_job_search_header_more, null)
        }
    }

    /**
     * Each entry gets a new TraceData that carries its position under the index field, so entries
     * differ only by that field.
     */
    override fun getTraceData(position: Int, data: EnterpriseEntity): TraceData {
        return TraceData(8167, 1735, -1, true).apply {
            appendDistinctFields("index", position)
        }
    }

    override fun getParams(position: Int): LinearLayout.LayoutParams? {
        return if (position == 10) {
            LinearLayout.LayoutParams(ScreenUtils.dp2px(holder.context, 96), ScreenUtils.dp2px(holder.context, 82)).apply {
                leftMargin = ScreenUtils.dp2px(holder.context, 8)
                topMargin = ScreenUtils.dp2px(holder.context, 8)
                bottomMargin = ScreenUtils.dp2px(holder.context, 16)
                rightMargin = ScreenUtils.dp2px(holder.context, 8)
            }
        } else {
            // A lone enterprise spans the screen minus 16dp, and with more entries each card is
            // 66dp narrower than the screen. For example, on a 360dp-wide screen the width is
            // 344dp alone or 294dp otherwise.
            val width = if (list.size == 1) ScreenUtils.getScreenWidth(holder.context) - ScreenUtils.dp2px(holder.context, 16) else ScreenUtils.getScreenWidth(holder.context) - ScreenUtils.dp2px(holder.context, 66)
            LinearLayout.LayoutParams(width, ScreenUtils.dp2px(holder.context, 82)).apply {
                leftMargin = ScreenUtils.dp2px(holder.context, 8)
                topMargin = ScreenUtils.dp2px(holder.context, 8)
                bottomMargin = ScreenUtils.dp2px(holder.context, 16)
                // Only the last card of a list shorter than 10 gets a right margin. In longer
                // lists the position-10 entry carries it instead.
                if (list.size < 10 && position == list.size - 1) {
                    rightMargin = ScreenUtils.dp2px(holder.context, 8)
                }
            }
        }
    }

    override fun onItemClick(position: Int, data: EnterpriseEntity) {
        // Position 10 switches tabs only when the holder's callback implements the nested
        // interface; otherwise the click does nothing.
        if (position == 10) {
            if (holder.holderCallback is EnterpriseInJobSearchHolder.EnterpriseInJobSearchHolderCallback) {
                (holder.holderCallback as EnterpriseInJobSearchHolder.EnterpriseInJobSearchHolderCallback).changeTabToEnterprise()
            }
        } else {
            // A null accountId makes the click do nothing. Otherwise the company home page opens
            // with the id as companyId.
            data.accountId?.toLong()?.let {
                RouterHelper.newInstance("/jobs/rpo_company_home")
                                .withLong("companyId", it)
                                .navigation(holder.context)
            }
        }
    }
}
