package com.obdatix.customer.jobs.job.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView

/** The result of checking the phone number by SMS code: passed, or the code was wrong. */
class MobileDetectionTipDialog(context: Context, passed: Boolean) : Dialog(context) {
    init {
        setContentView(TextView(context).apply {
            text = if (passed) "验证成功" else "验证码错误，请重新输入"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(48, 32, 48, 32)
            setBackgroundColor(Color.parseColor("#CC000000"))
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
