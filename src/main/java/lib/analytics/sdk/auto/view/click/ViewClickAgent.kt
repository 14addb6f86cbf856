package lib.analytics.sdk.auto.view.click

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import com.obdatix.common.statistics.tag.TagHelper
import com.obdatix.common.track.TrackerHelper

/**
 * Records clicks for analytics: the click handlers call it first thing. A clicked view that carries a
 * tracker tag for clicks (TagHelper) has its event reported.
 */
object ViewClickAgent {

    @JvmStatic
    fun onClick(view: View?) {
        view ?: return
        val tag = TagHelper.getTag(view)
        if (tag != null && tag.click) {
            TrackerHelper.trackerClickEvent(tag.event)
        }
    }

    /** A dialog button click: the button of an AlertDialog is the clicked view. */
    @JvmStatic
    fun onClick(listener: Any?, dialog: DialogInterface?, which: Int) {
        if (dialog is AlertDialog) {
            onClick(dialog.getButton(which))
        }
    }

    @JvmStatic
    fun onItemClick(listener: Any?, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onClick(view)
    }
}
