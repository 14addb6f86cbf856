/*
 * View getters that search the receiver and its descendants by id on every read. Each result is
 * cast to the declared type when read, so a different view class at that id fails with
 * ClassCastException.
 */
package kotlinx.android.synthetic.main.common_job_filter_layout.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.R

val View.rvLeft: RecyclerView get() = findViewById(R.id.rvLeft)
val View.rvMid: RecyclerView get() = findViewById(R.id.rvMid)
val View.rvRight: RecyclerView get() = findViewById(R.id.rvRight)
val View.divider_mid: View get() = findViewById(R.id.divider_mid)
val View.stv_reset: TextView get() = findViewById(R.id.stv_reset)
val View.tv_confirm: TextView get() = findViewById(R.id.tv_confirm)
val View.iftv_close: TextView get() = findViewById(R.id.iftv_close)
