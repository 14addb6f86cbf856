/*
 * Binds a previously searched AddressEntity into the item_location_address row. It fills only the
 * address text and the name/district label, and leaves the row's icons at their layout defaults.
 * Row shape and bottom padding depend on whether the entry is the list's last one. A tap records a
 * click event first, then passes the entity and the callback's tab index to selectAddress.
 */
package com.obdatix.selectcity.viewHolder

import android.content.Context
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
import com.obdatix.selectcity.R
import com.obdatix.selectcity.widget.LabelTextView

class SearchAddressHistoryViewHolder(
    context: Context,
    parent: ViewGroup?) :
    DataEngineMultiV2Holder<AddressEntity>(context, parent, R.layout.item_location_address)  {

    /**
     * The adapter's holder callback must implement this interface, since the row click casts to it
     * without a type check.
     */
    interface SearchAddressHistoryViewHolderCallback : HolderCallback {
        fun getTabIndex(): Int
    }

    override fun onBindViewHolder(data: AddressEntity, postion: Int) {

        itemView.findViewById<TextView>(R.id.address_tv).text = data.address

        val nameLabel = itemView.findViewById<LabelTextView>(R.id.name_ltv)
        nameLabel.bindData(data.name, data.district)

        // Both cases assign background and padding so recycled rows stay consistent. The last
        // history entry closes the card with a bottom-rounded shape and 20dp bottom padding;
        // earlier entries are white with 16dp.
        if (data.isLastOne) {
            itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.drawable.shape_round_corner_white_bg_half_bottom_12)
            itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 20))
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.color.white)
            itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 16))
        }

        itemView.setOnClickListener {
            TrackerHelper.trackerClickEvent(buildEvent("5797", "811229252300"))
            selectAddress(data, context, tabIndex = (holderCallback as SearchAddressHistoryViewHolderCallback).getTabIndex())
        }
    }
}
