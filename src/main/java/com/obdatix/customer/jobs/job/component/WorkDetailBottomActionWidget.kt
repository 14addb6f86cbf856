/*
 * A bottom action bar for a job detail screen: it shows a chat button, a sign-up button or a
 * flash-sale button, a price display, an agreement strip and a pay countdown, all driven by one
 * JobDetail. bindData is the entry point: it cancels any running countdown, resets the views, then
 * runs the agreement, chat, price, button-state and button-text steps in that order. The button
 * text reads whether the agreement strip is visible, so the agreement step must run before it, and
 * initAgreement refreshes the text when an agreement result arrives later. A one-second delayed
 * pulse animation on the sign-up button follows the page lifecycle through onPagePause,
 * onPageResume, destroy and detach.
 */
package com.obdatix.customer.jobs.job.component

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import lib.support.bus.RxBus as AppEventBus
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.LogoutChecker
import com.obdatix.common.util.login.LoginHelper
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh
import com.obdatix.customer.jobs.job.popupwindow.ApplyNoticePopupWindow
import com.obdatix.customer.jobs.job.popupwindow.RewardNoticePopupWindow
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil
import com.obdatix.customer.jobs.job.widget.JobAgreementWidget
import com.obdatix.customer.jobs.job.widget.JobPriceTopWidget
import com.obdatix.customer.jobs.job.widget.JobPriceWidget

import java.text.SimpleDateFormat
import java.util.TimeZone

class WorkDetailBottomActionWidget : LinearLayout {

    private var onChatClickListener: (() -> Unit)? = null
    private var onSignInClickListener: (() -> Unit)? = null
    private var onSetNoticeClickListener: (() -> Unit)? = null

    /**
     * Created on first use; sign-up taps go through this gate so rapid repeats within its 500 ms
     * window are dropped.
     */
    private val applyAntiShake by lazy { AntiShakeUtil(500L) }
    var applySwitch: ApplySwitchEntity? = null
    private var applyNoticePopupWindow: ApplyNoticePopupWindow? = null
    private var noticeFinishPop: RewardNoticePopupWindow? = null
    private var traceUtil: WorkDetailTraceDataUtil? = null
    private var workDetail: JobDetail? = null
    private var buttonAnimator: ObjectAnimator? = null //按钮呼吸动画
    /**
     * Only one pay countdown is kept; it is cancelled on rebind, before a new one starts, and on
     * detach.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the pending delayed start of the pulse animation so it can be removed before reposting
     * or on destroy.
     */
    private var animAction: Runnable ? = null

    /**
     * Both constructors inflate the same layout and wire the same two click handlers, so a change
     * to one must be made in the other.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.job_view_work_detail_bottom_action, this)
        setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            if (traceUtil != null) {
                traceUtil?.chatTrace(buttonClick = true,partJobId = workDetail?.partJobId )
            }
            onChatClickListener?.invoke()
        }
        findViewById<StyleTextView>(R.id.to_sign).setOnClickListener {
            // The tap proceeds only when inThreshold() is false, and onClick() is recorded before
            // apply() so the next tap is measured from this one.
            if (!applyAntiShake.inThreshold()) {
                applyAntiShake.onClick()
                traceUtil?.signInTrace(buttonClick = true, noticeClick = false)
                apply()
                // Any sign-up or reward popup anchored to the button is closed once the tap has
                // been handled.
                dismissNotice()
            }
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.job_view_work_detail_bottom_action, this)
        setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            if (traceUtil != null) {
                traceUtil?.chatTrace(buttonClick = true,partJobId = workDetail?.partJobId )
            }
            onChatClickListener?.invoke()
        }

        findViewById<StyleTextView>(R.id.to_sign).setOnClickListener {
            if (!applyAntiShake.inThreshold()) {
                applyAntiShake.onClick()
                traceUtil?.signInTrace(buttonClick = true, noticeClick = false)
                apply()
                dismissNotice()
            }
        }

    }

    fun setOnChatClickListener(listener: (() -> Unit)?) {
        onChatClickListener = listener
    }

    fun setOnSetNoticeClickListener(listener: (() -> Unit)?) {
        onSetNoticeClickListener = listener
    }

    fun setOnSignInClickListener(listener: (() -> Unit)?) {
        onSignInClickListener = listener
    }

    /**
     * Does nothing while the bar is GONE; the popup is created once, reused, and anchored to the
     * sign-up button.
     */
    fun showNoticeSignIn(tips: String? = null) {
        if (visibility == View.GONE) {
            return
        }
        if (applyNoticePopupWindow == null) {
            applyNoticePopupWindow = ApplyNoticePopupWindow()
        }
        applyNoticePopupWindow?.showNotice(findViewById(R.id.to_sign),context,tips)
    }


