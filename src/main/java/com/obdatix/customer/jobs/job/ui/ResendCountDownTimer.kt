/*
 * Counts down 60 seconds in 1-second steps and drives the fragment's resend label: each tick
 * disables and greys it and shows the seconds left, and on finish the label becomes clickable
 * resend text again.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.CountDownTimer
import com.obdatix.customer.jobs.R
import kotlinx.android.synthetic.main.fragment_mobile_detection_layout.*

/**
 * Description  重新请求计时器
 */

class ResendCountDownTimer(private val fragment: MobileDetectionFragment) : CountDownTimer(60 * 1000, 1000) {

    override fun onFinish() {
        fragment.tv_send_code.setTextColor(fragment.resources.getColor(R.color.c_00c583))
        fragment.tv_send_code.text = "重发验证码"
        fragment.tv_send_code.isClickable = true
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.tv_send_code.isClickable = false
        fragment.tv_send_code.setTextColor(fragment.resources.getColor(R.color.c_808999))
        // Integer division truncates, e.g. 59,400 ms left shows 59s.
        fragment.tv_send_code.text = "重发验证码（${millisUntilFinished / 1000}s）"
    }
}
