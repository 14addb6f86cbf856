package com.obdatix.customer.jobs.job.popupwindow

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** The bubble over the sign-up button after a browse reward: the reward, and an invitation to apply. */
class RewardNoticePopupWindow {
    private var popup: PopupWindow? = null

    /** value the reward; isEdu for a course */
    fun showNotice(anchor: View, context: Context, value: String, isEdu: Boolean) {
        dismiss()
        if (anchor.windowToken == null) return
        val what = if (isEdu) "课程" else "职位"
        popup = ApplyNoticePopupWindow.bubble(context, "已获得$value，感兴趣就报名这个${what}吧").apply {
            showAsDropDown(anchor, 0, -anchor.height * 2)
        }
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
