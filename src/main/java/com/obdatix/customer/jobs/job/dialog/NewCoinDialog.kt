/*
 * Builds a bottom-anchored reward dialog that appears after a browsing task, showing the earned
 * reward, the job or course it came from and an apply button. The caller first fills the views
 * through setValues, then calls show, which displays the dialog, starts a pulsing animation on the
 * apply button and reports an exposure event. Every click handler first passes the click to a
 * shared ClickProxy gate. If the gate lets it through, the handler dismisses the dialog, notifies
 * mClickCoinListener and, for some buttons, reports a click event. The fromDailyEarnMoney flag,
 * set in setValues, decides which of two TraceData objects every report uses and which top area is
 * visible.
 */
package com.obdatix.customer.jobs.job.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.noober.background.drawable.DrawableCreator
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity
import com.obdatix.customer.jobs.job.entity.BrowserFinishEntity
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity

import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.ScreenUtils
import lib.base.common.widget.dialog.BaseTipsDialog
import lib.base.common.widget.dialog.TipsDialog
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.click.ClickProxy
import com.obdatix.router.base.core.helper.RouterHelper
import lib.aspect.runtime.reflect.ClickInvocation

class NewCoinDialog(val activity: Activity) {

    /**
     * Created in init with the bottomInDialog style, then sized to the full display width with
     * wrapped height, pinned to the bottom and kept open on outside touches.
     */
    val dialog: Dialog

    val contentView: View

    /**
     * Null until startAnimate first builds it, and null again after a dismissal that happened
     * while the dialog was showing.
     */
    private var animator: ValueAnimator? = null

    /**
     * Called only after dismiss() has run, so a listener that shows another dialog does so once
     * this one is closed.
     */
    var mClickCoinListener: ClickCoinListener? = null

    var applySwitch: ApplySwitchEntity? = null

    /**
     * Defaults to true, so show() before setValues reports with traceData; setValues recomputes it
     * from actId.
     */
    var fromDailyEarnMoney = true

    /**
     * One instance is mutated and reused for every report: positionThi is overwritten per event (1
     * on show, 2 for exposure and sign, 3 for close). businessType and businessId, once set by
     * setValues, stay on it for later click reports.
     */
    private val traceData: TraceData by lazy {
        TraceData().apply {
            positionFir = 1061L
            positionSec = 1002L
        }
    }

    /**
     * Same reuse rules as traceData, but used whenever fromDailyEarnMoney is false.
     */
    private val traceNewerWelfareData: TraceData by lazy {
        TraceData().apply {
            positionFir = 1481L
            positionSec = 1013L
        }
    }

