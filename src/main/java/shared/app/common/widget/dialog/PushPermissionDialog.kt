package shared.app.common.widget.dialog

import android.content.Context
import android.view.View
import com.obdatix.customer.R
import lib.app.common.widget.dialog.BaseDialog

/**
 * Asks the user to turn notifications on: "暂不开启" and "去开启", each handed to its listener with the
 * dialog (which the listener closes). dialogShowing tells whether one is on screen.
 */
class PushPermissionDialog(context: Context?) : BaseDialog(context!!) {

    override fun getLayoutId(): Int = R.layout.main_push_permission_dialog

    fun setClickListener(cancel: (PushPermissionDialog, View) -> Unit, open: (PushPermissionDialog, View) -> Unit) {
        findViewById<View>(R.id.tvPushCancel).setOnClickListener { cancel(this, it) }
        findViewById<View>(R.id.tvPushOpen).setOnClickListener { open(this, it) }
    }

    override fun onStart() {
        super.onStart()
        dialogShowing = true
    }

    override fun onStop() {
        super.onStop()
        dialogShowing = false
    }

    companion object {
        @JvmField
        var dialogShowing = false
    }
}
