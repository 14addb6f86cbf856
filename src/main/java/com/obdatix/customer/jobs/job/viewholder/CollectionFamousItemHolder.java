/*
 * Shows one saved part-time job from a WorkCollectBean in a FamousJobItemView and turns taps and
 * long presses on that row into navigation and removal requests. onBindViewHolder must run first:
 * it stores the job in workBean and the host callback in callback, and the click handler and
 * long-press listener read those fields only when the user acts, so they see the latest bind. Each
 * full bind also registers a TraceData record built from the host's tracking ids, the 1-based row
 * position and a JumpEntity for the job.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineSimpleHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.holderview.FamousJobItemView;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkBean;
import com.obdatix.customer.jobs.job.entity.WorkCollectBean;

import lib.common.base.adapter.holder.HolderCallback;
import com.obdatix.router.base.core.helper.RouterHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CollectionFamousItemHolder extends DataEngineSimpleHolder<WorkCollectBean> {

    public WorkBean workBean;
    public FamousItemCallback callback;

    /**
     * Implemented by the host that supplies this holder's callback; deleteCollection receives the
     * long-pressed row's job, and a null from getTrackerPositionId makes the bind skip trace
     * registration.
     */
    public interface FamousItemCallback extends HolderCallback {
        /**
         * 删除收藏
         */
        void deleteCollection(WorkBean workBean);

        /**
         * trackerEntity
         */
        TrackPositionIdEntity getTrackerPositionId();
    }

    /**
     * The layout must hold a FamousJobItemView with id job_item, because each bind looks it up by
     * that id and casts it.
     */
    public CollectionFamousItemHolder(@NotNull Context context, @Nullable ViewGroup parent) {
        super(context, parent, R.layout.famous_round_8_job_item_layout);
    }

    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // workBean is the job from the last bind; a bind without one hides the row.
        if (viewId == R.id.job_item) {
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
        FamousJobItemView jobItemView = (FamousJobItemView) getView(R.id.job_item);
        jobItemView.setVisibility(View.VISIBLE);
        jobItemView.setLogoUrl(workBean.getPartJobLogo());
        jobItemView.setTitle(workBean.getPartJobTitle());
        jobItemView.setPrice(workBean.getSalary());
        // For a type-1 job the description is the company name or stays empty; any other type
        // shows distance and address joined by " │ ".
        StringBuffer jobValue = new StringBuffer();
        // The company name appears only when companyType is exactly "ENTERPRISE" and the name is
        // non-empty; otherwise the description stays empty.
        if (workBean.jobLineType == 1) {
            if (!TextUtils.isEmpty(workBean.getCompanyType()) && workBean.getCompanyType().equals("ENTERPRISE") && !TextUtils.isEmpty(workBean.companyName)) {
                jobValue.append(workBean.companyName);
            }
        } else {
            // The first matching branch wins, so a detailed address beats a building, and an
            // address appears alone only without a distance; distance "1.2km", empty detail and
            // building "Tower A" give "1.2km │ Tower A", and all three empty give "".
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

        // The trace entity carries business type 1, the part job id that the click route also
        // uses, and the distance.
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessId = workBean.getPartJobId();
        jumpEntity.businessType = 1;
        jumpEntity.distance = workBean.getDistance();

        // A host callback of another type leaves the field holding whatever an earlier bind
        // stored, which may be null.
        if (getHolderCallback() instanceof FamousItemCallback) {
            callback = (FamousItemCallback) getHolderCallback();
        }

        if (callback != null) {
            TrackPositionIdEntity trackPositionIdEntity = callback.getTrackerPositionId();
            // The position is shifted so tracking counts rows from 1; adapter position 0 is
            // reported as 1.
            if (trackPositionIdEntity != null)
                registerHolderView(new TraceData(trackPositionIdEntity.positionFir,
                        trackPositionIdEntity.positionSec, position + 1, jumpEntity));

            itemView.findViewById(R.id.job_item).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // workBean is read when the press happens, not when the listener was made, so
                    // the latest bind's job is passed.
                    callback.deleteCollection(workBean);
                    // Returning true consumes the long press, so the normal click does not fire
                    // on release.
                    return true;
                }
            });
        }

    }
}
