/*
 * Search the receiver and its children for tvText and ivIcon with homepage's R on every read.
 */
package kotlinx.android.synthetic.main.layout_widget_map_filter.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdatix.customer.homepage.R

val View.tvText: TextView get() = findViewById(R.id.tvText)
val View.ivIcon: ImageView get() = findViewById(R.id.ivIcon)
