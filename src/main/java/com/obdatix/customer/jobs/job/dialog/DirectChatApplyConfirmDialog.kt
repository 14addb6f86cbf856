package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.util.SPUtil
import com.obdatix.customer.jobs.R

/**
 * Asks before chatting with an employer about a job not applied for yet: chatting applies for it.
 * With "don't ask again" ticked (checked) the confirmation is not asked any more.
 */
class DirectChatApplyConfirmDialog(context: Context) : BottomShowDialog(context) {
    var checked = false
    private var onCommit: (() -> Unit)? = null

    init {
        findViewById<CheckBox>(R.id.cb_no_more).setOnCheckedChangeListener { _, isChecked -> checked = isChecked }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            if (checked) {
                SPUtil.setDirectConfirmDialog(context, false)
            }
            dismiss()
            onCommit?.invoke()
        }
    }

    override fun getLayoutId() = R.layout.jobs_dialog_direct_chat_apply_confirm

    fun setOnCommitListener(listener: () -> Unit) {
        onCommit = listener
    }

    fun setCheckedStatus(checked: Boolean) {
        findViewById<CheckBox>(R.id.cb_no_more).isChecked = checked
    }
}
