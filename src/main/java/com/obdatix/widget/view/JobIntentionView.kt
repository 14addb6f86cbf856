/*
 * Shows a home card where the user picks job-intention entries from a four-column grid, can choose
 * up to five, and submits them. build() must run first. It stores the entity, fills the grid and
 * registers the item callback. That callback toggles the selected flag on the same entry objects
 * the entity holds, so the count and the submitted list both read the entity's full list. Entries
 * past the seventh are reached through HomeJobIntentionDialog, and its callback refreshes the
 * button and the last grid cell.
 */
package com.obdatix.widget.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.decoration.GridItemDecoration
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.dialog.HomeJobIntentionDialog
import com.obdatix.widget.R
import com.obdatix.widget.holder.JobIntentionListHolder
import kotlinx.android.synthetic.main.home_job_intention.view.*
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.common.intention.JobIntentionRequester
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.click.ClickProxy
import app.support.image.ImageLoader as ImageLoaderFactory
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import java.util.Date

class JobIntentionView : ConstraintLayout, View.OnClickListener, HomeJobIntentionDialog.DialogItemClickListener {
    private var mData: HomeJobIntentionEntity? = null
    var clickProxy: ClickProxy? = null
    private var tracePositionFir = 8245L
    /**
     * Used twice: build() puts it in the exposure map, and a confirm tap reports it as a click.
     */
    private val traceData = TraceData(8245L, 2076L, 848L)

