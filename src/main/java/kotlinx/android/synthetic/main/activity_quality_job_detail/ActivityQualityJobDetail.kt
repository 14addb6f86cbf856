/*
 * Fragment getters that look each view up by id in requireView() on every read, with no caching.
 * Outside the span from onCreateView to onDestroyView, requireView throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.activity_quality_job_detail

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.obdatix.customer.jobs.R

val Fragment.iv_bg: ImageView get() = requireView().findViewById(R.id.iv_bg)
val Fragment.app_bar: AppBarLayout get() = requireView().findViewById(R.id.app_bar)
val Fragment.work_title: TextView get() = requireView().findViewById(R.id.work_title)
val Fragment.perfect_title_line: View get() = requireView().findViewById(R.id.perfect_title_line)
val Fragment.wv_detail: WebView get() = requireView().findViewById(R.id.wv_detail)
