/*
 * Shows at most one profile-collection prompt inside the root_fl frame, chosen by priority. The
 * order is a job-intention view when its industry content is non-empty, else a contact-way view
 * when wxShow is true, else a resume prompt when show is true. If none of these hold, the frame is
 * left empty.
 */
package com.obdatix.widget.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleV2Holder
import com.obdatix.common.entity.UserInfoCollectionEntity
import com.obdatix.widget.R
import com.obdatix.widget.view.FillInResumeView
import com.obdatix.widget.view.JobIntentionView
import com.obdatix.widget.view.UserContactWayCollectView
import lib.common.base.adapter.holder.HolderCallback

class FpUserInfoCollectionHolder(context: Context, parent: ViewGroup?) : DataEngineSimpleV2Holder<UserInfoCollectionEntity>(context, parent, R.layout.home_user_info_collection) {


    override fun onBindViewHolder(data: UserInfoCollectionEntity, position: Int) {
        // Clearing first matters because holders are recycled, so without it a rebind would stack
        // the new prompt on top of the previous item's view.
        itemView.findViewById<FrameLayout>(R.id.root_fl).removeAllViews()
        // Branch order sets priority: an entity with non-empty industry content and wxShow true
        // shows only the JobIntentionView.
        if (data.userJobWantedCollection?.industryContent?.isNotEmpty() == true) {
            //求职意向未填
            val intentionView = JobIntentionView(context)
            intentionView.build(data.userJobWantedCollection)
            itemView.findViewById<FrameLayout>(R.id.root_fl).addView(intentionView)
        } else if (data.userContactWayCollection?.wxShow == true) {
            //微信未填
            val contactWayCollectView = UserContactWayCollectView(context)
            // This branch is entered only after a read of userContactWayCollection found it
            // non-null with wxShow true, so the assertion follows that check.
            contactWayCollectView.build(data.userContactWayCollection!!)
            itemView.findViewById<FrameLayout>(R.id.root_fl).addView(contactWayCollectView)
        } else if (data.userResumeCollection?.show == true) {
            //完善一份精准简历
            val intentionView = FillInResumeView(context)
            intentionView.build(data.userResumeCollection)
            itemView.findViewById<FrameLayout>(R.id.root_fl).addView(intentionView)
        }
    }

    /**
     * Extends HolderCallback so a host can supply its list index; this holder's own code does not
     * call it.
     */
    interface FpUserInfoCollectionCallback : HolderCallback {
        fun getListIndex(): Int
    }
}
