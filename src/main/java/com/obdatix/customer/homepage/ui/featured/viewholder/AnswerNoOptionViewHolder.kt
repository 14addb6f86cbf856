/*
 * Shows a fixed question-bank prompt row. Binding registers the holder for exposure tracking and
 * makes the item row clickable, and tapping that row routes to the answer home page. The bound
 * string is never read.
 */
package com.obdatix.customer.homepage.ui.featured.viewholder

import android.content.Context
import android.view.ViewGroup

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R

import com.obdatix.router.base.core.helper.RouterHelper as RouterPostcard

/**
 * 题库提示语视图
 * 客户端题库提示语是固定的
 */
class AnswerNoOptionViewHolder(context: Context, parent: ViewGroup) : DataEngineSimpleHolder<String>(context, parent, R.layout.home_view_no_answer_option_layout) {
    /**
     * Built once per holder on first use and reused on every later bind, so each exposure reports
     * the same positions, with third position 3.
     */
    private val traceData by lazy {
        TraceData().apply {
            this.positionFir = 2000 // 页面ID
            this.positionSec = 1001 // 板块ID
            this.positionThi = 3
        }
    }

    override fun onBindViewHolder(data: String, postion: Int) {
        registerHolderView(traceData)
        setOnClick(R.id.cl_item)
    }

    override fun onViewClick(viewId: Int) {
        super.onViewClick(viewId)
        if (viewId == R.id.cl_item) {
            RouterPostcard.newInstance("/shop/answer/home").navigation(context)
        }
    }
}