    /**
     * Chooses between the flash-sale widget and the plain sign-up button. Seckill status 1 always
     * uses flash-sale. Status 2 uses it only with buttonStatus "6". Status 3 uses it unless
     * buttonStatus is "2" or "9", and also hides the left area. For example, status 2 with
     * buttonStatus "2" falls to else, hides flash-sale and shows the plain button. Each flash-sale
     * branch returns early, so no colour is set and no pulse is scheduled.
     */
    private fun updateApplyButtonState() {
        workDetail?.run {
            val payInfo = workDetail?.payInfo
            if (seckillInfo != null) {
                when {
                    seckillInfo?.status == 1 -> {
                        showSeckillBtn(this)
                        return
                    }
                    seckillInfo?.status == 2 && buttonStatus == "6" -> {
                        showSeckillBtn(this)
                        return
                    }
                    seckillInfo?.status == 3 && buttonStatus != "2"  && buttonStatus != "9"-> {
                        showSeckillBtn(this)
                        findViewById<ConstraintLayout>(R.id.cl_left).visibility = View.GONE
                        return
                    }
                    else -> {
                        findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).visibility = View.GONE
                    }
                }
            } else {
                //没有秒杀
                findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).visibility = View.GONE
            }
            // Colours: "3" and "4" get grey, no payInfo and no jobFeeVO gets green, and any other
            // case gets red.
            if (workDetail?.buttonStatus == "4" || workDetail?.buttonStatus == "3") {
                findViewById<StyleTextView>(R.id.to_sign).setSolidColor(getColor(R.color.c_dde0e8))
                findViewById<StyleTextView>(R.id.to_sign).setTextColor(getColor(R.color.white))
            } else {
                if (payInfo == null && (workDetail?.jobFeeVO == null)) {
                    findViewById<StyleTextView>(R.id.to_sign).setSolidColor(getColor(R.color.c_00e699)) //00E699
                    findViewById<StyleTextView>(R.id.to_sign).setTextColor(getColor(R.color.c_111E38))
                } else {
                    findViewById<StyleTextView>(R.id.to_sign).setSolidColor(getColor(R.color.c_fa5555))
                    findViewById<StyleTextView>(R.id.to_sign).setTextColor(getColor(R.color.white))
                }
            }
            findViewById<StyleTextView>(R.id.to_sign).visibility = View.VISIBLE
        }
        //延迟一秒开始按钮呼吸动画
        if (buttonAnimator == null|| buttonAnimator?.isRunning!!.not()) {
            animAction?.let { removeCallbacks(it) }
            animAction = Runnable { startPulseAnimation() }
            postDelayed(animAction, 1000)
        }

    }


    /**
     * 按钮文案
     */
    private fun updateApplyButtonText() {
       // Sets the sign-up text from buttonStatus. When the agreement strip is visible, a prefix is
       // added to the default texts. The flash-sale widget is told the same agreement state.
       workDetail?.run {
            findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).setButtonText(isProtocolUiShow())
            val secondLab = if (isProtocolUiShow()) "同意并" else ""

            // In status "6", payInfo wins over jobFeeVO, and both win over the customised and
            // btnInfo texts.
            if (workDetail?.buttonStatus == "6") {
                if (payInfo != null) {
                    findViewById<StyleTextView>(R.id.to_sign).text =
                        if (payInfo?.buttonName != null && payInfo!!.buttonName!!.isNotEmpty()) "$secondLab${payInfo!!.buttonName}" else secondLab + "立即报名"
                } else if (workDetail?.jobFeeVO != null) {
                    var signText = "立即报名"
                    workDetail?.jobFeeVO?.buttons?.run {
                        // With rushStatus 0 and a non-empty btn1, btn1 is used; with rushStatus 1
                        // and a non-empty btn2, btn2 is used; any other case keeps the default
                        // text before the prefix is added.
                        signText = if (workDetail?.jobFeeVO?.rushStatus == 0 && !TextUtils.isEmpty(btn1)) {
                            btn1!!
                        } else if (workDetail?.jobFeeVO?.rushStatus == 1 && !TextUtils.isEmpty(btn2)) {
                            btn2!!
                        } else {
                            "立即报名"
                        }
                    }
                    findViewById<StyleTextView>(R.id.to_sign).text =
                        if (secondLab.isNotEmpty()) {
                            "$secondLab$signText"
                        } else {
                            signText
                        }
                } else {
                    //按钮文案展示优先级
                    when {
                        // In this branch the customised, protocol and plain button texts are used
                        // as given; only the final fallback gets the agreement prefix.
                        !customizeApplyProcess?.applyButtonText.isNullOrEmpty() -> {
                            findViewById<StyleTextView>(R.id.to_sign).text =
                                customizeApplyProcess?.applyButtonText ?: ""
                        }
                        isProtocolUiShow() && !btnInfo?.protocolBtnTxt.isNullOrEmpty() -> {
                            findViewById<StyleTextView>(R.id.to_sign).text = btnInfo?.protocolBtnTxt ?: ""
                        }
                        !btnInfo?.btnTxt.isNullOrEmpty() -> findViewById<StyleTextView>(R.id.to_sign).text =
                            btnInfo?.btnTxt ?: ""
                        else -> {
                            findViewById<StyleTextView>(R.id.to_sign).text =
                                if (secondLab.isNotEmpty()) {
                                    "${secondLab}报名"
                                } else {
                                    "立即报名"
                                }
                        }
                    }
                }
            } else if (workDetail?.buttonStatus == "2") {
                findViewById<StyleTextView>(R.id.to_sign).text = "查看报名"
            } else if (workDetail?.buttonStatus == "9") {
                findViewById<StyleTextView>(R.id.to_sign).text = "待支付"
                // Status "9" also starts the pay countdown, which then rewrites this text every
                // second. Statuses not listed leave the text unchanged.
                unPayCountDown(workDetail?.remainPayTime)
            } else if (workDetail?.buttonStatus == "4") {
                findViewById<StyleTextView>(R.id.to_sign).text = "职位暂停"
            } else if (workDetail?.buttonStatus == "3") {
                findViewById<StyleTextView>(R.id.to_sign).text = "职位结束"
            }
        }
    }


    fun getColor(@ColorRes color: Int): Int {
        return ContextCompat.getColor(context, color)
    }


    /**
     *底部主按钮显示
     */
    private fun isButtonActionable(): Boolean {
        // Statuses "2", "3" and "4" disable the price display; a null status counts as actionable.
        return !(this.workDetail?.buttonStatus == "2" || this.workDetail?.buttonStatus == "3" || this.workDetail?.buttonStatus == "4")
    }

    /**
     * A new trace helper is created when none is passed, so the trace state is replaced on every
     * call. With a null workDetail only the trace helper is updated; the stored detail and the
     * views keep their previous state.
     */
    fun bindData(workDetail: JobDetail?, traceUtils: WorkDetailTraceDataUtil? = null, scene: Int, jobPropId: Int, extraInfo: Map<String, Any>?) {
        traceUtil = traceUtils ?: WorkDetailTraceDataUtil()
        traceUtil?.jobSource = scene
        traceUtil?.jobPropId = jobPropId
        traceUtil?.extraInfo = extraInfo
        traceUtil?.workDetailEntity = workDetail
        // Cancelled before rebinding so an old countdown cannot keep overwriting the new button
        // text.
        countDownTimer?.cancel()
        workDetail?.let {
            this.workDetail = it

            resetUiStatus()
            showAgreementIfNeeded()
            showChat()
            // payInfo present selects the old pricing path; otherwise the jobFeeVO path is used.
            if (it.payInfo != null) {
                showOldPriceInfo()
            } else {
                showPriceInfo()
            }
            updateApplyButtonState()
            updateApplyButtonText()
        }
    }

    /**
     * Member and offline jobs show the chat button and hide the bottom price. The price step runs
     * afterwards and may show the bottom price again, as it does for a non-member offline job.
     */
    private fun showChat() {
        workDetail?.run {
            if (isMemberJob || isOfflineJob) {
                findViewById<ConstraintLayout>(R.id.cl_left).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_chat).visibility = View.VISIBLE
                setBottomPriceViewVisible(false)
                findViewById<TextView>(R.id.tv_chat).text = "立即沟通"
            } else {
                findViewById<TextView>(R.id.tv_chat).visibility = View.GONE
            }
        }
    }

    /**
     * Pricing from jobFeeVO. A disabled status, a missing jobFeeVO or a zero rush price each hide
     * both price views, with the free label shown only for zero. For example, feeRushPrice "0"
     * becomes 0.0, so the free label appears. Member jobs use the top widget; other jobs use the
     * bottom widget and show the left area.
     */
    private fun showPriceInfo() {
        workDetail?.run {
            if (!isButtonActionable()) {
                setTopPriceViewVisible(false)
                setBottomPriceViewVisible(false)
                findViewById<TextView>(R.id.tv_free).visibility = View.GONE
                return
            }
            if (jobFeeVO == null) {
                setBottomPriceViewVisible(false)
                findViewById<TextView>(R.id.tv_free).visibility = View.GONE
                setTopPriceViewVisible(false)
                return
            }
            if (jobFeeVO?.feeRushPrice?.toDouble() == 0.0) {
                //费用为0
                setBottomPriceViewVisible(false)
                findViewById<TextView>(R.id.tv_free).visibility = View.VISIBLE
                setTopPriceViewVisible(false)
                return
            }
            if (isMemberJob) {
                setBottomPriceViewVisible(false)
                setTopPriceViewVisible(true)
                findViewById<JobPriceTopWidget>(R.id.job_price_top_widget).build(jobFeeVO?.feeRushPrice
                    ?: "", true, "¥${jobFeeVO?.feePrice}")
            } else {
                setBottomPriceViewVisible(true)
                findViewById<ConstraintLayout>(R.id.cl_left).visibility = View.VISIBLE
                setTopPriceViewVisible(false)
                findViewById<JobPriceWidget>(R.id.job_price_widget).build(jobFeeVO?.feeRushPrice
                    ?: "", true, "¥${jobFeeVO?.feePrice}")
            }

        }
    }

    /**
     * 老状态
     */
    private fun showOldPriceInfo() {
        // Same steps as showPriceInfo but from payInfo. A pay job passes rushPrice, true and "¥"
        // plus originPrice; otherwise originPrice, false and null are passed.
        workDetail?.run {
            if (!isButtonActionable()) {
                setTopPriceViewVisible(false)
                setBottomPriceViewVisible(false)
                findViewById<TextView>(R.id.tv_free).visibility = View.GONE
                return
            }

            if (payInfo == null) {
                findViewById<TextView>(R.id.tv_free).visibility = View.GONE
                setBottomPriceViewVisible(false)
                setTopPriceViewVisible(false)
                return
            }

            if (isPayPriceZero()) {
                //费用为0
                findViewById<TextView>(R.id.tv_free).visibility = View.VISIBLE
                setBottomPriceViewVisible(false)
                setTopPriceViewVisible(false)
                return
            }

            if (isMemberJob) {
                setBottomPriceViewVisible(false)
                setTopPriceViewVisible(true)
                if (payInfo?.payJob == true) {
                    findViewById<JobPriceTopWidget>(R.id.job_price_top_widget).build(payInfo?.rushPrice.toString(), true, "¥" + (payInfo?.originPrice.toString()))
                } else {
                    findViewById<JobPriceTopWidget>(R.id.job_price_top_widget).build(payInfo?.originPrice.toString(), false, null)
                }
            } else {
                setBottomPriceViewVisible(true)
                findViewById<ConstraintLayout>(R.id.cl_left).visibility = View.VISIBLE
                setTopPriceViewVisible(false)
                if (payInfo?.payJob == true) {
                    findViewById<JobPriceWidget>(R.id.job_price_widget).build(payInfo?.rushPrice.toString(), true, "¥" + (payInfo?.originPrice.toString()))
                } else {
                    findViewById<JobPriceWidget>(R.id.job_price_widget).build(payInfo?.originPrice.toString(), false, null)
                }
            }
        }
    }

    private fun setBottomPriceViewVisible(b: Boolean) {
        if (b) {
            findViewById<JobPriceWidget>(R.id.job_price_widget).visibility = View.VISIBLE
        } else {
            findViewById<JobPriceWidget>(R.id.job_price_widget).visibility = View.GONE
        }
    }

    private fun setTopPriceViewVisible(b: Boolean) {
        if (b) {
            findViewById<JobPriceTopWidget>(R.id.job_price_top_widget).visibility = View.VISIBLE
        } else {
            findViewById<JobPriceTopWidget>(R.id.job_price_top_widget).visibility = View.GONE
        }
    }

    /**
     * Ticks every 1000 ms. Each tick writes the remaining time back into workDetail.remainPayTime,
     * so a later bind resumes from the time left rather than the original limit.
     */
    class PayCountDownTimer(private val millisInFuture: Long,private val widget: WorkDetailBottomActionWidget,private val format:SimpleDateFormat):
        CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
                // When the countdown ends, a refresh event is posted with the job id as a string,
                // or null when the id is absent.
                AppEventBus.getInstance().post(ActionWorkDetailRefresh(widget.workDetail?.partJobId?.toString()))
        }

        override fun onTick(millisUntilFinished: Long) {
           widget.workDetail?.remainPayTime = millisUntilFinished
           // The formatter is set to GMT, so the milliseconds format as a duration: 125000 ms
           // shows as "02:05".
           val strTime = format.format(millisUntilFinished)
           widget.findViewById<StyleTextView>(R.id.to_sign).text = "待支付 $strTime"
        }

    }
    /**
     * A null or non-positive limit starts no timer, so the button keeps the bare status-"9" text.
     */
    private fun unPayCountDown(limitTime: Long?) {
        if (limitTime == null) return
        val format = SimpleDateFormat("mm:ss")
        format.timeZone = TimeZone.getTimeZone("GMT+00:00")
        if(limitTime>0){
            countDownTimer?.cancel()
            countDownTimer = PayCountDownTimer(limitTime,this,format)
            countDownTimer?.start()
        }else{
            return
        }
    }

    /**
     * Only pay jobs can count as free, and a zero rush price or a zero origin price is enough. A
     * non-pay job returns false even with originPrice 0.0.
     */
    private fun isPayPriceZero(): Boolean {
        workDetail?.run {
            if (payInfo != null && payInfo!!.payJob == true) {
                if (payInfo!!.rushPrice == 0.0) {
                    return true
                }
                if (payInfo!!.originPrice == 0.0) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Hides the optional parts before each bind so that later steps only re-show what applies to
     * the new detail.
     */
    private fun resetUiStatus() {
        findViewById<JobAgreementWidget>(R.id.job_agreement_widget).reset()
        findViewById<JobAgreementWidget>(R.id.job_agreement_widget).visibility = View.GONE
        findViewById<TextView>(R.id.tv_free).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_left).visibility = View.GONE
    }

    /**
     * 按钮呼吸动画
     */
    private fun startPulseAnimation() {

        // The button scales from 1.0 to 0.9 and back over 3000 ms, linearly, repeating until
        // cancelled or paused.
        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f, 1.0f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f, 1.0f)

        buttonAnimator = ObjectAnimator.ofPropertyValuesHolder(findViewById<TextView>(R.id.to_sign), scaleX, scaleY).apply {
            duration = 3000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            start()
        }
    }

    /**
     * The flash-sale widget's sign-up goes through apply(), so the login check runs, but unlike
     * the plain button it has no tap gate and no trace call.
     */
    private fun showSeckillBtn(workDetail: JobDetail) {
        findViewById<StyleTextView>(R.id.to_sign).visibility = View.GONE
        findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).visibility = View.VISIBLE

        findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).bindData(workDetail, isProtocolUiShow())
        findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).setOnSignInClickListener {
            apply()
        }
        findViewById<FlashSaleStatusWidget>(R.id.flash_sale_status_btn).setOnSetNoticeClickListener {
            onSetNoticeClickListener?.invoke()
        }
    }

    /**
     * 关闭页面取消动画
     */
    fun destroy() {
        // Stops the animation and removes any pending start. The animator reference is kept, so a
        // later state update sees it as not running and schedules a new pulse.
        if (buttonAnimator != null) {
            buttonAnimator!!.cancel()
        }
        findViewById<StyleTextView>(R.id.to_sign).clearAnimation()
        animAction?.let { removeCallbacks(it) }
    }

    /**
     * 根据协议结果显示报名协议
     */
    fun initAgreement(agreementEntity: SignInProtocolEntity?){
        // Skipped when logged out or already signed up. Only result 2 shows the agreement; the
        // text is then refreshed so the agreement prefix appears.
        if (LogoutChecker.isLogout(context)) {
            return
        }
        if (workDetail?.buttonStatus == "2") {
            //已报名不显示协议
            return
        }
        if (agreementEntity?.result == 2){
            //显示
            showAgreement()
            findViewById<JobAgreementWidget>(R.id.job_agreement_widget).buildAgreement(agreementEntity)
            updateApplyButtonText()
        }
    }

    /**
     * Shows the agreement for status null or "6" when payInfo exists or jobFeeVO has rushStatus 1.
     * It must run before updateApplyButtonText, which reads the strip's visibility.
     */
    private fun showAgreementIfNeeded() {
        if (LogoutChecker.isLogout(context)) {
            return
        }
        workDetail?.run {
            if (buttonStatus == "2") return
            if (buttonStatus == null || buttonStatus == "6") {
                if (payInfo != null) {
                    //老状态
                    findViewById<JobAgreementWidget>(R.id.job_agreement_widget).initPayProtocol()
                    showAgreement()
                } else if (jobFeeVO != null && jobFeeVO?.rushStatus == 1) {
                    //新状态加急
                    findViewById<JobAgreementWidget>(R.id.job_agreement_widget).initPayProtocol()
                    showAgreement()
                }
            }
        }
    }

    /**
     * Guards against status "2" again, since initAgreement and showAgreementIfNeeded both call it.
     */
    private fun showAgreement() {
        workDetail?.run {
            if (buttonStatus == "2"){
                return
            }
        }
        findViewById<JobAgreementWidget>(R.id.job_agreement_widget).visibility = View.VISIBLE
    }

    /**
     * 是否显示同意并
     */
    private fun isProtocolUiShow(): Boolean {
        // The strip's visibility is the only record of whether an agreement is shown; nothing else
        // stores it.
        return findViewById<JobAgreementWidget>(R.id.job_agreement_widget).visibility == View.VISIBLE
    }

    /**
     * A logged-in user reaches the sign-in listener; otherwise the login screen is opened and the
     * listener is not called.
     */
    fun apply() {
        if (LoginHelper.isLogin(context)) {
            onSignInClickListener?.invoke()
        } else {
            LoginHelper.jumpToLogin(context)
        }

    }

    fun dismissNotice() {
        applyNoticePopupWindow?.dismiss()
        noticeFinishPop?.dismiss()
    }

    /**
     * The popup is created once, reused, and anchored to the sign-up button like the sign-in
     * notice.
     */
    fun showNoticeFinishCoin(value:String,isEdu:Boolean){
        if (noticeFinishPop == null) {
            noticeFinishPop = RewardNoticePopupWindow()
        }
        noticeFinishPop?.showNotice(findViewById(R.id.to_sign),context,value,isEdu)
    }

    /**
     * Pauses rather than cancels, so onPageResume continues the same animation.
     */
    fun onPagePause() {
        if (buttonAnimator != null) {
            buttonAnimator!!.pause()
        }
    }

    fun onPageResume() {
        // Exposure is reported on every resume, before the animation resumes.
        traceExposure()
        if (buttonAnimator != null) {
            buttonAnimator!!.resume()
        }
    }


    /**
     * 页面恢复时上报沟通、报名按钮曝光
     */
    private fun traceExposure() {
        // Chat exposure is reported only when the chat button is visible; sign-in exposure is
        // always reported, even when the flash-sale widget replaces the button.
        if (findViewById<TextView>(R.id.tv_chat).visibility == View.VISIBLE) {
            traceUtil?.chatTrace(false,workDetail?.partJobId)
        }
        traceUtil?.signInTrace(false, false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The countdown is cancelled here as well as in bindData, so a detached view stops
        // receiving ticks.
        countDownTimer?.cancel()
        this.destroy()
    }
}
