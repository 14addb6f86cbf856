/*
 * Shows one enterprise as a standalone search result row with a content area and a more button,
 * both leading to the company home page. onBindViewHolder stores the entity, writes the row
 * position into both TraceData objects and wires the clicks. onViewClick later reads that stored
 * entity. The more button also reports a click trace with a remark and opens the page expanded.
 * Clicking while no entity is bound, or one without an accountId, does nothing.
 */
package com.obdatix.customer.jobs.job.viewholder

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.EnterpriseEntity
import com.obdatix.customer.jobs.R

import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.router.base.core.helper.RouterHelper
import app.support.image.ImageLoader as ImageLoaderProvider

open class EnterpriseItemHolder(context: Context, parent: ViewGroup?) :
        DataEngineMuliteHolder<EnterpriseEntity>(context, parent, R.layout.item_job_search_enterprise) {
    /**
     * The first trace object is registered for the content area and the second is reported on more
     * clicks. Each bind updates both with the position.
     */
    private val traceDataCompany by lazy { TraceData(8167, 1738, -1, true) }
    private val traceDataMore by lazy { TraceData(8167, 1738, 0) }
    private var entity: EnterpriseEntity? = null
    private val logoView: ImageView = itemView.findViewById(R.id.iv_company_logo)

    override fun onBindViewHolder(data: EnterpriseEntity, postion: Int) {
        traceDataCompany.positionThi = postion.toLong()
        traceDataMore.positionThi = postion.toLong()
        entity = data
        // The layout is shared with the strip's cards, and this holder always shows the more
        // button on every bind.
        setVisible(R.id.more_btn, true)
        entity?.let {
            setText(R.id.tv_job_title, it.name)
            ImageLoaderProvider.getLoader().displayCircleImage(logoView, it.logo)
            val tvCompanyTip = itemView.findViewById<ImageView>(R.id.tv_company_tip)
            val tvAuth = itemView.findViewById<TextView>(R.id.tv_auth)
            // Same badge rule as the strip cards: only orgRole 1 gets the blue enterprise badge.
            if (it.orgRole != 1) {
                tvCompanyTip.setImageDrawable(context.getDrawable(R.drawable.jobs_ic_yellow_certification))
                tvAuth.text = "个人认证"
            } else {
                tvCompanyTip.setImageDrawable(context.getDrawable(R.drawable.job_icon_blue_certification))
                tvAuth.text = "企业认证"
            }
        }
        // Listeners are set again on every bind and route both areas to onViewClick.
        setOnClick(R.id.content_cl)
        setOnClick(R.id.more_btn)
        registerPartHolderView(R.id.content_cl, traceDataCompany, postion)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)

        when (viewId) {
            R.id.content_cl -> {
                entity?.accountId?.toLong()?.let {
                    RouterHelper.newInstance("/jobs/rpo_company_home")
                            .withLong("companyId", it)
                            .navigation(context)
                }

            }
            R.id.more_btn -> {
                entity?.accountId?.toLong()?.let {
                    // Each click overwrites the remark with the same JSON, {"isClickMore":"1"},
                    // before the trace is sent.
                    traceDataMore.remark = JSON.toJSONString(hashMapOf("isClickMore" to "1"))
                    TraceReporter.traceClickEvent(traceDataMore)
                    // Unlike the content click, this passes isExpand as true.
                    RouterHelper.newInstance("/jobs/rpo_company_home")
                            .withLong("companyId", it)
                            .withBoolean("isExpand", true)
                            .navigation(context)
                }
            }
        }
    }
}
