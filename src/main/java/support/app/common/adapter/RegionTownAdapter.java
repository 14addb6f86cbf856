package support.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.R;

import java.util.List;

/**
 * The right column of a two-column picker (the towns of a province, the positions of an industry): one row per item,
 * showing its name (its toString), the chosen one in green.
 */
public class RegionTownAdapter extends BaseAdapter {
    private final Context context;
    private List<?> items;
    protected int selectedPosition = -1;

    public RegionTownAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    /** shows another list (another province's towns); none of it is chosen yet */
    public void setData(List<?> items) {
        this.items = items;
        selectedPosition = -1;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.region_list_item, parent, false);
        row.setText(String.valueOf(items.get(position)));
        row.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.height_green : R.color.gray6));
        return row;
    }
}
