package com.obdatix.common.commonwidget.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.PayInfoEntity
import com.obdatix.common.util.AppUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.tencent.mm.opensdk.modelpay.PayReq
import io.reactivex.disposables.Disposable
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import lib.core.common.api.PayService
import com.obdatix.common.dataengine.report.TraceReporter
import support.app.common.transformer.ResponseTransformer
import lib.core.common.ui.dialog.DialogTransformer
import com.obdatix.common.util.ToastUtils
import lib.core.common.widget.popup.BottomPopupWindow
import lib.base.http.HttpServiceFactory
import com.obdatix.network.observer.BaseObserver
import lib.core.pay.AliPay
import com.obdatix.customer.jobs.job.manager.PayListener
import lib.core.pay.WeChatPay
import com.obdatix.router.base.core.helper.RouterHelper

/**
 * Bottom sheet that picks WeChat or Alipay for one applyId, asks the server for payment
 * parameters, then hands them to the matching pay SDK. Call setData before showing it.
 */
class PayPopupWindow(var context: Context, window: Window?) : BottomPopupWindow(context, window) {
    val ALIPAY = 2
    val WECHAT = 1
    /**
     * The value is sent to the server as the pay type in applyPay, so WECHAT = 1 and ALIPAY = 2
     * must match what PayService expects.
     */
    var state = ALIPAY
    private var tvWeChat: IconFontTextView? = null
    private var tvAlipay: IconFontTextView? = null
    private var tvMoney: TextView? = null
    private var applyId: String? = null
    private var payListener: PayListener? = null
    private var payDisposable: Disposable? = null
    private var page = 0L
    private val traceData by lazy { TraceData() }
    private var otherProtocol : String? = null
    private var tvOtherProtocol: TextView? = null
    private var tvPayProtocol: TextView? = null
    private var cbProtocol: CheckBox? = null

    /**
     * Shared by every instance and created on the first click of any handler.
     */
    companion object{
        @JvmField
        var clickProxy: ClickProxy? = null
    }

