/*
 * Keeps at most one bubble: showNotice dismisses the previous one before building a new one, and
 * bubble is shared with RewardNoticePopupWindow so both bubbles look alike.
 */
package com.obdatix.customer.jobs.job.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** The bubble over the sign-up button that invites to apply (the tips, or a default text). */
class ApplyNoticePopupWindow {
    private var popup: PopupWindow? = null

    fun showNotice(anchor: View, context: Context, tips: String?) {
        dismiss()
        // A detached anchor has no window token, and Android refuses to show a popup there, so
        // nothing is shown; the old bubble is already gone by this point.
        if (anchor.windowToken == null) return
        popup = bubble(context, if (tips.isNullOrEmpty()) "感兴趣就快报名吧，名额有限哦～" else tips).apply {
            // The offset of minus twice the height lifts the drop-down above the anchor: for an 80
            // px anchor, the bubble's top lands 80 px above the anchor's top.
            showAsDropDown(anchor, 0, -anchor.height * 2)
        }
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }

    companion object {
        internal fun bubble(context: Context, text: String) = PopupWindow(TextView(context).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setPadding(24, 12, 24, 12)
            setBackgroundColor(Color.parseColor("#FA5555"))
        }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
