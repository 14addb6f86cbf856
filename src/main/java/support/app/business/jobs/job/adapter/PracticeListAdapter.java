/*
 * getView binds an entry's logo, title, salary, town and work-days line, and labels onto a
 * recycled CommonJobItemView row, then may report that row as shown. The reported set is cleared
 * only by setPracticesModeList, so a new list reports its rows again while scrolling back over a
 * row does not. Until setPositionIdEntity is called, nothing is reported.
 */
package support.app.business.jobs.job.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.holderview.CommonJobItemView;
import com.obdatix.customer.R;
import com.obdatix.customer.jobs.job.entity.PracticesMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.common.util.StatisticsUtil;

/**
 * The internship rows of a list: logo, title, salary, town and work days, labels. With reportShown, each row is
 * reported shown once, under the list's tracking position ids and its place (row 0 is 1001, as its click).
 */
public class PracticeListAdapter extends BaseAdapter {
    private final Context context;
    private final boolean reportShown;
    /**
     * Positions already reported; Set.add returns false for a repeat, which is what stops
     * duplicate events.
     */
    private final Set<Integer> reported = new HashSet<>();
    private List<PracticesMode> practicesModeList = new ArrayList<>();
    private TrackPositionIdEntity positionIdEntity;

    public PracticeListAdapter(Context context, boolean reportShown) {
        this.context = context;
        this.reportShown = reportShown;
    }

    public List<PracticesMode> getPracticesModeList() {
        return practicesModeList;
    }

    /** a new first page: its rows are reported again when shown */
    public void setPracticesModeList(List<PracticesMode> list) {
        practicesModeList = list;
        reported.clear();
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @Override
    public int getCount() {
        return practicesModeList.size();
    }

    @Override
    public PracticesMode getItem(int position) {
        return practicesModeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.common_round_8_job_item_layout, parent, false);
        PracticesMode practice = practicesModeList.get(position);
        CommonJobItemView item = row.findViewById(R.id.job_item);
        item.setLogoUrl(practice.getLogo());
        item.setTitle(practice.getTitle());
        item.setPrice(practice.getSalary());
        List<String> desc = new ArrayList<>();
        // Town and work days are each added only when non-empty, so there is no stray separator: a
        // town of "A" with empty work days gives just "A".
        if (!TextUtils.isEmpty(practice.getTownName())) {
            desc.add(practice.getTownName());
        }
        if (!TextUtils.isEmpty(practice.weekWorkDays)) {
            desc.add(practice.weekWorkDays);
        }
        item.setJobDesc(TextUtils.join(" │ ", desc));
        item.setTags(practice.labelStyles);
        // The event number is 1000 plus the 1-based row: position 0 gives 1001, position 4 gives
        // 1005. Set.add comes last, so a position is marked only when reporting is on and position
        // ids are set.
        if (reportShown && positionIdEntity != null && reported.add(position)) {
            StatisticsUtil.statisticEventActionP(positionIdEntity, 1000L + position + 1);
        }
        return row;
    }
}
