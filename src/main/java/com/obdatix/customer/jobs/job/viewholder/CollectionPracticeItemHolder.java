/*
 * Shows one saved internship from a WorkCollectBean in a CommonJobItemView. The bind stores the
 * PracticesMode in practice, fills logo, title, salary, a town and work-days line and the tags,
 * and registers a business-type-3 trace when the host supplies tracking ids. A tap opens the
 * internship detail route by practice id, and a long press reports the row's bind-time position to
 * the host.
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
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.customer.jobs.job.entity.WorkCollectBean;

import lib.common.base.adapter.holder.HolderCallback;
import com.obdatix.router.base.core.helper.RouterHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description : 实习职位view holder
 */
public class CollectionPracticeItemHolder extends DataEngineSimpleHolder<WorkCollectBean> {

    public PracticesMode practice;
    public PracticeItemCallback callback;

    /**
     * Unlike the job holders, removal is requested by adapter position, so the host must map that
     * index back to its own item.
     */
    public interface PracticeItemCallback extends HolderCallback {
        /**
         * 删除收藏
         */
        void deleteCollection(int position);

        TrackPositionIdEntity getTrackerPositionId();

    }

    public CollectionPracticeItemHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.common_round_8_job_item_layout);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // The route is keyed by getPracticeId, while the trace below uses getPositionId; these are
        // separate getters.
        if (viewId == R.id.job_item && practice != null) {
            RouterHelper.newInstance("/jobs/interdetail")
                    .withLong("practiceId", practice.getPracticeId())
                    .navigation(getContext());
        }
    }

    @Override
    public void onBindViewHolder(final @NotNull WorkCollectBean workCollectBean, final int position) {

        // A bean without a practice hides the row and clears the previous bind's practice and long
        // press before returning.
        if (workCollectBean == null || workCollectBean.getPractice() == null) {
            practice = null;
            itemView.findViewById(R.id.job_item).setOnLongClickListener(null);
            itemView.findViewById(R.id.job_item).setVisibility(View.GONE);
            return;
        }
        practice = workCollectBean.getPractice();
        CommonJobItemView jobItemView = (CommonJobItemView) getView(R.id.job_item);
        jobItemView.setVisibility(View.VISIBLE);
        jobItemView.setLogoUrl(practice.getLogo());
        jobItemView.setTitle(practice.getTitle());
        jobItemView.setPrice(practice.getSalary());
        StringBuffer jobValue = new StringBuffer();
        // Town and weekly work days are joined by " │ " when both are present, for example
        // "Downtown │ 3 days"; otherwise whichever is non-empty is shown alone, or nothing.
        if (!TextUtils.isEmpty(practice.getTownName()) && !TextUtils.isEmpty(practice.weekWorkDays)) {
            jobValue.append(practice.getTownName());
            jobValue.append(" │ ");
            jobValue.append(practice.weekWorkDays);
        } else if (!TextUtils.isEmpty(practice.getTownName())) {
            jobValue.append(practice.getTownName());
        } else if (!TextUtils.isEmpty(practice.weekWorkDays)) {
            jobValue.append(practice.weekWorkDays);
        }
        jobItemView.setJobDesc(jobValue.toString());
        jobItemView.setTags(practice.labelStyles);
        setOnClick(R.id.job_item);

        // Business type 3 marks an internship trace; no distance is set, unlike the part-time job
        // rows.
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessId = practice.getPositionId();
        jumpEntity.businessType = 3;

        // A non-matching host callback leaves the field as an earlier bind set it.
        if (getHolderCallback() instanceof PracticeItemCallback) {
            callback = (PracticeItemCallback) getHolderCallback();
        }

        if (callback != null) {
            TrackPositionIdEntity trackPositionIdEntity = callback.getTrackerPositionId();
            // The trace position is the adapter position plus one.
            if (trackPositionIdEntity != null)
                registerHolderView(new TraceData(trackPositionIdEntity.positionFir,
                        trackPositionIdEntity.positionSec, position + 1, jumpEntity));


            itemView.findViewById(R.id.job_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position is the final parameter captured at this bind, not a value read when
                    // the press happens.
                    callback.deleteCollection(position);
                    // Returning true consumes the long press, so the normal click does not fire on
                    // release.
                    return true;
                }
            });
        }
    }
}
