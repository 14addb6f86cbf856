/*
 * Shows a centred dialog with a WeChat QR code and a button that opens a WeChat mini program, in
 * either a contract mode or a follow-service mode. setQrCodeAndShow stores the apply id and mode
 * and sets the trace position. It then fills the title, message and QR image from a remote config
 * JSON string parsed with Gson, or from fixed fallback text, and calls show. The click listeners
 * set up in init read the shared state, pagePath and partJobApplyId, so setQrCodeAndShow must run
 * before the dialog can be clicked. Both buttons report a click trace, notify the callback and
 * dismiss the dialog.
 */
package com.obdatix.common.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.AddWechatConfigEntity
import com.obdatix.common.entity.FollowServiceConfig
import com.obdatix.common.entity.FollowServiceConfigEntity
import com.obdatix.common.util.AppUtil
import base.app.common.api.CustomService
import com.obdatix.common.dataengine.report.TraceReporter
import base.app.common.rx.LoadingTransformer
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.ext.dp2px
import base.app.network.HttpClient
import base.app.network.subscriber.ProgressSubscriber
import base.app.share.wechat.mini.util.WxMiniUtil
import platform.base.config.remote.AppConfig as UmsAgent
import app.support.image.ImageLoader
import java.net.URLEncoder
import java.util.HashMap

class WechatQrCodeDialog(val context: Context) {
    private val closeTime = "CLOSE_TIME"
    /**
     * Shared by every exposure and click report; its third position is overwritten by
     * setQrCodeAndShow (1 or 2) and by the close button (101 or 102), so each report carries the
     * last value set.
     */
    private var traceData = TraceData(1083L, 1010L, 1L)
    /**
     * Set by setQrCodeAndShow in contract mode or by getFollowServiceConfig in follow mode; stays
     * empty until then.
     */
    private var pagePath: String = ""
    private var contractNo: String = ""

    //是否到了微信客服
    private var state: Int = STATE_CONTRACT
    private val TAG = WechatQrCodeDialog::class.java.simpleName
    private var partJobApplyId: String = ""
    /**
     * Optional; both buttons call showFollowServiceBtn on it before or after dismissing.
     */
    var callback: WechatQrCodeDialogCallBack? = null

    companion object {
        const val STATE_CONTRACT = 1
        const val STATE_FOLLOW_SERVICE = 2
    }

    /**
     * Inflated with no parent; the init block touches it at construction, so inflation happens
     * then.
     */
    private val contentView by lazy {
        LayoutInflater.from(context).inflate(R.layout.jobs_dialog_wechat_qrcode_layout, null)
    }
    /**
     * Built on first use; the width is the display width minus 64dp, and the height wraps the
     * content.
     */
    private val dialog by lazy {
        Dialog(context, R.style.basedialog).apply {
            setContentView(contentView)
            window?.setLayout(ScreenUtils.getDisplayWidth(context) - context.dp2px(64), WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER_VERTICAL)//更改为居中显示
        }
    }

