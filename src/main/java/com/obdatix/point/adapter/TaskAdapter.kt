/*
 * Lists the coin tasks and sends a tap on a row's button to the presenter's performTask with that
 * row's task. The presenter comes separately through setTaskPresent and may be null, in which case
 * taps do nothing. The click listener reads the presenter at tap time, so it can be set before or
 * after the data.
 */
package com.obdatix.point.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.point.contract.PointTaskListContract
import app.main.common.util.PopAnimUtil
import com.obdatix.point.R
import com.obdatix.point.entity.TaskRecordBean

/** The coin tasks: title, coins and a button that starts the task, or "已完成" once it is done. */
class TaskAdapter : RecyclerView.Adapter<TaskAdapter.Holder>() {
    private val tasks = ArrayList<TaskRecordBean>()
    private var presenter: PointTaskListContract.IPointTaskListPresenter? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.task_title)
        val coin: TextView = view.findViewById(R.id.task_coin)
        val button: TextView = view.findViewById(R.id.task_bt)
    }

    fun setTaskPresent(presenter: PointTaskListContract.IPointTaskListPresenter?) {
        this.presenter = presenter
    }

    /**
     * Copies the tasks into the adapter's own list and redraws every row.
     */
    fun updateDataSet(list: List<TaskRecordBean>) {
        tasks.clear()
        tasks.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tasks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.point_item_task, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val task = tasks[position]
        holder.title.text = task.title
        holder.coin.text = "+${task.coin}金币"
        // Only status 1 counts as done. Any other value leaves the button enabled and reading
        // "去完成".
        val done = task.status == 1
        holder.button.text = if (done) "已完成" else "去完成"
        holder.button.isEnabled = !done
        // The listener is set again on each bind, so a recycled row acts on the task it shows now.
        // A done task's button is disabled, so it does not fire.
        holder.button.setOnClickListener { presenter?.performTask(task) }
        // The pulse starts only for an undone task that the screen flagged. A done task's button
        // stays still even when showAnim is set.
        if (task.showAnim && !done) {
            PopAnimUtil.setPopAnim(holder.button)
        }
    }
}
