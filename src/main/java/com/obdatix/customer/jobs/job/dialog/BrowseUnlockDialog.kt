/*
 * Wraps a CommonDialog whose button texts and click handling are fixed at construction. setValues
 * fills the title and message before show. Either button dismisses the dialog first and then
 * reports to mClickCoinListener, if one is set.
 */
package com.obdatix.customer.jobs.job.dialog

import android.app.Activity
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.component_greenbeanshop.entity.UnlockEntity
import com.obdatix.customer.jobs.job.entity.JobDetail

/** A job unlocked by browsing it: the beans paid, and an offer to apply for it (or close). */
class BrowseUnlockDialog(val activity: Activity) {
    /**
     * Read at click time, so it may be set after construction; when null, the clicks only dismiss.
     */
    var mClickCoinListener: ClickCoinListener? = null
    private val dialog = CommonDialog(activity)

    interface ClickCoinListener {
        fun onCloseClick()
        fun onSignClick()
    }

    init {
        dialog.tvCancel.text = "关闭"
        dialog.tvCommit.text = "立即报名"
        dialog.setClickListener({ d, _ ->
            d.dismiss()
            mClickCoinListener?.onCloseClick()
        }, { d, _ ->
            d.dismiss()
            mClickCoinListener?.onSignClick()
        })
    }

    fun setValues(unlock: UnlockEntity, detail: JobDetail) {
        // A missing title falls back to 解锁成功, and a missing coin count shows 0, e.g. 获得0青豆.
        dialog.setTitle(unlock.title ?: "解锁成功")
        dialog.setMsg("获得${unlock.coin ?: 0}青豆，感兴趣就报名「${detail.title ?: ""}」吧")
    }

    fun show() {
        dialog.show()
    }
}
