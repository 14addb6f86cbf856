/*
 * Shows a full-screen dialog that cannot be closed by touching outside it, with a message line and
 * a RecyclerView of WorkEntity rows. The constructor sets the layout, attaches the lazily built
 * adapter, sizes the window and tags two views through makeTag. bindData fills the message and the
 * list. A click first goes to a ClickProxy, then to ViewClickAgent, and only the cancel view
 * closes the dialog.
 */
package com.obdatix.customer.jobs.job.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import com.obdatix.common.R
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.dataengine.widget.TrackerDialog
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.util.ScreenUtils
import com.obdatix.customer.jobs.job.viewholder.ApplyFailRecommendJobHolder
import kotlinx.android.synthetic.main.dialog_recommend_apply_center.*

class RecommendApplyCenterDialog(context: Context) : TrackerDialog(context, R.style.basedialog), View.OnClickListener {

    @JvmField
    var clickProxy: ClickProxy? = null

    // Read from the layout on first access and then kept, so each bindData builds on the original
    // text and not on the text set by an earlier call.
    private val failPrefix: String by lazy { fail_ifv.text.toString() }

    // First accessed in init; every row holder gets the same fixed point and position ids from
    // this callback.
    private val adapter: CommonSimpleAdapter<WorkEntity> by lazy {
        CommonSimpleAdapter(ApplyFailRecommendJobHolder::class.java, context).apply {
            registerHolderCallBack(object : ApplyFailRecommendJobHolder.JobHolderCallback {
                override fun getPointId(): String = "6131"

                override fun getPositionId(): String = "813830032394"
            })
        }
    }

    init {
        setContentView(com.obdatix.customer.jobs.R.layout.dialog_recommend_apply_center)
        setCanceledOnTouchOutside(false)
        recommend_rcv.layoutManager = LinearLayoutManager(context)
        recommend_rcv.adapter = adapter

        // Skipped if there is no window; the top padding is set to zero, and the attributes are
        // changed in place to fill the screen, centered.
        window?.let { window ->
            val padding = ScreenUtils.dp2px(getContext(), 0)
            window.decorView.setPadding(padding, 0, padding, padding)
            window.attributes?.apply {
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            }
        }
        cancel_tv.setOnClickListener(this)
        makeTag(cancel_tv, "6132", "813830032395", null, true)
        makeTag(root_ll, "6128", "813830030000")
    }

    @SuppressLint("SetTextI18n")
    fun bindData(failMsg: String?, workList: List<WorkEntity>) {
        // Each call appends to the layout's original text, and a null failMsg appends nothing.
        fail_ifv.text = failPrefix + " " + (failMsg ?: "")
        adapter.datas = workList as MutableList<WorkEntity>
    }

    override fun onClick(v: View?) {
        // Created on the first click and reused for all later clicks.
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // The proxy may consume the click before it is handled here
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/RecommendApplyCenterDialog", "onClick", arrayOf<Any?>(v)))) {
            return
        }
        // Reached only when the proxy did not consume the click, so the analytics agent sees the
        // click before it is handled.
        ViewClickAgent.onClick(v)
        // root_ll has no listener here, so only cancel_tv closes the dialog.
        if (v == cancel_tv) {
            dismiss()
        }
    }
}
