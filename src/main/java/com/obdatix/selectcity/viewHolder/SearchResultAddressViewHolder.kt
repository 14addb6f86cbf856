/*
 * Shows one address search result as a list row and turns a tap on it into an address selection.
 * Binding fills the label, address text and divider, then wires the row to the companion's
 * handler, which lets a shared ClickProxy stop the click before calling selectAddress and logging
 * a click event with the same identifiers the row was registered under.
 */
package com.obdatix.selectcity.viewHolder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lib.aspect.runtime.reflect.ClickInvocation as MethodPoint
import com.obdatix.click.ClickProxy
import lib.common.base.adapter.holder.HolderCallback
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import com.obdatix.common.util.ScreenUtils
import app.base.address.helper.selectAddress
import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleV2Holder
import com.obdatix.common.entity.AddressEntity
import com.obdatix.selectcity.R
import com.obdatix.selectcity.widget.LabelTextView

class SearchResultAddressViewHolder(context: Context, parent: ViewGroup?) :
    DataEngineSimpleV2Holder<AddressEntity>(context, parent, R.layout.item_location_address) {
    override fun onBindViewHolder(data: AddressEntity, position: Int) {
        // 地址列表
        val rootCtl = itemView.findViewById<ConstraintLayout>(R.id.root_ctl)
        // Top and side padding is 12dp each, and the bottom padding is zero.
        rootCtl.setPadding(
            ScreenUtils.dp2px(context, 12),
            ScreenUtils.dp2px(context, 12),
            ScreenUtils.dp2px(context, 12),
            0
        )
        val nameLtv = itemView.findViewById<LabelTextView>(R.id.name_ltv)
        nameLtv.bindData(data.name, data.district, data.keyword)
        itemView.findViewById<TextView>(R.id.address_tv).text = data.address
        // INVISIBLE rather than GONE keeps the divider's space, so only the final row loses its
        // visible separator.
        if (data.isLastOne) {
            itemView.findViewById<View>(R.id.line_view).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(R.id.line_view).visibility = View.VISIBLE
        }
        itemView.setOnClickListener {
            handleAddressClick(data, this, it)
        }

        // Adding one makes the reported position start at 1 for the first row.
        registerHolderView("5794", "811229252297", position + 1)
    }

    interface SearchResultAddressViewHolderCallback : HolderCallback {
        val tabIndex: Int
    }

    companion object {
        @JvmField
        var clickProxy: ClickProxy? = null

        // The click proxy may consume the click before the address is selected
        @JvmStatic
        fun handleAddressClick(data: AddressEntity, vh: SearchResultAddressViewHolder, view: View) {
            // The proxy is created once and then shared by every row through the companion.
            if (clickProxy == null) clickProxy = ClickProxy()
            // The point names the row's click lambda and carries the tapped view for the proxy to
            // inspect.
            val pointCut: MethodPoint = MethodPoint.newInstance(
                "com/obdatix/selectcity/viewHolder/SearchResultAddressViewHolder",
                "onBindViewHolder$"+ "lambda-0",
                arrayOf<Any?>(view)
            )
            if (clickProxy!!.onClickProxy(pointCut)) return
            // The holder's callback must implement SearchResultAddressViewHolderCallback, or the
            // cast for tabIndex throws.
            selectAddress(
                data,
                vh.context,
                tabIndex = (vh.holderCallback as SearchResultAddressViewHolderCallback).tabIndex
            )
            val event = EventBuilder.buildEvent("5794", "811229252297")
            TrackerHelper.trackerClickEvent(event)
        }
    }
}
