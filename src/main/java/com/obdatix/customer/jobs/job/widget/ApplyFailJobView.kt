/*
 * Builds a row view for a WorkEntity: it inflates jobs_item_apply_fail into itself when
 * constructed, and bindData fills in the title, salary, address and tags. Tags take one of two
 * paths. When labelInfoList is present, newLabelList goes to tagLayout and the special tag is
 * hidden. Otherwise the special label and simpleLableList are used.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.jobs.R

import com.obdatix.common.util.CollectionUtils
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.ScreenUtils

import kotlinx.android.synthetic.main.jobs_item_apply_fail.view.*

class ApplyFailJobView : ConstraintLayout {

    // Pixel size of 132dp, computed once per view and passed to setTagDatasV2.
    private val dp132 = ScreenUtils.dp2px(context, 132)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.jobs_item_apply_fail, this)
    }

    fun bindData(workEntity: WorkEntity) {
        tvTitle.text = workEntity.title
        KeywordTextUtils.setMoneyUnitText(tvPrice, workEntity.salaryRange, 12)
        // The address text and its icon are shown together only for a non-empty address. Both are
        // hidden otherwise, so a reused view drops an earlier address.
        if (workEntity.dynamicAddr != null && workEntity.dynamicAddr.length > 0) {
            tvDistance.text = workEntity.dynamicAddr
            tvDistance.visibility = View.VISIBLE
            imgLocation.visibility = View.VISIBLE
        } else {
            tvDistance.visibility = View.GONE
            imgLocation.visibility = View.GONE
        }
        // Writes to the entity passed in, not only to the view.
        workEntity.listTag = 1
        // Visible by default; it is hidden again only when the simple label list is empty.
        tagLayout.visibility = View.VISIBLE
        // The branch is chosen by labelInfoList being non-null, but the data drawn is
        // newLabelList.
        if (workEntity.labelInfoList != null) {
            specialTag.visibility = View.GONE
            tagLayout.setTagDatasV2(workEntity.newLabelList, dp132)
        } else {
            // The special tag shows only when both specialLabel and its specialInfo are present.
            if (workEntity.specialLabel?.specialInfo != null) {
                specialTag.visibility = View.VISIBLE
                specialTag.bindData(workEntity.specialLabel)
            } else {
                specialTag.visibility = View.GONE
            }
            if (CollectionUtils.isNotEmpty(workEntity.simpleLableList)) {
                tagLayout.setTagDatas(workEntity.simpleLableList)
            } else {
                tagLayout.visibility = View.GONE
            }
        }

    }
}
