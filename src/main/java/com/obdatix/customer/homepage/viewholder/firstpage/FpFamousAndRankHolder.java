/*
 * List holder that binds a BannerRankEntity into a FamousCompanyRankingView, passes page pause and
 * resume on to that view, and registers the trace data the view reports for its parts with the
 * base holder. The view's list index comes from the holder callback only if that callback
 * implements FamousRankCallback.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.component.FamousCompanyRankingView;
import com.obdatix.customer.homepage.entity.BannerRankEntity;

import lib.common.base.adapter.holder.HolderCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpFamousAndRankHolder extends DataEngineMuliteHolder<BannerRankEntity> {

    public FamousCompanyRankingView famousRankView;

    public FpFamousAndRankHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_item_famous_rank_vh);
        // The cast assumes that famous_rank_view in this layout is a FamousCompanyRankingView.
        famousRankView = (FamousCompanyRankingView) getView(R.id.famous_rank_view);

    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        famousRankView.pagePause();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        famousRankView.pageResume();
    }

    @Override
    public void onViewClick(int resId) {
        super.onViewClick(resId);
    }


    @Override
    public void onBindViewHolder(@NotNull BannerRankEntity dataEntity, int position) {
        // The index is set before build; for other callback types the view keeps its earlier
        // index.
        if (getHolderCallback() instanceof FamousRankCallback) {
            famousRankView.setListIndex(((FamousRankCallback) getHolderCallback()).getListIndex());
        }
        famousRankView.build(dataEntity);
        // Registration is skipped when the view reports no trace entries; otherwise the entries
        // are tied to this adapter position.
        SparseArray<TraceData> endorsementTracesSparseArray = famousRankView.getTraceInfoForHolder();
        if (endorsementTracesSparseArray.size() > 0) {
            registerPartHolderView(endorsementTracesSparseArray, position);
        }
    }


    public interface FamousRankCallback extends HolderCallback {
        /**
         * 列表item位置
         *
         * @return
         */
        int getListIndex();


    }
}
