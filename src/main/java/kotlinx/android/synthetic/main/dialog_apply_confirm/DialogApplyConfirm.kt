/*
 * Dialog getters that search the dialog's views by id with customer.jobs' R each time they are
 * read. If the view at an id has another class, the read fails with ClassCastException.
 */
package kotlinx.android.synthetic.main.dialog_apply_confirm

import android.app.Dialog
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView

/**
 * mobile_detection_dialog also declares a Dialog.iftv_close, with common's R, so the import
 * decides which id is searched.
 */
val Dialog.iftv_close: IconFontTextView get() = findViewById(R.id.iftv_close)
val Dialog.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
val Dialog.tv_title: TextView get() = findViewById(R.id.tv_title)
val Dialog.iv_class: ImageView get() = findViewById(R.id.iv_class)
val Dialog.ll_require_info: LinearLayout get() = findViewById(R.id.ll_require_info)
val Dialog.apply_tips_view: JobApplyTipsView get() = findViewById(R.id.apply_tips_view)
val Dialog.location_tips: IconFontTextView get() = findViewById(R.id.location_tips)
val Dialog.tv_complete: StyleTextView get() = findViewById(R.id.tv_complete)
val Dialog.to_apply: StyleTextView get() = findViewById(R.id.to_apply)
