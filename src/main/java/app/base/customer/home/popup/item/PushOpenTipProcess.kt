package app.base.customer.home.popup.item

import android.app.Activity
import app.core.common.util.NotificationUtil
import com.obdatix.common.component.IProcess
import com.obdatix.common.component.IQueue
import shared.app.common.widget.dialog.PushPermissionDialog

/**
 * Asks the user to turn notifications on, while they are off and no such dialog is up; the step
 * ends when the dialog closes.
 */
class PushOpenTipProcess(val activity: Activity) : IProcess() {
    private var dialog: PushPermissionDialog? = null

    override fun process(queue: IQueue) {
        if (NotificationUtil.isNotificationEnabled(activity) || PushPermissionDialog.dialogShowing || activity.isFinishing) {
            queue.finish(this)
            return
        }
        dialog = PushPermissionDialog(activity).apply {
            setClickListener({ v, _ -> v.dismiss() }, { v, _ ->
                NotificationUtil.requestNotificationPermission(activity)
                v.dismiss()
            })
            setOnDismissListener { queue.finish(this@PushOpenTipProcess) }
            show()
        }
        queue.markHasShowPopup()
    }

    override fun onDestroy() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }
}
