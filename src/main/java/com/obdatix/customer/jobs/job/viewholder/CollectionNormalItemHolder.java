/*
 * Shows one saved part-time job from a WorkCollectBean in a CommonJobItemView, with the same
 * description rules, detail navigation, long-press removal and trace registration as the
 * famous-job row. The bind writes the job and the host callback into public fields, and the click
 * and long-press handlers read them at the moment the user acts. Rows whose bean has no part job
 * are hidden and lose their long-press listener, and later clicks on them do nothing.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.holderview.CommonJobItemView;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkBean;
import com.obdatix.customer.jobs.job.entity.WorkCollectBean;

import lib.common.base.adapter.holder.HolderCallback;
import com.obdatix.router.base.core.helper.RouterHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description : 常规兼职view holder
 */
public class CollectionNormalItemHolder extends DataEngineSimpleHolder<WorkCollectBean> {
    public WorkBean workBean;
    public NormalItemCallback callback;

    /**
     * Hosts implement this to receive the job to remove on long press and to supply the tracking
     * ids; returning null from getTrackerPositionId registers no trace for the row.
     */
    public interface NormalItemCallback extends HolderCallback {
        /**
         * 删除收藏
         */
        void deleteCollection(WorkBean workBean);

        TrackPositionIdEntity getTrackerPositionId();

    }

    /**
     * Uses the common job item layout, whose job_item view is cast to CommonJobItemView on every
     * bind.
     */
    public CollectionNormalItemHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.common_round_8_job_item_layout);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // This guard covers a click while no bind has set workBean.
        if (viewId == R.id.job_item && workBean != null) {
            RouterHelper.newInstance("/jobs/workdetail")
                    .withLong("partJobId", workBean.getPartJobId())
                    .navigation(getContext());
        }
    }

    @Override
    public void onBindViewHolder(@NotNull WorkCollectBean workCollectBean, int position) {
        // A bean without a part job hides the row and clears the previous bind's job and long
        // press before returning.
        if (workCollectBean == null || workCollectBean.getPartJob() == null) {
            workBean = null;
            itemView.findViewById(R.id.job_item).setOnLongClickListener(null);
            itemView.findViewById(R.id.job_item).setVisibility(View.GONE);
            return;
        }
        workBean = workCollectBean.getPartJob();
        CommonJobItemView jobItemView = (CommonJobItemView) getView(R.id.job_item);
        jobItemView.setVisibility(View.VISIBLE);
        jobItemView.setLogoUrl(workBean.getPartJobLogo());
        jobItemView.setTitle(workBean.getPartJobTitle());
        jobItemView.setPrice(workBean.getSalary());
        // The description starts empty and is filled by at most one of the branches below, so a
        // job with none of the fields shows an empty line.
        StringBuffer jobValue = new StringBuffer();

        // For type-1 jobs only an "ENTERPRISE" company name is shown; distance and address are
        // never used for them.
        if (workBean.jobLineType == 1) {
            if (!TextUtils.isEmpty(workBean.getCompanyType()) && workBean.getCompanyType().equals("ENTERPRISE") && !TextUtils.isEmpty(workBean.companyName)) {
                jobValue.append(workBean.companyName);
            }
        } else {
            // Distance is paired with the detailed address first and with the building only if the
            // detail is empty; with distance "800m" and detail "Room 3" the line is "800m │ Room
            // 3".
            if (!TextUtils.isEmpty(workBean.getDistance()) && !TextUtils.isEmpty(workBean.getAddressDetail())) {
                jobValue.append(workBean.getDistance());
                jobValue.append(" │ ");
                jobValue.append(workBean.getAddressDetail());
            } else if (!TextUtils.isEmpty(workBean.getDistance()) && !TextUtils.isEmpty(workBean.getAddressBuilding())) {
                jobValue.append(workBean.getDistance());
                jobValue.append(" │ ");
                jobValue.append(workBean.getAddressBuilding());
            } else if (!TextUtils.isEmpty(workBean.getDistance())) {
                jobValue.append(workBean.getDistance());
            } else if (!TextUtils.isEmpty(workBean.getAddressDetail())) {
                jobValue.append(workBean.getAddressDetail());
            } else if (!TextUtils.isEmpty(workBean.getAddressBuilding())) {
                jobValue.append(workBean.getAddressBuilding());
            }
        }
        jobItemView.setJobDesc(jobValue.toString());
        jobItemView.setTags(workBean.labels);
        setOnClick(R.id.job_item);

        // Business type 1 plus the part job id and distance describe this row to the tracking
        // layer.
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessId = workBean.getPartJobId();
        jumpEntity.businessType = 1;
        jumpEntity.distance = workBean.getDistance();

        // Only a callback of this interface is stored; another type keeps the value from a
        // previous bind.
        if (getHolderCallback() instanceof NormalItemCallback) {
            callback = (NormalItemCallback) getHolderCallback();
        }

        if (callback != null) {
            TrackPositionIdEntity trackPositionIdEntity = callback.getTrackerPositionId();
            // Tracking positions are 1-based, so the third row, at position 2, is registered as 3.
            if (trackPositionIdEntity != null)
                registerHolderView(new TraceData(trackPositionIdEntity.positionFir,
                        trackPositionIdEntity.positionSec, position + 1, jumpEntity));


           itemView.findViewById(R.id.job_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The job comes from the field at press time, so a recycled holder reports the
                    // job it was last bound to.
                    callback.deleteCollection(workBean);
                    // Returning true consumes the long press, so the regular click does not run
                    // when the finger lifts.
                    return true;
                }
            });
        }
    }
}
