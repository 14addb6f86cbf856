/*
 * Shows a floating card where the user picks up to five job-intention entries from a four-column
 * grid and submits them. The caller passes the entity to build, which resets the confirm button
 * and hides the view if there are no entries; otherwise it reports exposure and fills the grid.
 * Grid cells hold the same objects as the entity's list, so cell taps, the full-list dialog and
 * the selection count all share one selected state. Hiding the view by any path fires
 * onDismissListener on the change from visible to hidden.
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
import com.obdatix.customer.homepage.dialog.HomeJobIntentionDialog
import com.obdatix.widget.R
import com.obdatix.widget.entity.JobIntentionAcmTitleEntity
import com.obdatix.widget.holder.JobIntentionListHolder

import kotlinx.android.synthetic.main.home_float_window_job_intention_multiple.view.*

import com.obdatix.common.intention.JobIntentionRequester
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.display.DensityUtils
import platform.base.config.remote.AppConfig
import app.support.image.ImageLoader as ImageLoaderProvider
import com.obdatix.lib.util.GsonUtil

class JobIntentionMultipleWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), View.OnClickListener,
    HomeJobIntentionDialog.DialogItemClickListener {

    private var jobIntentionEntity: HomeJobIntentionEntity? = null // 数据源
    private val pageId: Long = 8245
    /**
     * This one TraceData instance is reused for every exposure and click report, so each report
     * overwrites positionThi first.
     */
    private val exposureTrace = TraceData(pageId, 2078, -1)
    private val itemDecoration by lazy {
        GridItemDecoration(4, DensityUtils.dp2px(context, 8), false)
    }
    private val gridLayoutManager by lazy {
        GridLayoutManager(context, 4)
    }
    private val adapter by lazy {
        CommonSimpleAdapter(JobIntentionListHolder::class.java, context)
    }

    /**
     * Created on first access; getTraceInfoForHolder returns this same instance every time.
     */
    private val exposeViewData by lazy {
        SparseArray<TraceData>()
    }

    private fun bindData() {
        rvList.layoutManager = gridLayoutManager
        rvList.adapter = adapter

        // Title and subtitle come from a remote-config JSON string; if it is empty or fails to
        // parse, the texts from the layout stay as they are.
        val data = AppConfig.config.getValue("jobIntentionWindowTx", "")
        if (!KeywordTextUtils.isEmpty(data)) {
            try {
                val entity = GsonUtil.GsonToBean(data, JobIntentionAcmTitleEntity::class.java)
                tvTitle.text = entity.windowTitle
                tvDesc.text = entity.windowSubTitle
            } catch (e: Exception) {
            }
        }

        ImageLoaderProvider.getLoader()
            .displayCircleWithBorderImage(
                ivAvatar,
                jobIntentionEntity?.headImg,
                ScreenUtils.dp2pxs(context, 0.5f),
                Color.parseColor("#eeeeee"),
                0,
                0
            )

        val industryList = jobIntentionEntity?.industryContent
        if (industryList.isNullOrEmpty()) return
        val datas: MutableList<HomeJobIntentionEntity.IndustryContent?> = arrayListOf()
        // 超过8项时只展示前7项，末尾追加“更多选项”
        if (industryList.size > 8) {
            // With 10 entries, indices 0 to 6 are kept and the placeholder makes an eighth cell,
            // filling two rows of four. With 8 or fewer, every entry is shown.
            industryList.forEachIndexed { index, item ->
                if (index <= 6) {
                    datas.add(item)
                }
            }
            // The placeholder is a new object that is not in the entity's list, so getSelectSize
            // never counts it.
            datas.add(HomeJobIntentionEntity.IndustryContent().apply {
                this.content = "更多选项"
                this.selected = false
            })
        } else {
            datas.addAll(industryList)
        }
        datas.forEach {
            it?.isHomeWidget = false
        }
        adapter.datas = datas as MutableList<HomeJobIntentionEntity.IndustryContent>
        adapter.registerHolderCallBack(object : JobIntentionListHolder.IntentionItemCallback {

            override fun onIntentionClick(position: Int, itemData: HomeJobIntentionEntity.IndustryContent) {
                if (itemData.content == "更多选项") {
                    showIntentionDialog()
                    return
                }
                // The tap toggles first and reverts if the new count is over five. With five
                // selected, a sixth tap gives 6, so it is flipped back and a toast is shown.
                itemData.selected = itemData.selected != true
                if (getSelectSize() > 5) {
                    ToastUtils.shortToast("最多选择5个哦")
                    itemData.selected = itemData.selected != true
                    return
                }
                setBtnStyle(getSelectSize() > 0)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun traceExposure() {
        // Exposures for 854 and 853 are always sent. 852 is sent only with more than 8 entries,
        // the same condition under which the placeholder cell appears.
        exposureTrace.positionThi = 854L
        TraceReporter.traceExposureEvent(exposureTrace)
        exposureTrace.positionThi = 853L
        TraceReporter.traceExposureEvent(exposureTrace)
        if ((jobIntentionEntity?.industryContent?.size ?: 0) > 8) {
            exposureTrace.positionThi = 852L
            TraceReporter.traceExposureEvent(exposureTrace)
        }
    }

    private fun showIntentionDialog() {
        // The dialog gets the whole entity, so its selections change the same item objects the
        // grid shows; onDialogItemClick then refreshes this view.
        HomeJobIntentionDialog(context)
            .build(jobIntentionEntity)
            .setDialogItemClickListener(this)
            .show()
    }

    private fun getSelectSize(): Int {
        // Counts over the full list, including entries hidden behind the placeholder. Null items
        // count as unselected.
        return jobIntentionEntity?.industryContent?.sumBy { if (it?.selected == true) 1 else 0 } ?: 0
    }

    private fun setBtnStyle(isSelect: Boolean) {
        stvConfirm.setSolidColor(if (isSelect) ContextCompat.getColor(context, R.color.c_00e699) else ContextCompat.getColor(context, R.color.c_dde0e8))
        stvConfirm.setTextColor(if (isSelect) ContextCompat.getColor(context, R.color.c_172238) else ContextCompat.getColor(context, R.color.white))
    }

    init {
        // Inflation must come before the synthetic view lookups. The decoration is added once here
        // rather than in bindData, so repeated build calls do not stack spacing.
        inflate(getContext(), R.layout.home_float_window_job_intention_multiple, this)
        stvConfirm.setOnClickListener(this)
        iftvClose.setOnClickListener(this)
        rvList.addItemDecoration(itemDecoration)
    }

    fun build(homeJobIntentionEntity: HomeJobIntentionEntity) {
        setBtnStyle(false)
        this.jobIntentionEntity = homeJobIntentionEntity
        // Hiding goes through setVisibility, so a view that was visible fires onDismissListener.
        if (jobIntentionEntity?.industryContent.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        traceExposure()
        bindData()
    }

    fun getTraceInfoForHolder(): SparseArray<TraceData> {
        return exposeViewData
    }

    override fun onClick(v: View?) {
        when (v) {
            stvConfirm -> {
                // The click is reported before the empty-selection check, so taps with nothing
                // selected are still recorded.
                exposureTrace.positionThi = 853L
                TraceReporter.traceClickEvent(exposureTrace)
                if (getSelectSize() == 0) return
                // The requester needs an Activity context; with any other context, the tap only
                // sends the report.
                if (context == null || context !is Activity) return
                JobIntentionRequester.request(jobIntentionEntity?.industryContent, context, object : JobIntentionRequester.RequestCallback {
                    override fun onSuccess() {
                        visibility = View.GONE
                    }
                })
            }

            iftvClose -> {
                visibility = View.GONE
                exposureTrace.positionThi = 854L
                TraceReporter.traceClickEvent(exposureTrace)
            }
        }
    }

    override fun onDialogItemClick() {
        setBtnStyle(getSelectSize() > 0)
        // The dialog opens only from the placeholder, which exists only with more than 8 entries,
        // so the last adapter item here is the placeholder. It is cleared, then set again if any
        // entry past index 6, one the grid does not show, is selected.
        adapter.datas[adapter.datas.size - 1].selected = false
        // 弹窗中选中了未展示的项时，“更多选项”显示为选中
        jobIntentionEntity?.industryContent.let { industryList ->
            if (!industryList.isNullOrEmpty()) {
                industryList.forEachIndexed { index, item ->
                    if (index > 6) {
                        if (item?.selected == true) {
                            adapter.datas[adapter.datas.size - 1].selected = true
                            return@forEachIndexed
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun setVisibility(visibility: Int) {
        // The listener runs only on a change from VISIBLE to INVISIBLE or GONE; hiding an already
        // hidden view, or showing it, does not call it.
        if (getVisibility() == VISIBLE && visibility != VISIBLE) {
            onDismissListener?.invoke()
        }
        super.setVisibility(visibility)
    }

    /**
     * Called when the card is hidden by close, by a successful submit or by build with an empty
     * list.
     */
    var onDismissListener: (() -> Unit)? = null

}
