/*
 * Shows an array of text lines in a list, one TextView each; setData swaps the array and notifies
 * the list so it redraws.
 */
package support.app.common.component.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obdatix.common.R

/** The lines of a new version's change log, one row each. */
class UpdateDetailAdapter(private val context: Context) : BaseAdapter() {
    private var lines: Array<String> = arrayOf()

    fun setData(lines: Array<String>) {
        this.lines = lines
        notifyDataSetChanged()
    }

    override fun getCount() = lines.size

    override fun getItem(position: Int) = lines[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused only when it is a TextView; otherwise a new one gets the
        // change-log color and 8 pixels of top and bottom padding.
        val view = convertView as? TextView ?: TextView(context).apply {
            setTextColor(context.resources.getColor(R.color.upgrade_text_333333))
            setPadding(0, 8, 0, 8)
        }
        view.text = lines[position]
        return view
    }
}
