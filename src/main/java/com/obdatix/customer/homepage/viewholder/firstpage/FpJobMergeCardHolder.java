/*
 * Binds a JobMergeCard into a list row that has three job slots. onBindViewHolder clears the three
 * job fields, fills them from the first three jobs, and hides empty slots with their divider
 * lines. If the holder callback is a JobMergeCallback, it then takes the tracking position and the
 * logo choice from that callback, and finally it registers a trace for each filled slot.
 * onViewClick reads the same job fields to open the detail page, so a click always uses the card
 * bound last.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.holderview.CommonJobItemView;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.entity.JobMergeCard;

import lib.common.base.adapter.holder.HolderCallback;
import ext.core.common.util.JobUtils;
import lib.common.base.util.ListUtils;
import com.obdatix.router.base.core.helper.RouterHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpJobMergeCardHolder extends DataEngineMuliteHolder<JobMergeCard> {

    /**
     * Each slot has one trace object, created with the holder and updated on each bind rather than
     * replaced.
     */
    public TraceData firstTrace = new TraceData();
    public TraceData secondTrace = new TraceData();
    public TraceData thirdTrace = new TraceData();
    public CommonJobItemView firstJobView;
    public CommonJobItemView secondJobView;
    public CommonJobItemView thirdJobView;
    /**
     * The job shown in each slot, or null when the slot is hidden; onViewClick reads these, so
     * they must match what is on screen.
     */
    public WorkEntity firstJob;
    public WorkEntity secondJob;
    public WorkEntity thirdJob;

    public FpJobMergeCardHolder(@NotNull Context context, @Nullable ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.home_fp_holder_jobmerge_card);
        firstJobView = (CommonJobItemView) getView(R.id.cJobViewOne);
        secondJobView = (CommonJobItemView) getView(R.id.cJobViewTwo);
        thirdJobView = (CommonJobItemView) getView(R.id.cJobViewThree);
    }

    /**
     * An adapter callback can implement this to supply the work type for the logo and the tracking
     * position for this card; without it, the logo and the trace positions keep their earlier
     * values.
     */
    public interface JobMergeCallback extends HolderCallback {
        int getWorkType();
        TrackPositionIdEntity getTrackJobMerge();
    }


    private void bindJobView(CommonJobItemView jobView, WorkEntity work) {
        jobView.setTitle(work.getTitle());
        // When jobLineType is 1, the company name is shown, except when the company type is
        // missing or its key is "2", which leaves the description blank; other line types show
        // distance and address joined by JobUtils.
        if (work.jobLineType == 1) {
            if (work.getCompanyType() == null || work.getCompanyType().getKey().equals("2")) {
                jobView.setJobDesc("");
            } else {
                jobView.setJobDesc(work.companyName);
            }
        } else {
            jobView.setJobDesc(JobUtils.spliceJobLocation(work.getDistance(), work.getAddressDetail()));
        }
        // Education-type jobs hide the price and skip setting it, so text from an earlier bind
        // stays in the hidden view.
        if (work.isEducationType()) {
            jobView.setPriceVisible(false);
        } else {
            jobView.setPriceVisible(true);
            jobView.setPrice(work.getSalary());
        }
        jobView.setLogoUrl(work.classImage);
        jobView.setTags(work.labels);
    }

    /**
     * 处理注册
     */
    private void registerTraces(){
        // Only filled slots get their trace updated and registered.
        if (firstJob != null) {
            firstTrace.setWorkEntityTrace(firstJob);
            registerPartHolderView(R.id.cJobViewOne, firstTrace);
        }
        if (secondJob != null) {
            secondTrace.setWorkEntityTrace(secondJob);
            registerPartHolderView(R.id.cJobViewTwo, secondTrace);
        }
        if (thirdJob != null) {
            thirdTrace.setWorkEntityTrace(thirdJob);
            registerPartHolderView(R.id.cJobViewThree, thirdTrace);
        }
    }


    @Override
    public void onViewClick(int viewId) {
        super.onViewClick(viewId);
        // A slot is gone when its job is null, so a click here comes from a slot with a bound job,
        // whose partJobId opens the detail page.
        if (viewId == R.id.cJobViewOne) {
            RouterHelper.newInstance("/jobs/workdetail")
                    .withLong("partJobId", firstJob.getPartJobId())
                    .navigation();
        } else if (viewId == R.id.cJobViewTwo) {
            RouterHelper.newInstance("/jobs/workdetail")
                    .withLong("partJobId", secondJob.getPartJobId())
                    .navigation();
        } else if (viewId == R.id.cJobViewThree) {
            RouterHelper.newInstance("/jobs/workdetail")
                    .withLong("partJobId", thirdJob.getPartJobId())
                    .navigation();
        }
    }


    @Override
    public void onBindViewHolder(JobMergeCard data, int position) {
        setText(R.id.tvType, data.getSubTitle());

        // Cleared first so that a reused row bound to a card with fewer jobs keeps no jobs,
        // visibility or click targets from the earlier card.
        firstJob = null;
        secondJob = null;
        thirdJob = null;

        if (ListUtils.isNotEmpty(data.getJobs())) {
            // Example: five jobs give a size of 3 and fill every slot; two jobs fill slots one and
            // two, which leaves thirdJob null and hides slot three.
            int size = Math.min(3, data.getJobs().size());
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    firstJob = data.getJobs().get(i);
                    bindJobView(firstJobView, firstJob);
                } else if (i == 1) {
                    secondJob = data.getJobs().get(i);
                    bindJobView(secondJobView, secondJob);
                } else {
                    thirdJob = data.getJobs().get(i);
                    bindJobView(thirdJobView, thirdJob);
                }
            }
        }

        setGone(R.id.cJobViewOne, firstJob == null);
        setGone(R.id.cJobViewTwo, secondJob == null);
        // viewLine follows the second slot and viewLineSec the third, so a card with one job shows
        // no divider.
        setGone(R.id.viewLine, (secondJob == null));
        setGone(R.id.cJobViewThree, thirdJob == null);
        setGone(R.id.viewLineSec, (thirdJob == null));
        // All three slots get click handling on every bind; hidden slots cannot be clicked.
        setOnClick(R.id.cJobViewOne);
        setOnClick(R.id.cJobViewTwo);
        setOnClick(R.id.cJobViewThree);
        if (getHolderCallback() instanceof JobMergeCallback) {
            JobMergeCallback mCallback = (JobMergeCallback) getHolderCallback();
            TrackPositionIdEntity trackJobMerge = mCallback.getTrackJobMerge();

            // Positions 1, 2 and 3 go to all three traces, even for empty slots; only the filled
            // slots get registered below.
            firstTrace.setTracePositon(trackJobMerge, 1L);
            secondTrace.setTracePositon(trackJobMerge, 2L);
            thirdTrace.setTracePositon(trackJobMerge, 3L);

            ImageView mLogoIv = (ImageView) getView(R.id.ivLogo);
            // Work types 35 and 36 select two different logos; any other value leaves whatever
            // image the view already holds.
            if (mCallback.getWorkType() == 35) {
                mLogoIv.setImageResource(R.drawable.home_ic_athome_logo);
            } else if (mCallback.getWorkType() == 36) {
                mLogoIv.setImageResource(R.drawable.home_ic_inlocal_logo);
            }
        }
        // Runs after the positions are set, so each registered trace carries both its position and
        // its job data.
        registerTraces();
    }
}
