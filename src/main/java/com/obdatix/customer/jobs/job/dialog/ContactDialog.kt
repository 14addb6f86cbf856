package com.obdatix.customer.jobs.job.dialog

import android.app.Activity
import com.obdatix.common.entity.SignCourseBean
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.widget.dialog.CommonDialog

/**
 * A course's teacher to contact before browsing it: how (contactWay) and the number, which can be
 * copied. The browse count-down starts when it closes (onClose).
 */
class ContactDialog(val activity: Activity) {
    private val dialog = CommonDialog(activity)

    fun render(contract: SignCourseBean, onClose: Runnable) {
        dialog.setTitle(contract.title ?: "联系老师")
        dialog.setMsg("${contract.contactWay ?: "联系方式"}：${contract.contactNo ?: ""}")
        dialog.tvCancel.text = "关闭"
        dialog.tvCommit.text = "复制"
        dialog.setClickListener(null) { d, _ ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("contact", contract.contactNo ?: ""))
            ToastUtils.showShortStr("已复制")
            d.dismiss()
        }
        dialog.setOnDismissListener { onClose.run() }
    }

    fun show() {
        dialog.show()
    }
}
