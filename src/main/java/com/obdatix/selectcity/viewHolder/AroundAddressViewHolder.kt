/*
 * Binds an AddressEntity into the shared item_location_address row for the around-address list. It
 * shows the unchecked icon, the address text and a name/district label, and styles the row by
 * whether it is the list's last item. On tap it hands the entity to selectAddress, along with the
 * tab index taken from the adapter's callback. The tab index is read when the row is clicked, not
 * when it is bound.
 */
package com.obdatix.selectcity.viewHolder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.address.helper.selectAddress
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.commonadapter.dataEngine.DataEngineMultiV2Holder
import com.obdatix.common.entity.AddressEntity
import com.obdatix.selectcity.R
import com.obdatix.selectcity.widget.LabelTextView

class AroundAddressViewHolder(
  context: Context,
  parent: ViewGroup?
) : DataEngineMultiV2Holder<AddressEntity>(context, parent, R.layout.item_location_address) {

  /**
   * The adapter's holder callback must implement this interface, because the row click casts
   * holderCallback to it before reading the tab index.
   */
  interface AroundAddressViewHolderCallback : HolderCallback {
    fun getTabIndex(): Int
  }

  override fun onBindViewHolder(data: AddressEntity, postion: Int) {
    itemView.findViewById<ImageView>(R.id.unchecked_iv).visibility = View.VISIBLE
    itemView.findViewById<TextView>(R.id.address_tv).text = data.address

    val nameLabel = itemView.findViewById<LabelTextView>(R.id.name_ltv)
    nameLabel.bindData(data.name, data.district)

    // Both branches set background and padding, so a reused row never keeps styling from its
    // previous item. The last row gets the bottom-rounded shape and 20dp bottom padding; every
    // other row gets plain white with 16dp.
    if (data.isLastOne) {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.drawable.shape_round_corner_white_bg_half_bottom_12)
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 20))
    } else {
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).background = ContextCompat.getDrawable(context, R.color.white)
      itemView.findViewById<ConstraintLayout>(R.id.root_ctl).setPadding(ScreenUtils.dp2px(context, 12), 0, ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 16))
    }

    itemView.setOnClickListener {
      selectAddress(data, context, tabIndex = (holderCallback as AroundAddressViewHolderCallback).getTabIndex())
    }
  }
}
