/*
 * Flutter fragment that reports each visibility gain to the trace id helper and may show a push
 * permission dialog on every resume. The dialog check compares a stored date string with today's
 * date. When they differ, it shows the dialog with two tracked click handlers and reports exposure
 * for both events. It then stores today's date, so any later resume on the same day returns early.
 */
package com.obdatix.common.util

import app.core.common.util.NotificationUtil
import shared.app.common.widget.dialog.PushPermissionDialog
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import shared.core.track.ViewTrackerConfig

import java.text.SimpleDateFormat
import java.util.Date

class FlutterMineFragment : WrapExceptionFlutterFragment() {
    private val PUSH_GUIDE_DIALOG_TIME_MINE = "pushGuideDialogTimeMine"
    override fun onResume() {
        super.onResume()
        showMainPushPermissionDialog()
    }

    // Shows the push permission guide at most once a day while notifications are disabled
    private fun showMainPushPermissionDialog() {
        if (NotificationUtil.isNotificationEnabled(activity)) {
            return
        }
        val date = Date()
        // The date is formatted on the device clock and compared as plain text. The once-a-day
        // gate therefore opens again whenever the formatted day changes.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val time = sdf.format(date)
        val oldDialogDate = SPUtil.getStringPopupValue(activity, PUSH_GUIDE_DIALOG_TIME_MINE, null)
        if (oldDialogDate != null) {
            if (oldDialogDate == time) {
                return
            }
        }
        // Returns without storing the date when another PushPermissionDialog is already on screen,
        // so a later resume can try again.
        if (PushPermissionDialog.dialogShowing) {
            return
        }
        val dialog = PushPermissionDialog(context)
        val timeMainSubmitEvent = EventBuilder.buildEvent("812", "811211851155")
        val timeMainExposeEvent = EventBuilder.buildEvent("1326", "811211851287")
        val distinctFields= mutableMapOf("currentSceneType" to "3")
        timeMainExposeEvent.distinctFields = distinctFields
        timeMainSubmitEvent.distinctFields = distinctFields
        dialog.setClickListener(
                { v, _ ->
                    TrackerHelper.trackerClickEvent(timeMainExposeEvent)
                    v.dismiss()
                },
                { v, _ ->
                    TrackerHelper.trackerClickEvent(timeMainSubmitEvent)
                    NotificationUtil.requestNotificationPermission(activity)
                    v?.dismiss()
                })
        dialog.show()
        // Both events are reported as exposures as soon as the dialog shows, while each is also
        // sent as a click by its own button.
        TrackerHelper.trackerExposureEvent(timeMainExposeEvent)
        TrackerHelper.trackerExposureEvent(timeMainSubmitEvent)
        SPUtil.setStringPopupValue(activity, PUSH_GUIDE_DIALOG_TIME_MINE, time)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            ViewTrackerConfig.getTraceIdHelper().onFragmentResume(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
