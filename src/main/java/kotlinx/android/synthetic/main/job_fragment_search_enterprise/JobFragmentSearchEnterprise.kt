/*
 * Fragment getters that search requireView() by id on each read. empty_view casts to QtsEmptyView,
 * so a view of another class at that id throws ClassCastException.
 */
package kotlinx.android.synthetic.main.job_fragment_search_enterprise

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obdatix.customer.jobs.R
import com.obdatix.mobile.qtsui.layout.QtsEmptyView

val Fragment.swipe_refresh_layout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipe_refresh_layout)
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.empty_view: QtsEmptyView get() = requireView().findViewById(R.id.empty_view)