    init {
        contentView = View.inflate(context, R.layout.common_pay_popupwindow, null)
        tvWeChat = contentView.findViewById<IconFontTextView>(R.id.iftvWx)
        tvAlipay = contentView.findViewById<IconFontTextView>(R.id.iftvZfb)
        tvMoney = contentView.findViewById(R.id.tvMoney)
        tvOtherProtocol = contentView.findViewById<TextView>(R.id.tv_other_protocol)
        tvPayProtocol = contentView.findViewById<TextView>(R.id.tv_protocol)
        cbProtocol = contentView.findViewById<CheckBox>(R.id.cb_protocol)
        contentView.findViewById<ConstraintLayout>(R.id.clZfb).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            // When the proxy reports the click as handled, the handler stops here and the click is
            // swallowed.
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-0", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            initAlipay()
        }
        contentView.findViewById<ConstraintLayout>(R.id.clWx).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-1", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            tvAlipay?.setTextColor(Color.parseColor("#cccccc"))
            tvWeChat?.setTextColor(Color.parseColor("#00ca88"))
            state = WECHAT
        }
        contentView.findViewById<StyleTextView>(R.id.stvBottomBtn).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-2", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            // The agreement must be ticked only while the checkbox is visible. A hidden checkbox
            // never blocks payment.
            if(cbProtocol?.visibility == View.VISIBLE && false == cbProtocol?.isChecked){
                ToastUtils.showShortStr("请同意并勾选协议")
                return@setOnClickListener
            }
            applyPay()
        }
        contentView.findViewById<IconFontTextView>(R.id.ifClose).setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-3", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            dismiss()
        }
        tvPayProtocol?.setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-4", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            RouterHelper.newInstance("/common/baseweb")
                .withString("prdUrl", "https://docs.pay.example/agreement/20210224/pay.html")
                .withString("title", "支付协议")
                .navigation(this.context)
        }
        tvOtherProtocol?.setOnClickListener {
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/commonwidget/popupwindow/PayPopupWindow", "_init_\$lambda-5", arrayOf<Any?>(it)))) {
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(otherProtocol)) {
                RouterHelper.newInstance("/common/baseweb")
                    .withString("prdUrl", otherProtocol)
                    .withString("title", "支付协议")
                    .navigation(this.context)
            }
        }
    }

    /**
     * 支付
     */
    private fun applyPay() {
        var wxAppId = ""
        // Returns silently when there is no applyId or the context is not an Activity. The loading
        // dialog below casts the context to Activity.
        if (TextUtils.isEmpty(applyId) || context !is Activity) {
            return
        }
        // For Alipay, wxAppId stays empty and is still passed to the request.
        if (state == WECHAT) {
            if (!AppUtil.isWeChatAppInstalled(context)) {
                ToastUtils.shortToast("请安装微信")
                return
            }
            wxAppId = "YOUR_WECHAT_APP_ID"
        }
        HttpServiceFactory.create(PayService::class.java)
            .applyPay(applyId, state, wxAppId)
            .compose(ResponseTransformer(context))
            .compose(DialogTransformer.loadingDialog(context as Activity))
            .subscribe(object : BaseObserver<BaseResponse<PayInfoEntity>>(context) {
                override fun onBusinessError(e: BusinessException?) {
                    super.onBusinessError(e)
                    ToastUtils.shortToast(e?.msg)
                }

                // Keeps the latest request's handle so that dismiss can cancel a request still in
                // flight. A second tap replaces the stored handle.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    payDisposable = d
                }

                override fun onNext(t: BaseResponse<PayInfoEntity>) {
                    // A response that is unsuccessful or has no data launches no payment and shows
                    // nothing here.
                    if (t.success && t.data != null) {
                        callRealPay(t.data)
                    }
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 拉起支付
     */
    private fun callRealPay(entity: PayInfoEntity) {
        // The WeChat channel uses a shared WeChatPay instance. The listener is set again before
        // each payment so that results reach this popup's caller.
        if (state == WECHAT) {
            val instance = WeChatPay.getInstance(context)
            instance.setPayListener(payListener)
            val req = PayReq()
            req.appId = "YOUR_WECHAT_APP_ID"
            req.partnerId = entity.`object`.partnerid
            req.prepayId = entity.`object`.prepayid
            req.nonceStr = entity.`object`.nonceStr
            req.timeStamp = entity.`object`.timeStamp
            req.packageValue = entity.`object`.packages
            req.sign = entity.`object`.paySign
            instance.pay(req)
            // positionThi tells the channels apart in the click event: 2 for WeChat, 1 for Alipay.
            traceData.positionSec = 1100
            traceData.positionThi = 2
            TraceReporter.traceClickEvent(traceData)
        } else {
            val currentContext = context
            // AliPay needs an Activity. With any other context, no payment is started and no event
            // is reported.
            if (currentContext is Activity) {
                val aliPay = AliPay(currentContext)
                aliPay.setPayListener(payListener)
                aliPay.payV2(entity.`object`.orderInfo)
                traceData.positionSec = 1100
                traceData.positionThi = 1
                TraceReporter.traceClickEvent(traceData)
            }
        }
    }

    /**
     * 选中支付宝
     */
    private fun initAlipay() {
        tvWeChat?.setTextColor(Color.parseColor("#cccccc"))
        tvAlipay?.setTextColor(Color.parseColor("#00ca88"))
        state = ALIPAY
    }

    /**
     * Cancels a pending applyPay request, so its onNext never runs after the popup is closed.
     */
    override fun dismiss() {
        super.dismiss()
        payDisposable?.dispose()
    }

    /**
     * Each call resets the choice to Alipay and sends an exposure event, so calling it again
     * counts as a new exposure.
     */
    fun setData(money: String, applyId: String, payListener: PayListener, page: Long) {
        // For example, "12.5" is shown as "12.5元".
        tvMoney?.setText("$money" + "元")
        this.applyId = applyId
        this.payListener = payListener
        initAlipay()
        // applyId and positionFir must be set before traceExpose, which reads both.
        this.page = page
        traceData.positionFir=page
        traceExpose()
    }

    fun setProtocolInfo(pName: String?, pLinkUrl: String?){
        // An empty link hides both the extra agreement and its title.
        if(TextUtils.isEmpty(pLinkUrl)){
            tvOtherProtocol?.visibility = View.GONE
            contentView.findViewById<TextView>(R.id.tv_other_protocol_title).visibility = View.GONE
        }else{
            tvOtherProtocol?.visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.tv_other_protocol_title).visibility = View.VISIBLE
            this.otherProtocol = pLinkUrl
            // Without a name, the link keeps the text from the layout. A name "X" is shown as
            // "《X》".
            if(!TextUtils.isEmpty(pName)){
                tvOtherProtocol?.text = "《$pName"+"》"
            }
        }
    }


    fun traceExpose() {
        // For example, the remark reads "applyId:A1". It reads "applyId:null" if setData was never
        // called.
        traceData.remark="applyId:"+applyId
        traceData.positionSec = 1099
        traceData.positionThi=1
        TraceReporter.traceExposureEvent(traceData)
    }

}