    init {
        contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            when(state){
                STATE_CONTRACT ->{

                    // 101 and 102 tell the two modes apart in the close report, replacing the
                    // position set at show time.
                    traceData.setPositionThi(101L)
                }
                STATE_FOLLOW_SERVICE ->{

                    traceData.setPositionThi(102L)
                }
            }
            // Reported before dismissing, with the position just set above.
            TraceReporter.traceClickEvent(traceData)
            callback?.showFollowServiceBtn()
            //关闭时不修改时间
            dialog.dismiss()
        }
        contentView.findViewById<LinearLayout>(R.id.llWechat).setOnClickListener {
            if (AppUtil.isWeChatAppInstalled(context)) {
                when(state){
                    STATE_CONTRACT->{

                        // Both modes open the same mini program; only pagePath, set earlier,
                        // differs.
                        WxMiniUtil.jumpToWXMini(context, "YOUR_MINI_PROGRAM_ID", pagePath)
                    }
                    STATE_FOLLOW_SERVICE->{

                        WxMiniUtil.jumpToWXMini(context, "YOUR_MINI_PROGRAM_ID", pagePath)
                    }
                }
                // The contact is reported only when WeChat is installed; partJobApplyId is empty
                // if setQrCodeAndShow never ran.
                uploadUserContacted(partJobApplyId)
            } else {
                ToastUtils.showShortStr("请先安装微信哦~")
            }

            // Runs whether or not WeChat is installed, so the dialog closes even after the install
            // toast.
            callback?.showFollowServiceBtn()
            dialog.dismiss()
            // Reported after dismiss, with whatever position was last stored in traceData.
            TraceReporter.traceClickEvent(traceData)
        }
    }

    /**
     * 上报用户接触服务人员
     *  2 微信
     *
     */
    private fun uploadUserContacted(partJobApplyId: String){
        val params = HashMap<String, Any>()
        params["partJobApplyId"] = partJobApplyId
        // Per the doc comment above, contact way 2 means WeChat.
        params["contactWay"] = 2
        // The request goes through LoadingTransformer; the response is ignored, and errors fall to
        // ProgressSubscriber's default handling.
        HttpClient.create(CustomService::class.java)
            .uploadUserContacted(params)
            .compose(LoadingTransformer(context))
            .subscribe(object : ProgressSubscriber<Any>(context) {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onComplete() {}

                override fun onNext(t: Any) {
                }
            })
    }


    private fun getFollowServiceConfig(){
        // An empty string means the key is absent, and then nothing is filled in and the dialog is
        // never shown in follow mode.
        val configStr = UmsAgent.getValue("follow_service_config", "")
        if (!TextUtils.isEmpty(configStr)) {
            var followServiceConfigEntity = Gson().fromJson(configStr, FollowServiceConfigEntity::class.java)
            FollowServiceConfig.setFollowServiceConfigData(followServiceConfigEntity)
            ImageLoader.getLoader().displayImage(contentView.findViewById<ImageView>(R.id.iv_qr_code), followServiceConfigEntity.serviceImg)
            contentView.findViewById<TextView>(R.id.tvTitle).text = followServiceConfigEntity.title
            contentView.findViewById<TextView>(R.id.tvMessage).text = followServiceConfigEntity.tips
            contentView.findViewById<TextView>(R.id.tvContract).text = followServiceConfigEntity.button
            // The link is URL-encoded so it can travel as one query value, e.g. "a?b=1" becomes
            // "a%3Fb%3D1".
            pagePath = "pages/webview/webview?targetUrl=" + URLEncoder.encode(followServiceConfigEntity.link, "UTF-8")

            // The views are filled first, but the dialog shows only when a link exists.
            if (!TextUtils.isEmpty(followServiceConfigEntity.link)) {
                show()
                TraceReporter.traceExposureEvent(traceData)
            }
        }
    }


    private fun getAddWechatConfig(jobLineType: Int) {
        val configStr = UmsAgent.getValue("add_wechat_config", "")
        if (!TextUtils.isEmpty(configStr)) {
            //按照Json数据走
            var addWechatConfig = Gson().fromJson(configStr, AddWechatConfigEntity::class.java)
            // A jobLineType of 1 picks the online image; any other value uses the default image.
            ImageLoader.getLoader().displayImage(contentView.findViewById<ImageView>(R.id.iv_qr_code), if (jobLineType == 1) addWechatConfig.serviceImgOnline else addWechatConfig.serviceImg)
            contentView.findViewById<TextView>(R.id.tvTitle).text = addWechatConfig.title
            contentView.findViewById<TextView>(R.id.tvMessage).text = addWechatConfig.tips
            show()
            TraceReporter.traceExposureEvent(traceData)
        } else {
            //走老之前的
            var imageUrl = UmsAgent.getValue("wechatContractCopy", "https://images.example/1622626547054_298.gif")
            ImageLoader.getLoader().displayImage(contentView.findViewById<ImageView>(R.id.iv_qr_code), imageUrl)
            contentView.findViewById<TextView>(R.id.tvTitle).text = "马上添加商家微信"
            contentView.findViewById<TextView>(R.id.tvMessage).text = "快人一步获得工作机会！"
            show()
            TraceReporter.traceExposureEvent(traceData)
        }
    }


    /**
     * 设置二维码及展示
     * 内部处理状态机
     */
    fun setQrCodeAndShow(contractNo: String, partJobId: Long, jobWeChatIcon: String?, initState:Int, jobLineType: Int, partJobApplyId: Long) {
        // Stored as a string for later upload by the WeChat button.
        this.partJobApplyId = partJobApplyId.toString()
        this.contractNo = contractNo
        // Only 2 selects follow-service mode; any other value, e.g. 0 or 3, selects contract mode.
        state = if (initState == 2){
            STATE_FOLLOW_SERVICE
        } else {
            STATE_CONTRACT
        }

        if (jobLineType == 1) {
            // Nothing resets this background, so a reused instance keeps the orange style once
            // set.
            contentView.findViewById<LinearLayout>(R.id.llWechat).background = ContextCompat.getDrawable(context, R.drawable.round_orange_all_radius_12)
        }
        traceData.businessId = partJobId
        traceData.businessType = 1


        when(state){
            STATE_CONTRACT ->{
                contentView.findViewById<TextView>(R.id.tvContract).text = "点击复制商家微信号"
                contentView.findViewById<TextView>(R.id.tvContractNum).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tvContractNum).text = contractNo
                // For example, partJobId 42 gives "/pages/guideContact/index?partJobId=42".
                pagePath = "/pages/guideContact/index?partJobId=$partJobId"

                traceData.setPositionThi(1L)
                getAddWechatConfig(jobLineType)
            }
            STATE_FOLLOW_SERVICE ->{


                // The button text in this mode comes from the follow config instead of the fixed
                // copy text.
                contentView.findViewById<TextView>(R.id.tvContractNum).visibility = View.GONE
                traceData.setPositionThi(2L)

                getFollowServiceConfig()
            }
        }
    }

    // 所有展示及动画在一个方法里
    private fun show() {
        // Any exception from showing is printed and swallowed, so callers never see a failure.
        try {
            dialog.show()
            showContractAnim()
            // The close button appears 2000 ms after showing; each call posts another reveal.
            contentView.postDelayed({
                contentView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showContractAnim() {
        // Scales 1 to 0.9 and back to 1 on both axes.
        val holderX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f)
        val holderY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(contentView.findViewById<LinearLayout>(R.id.llWechat), holderX, holderY).apply {
            duration = 3000
            interpolator = LinearInterpolator()
            // One repeat means the 3000 ms pulse plays twice, 6000 ms in total.
            repeatCount = 1
        }.start()
    }

    /**
     * Implemented by the caller to react after either button closes the dialog.
     */
    interface WechatQrCodeDialogCallBack{
        fun showFollowServiceBtn()
    }
}
