/*
 * Builds one centered dialog around a single inflated layout and reuses it for two variants, a
 * certification prompt and a customer-service prompt. Each show method rewrites the shared views'
 * text, visibility and click listeners, then shows the dialog and reports an exposure event. Each
 * button listener dismisses the dialog and reports a click event through the same TraceData
 * instance. Because listeners are rebound on every call, whichever show method ran last decides
 * what the buttons do.
 */
package com.obdatix.common.commonwidget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obdatix.click.ClickProxy
import com.obdatix.common.dataengine.report.TraceReporter
import base.app.common.util.CustomerServiceHelper
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ext.dp2px
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.lib.router.api.util.PageJumper as JumpHelper
import lib.aspect.runtime.reflect.ClickInvocation
import platform.base.config.remote.AppConfig as AppConfigUtils
import app.support.image.ImageLoader as ImageLoaderFactory
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData

/**
 * 账号异常弹窗
 */
class AbnormalAccountDialog(val context: Context) {

    companion object {
        /**
         * Lives in the companion, so one proxy is created by the first click and then shared by
         * every dialog instance; a true result from onClickProxy cancels that click's handler.
         */
        private var clickProxy: ClickProxy? = null
    }

    @delegate:SuppressLint("InflateParams")
    private val contentView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.abnormal_account_dialog_layout, null)
    }

    private val dialog: Dialog by lazy {
        Dialog(context, R.style.basedialog).apply {
            setContentView(contentView)
            // Width is the display width minus 64dp, so a 1080px screen at density 3 gives 1080 -
            // 192 = 888px; height wraps the content.
            window?.setLayout(ScreenUtils.getDisplayWidth(context) - context.dp2px(64), ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER_VERTICAL)
        }
    }

    private val traceData by lazy {
        // One mutable instance is shared by every show and click below. Show methods set
        // positionSec and reset positionThi to -1 for exposure, and clicks then overwrite
        // positionThi, so a click report carries the positionSec of the latest show.
        TraceData(8138L, 1001L, 1L)
    }

    init {
        // Touching contentView here inflates the layout at construction, while the Dialog itself
        // is not built until first used.
        ImageLoaderFactory.getLoader().displayImage(contentView.findViewById<ImageView>(R.id.iv_tip), "https://cdn.example/icon_account_abnormal.png")
    }

    /**
     * Reading this builds the Dialog if nothing has shown it yet.
     */
    fun isShowing(): Boolean = dialog.isShowing

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dialog.setOnDismissListener(listener)
    }

    /**
     * Null or empty content falls back to the built-in certification message; the tips line is
     * shown and the feedback link hidden.
     */
    fun showCertificationDialog(content: String?) {
        contentView.findViewById<TextView>(R.id.tv_action).text = "去认证"
        contentView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/dialog/AbnormalAccountDialog", "showCertificationDialog\$lambda-0", arrayOf(it)))) {
                return@setOnClickListener
            }
            JumpHelper.jumpPage(context, "USER_CERTIFICATION", null)
            dialog.dismiss()
            traceData.positionThi = 63
            TraceReporter.traceClickEvent(traceData)
        }
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/dialog/AbnormalAccountDialog", "showCertificationDialog\$lambda-1", arrayOf(it)))) {
                return@setOnClickListener
            }
            dialog.dismiss()
            traceData.positionThi = 64
            TraceReporter.traceClickEvent(traceData)
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.findViewById<TextView>(R.id.tv_content).text = content
        } else {
            contentView.findViewById<TextView>(R.id.tv_content).text = "您的账号异常操作频繁请完成实名认证，解除账号风险"
        }
        contentView.findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
        contentView.findViewById<TextView>(R.id.tv_feedback).visibility = View.GONE
        dialog.show()

        // Exposure is reported after show() here, whereas showServiceDialog reports it before
        // showing.
        traceData.positionSec = 1071
        traceData.positionThi = -1
        TraceReporter.traceExposureEvent(traceData)
    }


    /**
     * Mirrors showCertificationDialog with a customer-service action, the tips line hidden and the
     * feedback link shown. Null or empty content uses the built-in service message.
     */
    fun showServiceDialog(content: String?) {
        contentView.findViewById<TextView>(R.id.tv_action).text = "在线客服"
        contentView.findViewById<TextView>(R.id.tv_action).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/dialog/AbnormalAccountDialog", "showServiceDialog\$lambda-2", arrayOf(it)))) {
                return@setOnClickListener
            }
            CustomerServiceHelper.getInstance().toMeiqia(context)
            dialog.dismiss()
            traceData.positionThi = 65
            TraceReporter.traceClickEvent(traceData)
        }
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/dialog/AbnormalAccountDialog", "showServiceDialog\$lambda-3", arrayOf(it)))) {
                return@setOnClickListener
            }
            dialog.dismiss()
            traceData.positionThi = 67
            TraceReporter.traceClickEvent(traceData)
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.findViewById<TextView>(R.id.tv_content).text = content
        } else {
            contentView.findViewById<TextView>(R.id.tv_content).text = "您的账号异常操作频繁请稍后再试，其他疑问请联系客服处理"
        }
        contentView.findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        contentView.findViewById<TextView>(R.id.tv_feedback).visibility = View.VISIBLE
        // The feedback listener is bound only here; after a later certification show it stays
        // attached, but its view is hidden.
        contentView.findViewById<TextView>(R.id.tv_feedback).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/dialog/AbnormalAccountDialog", "showServiceDialog\$lambda-4", arrayOf(it)))) {
                return@setOnClickListener
            }
            val feedbackUrl = AppConfigUtils.getValue("feedbackUrl", "")
            // A non-empty remote "feedbackUrl" wins; an empty result, such as the "" default,
            // falls back to the fixed feedback page.
            val url = if (KeywordTextUtils.isEmpty(feedbackUrl)) "https://m.example/service/feedback" else feedbackUrl
            // Opens the web page route, passing the chosen address as prdUrl along with a fixed
            // title.
            RouterHelper.newInstance(
                    "/common/baseweb")
                .withString("prdUrl", url)
                .withString("title", "意见反馈")
                .navigation()
            dialog.dismiss()
            traceData.positionThi = 66
            TraceReporter.traceClickEvent(traceData)
        }

        traceData.positionSec = 1072
        traceData.positionThi = -1
        TraceReporter.traceExposureEvent(traceData)

        dialog.show()
    }
}
