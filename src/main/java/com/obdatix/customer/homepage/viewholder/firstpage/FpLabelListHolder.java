/*
 * Renders a horizontally scrolling row of ranking cards from a list of HomeRankDetail entries.
 * Binding skips an empty list and the list instance already shown. It then takes the tracking
 * entity from the holder callback when that callback implements LabelTrackCallback, and installs a
 * ContainerAdapter on the horizontal container. The adapter inflates one card per entry, appends
 * "榜" to titles that lack it, and fills in the top three jobs with medal drawables. It also
 * reports trace data with 1-based positions, and on tap builds a jump entity from the item's jump
 * key and parameter and passes it to PageJumper.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.dataEngine.DataEngineCallbackHolder;
import com.obdatix.common.commonwidget.scrollcontainer.HorizontalContainer;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.entity.HomeRankDetail;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import lib.common.base.adapter.holder.HolderCallback;
import base.core.common.util.CollectionUtil;
import base.core.common.util.DisplayUtil;
import app.core.common.util.StringUtil;
import lib.core.common.widget.container.ContainerAdapter;
import com.obdatix.lib.router.api.util.PageJumper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpLabelListHolder extends DataEngineCallbackHolder<List<HomeRankDetail>> {
    public HorizontalContainer<HomeRankDetail> rankContainer;
    public List<HomeRankDetail> rankDetails;
    public TrackPositionIdEntity trackEntity;
    /**
     * One LayoutParams instance of 311 by 192 dp, converted to pixels, is returned by getParams
     * for every card, and the constructor sets its right margin.
     */
    public LinearLayout.LayoutParams itemLayoutParams =
            new LinearLayout.LayoutParams(DisplayUtil.dp2px(getContext(), 311), DisplayUtil.dp2px(getContext(), 192));
    /**
     * A 4 dp gap in pixels, set in the constructor; it is the right margin between cards and the
     * top and bottom margin around the middle job row.
     */
    public int margin = 0;

    public FpLabelListHolder(@NotNull Context context, @Nullable ViewGroup viewGroup) {
        super(context, viewGroup, R.layout.home_fp_holder_new_rank_item);
        rankContainer = (HorizontalContainer) getView(R.id.rv_fp_rank);
        margin = DisplayUtil.dp2px(getContext(), 4);
        itemLayoutParams.rightMargin = margin;
    }

    @Override
    public void onBindViewHolder(@NotNull List<HomeRankDetail> data, int position) {

        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        // This is a reference comparison: binding the same list instance again keeps the current
        // adapter, while a new list with equal contents rebuilds every card.
        if (data == rankDetails) {
            return;
        } else {
            this.rankDetails = data;
        }

        // If the callback does not implement LabelTrackCallback, trackEntity keeps its earlier
        // value, which is null before any successful lookup.
        if (getHolderCallback() instanceof LabelTrackCallback) {
            trackEntity = ((LabelTrackCallback) getHolderCallback()).getTrackEntity();
        }

        rankContainer.setAdapter(new ContainerAdapter<HomeRankDetail>(rankDetails) {

            @NotNull
            @Override
            public View getView(int position, HomeRankDetail item) {
                View view = LayoutInflater.from(FpLabelListHolder.this.getContext()).inflate(R.layout.home_rank_detail_item, null);
                TextView rankTitle = view.findViewById(R.id.tvRankTitle);
                TextView rankSubTitle = view.findViewById(R.id.tvRankSubTitle);
                LinearLayout llJobContainer = (LinearLayout) view.findViewById(R.id.llJobList);
                // A title that fails StringUtil.isNotNull leaves the title view as inflated. A
                // title such as "Hot" is shown as "Hot榜", while one that already contains the
                // character is shown unchanged.
                if (StringUtil.isNotNull(item.getTitle())) {
                    if (item.getTitle().contains("榜")) {
                        rankTitle.setText(item.getTitle());
                    } else {
                        rankTitle.setText(item.getTitle() + "榜");
                    }
                }

                rankSubTitle.setText(item.getSubTitle());
                // Cards are inflated fresh on each call, so the job rows are built anew for every
                // card rather than reused.
                addJobViews(llJobContainer, item);
                return view;
            }

            @Nullable
            @Override
            public LinearLayout.LayoutParams getParams() {
                return itemLayoutParams;
            }

            @Override
            public TraceData getTraceData(int position, HomeRankDetail data) {
                TraceData traceData = new TraceData();
                // Positions are reported 1-based, so the first card is position 1 and the third is
                // position 3.
                traceData.setTracePositon(trackEntity, position + 1L);
                // The remark is the item's param serialized to a JSON string by fastjson.
                traceData.setRemark(JSON.toJSONString(data.getParam()));
                traceData.setStart(true);
                return traceData;
            }

            @Override
            public void onItemClick(int position, HomeRankDetail itemData) {
                // A new JumpEntity that carries only the jump key and param copied from the
                // clicked item.
                BaseJumpEntity entity = new JumpEntity();
                entity.jumpKey = itemData.getJumpKey();
                entity.param = itemData.getParam();
                PageJumper.jump(FpLabelListHolder.this.getContext(), entity);
            }
        });
    }

    /**
     * Fills a card's job list with exactly three rows, taken from the first three jobs. A null or
     * empty list, or one with fewer than three jobs, returns before touching the container. Jobs
     * beyond the third are ignored.
     */
    private void addJobViews(LinearLayout llJobList, HomeRankDetail rankDetail) {
        if (!CollectionUtil.isNotEmpty(rankDetail.getJobList()) || rankDetail.getJobList().size() < 3) {
            return;
        }
        // Clears any children the inflated layout already holds, so the container ends with
        // exactly the three rows added below.
        llJobList.removeAllViews();
        for (int i = 0; i < 3; i++) {
            View jobView = LayoutInflater.from(getContext()).inflate(R.layout.home_rank_job_list_item, null);
            RelativeLayout rlRoot = (RelativeLayout) jobView.findViewById(R.id.rlRoot);
            TextView tvJobTitle = (TextView) jobView.findViewById(R.id.tvJobName);
            TextView tvJobSalary = (TextView) jobView.findViewById(R.id.tvJobPrice);
            tvJobTitle.setText(rankDetail.getJobList().get(i).getTitle());
            tvJobSalary.setText(rankDetail.getJobList().get(i).getSalary());
            // Index 0, 1 and 2 get the rank one, two and three drawables, placed at the start of
            // the job title.
            if (i == 0) {
                tvJobTitle.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.simple_rank_one),
                        null, null, null);
            } else if (i == 1) {
                tvJobTitle.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.simple_rank_two),
                        null, null, null);
            } else {
                tvJobTitle.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.simple_rank_three),
                        null, null, null);
            }
            llJobList.addView(jobView);
        }
        // Only the middle row (index 1) gets top and bottom margins, which spaces it from rows 0
        // and 2. The cast works because children added to a LinearLayout carry
        // LinearLayout.LayoutParams, a MarginLayoutParams subclass.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llJobList.getChildAt(1).getLayoutParams();
        marginLayoutParams.topMargin = margin;
        marginLayoutParams.bottomMargin = margin;
        llJobList.getChildAt(1).setLayoutParams(marginLayoutParams);
    }

    /**
     * Implemented by the holder callback to supply the tracking position entity that getTraceData
     * passes to each card's TraceData.
     */
    public interface LabelTrackCallback extends HolderCallback {
        /**
         * 获取埋点配置
         */
        TrackPositionIdEntity getTrackEntity();
    }
}
