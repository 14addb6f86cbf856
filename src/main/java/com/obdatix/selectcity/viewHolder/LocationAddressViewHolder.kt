/*
 * Binds an AddressEntity into the item_location_address row used for the located address.
 * Alongside the address and the name/district label, it shows the location icon and a
 * repositioning link. Tapping the row selects the address with the callback's tab index and then
 * records a click event. Tapping the repositioning link records its own event and asks the
 * callback to locate again.
 */
package com.obdatix.selectcity.viewHolder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.address.helper.selectAddress
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.track.TrackerHelper
import app.base.common.tracker.event.buildEvent
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.commonadapter.dataEngine.DataEngineMultiV2Holder
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.view.IconFontTextView
import com.obdatix.selectcity.R
import com.obdatix.selectcity.widget.LabelTextView

class LocationAddressViewHolder(
  context: Context,
  parent: ViewGroup?) :
  DataEngineMultiV2Holder<AddressEntity>(context, parent, R.layout.item_location_address)  {

  /**
   * getTabIndex is required, because the row click casts holderCallback to this interface without
   * checking. locationAgain is reached only when the callback actually implements it.
   */
  interface LocationAddressCallback : HolderCallback {
    fun getTabIndex(): Int

    fun locationAgain()
  }

  override fun onBindViewHolder(data: AddressEntity, postion: Int) {
    itemView.findViewById<IconFontTextView>(R.id.location_ifv).visibility = View.VISIBLE
    itemView.findViewById<TextView>(R.id.repositioning_tv).visibility = View.VISIBLE
    itemView.findViewById<TextView>(R.id.address_tv).text = data.address

    val nameLabel = itemView.findViewById<LabelTextView>(R.id.name_ltv)
    nameLabel.bindData(data.name, data.district)

    // Set in both branches so a recycled row drops its earlier styling. The last row is
    // bottom-rounded with 20dp bottom padding; other rows are white with 16dp.
    if (data.isLastOne) {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.drawable.shape_round_corner_white_bg_half_bottom_12)
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 20))
    } else {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.color.white)
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 16))
    }

    itemView.setOnClickListener {
      // selectAddress runs before the tracking call, so the click event is recorded only after the
      // selection has been handed off.
      selectAddress(data, context, tabIndex = (holderCallback as LocationAddressCallback).getTabIndex())
      TrackerHelper.trackerClickEvent(buildEvent("5796", "811229252299"))
    }

    itemView.findViewById<TextView>(R.id.repositioning_tv).setOnClickListener {
      TrackerHelper.trackerClickEvent(buildEvent("5821", "811229252301"))
      // The is check turns the repositioning link into a no-op when the adapter's callback does
      // not implement LocationAddressCallback.
      if (holderCallback is LocationAddressCallback) {
        (holderCallback as LocationAddressCallback).locationAgain()
      }
    }
  }
}