    /**
     * The disagree flow can also end in onSignClick, through the confirm dialog's positive button.
     */
    interface ClickCoinListener {
        fun onCloseClick()
        fun onSignClick()
    }

    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.jobs_dialog_browser_layout, null)
        dialog = Dialog(activity, R.style.bottomInDialog)
        dialog.setContentView(contentView)
        // Close handler: when the proxy returns true the click is swallowed entirely. Otherwise it
        // dismisses, calls onCloseClick and reports a click with positionThi 3 on the trace object
        // chosen by fromDailyEarnMoney.
        contentView.findViewById<IconFontTextView>(R.id.close_coin).setOnClickListener { view ->
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            // The invocation carries this class path, a fixed lambda name and the clicked view, so
            // each handler is identifiable to the proxy.
            if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/NewCoinDialog",
                    "dialog\$lambda-3\$lambda-0", arrayOf<Any>(view))) == true) {
                return@setOnClickListener
            }
            dismiss()
            mClickCoinListener?.onCloseClick()
            if (fromDailyEarnMoney) {
                traceData.positionThi = 3L
                TraceReporter.traceClickEvent(traceData)
            } else {
                traceNewerWelfareData.positionThi = 3L
                TraceReporter.traceClickEvent(traceNewerWelfareData)
            }
        }
        // Apply button: same gate and order as the close button, but calls onSignClick and reports
        // positionThi 2.
        contentView.findViewById<TextView>(R.id.coin_bt_content).setOnClickListener { view ->
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/NewCoinDialog",
                    "dialog\$lambda-3\$lambda-1", arrayOf<Any>(view))) == true) {
                return@setOnClickListener
            }
            dismiss()
            mClickCoinListener?.onSignClick()
            if (fromDailyEarnMoney) {
                traceData.positionThi = 2L
                TraceReporter.traceClickEvent(traceData)
            } else {
                traceNewerWelfareData.positionThi = 2L
                TraceReporter.traceClickEvent(traceNewerWelfareData)
            }
        }
        // Close button of the newer-welfare area; unlike the other close button it reports no
        // trace event.
        contentView.findViewById<IconFontTextView>(R.id.coin_dialog_newer_welfare_close_coin).setOnClickListener { view ->
            if (clickProxy == null) {
                clickProxy = ClickProxy()
            }
            if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/NewCoinDialog",
                    "dialog\$lambda-3\$lambda-2", arrayOf<Any>(view))) == true) {
                return@setOnClickListener
            }
            dismiss()
            mClickCoinListener?.onCloseClick()
        }
        dialog.window?.setLayout(ScreenUtils.getDisplayWidth(dialog.context), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * 检测职位(课程)是否为教育类
     */
    private fun isEdu(c1: String?): Boolean {
        // Exact string match, so a null c1 or any other code is treated as non-education.
        return c1 == "118000000"
    }

    /**
     * 是否展示了协议UI
     */
    private fun isProtocolUiShow(): Boolean {
        // Reads the current view state, so it only reflects a protocol that setAgreement has
        // already applied to the layout.
        return contentView.findViewById<TextView>(R.id.job_dialog_agreement).visibility == View.VISIBLE
    }

    /**
     * 请求到协议显示和点击事件
     */
    private fun setAgreement(signInProtocol: SignInProtocolEntity?) {
        // Does nothing when the entity or its result is null, or when result is not 2. Nothing
        // here sets the agreement views back to GONE, so they keep whatever visibility they
        // already had.
        signInProtocol?.result?.let {
            if (it == 2) {
                contentView.findViewById<TextView>(R.id.job_dialog_agreement).visibility = View.VISIBLE//协议UI显示
                contentView.findViewById<TextView>(R.id.job_dialog_disagree).visibility = View.VISIBLE//不同意按钮显示

                // The trailing lambda is the tap action for the highlighted title: after the proxy
                // gate it opens the protocol link in the base web page.
                val agreeStr = KeywordTextUtils.changeKeywordColor(
                    ContextCompat.getColor(activity, R.color.c_00cf8a), "我已经阅读并了解《${signInProtocol.title}》",
                    "《${signInProtocol.title}》"
                ) { view ->
                    if (clickProxy == null) {
                        clickProxy = ClickProxy()
                    }
                    if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/NewCoinDialog",
                            "setAgreement\$lambda-7\$lambda-5", arrayOf<Any>(view))) == true) {
                        return@changeKeywordColor
                    }
                    RouterHelper.newInstance("/common/baseweb").withString("prdUrl", signInProtocol.protocolLink)
                        .withString("title", signInProtocol.title).navigation()
                }
                contentView.findViewById<TextView>(R.id.job_dialog_agreement).text = agreeStr
                // LinkMovementMethod is required for clickable spans in a TextView to receive
                // taps.
                contentView.findViewById<TextView>(R.id.job_dialog_agreement).movementMethod = LinkMovementMethod.getInstance()

                // Disagree closes this dialog first, then shows a confirm dialog whose positive
                // button signs up. Nothing on this path calls onCloseClick.
                contentView.findViewById<TextView>(R.id.job_dialog_disagree).setOnClickListener { view ->
                    if (clickProxy == null) {
                        clickProxy = ClickProxy()
                    }
                    if (clickProxy?.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/dialog/NewCoinDialog",
                            "setAgreement\$lambda-7\$lambda-6", arrayOf<Any>(view))) == true) {
                        return@setOnClickListener
                    }
                    dismiss()
                    TipsDialog(activity).apply {
                        initDataOnce("不同意将失去免费课程机会", "", "仍不同意", "同意并报名", object : BaseTipsDialog.OnTipsClickListener {
                            override fun onPositiveBtnShow(dialog: BaseTipsDialog) {
                            }

                            // The confirm dialog is dismissed before onSignClick runs; this dialog
                            // is already closed by then.
                            override fun onPositiveBtnClick(dialog: BaseTipsDialog) {
                                dialog.dismiss()
                                mClickCoinListener?.onSignClick()
                            }
                        })
                        show()
                    }
                }
            }
        }
    }

    /**
     * 新人福利区域
     */
    private fun setNewerWelfareArea(actId: String?) {
        // Exactly one of the two top areas is shown for actId "1594" or "1953"; any other value,
        // including null, hides both.
        contentView.findViewById<ConstraintLayout>(R.id.dialog_browser_coin_top_normal_cl).visibility =
            if ("1594" == actId) {
                View.VISIBLE
            } else {
                View.GONE
            }
        contentView.findViewById<ConstraintLayout>(R.id.dialog_browser_coin_top_newer_welfare_cl).visibility =
            if ("1953" == actId) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * 设置价格，原价为空时隐藏，否则划线显示
     */
    private fun setPrice(commissionPrice: String?, oldPrice: String? = "") {
        // A null commission price shows as empty text rather than the word null.
        contentView.findViewById<TextView>(R.id.coin_dialog_course_commission_tv).apply {
            text = commissionPrice ?: ""
        }
        // With the default oldPrice of "", the struck-through original price is hidden; setSalary
        // always relies on this default.
        if (TextUtils.isEmpty(oldPrice)) {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).visibility = View.GONE
        } else {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).apply {
                visibility = View.VISIBLE
                // Assigning flags replaces every existing paint flag with just strike-through and
                // anti-aliasing.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                text = oldPrice
            }
        }
    }

    /**
     * 设置文本
     */
    private fun setSalary(salary: String?, workDetail: JobDetail) {
        //课程类型
        if (isEdu(workDetail.c1)) {
            contentView.findViewById<TextView>(R.id.coin_dialog_course_origin_price).visibility = View.GONE
            contentView.findViewById<TextView>(R.id.coin_dialog_course_commission_tv).visibility = View.GONE
        } else {
            setPrice(salary)
        }
    }

    /**
     * 启动动画
     */
    private fun startAnimate() {
        // The animator is built once and reused until a dismissal clears it.
        if (animator == null) {
            // Scale dips from full size to 90% and back within each cycle.
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f)
            animator = ObjectAnimator.ofPropertyValuesHolder(contentView.findViewById<TextView>(R.id.coin_bt_content), scaleX, scaleY).apply {
                // 2500 ms per cycle and 20000 repeats give 20001 runs, about 50,002 seconds,
                // roughly 13.9 hours of pulsing.
                duration = 2500L
                repeatMode = ValueAnimator.RESTART
                repeatCount = 20000
            }
        }
        // Starting an existing animator again restarts it from the first frame.
        animator?.start()
    }

    /**
     * 报名按钮文案赋值
     */
    fun assembleApplyBtnTxt(jobDetail: JobDetail?) {
        // A null detail leaves the button text unchanged.
        jobDetail?.let {
            val isProtocolHasShow = isProtocolUiShow()
            // The prefix is added only while the agreement text is visible, which is why this must
            // run after setAgreement.
            val preStr = if (isProtocolHasShow) "同意并" else ""
            // Status "6" or null means the item can be applied for. Sources are tried in order:
            // payInfo, jobFeeVO, customizeApplyProcess, btnInfo, then a default. Statuses 2, 9, 4
            // and 3 get fixed texts; any other status leaves the text as it was.
            if (it.buttonStatus == "6" || it.buttonStatus == null) {
                if (it.payInfo != null) {
                    // An empty payInfo button name falls back to the prefix plus the default apply
                    // text.
                    contentView.findViewById<TextView>(R.id.coin_bt_content).text = if (it.payInfo?.buttonName.isNullOrEmpty()) "${preStr}立即报名" else "$preStr${it.payInfo?.buttonName}"
                } else if (it.jobFeeVO != null) {
                    (if (it.jobFeeVO?.buttons != null && it.jobFeeVO?.rushStatus == 0 && !TextUtils.isEmpty(it.jobFeeVO?.buttons?.btn1)) {
                        //极速点
                        it.jobFeeVO!!.buttons!!.btn1
                    } else {
                        // rushStatus 0 uses btn1 and rushStatus 1 uses btn2, each only when
                        // non-empty. Any other status, or missing buttons, falls back to the
                        // default text.
                        if (it.jobFeeVO?.buttons != null && it.jobFeeVO?.rushStatus == 1 && !TextUtils.isEmpty(it.jobFeeVO?.buttons?.btn2)) {
                            //非极速点
                            it.jobFeeVO!!.buttons!!.btn2
                        } else {
                            "立即报名"
                        }
                    }).let { btnTxtContent ->
                        contentView.findViewById<TextView>(R.id.coin_bt_content).run {
                            this.text = if (preStr.isNotEmpty()) {
                                "${preStr}$btnTxtContent"
                            } else {
                                btnTxtContent
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(jobDetail.customizeApplyProcess?.applyButtonText)) {
                    // Custom apply text is used as is, without the agreement prefix.
                    contentView.findViewById<TextView>(R.id.coin_bt_content).text = jobDetail.customizeApplyProcess?.applyButtonText
                } else if (jobDetail.btnInfo != null) {
                    // protocolBtnTxt is used only while the agreement is visible. btnTxt is used
                    // without the prefix, and only the final fallback carries it.
                    if (isProtocolUiShow() && !TextUtils.isEmpty(jobDetail.btnInfo?.protocolBtnTxt)) {
                        contentView.findViewById<TextView>(R.id.coin_bt_content).text = jobDetail.btnInfo?.protocolBtnTxt
                    } else if (!TextUtils.isEmpty(jobDetail.btnInfo?.btnTxt)) {
                        contentView.findViewById<TextView>(R.id.coin_bt_content).text = jobDetail.btnInfo?.btnTxt
                    } else {
                        contentView.findViewById<TextView>(R.id.coin_bt_content).text = "${preStr}抢名额"
                    }
                } else {
                    // With the prefix the text becomes the prefix plus the short apply word;
                    // otherwise the full default apply text is used.
                    contentView.findViewById<TextView>(R.id.coin_bt_content).text = if (preStr.isNotEmpty()) "${preStr}报名" else "立即报名"
                }
            } else if (it.buttonStatus == "2") {
                contentView.findViewById<TextView>(R.id.coin_bt_content).text = "查看报名"
            } else if (it.buttonStatus == "9") {
                contentView.findViewById<TextView>(R.id.coin_bt_content).text = "待支付"
            } else if (it.buttonStatus == "4") {
                contentView.findViewById<TextView>(R.id.coin_bt_content).text = "职位暂停"
            } else if (it.buttonStatus == "3") {
                contentView.findViewById<TextView>(R.id.coin_bt_content).text = "职位结束"
            }
        }

    }

    /**
     * Cancelling and clearing the animator means the next show() builds a new one. The buttons
     * dismiss through here too.
     */
    fun dismiss() {
        // Only acts while showing, so a dismiss on a closed dialog leaves the animator and its
        // state untouched.
        if (dialog.isShowing) {
            dialog.dismiss()
            animator?.cancel()
            animator = null
        }
    }

    /**
     * Must run before show(): it sets fromDailyEarnMoney and fills every view that show() will
     * display. The steps run in this order: reward area, course info, price, agreement, button
     * text, button style, exposure report.
     */
    fun setValues(data: BrowserFinishEntity, pay: String?, countDownTimes: Long, workDetail: JobDetail, protocolEntity: SignInProtocolEntity?) {
        fromDailyEarnMoney = "1594" == data.actId
        setNewerWelfareArea(data.actId)
        if ("1594" == data.actId) {
            // For example, countDownTimes 15 and money "10" give the browse sentence followed by
            // "10金币" in red. Exclusive-exclusive keeps the colour from spreading to text inserted
            // at either edge.
            val spanStr = SpannableStringBuilder("已完成${countDownTimes}秒浏览,获得").apply {
                append("${data.money}金币", ForegroundColorSpan(Color.parseColor("#FA5555")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            contentView.findViewById<TextView>(R.id.coin_content).text = spanStr
        } else {
            // Every actId other than "1594" lands here, including "1953" and null.
            val rewardText = "太棒了，你这次赚了 ${data.money}元"
            contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_money_tv).text =
                KeywordTextUtils.changeKeywordColor(dialog.context.resources.getColor(R.color.c_FE381C), rewardText, "${data.money}元")
            contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_reward_bag_tv).text = "${data.targetMoney}元"
            // A null remainMoney counts as "0". Both money fields must be numeric strings, because
            // toFloat throws on anything else.
            contentView.findViewById<TextView>(R.id.coin_dialog_newer_welfare_reward_money_tips_tv).text =
                if ((data.remainMoney ?: "0").toFloat() == 0f) {
                    "现在可提现${data.targetMoney ?: 0}元啦~"
                } else {
                    "再赚${data.remainMoney ?: 0}元可提现"
                }
            // Progress is (target − remain) / target × 100, truncated; target "10" with remain "3"
            // gives 70. Target "0" with remain "0" yields NaN, which toInt turns into 0.
            contentView.findViewById<ProgressBar>(R.id.coin_dialog_newer_welfare_reward_prb)
                .setProgress((((data.targetMoney ?: "0").toFloat() - (data.remainMoney ?: "0").toFloat()) / (data.targetMoney
                    ?: "1").toFloat() * 100).toInt())
        }
        contentView.findViewById<TextView>(R.id.coin_dialog_course_name_tv).text = workDetail.title
        contentView.findViewById<TextView>(R.id.coin_dialog_tip_tv).apply {
            // The question names a course for education items and a job for everything else.
            text = "对此${if (isEdu(workDetail.c1)) {
                "课程"
            } else {
                "职位"
            }}感兴趣?"
        }
        setSalary(pay, workDetail)
        // This runs after setAgreement, so the prefix reflects agreement visibility set by this
        // protocolEntity.
        setAgreement(protocolEntity)
        assembleApplyBtnTxt(workDetail)
        contentView.findViewById<TextView>(R.id.coin_bt_content).run {
            // Replaces the layout's background on every call with a 12dp-rounded solid fill, and
            // sets the text to white.
            background = DrawableCreator.Builder().setCornersRadius(ScreenUtils.dp2pxs(dialog.context, 12f))
                .setSolidColor(dialog.context.resources.getColor(R.color.c_fa5555)).build()
            setTextColor(dialog.context.resources.getColor(R.color.white))
        }
        // Sets businessType and businessId on the chosen trace object; later click reports from
        // the same object reuse them.
        if (fromDailyEarnMoney) {
            traceData.positionThi = 2L
            traceData.businessType = 1
            traceData.businessId = workDetail.partJobId
            TraceReporter.traceExposureEvent(traceData)
        } else {
            traceNewerWelfareData.positionThi = 2L
            traceNewerWelfareData.businessType = 1
            traceNewerWelfareData.businessId = workDetail.partJobId
            TraceReporter.traceExposureEvent(traceNewerWelfareData)
        }
    }

    fun show() {
        // Any exception from showing the dialog or starting the animation is dropped, and the
        // exposure report below still runs.
        try {
            dialog.show()
            startAnimate()
        } catch (e: Exception) {
        }
        // Reports the show exposure with positionThi 1, which overwrites the 2 left by setValues.
        if (fromDailyEarnMoney) {
            traceData.positionThi = 1L
            TraceReporter.traceExposureEvent(traceData)
        } else {
            traceNewerWelfareData.positionThi = 1L
            TraceReporter.traceExposureEvent(traceNewerWelfareData)
        }
    }

    companion object {
        /**
         * A single static proxy shared by every instance and handler, created by whichever click
         * handler runs first.
         */
        @JvmField
        var clickProxy: ClickProxy? = null
    }

}
