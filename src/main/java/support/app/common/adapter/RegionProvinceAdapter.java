package support.app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.R;

import java.util.List;

/**
 * The left column of a two-column picker (provinces, industries): one row per item, showing the item's name (its
 * toString); the selected row, the first at start, stands out on white.
 */
public class RegionProvinceAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> items;
    private int selectedPosition;

    public RegionProvinceAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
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
        TextView row = RegionTownAdapter.row(context, convertView, parent, String.valueOf(items.get(position)),
                position == selectedPosition);
        row.setBackgroundResource(position == selectedPosition ? R.color.white : R.color.region_left_bg);
        return row;
    }
}
