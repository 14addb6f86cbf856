/*
 * Dialog getters with common's R, searched by id on each read. dialog_apply_confirm's
 * Dialog.iftv_close shares the name but uses customer.jobs' R.
 */
package kotlinx.android.synthetic.main.mobile_detection_dialog

import android.app.Dialog
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.view.IconFontTextView

val Dialog.iftv_close: IconFontTextView get() = findViewById(R.id.iftv_close)
val Dialog.tv_desc: TextView get() = findViewById(R.id.tv_desc)
val Dialog.tv_still_use: TextView get() = findViewById(R.id.tv_still_use)
val Dialog.tv_to_bind_new: TextView get() = findViewById(R.id.tv_to_bind_new)
