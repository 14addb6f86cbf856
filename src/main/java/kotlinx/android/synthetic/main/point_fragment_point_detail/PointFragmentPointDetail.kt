/*
 * Fragment getters that search requireView() by id with point's R on every read, and throw
 * IllegalStateException when the fragment has no view.
 */
package kotlinx.android.synthetic.main.point_fragment_point_detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.point.R

/**
 * findViewById checks the root first, so root_view is the root itself if the root carries that id;
 * otherwise it is a descendant with that id.
 */
val Fragment.root_view: ConstraintLayout get() = requireView().findViewById(R.id.root_view)
val Fragment.title_layout: View get() = requireView().findViewById(R.id.title_layout)
val Fragment.back: View get() = requireView().findViewById(R.id.back)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.new_sign_tips: TextView get() = requireView().findViewById(R.id.new_sign_tips)
val Fragment.coin_value: TextView get() = requireView().findViewById(R.id.coin_value)
val Fragment.crash_value: TextView get() = requireView().findViewById(R.id.crash_value)
val Fragment.redeem: View get() = requireView().findViewById(R.id.redeem)
val Fragment.point_target_icon: ImageView get() = requireView().findViewById(R.id.point_target_icon)
