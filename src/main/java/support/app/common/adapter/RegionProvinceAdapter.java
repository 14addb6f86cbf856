package support.app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.customer.R;

import java.util.List;

/**
 * The left column of a two-column picker (provinces, industries): the rows of RegionTownAdapter, whose selected
 * row, the first at start, stands out on white.
 */
public class RegionProvinceAdapter extends RegionTownAdapter {

    public RegionProvinceAdapter(Context context, List<?> items) {
        super(context, items);
        selectedPosition = 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundResource(position == selectedPosition ? R.color.white : R.color.region_left_bg);
        return row;
    }
}
