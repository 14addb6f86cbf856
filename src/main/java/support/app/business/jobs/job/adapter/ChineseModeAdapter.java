package support.app.business.jobs.job.adapter;

import android.content.Context;

import com.obdatix.common.entity.ChineseMode;

import java.util.List;

import support.app.common.adapter.RegionTownAdapter;

/** A list of options (the sort rules) by their Chinese labels; the one whose label is the chosen text shows in green. */
public class ChineseModeAdapter extends RegionTownAdapter {

    public ChineseModeAdapter(Context context, List<ChineseMode> modes, String selectedText) {
        super(context, modes);
        select(modes, selectedText);
    }

    public void setData(List<ChineseMode> modes, String selectedText) {
        setData(modes);
        select(modes, selectedText);
        notifyDataSetChanged();
    }

    private void select(List<ChineseMode> modes, String selectedText) {
        for (int i = 0; modes != null && i < modes.size(); i++) {
            if (modes.get(i).getChinese().equals(selectedText)) {
                selectedPosition = i;
            }
        }
    }
}
