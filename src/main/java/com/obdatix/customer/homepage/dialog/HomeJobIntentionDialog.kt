/*
 * Shows a bottom dialog in which the user picks up to five industry entries from a three-column
 * grid and then confirms them. build stores the entity, reports two exposure events and binds the
 * grid, which has no adapter until build runs. Each tap flips the selected flag on an item, and
 * getSelectSize counts those flags from mData to decide the button colors and the limit. On
 * confirm, a logged-out user is routed to login; otherwise JobIntentionRequester sends the list
 * and the dialog closes on success.
 */
package com.obdatix.customer.homepage.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.decoration.GridItemDecoration
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.intention.JobIntentionRequester
import com.obdatix.common.util.LogoutChecker
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.display.DensityUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.MaxHeightRecyclerView
import com.obdatix.common.view.StyleTextView
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.widget.R
import com.obdatix.widget.holder.JobIntentionListDialogHolder
import lib.analytics.sdk.auto.view.click.ViewClickAgent

class HomeJobIntentionDialog(context: Context) : BottomShowDialog(context), View.OnClickListener {


    private val tracePositionFir = 8245L

    private var mContext: Context? = null
    private var mData: HomeJobIntentionEntity? = null
    private var mListener: DialogItemClickListener? = null
    private var clickProxy: ClickProxy? = null

    /**
     * One shared object whose positionThi is overwritten right before each report, so every event
     * carries the value set just before it.
     */
    private val traceData = TraceData(tracePositionFir, 2077L, -1L)

    private val itemDecoration by lazy {
        GridItemDecoration(3, DensityUtils.dp2px(context, 8), false)
    }

    private val gridLayoutManager by lazy {
        GridLayoutManager(context, 3)
    }

    private val adapter by lazy {
        CommonSimpleAdapter<HomeJobIntentionEntity.IndustryContent>(JobIntentionListDialogHolder::class.java, context)
    }

    init {
        mContext = context
        findViewById<StyleTextView>(R.id.stvConfirm).setOnClickListener(this)
        findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener(this)
        // Starts in the disabled colors; buildData recomputes this once data is bound, counting
        // any flags already set in the data.
        setBtnStyle(false)
        findViewById<MaxHeightRecyclerView>(R.id.rvList).addItemDecoration(itemDecoration)
        findViewById<MaxHeightRecyclerView>(R.id.rvList).setMaxHeight(ScreenUtils.dp2px(mContext, 310))
    }

    fun build(data: HomeJobIntentionEntity?): HomeJobIntentionDialog {
        mData = data
        buildTraceInfo()
        buildData()
        return this
    }

    private fun buildData() {
        findViewById<MaxHeightRecyclerView>(R.id.rvList).layoutManager = gridLayoutManager
        findViewById<MaxHeightRecyclerView>(R.id.rvList).adapter = adapter
        // A null or empty list returns before the tap callback is registered, so nothing in the
        // grid can be toggled.
        mData?.industryContent?.let { item ->
            if (item.isEmpty()) {
                return
            } else {
                adapter.setDatas(item as MutableList<HomeJobIntentionEntity.IndustryContent>)
                setBtnStyle(getSelectSize() > 0)
            }
            adapter.registerHolderCallBack(object : JobIntentionListDialogHolder.IntentionItemCallback {
                override fun onIntentionClick(position: Int, itemData: HomeJobIntentionEntity.IndustryContent) {
                    // A null flag counts as unselected, so the first tap selects. Example: with 5
                    // selected, tapping a sixth gives a count of 6, which is over 5, so the flag
                    // is flipped back and a toast is shown, with no redraw and no listener call.
                    itemData.selected = !(itemData.selected ?: false)
                    // At most 5 items may be selected; undo the toggle when over the limit
                    if (getSelectSize() > 5) {
                        ToastUtils.shortToast("最多选择5个哦")
                        itemData.selected = !(itemData.selected ?: false)
                        return
                    }
                    setBtnStyle(getSelectSize() > 0)
                    adapter.notifyDataSetChanged()
                    mListener?.onDialogItemClick()
                }
            })
        }
    }

    private fun buildTraceInfo() {
        // Reports two exposures, with positionThi 851 and then 850, the same values the confirm
        // and close clicks use below.
        TraceReporter.traceExposureEvent(traceData.apply {
            positionThi = 851
        })
        TraceReporter.traceExposureEvent(traceData.apply {
            positionThi = 850
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.home_job_intention_dialog
    }

    override fun onClick(view: View?) {
        // The proxy is created on first click; if it returns true the click is consumed and
        // nothing below runs.
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/homepage/dialog/HomeJobIntentionDialog", "onClick", arrayOf(view))) == true) {
            return
        }
        ViewClickAgent.onClick(view)
        if (view == findViewById<StyleTextView>(R.id.stvConfirm)) {
            TraceReporter.traceClickEvent(traceData.apply {
                positionThi = 851
            })
            if (isShowing) {
                // The confirm button stays clickable while it looks disabled, so a tap with no
                // selection is ignored here.
                if (getSelectSize() == 0) {
                    return
                }
                val context = mContext
                // Login navigation and the request both need an Activity; any other context makes
                // the tap do nothing.
                if (context == null || !(context is Activity)) {
                    return
                }
                if (LogoutChecker.isLogout(context)) {
                    // The dialog stays open while the login screen is shown.
                    RouterHelper.newInstance("/login/login").navigation(context, 42395)
                } else {
                    // Passes the whole list, unselected entries included; the dialog is dismissed
                    // only in onSuccess, so it stays open unless that callback runs.
                    JobIntentionRequester.request(mData?.industryContent, context, object : JobIntentionRequester.RequestCallback {
                        override fun onSuccess() {
                            dismiss()
                        }
                    })
                }
            }
        } else if (view == findViewById<IconFontTextView>(R.id.iftvClose)) {
            TraceReporter.traceClickEvent(traceData.apply {
                positionThi = 850
            })
            if (isShowing) {
                dismiss()
            }
        }
    }

    private fun getSelectSize(): Int {
        var size = 0
        // Null entries and null flags are not counted, and null data gives 0.
        mData?.industryContent?.forEach {
            if (it?.selected == true) {
                size += 1
            }
        }
        return size
    }


    /**
     * Returns this so it can be chained with build.
     */
    fun setDialogItemClickListener(listener: DialogItemClickListener?): HomeJobIntentionDialog {
        mListener = listener
        return this
    }

    /**
     * Enabled uses a filled color with dark text, and disabled uses a grey fill with white text.
     */
    private fun setBtnStyle(isEnable: Boolean) {
        findViewById<StyleTextView>(R.id.stvConfirm).run {
            setSolidColor(if (isEnable) ContextCompat.getColor(this@HomeJobIntentionDialog.context, R.color.c_00e699) else ContextCompat.getColor(this@HomeJobIntentionDialog.context, R.color.c_dde0e8))
            setTextColor(if (isEnable) ContextCompat.getColor(this@HomeJobIntentionDialog.context, R.color.c_172238) else ContextCompat.getColor(this@HomeJobIntentionDialog.context, R.color.white))
        }
    }


    override fun show() {
        // Skips super.show when the dialog is already visible, so repeated calls do nothing.
        if (!isShowing) {
            super.show()
        }
    }

    interface DialogItemClickListener {
        fun onDialogItemClick()
    }
}
