/*
 * Shows a bottom dialog telling the user that their bound phone number may no longer be in use,
 * with three actions. build() stores the number and renders the highlighted message. Close only
 * dismisses; "still use" requests an SMS code and, on success, routes to a verification page with
 * the stored number; "bind new" routes to the change-phone page. Every click passes through a
 * ClickProxy and is then reported to analytics, and one debounce instance guards both action
 * buttons.
 */
package com.obdatix.common.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.commonwidget.LoadProgressDialog
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.transformer.RequestTransformer
import com.obdatix.common.api.ApiService
import com.obdatix.click.ClickProxy
import com.obdatix.network.ApiClient
import com.obdatix.network.observer.BaseObserver
import com.obdatix.router.base.core.helper.RouterHelper
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.aspect.runtime.reflect.ClickInvocation
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.mobile_detection_dialog.*
import java.util.HashMap

class MobileDetectionDialog(context: Context) : BottomShowDialog(context), View.OnClickListener {
    /**
     * Set only by build() and read when the code request succeeds, so a tap before build() passes
     * null as the route's number.
     */
    private var mobile:String?=null
    /**
     * Created on the first request and reused; it is shown on subscribe and hidden on error or
     * completion.
     */
    private var loadingDialog: LoadProgressDialog?=null
    private var clickProxy: ClickProxy? = null
    /**
     * One instance is shared by both action buttons; each checks inThreshold before recording its
     * own click with onClick.
     */
    private val applyAntiShake: AntiShakeUtil by lazy { AntiShakeUtil(500L) }

    override fun getLayoutId() = R.layout.mobile_detection_dialog

    /**
     * The ClickProxy is created lazily and given the class path, method name and view; if it
     * returns true the click stops there, otherwise it is reported to ViewClickAgent and
     * dispatched by which view was tapped.
     */
    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // The click proxy may consume the click before it is handled here
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/common/dialog/MobileDetectionDialog", "onClick", arrayOf<Any?>(v))))
            return

        ViewClickAgent.onClick(v)
        when (v) {
            iftv_close ->{
                dismiss()
            }
            tv_still_use ->{
                if (applyAntiShake.inThreshold()) return
                applyAntiShake.onClick()
                //调接口发短信

                ApiClient.create(ApiService::class.java).mobileDetectionSendVerifyCode(HashMap<String, String>())
                        .compose<BaseResponse<Any?>>(RequestTransformer<BaseResponse<Any?>>(context))
                        .doOnSubscribe { showLoadingOnSubscribe(it) }
                        .subscribe(object :BaseObserver<BaseResponse<Any?>>(context) {
                            // onNext does not hide the loading dialog, because onComplete does
                            // that. Only a true success flag shows the "sent" toast and navigates
                            // with the number stored by build().
                            override fun onNext(t: BaseResponse<Any?>) {
                                val success=t.success
                                if(success){
                                    ToastUtils.showShortStr("验证码已发送到你的手机，10分钟内输入有效，请勿泄露于他人")
                                    RouterHelper.newInstance("/jobs/mobile_detection_page").withString("mobile", mobile).navigation()
                                }else{
                                    ToastUtils.showShortStr("获取验证码失败，请重试")
                                }

                            }

                            // onComplete never follows an error, so this path must hide the
                            // loading dialog itself before showing the failure toast.
                            override fun onError(t: Throwable) {
                                super.onError(t)
                                hideDialogLoading()
                                ToastUtils.showShortStr("获取验证码失败，请重试")
                            }

                            override fun onComplete() {
                                hideDialogLoading()
                            }
                        })

                // The dialog closes right after subscribing and does not wait for the response;
                // the observer and the loading dialog keep using this dialog's context afterwards.
                dismiss()
            }
            tv_to_bind_new ->{
                if (applyAntiShake.inThreshold()) return
                applyAntiShake.onClick()
                // No request is made on this path; it only routes to the change-phone page and
                // closes.
                RouterHelper.newInstance("/me/change_phone").navigation()
                dismiss()
            }

        }
    }

     /**
      * Rebuilds tv_desc from scratch on each call, and it must run before "still use" is tapped so
      * the route gets the number.
      */
     fun build(mobile: String?){
        this.mobile=mobile
        val builder = SpannableStringBuilder()
        builder.append("系统检测到您绑定的手机号（")
        // Only the number is coloured; because the span is exclusive at both ends, text appended
        // after it stays uncoloured.
        builder.append(mobile, ForegroundColorSpan(ContextCompat.getColor(context,R.color.c_00c583)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This plain copy is used only to measure the width of the line up to the possible break,
        // using tv_desc's paint.
        val text="系统检测到您绑定的手机号（" + mobile +
                "）可"
        // If half the leftover screen width exceeds 15dp, a break is forced after "）可". For
        // example, a 1080px screen and 900px of text leave 90px; if dp2px gives 45px, a break is
        // inserted. With 1000px of text only 40px is left, so there is no break.
        if ((ScreenUtils.getScreenWidth(context).toFloat() - tv_desc.paint.measureText(text).toFloat()) / 2.0f > ScreenUtils.dp2px(context, 15).toFloat()) {
            builder.append( "）可\n能已不再使用，为保障使用体验，请尽快修改" )
        } else {
            builder.append( "）可能已不再使用，为保障使用体验，请尽快修改" )
        }
        tv_desc.text=builder
    }



    private fun showLoadingOnSubscribe(d: Disposable) {
        showDialogLoading()
    }

    /**
     * Does nothing when context is null; the loading dialog is made cancelable once, when it is
     * created.
     */
    private fun showDialogLoading() {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = LoadProgressDialog(context)
                loadingDialog!!.setCancelable(true)
            }
            loadingDialog!!.show()
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so repeated calls do nothing.
     */
    private fun hideDialogLoading() {
        if (context != null && loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    /**
     * Tags the three buttons for statistics with ignoreChild true, then sends all of their clicks
     * to onClick.
     */
    init {
        makeTag(tv_still_use,"5914","813829512317",null,true)
        makeTag(tv_to_bind_new,"5915","813829512318",null,true)
        makeTag(iftv_close,"5916","813829512319",null,true)
        iftv_close.setOnClickListener (this)
        tv_still_use.setOnClickListener (this)
        tv_to_bind_new.setOnClickListener (this)

    }
}
