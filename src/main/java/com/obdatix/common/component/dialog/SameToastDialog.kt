/*
 * A plain Dialog showing one centred white message in a dark box over a transparent window.
 * buildTypeTx picks the message and returns the dialog for chaining.
 */
package com.obdatix.common.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView

/**
 * A toast-like dialog while a reward video is prepared before applying (or chatting, buildTypeTx
 * with isIM).
 */
class SameToastDialog(context: Context) : Dialog(context) {
    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(48, 32, 48, 32)
        setBackgroundColor(Color.parseColor("#CC000000"))
        gravity = Gravity.CENTER
    }

    init {
        setContentView(textView)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so back or an outside touch cannot close it; its owner must dismiss it.
        setCancelable(false)
    }

    fun buildTypeTx(isIM: Boolean): SameToastDialog {
        textView.text = if (isIM) "看完视频即可与商家沟通" else "看完视频即可完成报名"
        return this
    }
}
