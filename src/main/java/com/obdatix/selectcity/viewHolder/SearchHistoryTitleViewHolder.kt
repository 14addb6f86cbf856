/*
 * Renders the header of the search-history list from a single string, which is never itself
 * displayed. The value "0" turns the header into a self-contained empty card. Any other value,
 * including an empty string, shows a header with a clear control that asks the callback to wipe
 * the history.
 */
package com.obdatix.selectcity.viewHolder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.commonadapter.dataEngine.DataEngineMultiV2Holder
import com.obdatix.selectcity.R

class SearchHistoryTitleViewHolder(
  context: Context,
  parent: ViewGroup?
) : DataEngineMultiV2Holder<String>(context, parent, R.layout.item_search_history_title) {

  interface Callback : HolderCallback {
    fun cleanSearchHistory()
  }

  override fun onBindViewHolder(data: String, postion: Int) {
    // For "0" the header uses the fully rounded shape, shows the empty text and hides the clear
    // control. Otherwise it gets a top-rounded shape, matching the bottom-rounded shape the other
    // holders give the last history row.
    if (data == "0") {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.drawable.shape_white_12r)
      itemView.findViewById<TextView>(R.id.empty_tv).visibility = View.VISIBLE
      itemView.findViewById<LinearLayout>(R.id.clear_ll).visibility = View.GONE
    } else {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.drawable.shape_round_corner_white_bg_half_top_12)
      itemView.findViewById<TextView>(R.id.empty_tv).visibility = View.GONE
      itemView.findViewById<LinearLayout>(R.id.clear_ll).visibility = View.VISIBLE
      // The listener is attached only in the branch where the control is visible. If the holder
      // callback is not a Callback, the tap does nothing.
      itemView.findViewById<LinearLayout>(R.id.clear_ll).setOnClickListener {
        if (holderCallback is Callback) {
          (holderCallback as Callback).cleanSearchHistory()
        }
      }
    }
  }
}
