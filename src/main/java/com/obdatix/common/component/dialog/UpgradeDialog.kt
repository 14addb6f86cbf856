/*
 * Shows an app-upgrade prompt built from a VersionVo: the caller passes data through setData, and
 * show() binds it to the layout and reports an exposure trace. bindData fills the change-log list,
 * blocks cancelling and hides the cancel button when the update is forced, and wires both buttons
 * to companion handlers. Each handler first goes through a shared ClickProxy and returns early if
 * the proxy takes the click. The update handler posts a download event on the message bus, and one
 * lazily created TraceData serves the remark, exposure and click reports.
 */
package com.obdatix.common.component.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.canary.VersionVo
import com.obdatix.common.R
import com.obdatix.common.component.NoScrollListView
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.click.ClickProxy
import support.app.common.component.adapter.UpdateDetailAdapter
import support.app.common.event.DownloadAppEvent as DownloadEvent
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.WindowUtils
import lib.aspect.runtime.reflect.ClickInvocation
import lib.support.bus.RxBus as MessageBus

class UpgradeDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {
    /**
     * Created on first access and then reused, so the remark written in bindData carries into the
     * exposure and click reports.
     */
    private val traceDataLazy = lazy {
        TraceData(1009L, 1020L, 1L)
    }
    private var versionVo: VersionVo? = null

    private val traceData: TraceData
        get() = traceDataLazy.value

    init {
        setContentView(R.layout.dialog_new_version)
        setCanceledOnTouchOutside(false)
        window?.apply window@{
            attributes.apply {
                // Moves the dialog 40dp up and 4dp right from its centred position.
                y = -ScreenUtils.dp2px(context, 40)
                x = ScreenUtils.dp2px(context, 4)
                this@UpgradeDialog.window!!.attributes = this
            }
            setGravity(Gravity.CENTER)
            // Width is 278/375 of the screen width; for example, a 1080px screen gives
            // 1080*278/375 = 800px after integer division.
            val dialogWidth = ScreenUtils.getScreenWidths(context) * 278 / 375
            val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayout(dialogWidth, dialogHeight)
            WindowUtils.hideSystemUI(this@window)
        }
    }


    fun setData(versionVo: VersionVo): UpgradeDialog {
        this.versionVo = versionVo
        return this
    }

    /**
     * Without a prior setData call nothing is bound, and only the exposure trace is sent.
     */
    override fun show() {
        super.show()
        window?.attributes?.apply {
            width = ScreenUtils.getScreenWidth(context) * 278 / 375
            window?.attributes = this
        }
        versionVo?.run {
            this@UpgradeDialog.bindData(this)
        }
        TraceReporter.traceExposureEvent(traceData)
    }


    private fun bindData(versionVo: VersionVo): UpgradeDialog {
        val descriptionStrings =
            if (TextUtils.isEmpty(versionVo.changeLog))
                arrayOf<String>()
            else
                versionVo.changeLog.split("\n".toRegex()).toTypedArray()
        val resources = context
        val adapter = UpdateDetailAdapter(resources)
        findViewById<NoScrollListView>(R.id.list_update_detail).adapter = adapter
        adapter.setData(descriptionStrings)
        // A forced update stops the back key from cancelling and removes the cancel button, which
        // leaves the update button as the only action.
        if (versionVo.forceUpdate) {
            setCancelable(false)
            findViewById<TextView>(R.id.download_cancel).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.download_cancel).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.download_ok).setOnClickListener { onUpdateClick(versionVo, this, it) }
        findViewById<TextView>(R.id.download_cancel).setOnClickListener { onCancelClick(this, it) }
        traceData.remark = "version:" + versionVo.versionString + " startTimes: " + versionVo.startTimes + " channel:" + versionVo.channel
        return this
    }

    companion object {
        /**
         * Shared by every dialog instance and created on the first click.
         */
        private var clickProxy : ClickProxy? = null

        fun onUpdateClick(vo: VersionVo, dialog: UpgradeDialog, view: View?) {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            val g = ClickInvocation.newInstance("com/obdatix/common/component/dialog/UpgradeDialog", "bindData\$lambda-1", arrayOf(view))
            // When the proxy takes the click, nothing else runs, including the trace report.
            if (clickProxy!!.onClickProxy(g))
                return
            MessageBus.getInstance().post(DownloadEvent(vo.packageUrl, "正在下载示例应用"))
            if (!vo.forceUpdate) {
                dialog.dismiss()
            } else {
                dialog.findViewById<TextView >(R.id.download_ok).text = "正在下载中..."
            }
            TraceReporter.traceClickEvent(dialog.traceData)
        }

        fun onCancelClick(dialog: UpgradeDialog, view: View?) {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            val g = ClickInvocation.newInstance("com/obdatix/common/component/dialog/UpgradeDialog", "bindData\$lambda-2", arrayOf(view))
            if (clickProxy!!.onClickProxy(g))
                return
            dialog.dismiss()
        }
    }
}
