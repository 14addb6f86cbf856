/*
 * Shows the days of the sign week, one cell each, as a signed mark or the day's number with its
 * coins. updateDataSet replaces the rows, and onBindViewHolder turns each SignDay into its two
 * texts and a selected state.
 */
package com.obdatix.point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.point.R
import com.obdatix.point.entity.SignDetailResp

/** The week's days: each day's coins, signed days marked. The seventh day takes two cells. */
class SignAdapter : RecyclerView.Adapter<SignAdapter.Holder>() {
    private val days = ArrayList<SignDetailResp.SignDay>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.sign_day)
        val icon: TextView = view.findViewById(R.id.sign_day_icon)
    }

    /**
     * A null list empties the grid rather than keeping the old days. The days are copied into the
     * adapter's own list, so the caller's list can change later without touching the rows.
     */
    fun updateDataSet(list: List<SignDetailResp.SignDay>?) {
        days.clear()
        list?.let { days.addAll(it) }
        notifyDataSetChanged()
    }

    /** the cells out of 4 that the day takes */
    override fun getItemViewType(position: Int): Int = if (position == 6) 2 else 1

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.point_item_sign_day, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        // Only status 1 counts as signed and shows "已签". Any other value, including 0, shows the
        // day's number, e.g. day 3 unsigned reads "第3天".
        holder.day.text = if (day.status == 1) "已签" else "第${day.day}天"
        holder.icon.text = "+${day.icon}"
        // The selected state is set on every bind, so a recycled cell never keeps the previous
        // day's mark.
        holder.itemView.isSelected = day.status == 1
    }
}
