/*
 * Wraps a non-cancelable, centered Dialog built around an inflated layout that has a close button
 * and an open button, and reports tracking events for both. show() wires the click handlers, shows
 * the dialog, saves the current time through SPUtil and reports three exposure events; dismiss()
 * hides it. The close button dismisses the dialog itself. The open button only calls the listener
 * given to setOnClickListener and leaves the dialog open.
 */
package com.obdatix.customer.message.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.message.R
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import java.util.Date

class OpenWechatNotificationDialog(val context: Context) {

    /**
     * Built lazily on the first show() or dismiss(); contentView is declared below this property,
     * so building the dialog eagerly would read it before it is set.
     */
    val dialog: Dialog by lazy {
        Dialog(context, com.obdatix.common.R.style.basedialog).apply {
            setCancelable(false)
            setContentView(contentView)

            val window = this.window
            val attrs = window?.attributes

            // The dialog width is the screen width minus a 56 dp margin on each side; with 1080 px
            // and dp2px(56) returning 168, that is 1080 - 336 = 744 px.
            attrs?.width = this.context.resources.displayMetrics.widthPixels - ScreenUtils.dp2px(this.context, 56) * 2

            attrs?.height = WindowManager.LayoutParams.WRAP_CONTENT

            window?.attributes = attrs
            window?.setGravity(Gravity.CENTER)
        }
    }

    private val contentView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_wechat_notification, null)

    private var mOnClickListener: OnClickListener? = null

    /**
     * Runs on every show; setting a listener replaces the earlier one, so repeated shows do not
     * stack handlers.
     */
    private fun bindEvent() {
        contentView.findViewById<IconFontTextView>(R.id.close_if).setOnClickListener {
            TrackerHelper.trackerClickEvent(EventBuilder.buildEvent("5590", "814428742241"))
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.open_tv).setOnClickListener {
            TrackerHelper.trackerClickEvent(EventBuilder.buildEvent("5591", "814428742242"))
            // If no listener was set, the tap is tracked but nothing else happens.
            mOnClickListener?.onOpenClick()
        }
    }

    fun dismiss() {
        // Inside apply, the receiver is the Dialog, so dismiss() here calls Dialog.dismiss and not
        // this method again; the isShowing check makes repeated calls harmless.
        dialog.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    fun show() {
        dialog.apply {
            // The guard keeps a second show() from saving the time again and from reporting the
            // exposures twice.
            if (!isShowing) {
                bindEvent()
                show()
                // The qualified context is needed because inside apply, a plain context would
                // resolve to the Dialog's own context.
                SPUtil.setOpenWechatNotificationDialogTime(this@OpenWechatNotificationDialog.context, Date().time)
                // Three exposures are reported: one for the dialog, then two with the same ids as
                // the close and open click events.
                TrackerHelper.trackerExposureEvent(
                    EventBuilder.buildEvent(
                        "5589",
                        "814428740000"
                    )
                )
                TrackerHelper.trackerExposureEvent(
                    EventBuilder.buildEvent(
                        "5590",
                        "814428742241"
                    )
                )
                TrackerHelper.trackerExposureEvent(
                    EventBuilder.buildEvent(
                        "5591",
                        "814428742242"
                    )
                )
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onOpenClick()
    }
}
