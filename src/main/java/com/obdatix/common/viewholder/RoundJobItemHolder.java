package com.obdatix.common.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.R;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.holderview.CommonJobItemView;

import lib.common.base.adapter.holder.HolderCallback;

/**
 * A job row in a rounded card, with the job's picture where the page asks for it; a tap opens the job's detail.
 */
public class RoundJobItemHolder extends CommonJobItemHolder {

    public RoundJobItemHolder(@NonNull Context context, @Nullable ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkEntity data, int position) {
        super.onBindViewHolder(data, position);
        CommonJobItemView view = (CommonJobItemView) getView(R.id.job_item_view);
        boolean showImage = getHolderCallback() instanceof JobItemCallBack
                && ((JobItemCallBack) getHolderCallback()).isRuleShowImage();
        view.setLogoUrl(showImage ? data.classImage : null);
        itemView.setOnClickListener(v -> ARouter.getInstance().build("/jobs/workdetail")
                .withLong("partJobId", data.getPartJobId()).navigation(getContext()));
    }

    /** What a page showing these rows tells them. */
    public interface JobItemCallBack extends HolderCallback {
        @Nullable
        TrackPositionIdEntity getTrackPositionIdEntity();

        /** whether the rows show the job's picture */
        boolean isRuleShowImage();
    }
}
