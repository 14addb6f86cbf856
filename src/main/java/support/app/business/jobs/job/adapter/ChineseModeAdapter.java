package support.app.business.jobs.job.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.common.entity.ChineseMode;
import com.obdatix.customer.R;

import java.util.List;

/** A list of options (the sort rules) by their Chinese labels; the one whose label is the chosen text shows in green. */
public class ChineseModeAdapter extends BaseAdapter {
    private final Context context;
    private List<ChineseMode> modes;
    private String selectedText;

    public ChineseModeAdapter(Context context, List<ChineseMode> modes, String selectedText) {
        this.context = context;
        this.modes = modes;
        this.selectedText = selectedText;
    }

    public void setData(List<ChineseMode> modes, String selectedText) {
        this.modes = modes;
        this.selectedText = selectedText;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modes == null ? 0 : modes.size();
    }

    @Override
    public Object getItem(int position) {
        return modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.region_list_item, parent, false);
        String text = modes.get(position).getChinese();
        row.setText(text);
        row.setTextColor(context.getResources().getColor(text.equals(selectedText) ? R.color.height_green : R.color.gray6));
        return row;
    }
}
