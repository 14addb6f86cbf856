/*
 * Shows a bottom dialog that tapping outside cannot close, with a rounded header image, a
 * highlighted tip line, a fail message and a vertical list of recommended jobs. The init block
 * loads the header, styles the tip, wires the close button, tags views with ids and attaches the
 * lazy adapter to the RecyclerView. Callers then use bindData to set the message and the job list.
 * Clicks go through onClick, where a ClickProxy may consume them before tracking and dismissing
 * run.
 */
package com.obdatix.customer.jobs.job.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.util.SpanUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.viewholder.ApplyFailRecommendJobHolder
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker
import com.obdatix.common.util.ScreenUtils
import unnamed.jg
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class RecommendApplyBottomDialog(context: Context): BottomShowDialog(context),View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.dialog_recommend_apply_bottom
    }

    // Declared before init, which attaches it to the RecyclerView
    private val adapter by lazy {
        // Every holder this adapter creates gets the same fixed point id and position id pair from
        // this callback.
        CommonSimpleAdapter<WorkEntity>(ApplyFailRecommendJobHolder::class.java,context).apply {
            registerHolderCallBack(object : ApplyFailRecommendJobHolder.TagCallBack {
                override fun getPointId(): String {
                    return "6129"
                }

                override fun getPositionId(): String {
                    return "813830022392"
                }

            })
        }
    }

    init {
        setCanceledOnTouchOutside(false)

        // The image is sized to the full screen width by 88dp, then passed through jg() and
        // RoundedCorners with a 24dp radius, in that order, and cross-faded in.
        Glide.with(context).load(R.drawable.bg_recommend_apply_bottom)
            .override(
                ScreenUtils.getScreenWidth(context),
                ScreenUtils.dp2px(context, 88)
            )
            .transforms(MultiTransformation(jg(), RoundedCorners(ScreenUtils.dp2px(context, 24))))
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.top_bg_iv))
        // Only the last appended segment, the percentage, takes the color #FA5555, and the text
        // before it keeps the view's own color.
        findViewById<TextView>(R.id.second_tips_tv).text =
            SpanUtils().append("职位薪资高于行业均值 ").append("36%").setForegroundColor(Color.parseColor("#FA5555")).create()
        findViewById<IconFontTextView>(R.id.ifv_close).setOnClickListener(this)
        // The close button and the root layout are tagged with different id pairs, and only the
        // close tag passes the extra null and true arguments.
        makeTag(findViewById<IconFontTextView>(R.id.ifv_close), "6130", "813830022393", null, true)
        makeTag(findViewById<LinearLayout>(R.id.root_ll),"6127","813830020000")
        findViewById<RecyclerView>(R.id.recommend_rcv).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recommend_rcv).adapter = adapter
    }
    /**
     * Stays null until the first click, then is created once and reused for every later click.
     */
    var clickProxy: ClickProxy? = null

    override fun onClick(view: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        val invocation = ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/RecommendApplyBottomDialog", "onClick", arrayOf<Any?>(view))
        // When the proxy returns true, handling stops here, so neither the tracker call nor the
        // dismiss below runs.
        if (clickProxy!!.onClickProxy(invocation)) {
            return
        }
        ClickTracker.onClick(view)
        // Only the close button dismisses; any other view passed in is tracked and nothing more
        // happens.
        if (view == findViewById<IconFontTextView>(R.id.ifv_close)) {
            dismiss()
        }
    }

    /**
     * Holds the fail view's original layout text, captured on the first bindData call and reused
     * after that.
     */
    private var failBaseText: String? = null

    @SuppressLint("SetTextI18n")
    fun bindData(failMsg: String?, workList: List<WorkEntity>) {
        // Rebuilds the text from the layout's original text on each call, appending " failMsg"
        // only when failMsg is not null.
        val failTv = findViewById<IconFontTextView>(R.id.fail_tv)
        // For example, with layout text "A", bindData("x") shows "A x" and a later bindData("y")
        // shows "A y", not "A x y".
        val baseText = failBaseText ?: failTv.text.toString().also { failBaseText = it }
        failTv.text = if (failMsg == null) baseText else "$baseText $failMsg"
        // The job list replaces the adapter's data, and is cast to MutableList rather than
        // converted into a new list.
        adapter.datas = workList as MutableList<WorkEntity>
    }


}
