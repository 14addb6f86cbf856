/*
 * Each read does a fresh lookup, as in home_float_window_job_intention_multiple.view, which shares
 * four of these names. close_if is typed only as View.
 */
package kotlinx.android.synthetic.main.home_job_intention.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.view.StyleTextView
import com.obdatix.widget.R

val View.rvList: RecyclerView get() = findViewById(R.id.rvList)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.ivAvatar: ImageView get() = findViewById(R.id.ivAvatar)
val View.stvConfirm: StyleTextView get() = findViewById(R.id.stvConfirm)
val View.close_if: View get() = findViewById(R.id.close_if)