    private val itemDecoration by lazy {
        GridItemDecoration(30, 54, 4).also {
            it.needEdge = true
            it.needTop = true
        }
    }
    private val adapter by lazy {
        CommonSimpleAdapter<HomeJobIntentionEntity.IndustryContent>(JobIntentionListHolder::class.java, this.context)
    }
    private val gridLayoutManager by lazy {
        GridLayoutManager(context, 4)
    }
    private val page_arges by lazy {
        hashMapOf<String, String>()
    }
    /**
     * Keyed by view id. build() stores traceData under the confirm button's id, and
     * getTraceInfoForHolder() hands this map out.
     */
    private val exposeViewData by lazy {
        SparseArray<TraceData>()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The layout is inflated into this view, so rvList, stvConfirm and the other synthetic ids
     * resolve only after this call. The decoration is added here rather than in build(), so
     * calling build() again does not stack decorations.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.home_job_intention, this)
        findViewById<StyleTextView>(R.id.stvConfirm).setOnClickListener(this)
        findViewById<View>(R.id.close_if).setOnClickListener(this)
        rvList.addItemDecoration(itemDecoration)
    }

    private fun showIntentionDialog() {
        HomeJobIntentionDialog(context)
            .build(mData)
            .setDialogItemClickListener(this@JobIntentionView)
            .show()
    }

    /**
     * Counts over the entity's full list, which includes entries hidden behind the more cell. The
     * synthetic more cell is not in that list, so it is never counted. Null data gives 0.
     */
    private fun getSelectSize(): Int {
        var count = 0
        mData?.industryContent?.forEach {
            if (it?.selected == true) {
                count += 1
            }
        }
        return count
    }

    /**
     * Only recolors the button. Taps still arrive while it looks disabled, so onClick checks the
     * selection count itself.
     */
    private fun setBtnStyle(isEnable: Boolean) {
        stvConfirm.setSolidColor(if (isEnable) {
            ContextCompat.getColor(context, R.color.c_00e699)
        } else {
            ContextCompat.getColor(context, R.color.c_dde0e8)
        })

        stvConfirm.setTextColor(if (isEnable) {
            ContextCompat.getColor(context, R.color.c_172238)
        } else {
            ContextCompat.getColor(context, R.color.white)
        })

    }

    fun build(data: HomeJobIntentionEntity?) {
        page_arges.clear()
        // The button starts in the disabled style whatever the entries' selected flags are. It is
        // only restyled after a grid tap or a dialog callback.
        setBtnStyle(false)
        this.mData = data
        tvTitle.text = data?.popupTitle ?: "选择求职意向，为您更精准推送"
        rvList.layoutManager = gridLayoutManager
        rvList.adapter = adapter
        this.exposeViewData.put(R.id.stvConfirm, traceData)
        //展示头像
        ImageLoaderFactory.getLoader().displayCircleWithBorderImage(ivAvatar, this.mData?.headImg, ScreenUtils.dp2pxs(context, 0.5f), Color.parseColor("#eeeeee"), 0, 0)

        this.mData?.industryContent?.let { mulist ->
            if (mulist.isNotEmpty()) {
                val dataList = arrayListOf<HomeJobIntentionEntity.IndustryContent?>()
                // With more than eight entries, the first seven are shown and an eighth synthetic
                // cell opens the dialog. For example, 10 entries give 7 + 1 = 8 cells, which fill
                // two rows of four. With exactly eight entries, all eight are shown and there is
                // no more cell.
                if (mulist.size > 8) {
                    var count = 0
                    mulist.forEach {
                        ++count
                        if (count <= 7) {
                            dataList.add(it)
                        }
                    }

                    val more = HomeJobIntentionEntity.IndustryContent()
                    more.content = "更多选项"
                    more.selected = false
                    dataList.add(more)
                } else {
                    mulist.forEach {
                        dataList.add(it)
                    }
                }

                // The flag is set on the entity's own objects, so it persists in mData. The
                // synthetic cell also gets it.
                for (data in dataList) {
                    if (data != null)
                        data.isHomeWidget = true
                }
                adapter.datas = dataList as MutableList<HomeJobIntentionEntity.IndustryContent>
                adapter.registerHolderCallBack(object : JobIntentionListHolder.IntentionItemCallback {
                    override fun onIntentionClick(position: Int, itemData: HomeJobIntentionEntity.IndustryContent) {
                        if (itemData.content == "更多选项") {
                            showIntentionDialog()
                        } else {
                            // The code toggles first and counts afterwards. A sixth selection
                            // raises the count to 6, so the toggle is undone and a toast is shown,
                            // and the grid is not refreshed.
                            itemData.selected = !(itemData.selected ?: false)
                            if (getSelectSize() > 5) {
                                ToastUtils.shortToast("最多选择5个哦")
                                itemData.selected = !(itemData.selected ?: false)
                            } else {
                                setBtnStyle(getSelectSize() > 0)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                })

            }
        }

    }

    fun getTraceInfoForHolder(): SparseArray<TraceData> {
        return exposeViewData
    }

    override fun onClick(v: View?) {
        // click interception hook, the click is dropped when the proxy consumes it
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // When the proxy returns true the tap is consumed, and neither the analytics agent nor the
        // handlers below run.
        if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/widget/view/JobIntentionView", "onClick", arrayOf<Any?>(v))) == true) {
            return
        }
        ViewClickAgent.onClick(v)
        when (v) {
            stvConfirm -> {
                // Reported before the checks, so a tap with nothing selected is still traced.
                TraceReporter.traceClickEvent(traceData)
                if (getSelectSize() == 0) {
                    return
                }

                // Sending needs an Activity context. Otherwise the tap has been traced, but
                // nothing is sent and no time is stored.
                if (context == null || context !is Activity) {
                    return
                }
                // Passes the whole entity list with its selected flags, which includes entries
                // chosen in the dialog. The current time is stored afterwards, in the same way as
                // on close.
                JobIntentionRequester.request(mData?.industryContent, context)
                SPUtil.setUserInfoCollectComponentState(context,Date().time)
            }
            close_if -> {
                // Hides the card. It stores the same timestamp as a successful confirm.
                visibility = View.GONE
                SPUtil.setUserInfoCollectComponentState(context,Date().time)
            }
        }
    }

    /**
     * Runs after the dialog changes selections on the shared entity objects. The button is
     * restyled from the full count. The last grid cell is then cleared and re-marked if any entry
     * past the seventh is selected.
     */
    override fun onDialogItemClick() {
        setBtnStyle(getSelectSize() > 0)
        adapter.datas[adapter.datas.size - 1].selected = false
        mData?.industryContent?.let { mulist ->
            if (mulist.isNotEmpty()) {
                var count = 0
                // The labelled run lets return@stop leave forEach at the first selected entry past
                // the seventh. That entry is what marks the last cell as selected.
                run stop@{
                    mulist.forEach {
                        ++count
                        if (count > 7) {
                            if (it?.selected == true) {
                                adapter.datas[adapter.datas.size - 1].selected = true
                                return@stop
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
