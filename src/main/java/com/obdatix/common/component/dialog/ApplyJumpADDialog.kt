package com.obdatix.common.component.dialog

import android.content.Context
import com.obdatix.common.widget.dialog.CommonDialog

/** Asked when a reward video was closed before its reward: watching it again goes on with the apply (or chat). */
class ApplyJumpADDialog(context: Context) : CommonDialog(context) {
    private var btnClick: (() -> Unit)? = null

    init {
        setTitle("视频还没看完哦")
        setClickListener(null) { dialog, _ ->
            dialog.dismiss()
            btnClick?.invoke()
        }
    }

    fun buildTypeTx(isIM: Boolean): ApplyJumpADDialog {
        setMsg(if (isIM) "看完视频即可与商家沟通" else "看完视频即可完成报名")
        tvCommit.text = "继续观看"
        tvCancel.text = "放弃"
        return this
    }

    fun setBtnClickListener(listener: () -> Unit) {
        btnClick = listener
    }
}
