/*
 * Shows one job as a compact card: it inflates a fixed layout and fills it from a WorkEntity in
 * bindData. The card shows the title, the salary, an optional address with its location icon, and
 * one of two label styles. The label style depends on whether labelInfoList is null, and views the
 * chosen style doesn't use are hidden.
 */
package com.obdatix.customer.jobs.job.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.entity.WorkEntity
import com.obdatix.customer.jobs.R
import kotlinx.android.synthetic.main.jobs_item_offline_job.view.*
import com.obdatix.common.util.CollectionUtils
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ext.setMoneyUnitText

class OfflineJobView : ConstraintLayout {
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.jobs_item_offline_job, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.jobs_item_offline_job, this)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.jobs_item_offline_job, this)
    }

    /**
     * Computed once per instance after the super constructor returns, so context is already set,
     * and it limits the width of the V2 label row.
     */
    private val dp132 = ScreenUtils.dp2px(context, 132)

    fun bindData(workEntity: WorkEntity) {
        tvTitle.text = workEntity.title
        tvPrice.setMoneyUnitText(workEntity.salaryRange,12)
        // A null address and an empty address both take the else branch, which hides the distance
        // text and its icon together.
        if (workEntity.dynamicAddr?.isNotEmpty() == true) {
            tvDistance.text = workEntity.dynamicAddr
            tvDistance.visibility = View.VISIBLE
            imgLocation.visibility = View.VISIBLE
        } else {
            tvDistance.visibility = View.GONE
            imgLocation.visibility = View.GONE
        }
        // This writes to the passed entity itself, so the caller's object has listTag set to 1
        // after binding.
        workEntity.listTag = 1
        // Shown by default, so a reused card starts visible, and only the fallback path hides it
        // again when there are no simple labels.
        tagLayout.visibility = View.VISIBLE
        // A non-null labelInfoList selects the V2 label row, drawn from newLabelList, and always
        // hides the special tag.
        if(workEntity.labelInfoList != null){
            specialTag.visibility = View.GONE
            tagLayout.setTagDatasV2(workEntity.newLabelList, dp132)
        }else{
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
