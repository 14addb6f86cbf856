/*
 * Activity getters that search the activity's window by id with homepage's R on every read, with
 * no caching, so a caller that reads one view many times can keep it in a local. Each result is
 * cast to the declared type when read, so a layout that puts another view class at an id fails
 * with ClassCastException there.
 */
package kotlinx.android.synthetic.main.layout_map

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obdatix.common.view.TabLayout
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.widget.MapFilterWidget

val Activity.llBg: View get() = findViewById(R.id.llBg)
val Activity.llFilterAll: LinearLayout get() = findViewById(R.id.llFilterAll)
val Activity.mapBack: TextView get() = findViewById(R.id.mapBack)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.llFilterMenuTitle: LinearLayout get() = findViewById(R.id.llFilterMenuTitle)
/**
 * These three getters share the MapFilterWidget type but use distinct ids.
 */
val Activity.mfwAllJobFilter: MapFilterWidget get() = findViewById(R.id.mfwAllJobFilter)
val Activity.mfwSettlementWayFilter: MapFilterWidget get() = findViewById(R.id.mfwSettlementWayFilter)
val Activity.mfwDistanceAreaFilter: MapFilterWidget get() = findViewById(R.id.mfwDistanceAreaFilter)
val Activity.llFilterMenu: LinearLayout get() = findViewById(R.id.llFilterMenu)
/**
 * mapBack2 has its own id, separate from mapBack, so each getter finds a different view.
 */
val Activity.mapBack2: TextView get() = findViewById(R.id.mapBack2)
val Activity.mapZoomOn: TextView get() = findViewById(R.id.mapZoomOn)
val Activity.mapNarrow: TextView get() = findViewById(R.id.mapNarrow)
val Activity.mapMeLocation: TextView get() = findViewById(R.id.mapMeLocation)
val Activity.mapLookJobList: TextView get() = findViewById(R.id.mapLookJobList)
val Activity.mapVpList: ViewPager2 get() = findViewById(R.id.mapVpList)
val Activity.mapVpEmpty: TextView get() = findViewById(R.id.mapVpEmpty)
val Activity.bottom_sheet_cl: ConstraintLayout get() = findViewById(R.id.bottom_sheet_cl)
val Activity.job_list_rv: RecyclerView get() = findViewById(R.id.job_list_rv)
val Activity.bottom_dialog_empty: TextView get() = findViewById(R.id.bottom_dialog_empty)
