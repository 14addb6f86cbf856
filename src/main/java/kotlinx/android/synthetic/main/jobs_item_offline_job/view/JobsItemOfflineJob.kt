/*
 * The six names, types and R match jobs_item_apply_fail.view exactly, so either import does the
 * same lookups, but importing both makes each name ambiguous. Each read searches the receiver
 * again.
 */
package kotlinx.android.synthetic.main.jobs_item_offline_job.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdatix.common.commonwidget.tag.SpecialTagView
import com.obdatix.common.commonwidget.tag.TagMuliteLayout
import com.obdatix.customer.jobs.R

val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.tvPrice: TextView get() = findViewById(R.id.tvPrice)
val View.tvDistance: TextView get() = findViewById(R.id.tvDistance)
val View.imgLocation: ImageView get() = findViewById(R.id.imgLocation)
val View.specialTag: SpecialTagView get() = findViewById(R.id.specialTag)
val View.tagLayout: TagMuliteLayout get() = findViewById(R.id.tagLayout)
