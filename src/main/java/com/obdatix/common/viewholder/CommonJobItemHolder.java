package com.obdatix.common.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.holderview.CommonJobItemView;

/**
 * A job row in a rounded card: its title, salary, place and labels. The list that holds it handles the tap.
 */
public class CommonJobItemHolder extends ItemViewHolder<WorkEntity> {

    public CommonJobItemHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.common_round_job_item);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkEntity data, int position) {
        CommonJobItemView view = (CommonJobItemView) getView(R.id.job_item_view);
        view.setTitle(data.getTitle());
        view.setPrice(data.getSalary());
        view.setJobDesc(data.getAddressDetail());
        view.setTags(data.labels);
    }
}
