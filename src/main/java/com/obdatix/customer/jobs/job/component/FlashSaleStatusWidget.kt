/*
 * Shows the flash-sale button for a job and keeps it in step with the sale state. bindData stores
 * the job and its seckill info, paints the button from buttonStatus and seckill status, and wires
 * the click. Status 1 shows either a booked state or a reminder button, plus a countdown. Status 2
 * shows the grab button, and status 3 shows the sold-out state. When the countdown finishes it
 * posts a refresh event for the job, and detaching cancels the timer. Each painted or clicked
 * state of status 1 or 2 sends a tracking event with its own code.
 */
package com.obdatix.customer.jobs.job.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.support.bus.RxBus as EventBus
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.TimeUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.log.Logger
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.entity.SeckillInfo
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh

/**
 * 秒杀状态
 */
class FlashSaleStatusWidget : LinearLayout {

    /**
     * Set by bindData and later read by the click handler, the countdown finish and the tracking
     * calls.
     */
    private var workDetail: JobDetail? = null
    private var seckillInfo: SeckillInfo? = null
    /**
     * Only one timer is kept, so a new countdown cancels the old one and detaching can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var onSignInClickListener : (() -> Unit)? = null
    private var onSetNoticeClickListener : (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.flash_sale_status_widget, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.flash_sale_status_widget, this)
    }

    fun setOnSignInClickListener(listener: (() -> Unit)?) {
        onSignInClickListener = listener
    }

    fun setOnSetNoticeClickListener(listener: (() -> Unit)?) {
        onSetNoticeClickListener = listener
    }

    //提醒我 预约成功 抢名额 已抢完
    fun bindData(workDetail: JobDetail, isProtocolUiShow: Boolean) {
        // Both fields are set before setButtonStatus because it reads them. Each call replaces the
        // previous click listener.
        this.workDetail = workDetail
        this.seckillInfo = workDetail.seckillInfo
        setButtonStatus(isProtocolUiShow)
        findViewById<LinearLayout>(R.id.flash_sale_status_cl).setOnClickListener { handleButtonClick() }
    }

    private fun handleButtonClick() {
        // Nothing happens for status 3, for other values or when there is no info. For status 1
        // the click depends on setNotice: if booked it only shows a toast, otherwise it hands off
        // to the notice listener.
        seckillInfo?.status?.also {
            when (it) {
                1 -> {//未开抢
                    if (seckillInfo?.setNotice == true) {
                        //已预约
                        traceButtonClick(320)
                        ToastUtils.shortToast("您已经预约成功啦")
                    }else{
                        //未预约
                        traceButtonClick(319)
                        onSetNoticeClickListener?.invoke()

                    }
                }
                2 -> { //可抢名额
                    traceButtonClick(322)
                    onSignInClickListener?.invoke()
                }
            }
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without the cancel, the timer would keep ticking and could post a refresh after the view
        // is gone.
        countDownTimer?.cancel()
    }

     /**
      * Only status 2 shows the protocol wording, so this changes the label for that case alone and
      * repaints nothing else.
      */
     fun setButtonText(isProtocolUiShow: Boolean) {
        seckillInfo?.status?.let {
            if (it == 2) {
                findViewById<TextView>(R.id.flash_sale_status_tv).setText(if (isProtocolUiShow) "同意并抢名额" else "抢名额")
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setButtonStatus(isProtocolUiShow: Boolean) {
        // 名额已抢完
            if (workDetail!=null&&workDetail!!.buttonStatus=="3") {
                findViewById<LinearLayout>(R.id.flash_sale_status_cl).background = context.getDrawable(R.drawable.bg_round_dde0e8_12)
                findViewById<ImageView?>(R.id.flash_sale_status_iv).visibility = View.GONE
                findViewById<TextView?>(R.id.flash_sale_status_tv).text = "已抢完，看看别的场次吧"
                findViewById<TextView?>(R.id.count_down_tv).visibility = View.GONE
            }
        seckillInfo?.status?.let {
            when (it) {
                1 -> {//未开抢
                    if (seckillInfo?.setNotice == true) {
                        //已预约
                        traceExposure(320)
                        findViewById<LinearLayout>(R.id.flash_sale_status_cl).background = context.getDrawable(R.drawable.bg_round_ffa7a7_12)
                        findViewById<ImageView?>(R.id.flash_sale_status_iv).visibility = View.GONE
                        findViewById<TextView?>(R.id.flash_sale_status_tv).text = "预约成功"
                    } else {
                        //未预约
                        traceExposure(319)
                        findViewById<LinearLayout>(R.id.flash_sale_status_cl).background = context.getDrawable(R.drawable.bg_round_ff8000_12)
                        findViewById<ImageView?>(R.id.flash_sale_status_iv).visibility = View.VISIBLE
                        findViewById<ImageView?>(R.id.flash_sale_status_iv).setImageResource(R.drawable.icon_bell)
                        findViewById<TextView?>(R.id.flash_sale_status_tv).text = "提醒我"
                    }
                    // The countdown line becomes visible only if beginExpireTime is present;
                    // otherwise count_down_tv keeps whatever visibility it had.
                    startCountDown()
                }
                2 -> { //可抢名额
                    traceExposure(322)
                    findViewById<LinearLayout?>(R.id.flash_sale_status_cl).background = context.getDrawable(R.drawable.bg_round_ff5555_12)
                    findViewById<ImageView?>(R.id.flash_sale_status_iv).visibility = View.VISIBLE
                    findViewById<ImageView?>(R.id.flash_sale_status_iv)?.setImageResource(R.drawable.icon_lighting)
                    findViewById<TextView?>(R.id.flash_sale_status_tv).text = if (isProtocolUiShow) "同意并抢名额" else  "抢名额"
                    findViewById<TextView?>(R.id.count_down_tv).visibility = View.GONE
                }
                3 -> {
                    //秒杀结束
                    findViewById<LinearLayout?>(R.id.flash_sale_status_cl).background = context.getDrawable(R.drawable.bg_round_dde0e8_12)
                    findViewById<ImageView?>(R.id.flash_sale_status_iv).visibility = View.GONE
                    findViewById<TextView?>(R.id.flash_sale_status_tv).text = "已抢完，看看别的场次吧"
                    findViewById<TextView?>(R.id.count_down_tv).visibility = View.GONE
                }
            }
        }
    }

    private fun startCountDown() {
        seckillInfo?.beginExpireTime?.let {
            // Seconds are turned into milliseconds. For example, 90 gives 90000 ms, with a tick
            // every 1000 ms.
            val timeMs = it.toInt() * 1000L
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(timeMs, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    findViewById<TextView?>(R.id.count_down_tv).text =
                        TimeUtils.convertSecond(millisUntilFinished + 500) + "后开抢"

                }

                // Posts the job id so the detail page reloads. Rebinding then paints the new
                // status. If the job or its id is null, the event carries null.
                override fun onFinish() {
                    //倒计时结束刷新
                    EventBus.getInstance()
                        .post(ActionWorkDetailRefresh(workDetail?.partJobId?.toString()))
                }

            }
            countDownTimer?.start()
            Logger.i("nativeTime------", System.currentTimeMillis().toString())
            findViewById<TextView?>(R.id.count_down_tv).visibility = View.VISIBLE
        }
    }

    /**
     * 按钮点击埋点
     */
    private fun traceButtonClick(click: Long) {
        // The first and second position codes are fixed and the third is the action code passed
        // in. If the seckill id does not parse as a Long, businessId is left unset.
        val traceData = TraceData()
        traceData.positionFir = 8212
        traceData.positionSec = 1553
        traceData.positionThi = click
        try {
           seckillInfo?.id?.toLong()?.let {
               traceData.businessId = it
           }
        }catch (e: Exception){
        }
        traceData.businessType = 24
        TraceReporter.traceClickEvent(traceData)
    }
    /**
     * 按钮曝光埋点
     */
    private fun traceExposure(exposure: Long) {
        // Built the same way as the click data but sent as an exposure event. It fires each time
        // setButtonStatus paints status 1 or 2, so re-binding reports again.
        val traceData = TraceData()
        traceData.positionFir = 8212
        traceData.positionSec = 1553
        traceData.positionThi = exposure
        try {
            seckillInfo?.id?.toLong()?.let{
                traceData.businessId = it
            }
        }catch (e: Exception){
        }
        traceData.businessType = 24
        TraceReporter.traceExposureEvent(traceData)
    }
}
