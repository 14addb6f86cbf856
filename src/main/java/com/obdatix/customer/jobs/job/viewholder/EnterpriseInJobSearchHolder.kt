/*
 * Binds a list of enterprises into a horizontal container inside a search result row and registers
 * that container for exposure tracking. Each bind creates a new EnterpriseInJobSearchAdapter over
 * the row's data. That adapter calls back into setEnterpriseView to fill each card and into
 * holderCallback for the tab switch. The container reference is kept between calls so
 * callbackExposure can notify it. Before the first bind the reference is null and that
 * notification is skipped.
 */
package com.obdatix.customer.jobs.job.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.EnterpriseEntity
import com.obdatix.customer.jobs.R

import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.util.ScreenUtils
import app.support.image.ImageLoader as ImageLoaderProvider

class EnterpriseInJobSearchHolder(context: Context, parent: ViewGroup?) :
        DataEngineMuliteHolder<List<EnterpriseEntity>>(context, parent, R.layout.item_enterprise_in_search_job) {

    private val traceData by lazy { TraceData() }

    private var container: HorizontalContainer<EnterpriseEntity>? = null

    /**
     * The adapter checks that holderCallback implements this before calling it for the trailing
     * entry.
     */
    interface EnterpriseInJobSearchHolderCallback : HolderCallback {
        fun changeTabToEnterprise()
    }

    fun setEnterpriseView(view: View, entity: EnterpriseEntity) {
        view.findViewById<TextView>(R.id.tv_job_title).text = entity.name
        ImageLoaderProvider.getLoader().displayCircleWithBorderImage(
                view.findViewById<ImageView>(R.id.iv_company_logo), entity.logo, ScreenUtils.dp2px(context, 1),
                ContextCompat.getColor(context, R.color.c_eeeeee), -1, -1)
        // This view is an ImageView that shows the certification badge.
        val tvCompanyTip = view.findViewById<ImageView>(R.id.tv_company_tip)
        val tvAuth = view.findViewById<TextView>(R.id.tv_auth)
        // Only orgRole 1 gets the blue badge and the enterprise-certification label. Every other
        // value, including unexpected ones, gets the yellow badge and the personal-certification
        // label.
        if (entity.orgRole != 1) {
            tvCompanyTip.setImageDrawable(context.getDrawable(R.drawable.jobs_ic_yellow_certification))
            tvAuth.text = "个人认证"
        } else {
            tvCompanyTip.setImageDrawable(context.getDrawable(R.drawable.job_icon_blue_certification))
            tvAuth.text = "企业认证"
        }
    }

    override fun onBindViewHolder(data: List<EnterpriseEntity>, postion: Int) {
        container = getView(R.id.container_hc) as HorizontalContainer<EnterpriseEntity>?
        container?.setAdapter(EnterpriseInJobSearchAdapter(data, this))
        // Every bind registers the container with the same lazily created TraceData, paired with
        // the row position.
        registerPartHolderView(R.id.container_hc, traceData, postion)
    }

    override fun callbackExposure(viewId: Int) {
        super.callbackExposure(viewId)
        // The base handling runs first, then the container is told its parent is shown.
        container?.onParentShow()
    }
}
