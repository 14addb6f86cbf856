/*
 * Wraps a CommonDialog with both buttons relabelled but no click listeners set here. setValues
 * fills the title and message, then show displays it.
 */
package com.obdatix.customer.jobs.job.dialog

import android.app.Activity
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.component_greenbeanshop.entity.UnlockEntity
import com.obdatix.customer.jobs.job.entity.JobDetail

/** A job unlocked by browsing it: the beans paid. */
class NormalBrowseUnlockDialog(val activity: Activity) {
    private val dialog = CommonDialog(activity)

    init {
        dialog.tvCancel.text = "关闭"
        dialog.tvCommit.text = "知道了"
    }

    fun setValues(unlock: UnlockEntity, detail: JobDetail) {
        dialog.setTitle(unlock.title ?: "解锁成功")
        // A null coin count shows 0, and a null job title shows empty quotes.
        dialog.setMsg("浏览「${detail.title ?: ""}」获得${unlock.coin ?: 0}青豆")
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        // Dismisses only a showing dialog, so calling this at any time is harmless.
        if (dialog.isShowing) dialog.dismiss()
    }
}
