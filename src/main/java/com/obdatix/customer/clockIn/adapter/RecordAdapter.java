/*
 * Shows punch records under a single header row in a RecyclerView. Position 0 is always the
 * header, built from the view passed to setHeader, and each later position n binds record n - 1,
 * so the item count is the record count plus one and a null list shows only the header.
 */
package com.obdatix.customer.clockIn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.clockIn.R;
import com.obdatix.customer.clockIn.entity.PushRecordEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ITEM = 1;

    public View headerView;
    public List<PushRecordEntity.PunchGradeVOs> punchRecords;

    public RecordAdapter(List<PushRecordEntity.PunchGradeVOs> punchRecords) {
        this.punchRecords = punchRecords;
    }

    public void setHeader(View header) {
        headerView = header;
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to TYPE_HEADER, since the position is compared with the header
        // type's value of 0.
        return position == TYPE_HEADER ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return punchRecords != null ? punchRecords.size() + 1 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder wraps headerView as given, so setHeader must be called before the list
        // lays out; that one view serves the single header row.
        if (viewType == TYPE_HEADER)
            return new HeaderViewHolder(headerView);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clockin_record_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Example: position 3 binds record 2; a type 2 record with a count of 5 shows "+5青豆"
            // and "打卡成功", while type 1 shows a minus sign and "参与挑战". Other types set only the
            // time.
            PushRecordEntity.PunchGradeVOs record = punchRecords.get(position - 1);
            if (record.getType() == 1) {
                itemViewHolder.beanChangeView.setText("-" + record.getGreenBeanCount() + "青豆");
                itemViewHolder.punchStatusView.setText("参与挑战");
            } else if (record.getType() == 2) {
                itemViewHolder.beanChangeView.setText("+" + record.getGreenBeanCount() + "青豆");
                itemViewHolder.punchStatusView.setText("打卡成功");
            }
            itemViewHolder.punchTimeView.setText(record.getCreateTime());

        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView punchTimeView;
        public TextView punchStatusView;
        public TextView beanChangeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            punchStatusView = itemView.findViewById(R.id.tv_punch_status);
            punchTimeView = itemView.findViewById(R.id.tv_punch_time);
            beanChangeView = itemView.findViewById(R.id.tv_bean_change);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
