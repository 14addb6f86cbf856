/*
 * Looks up reason_tv and tag_cl inside the receiver on each read, with customer.message's R.
 */
package kotlinx.android.synthetic.main.item_reason_tag.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.customer.message.R

val View.reason_tv: TextView get() = findViewById(R.id.reason_tv)
val View.tag_cl: ConstraintLayout get() = findViewById(R.id.tag_cl)
