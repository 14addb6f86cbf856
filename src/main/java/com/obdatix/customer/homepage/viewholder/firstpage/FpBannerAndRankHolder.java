/*
 * List holder that binds a BannerRankEntity into a BannerRankingView, passes page pause and resume
 * on to that view, and registers the trace data the view reports for its parts with the base
 * holder. The view gets its list index from the holder callback only when that callback implements
 * BannerRankCallback.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.component.BannerRankingView;
import com.obdatix.customer.homepage.entity.BannerRankEntity;

import lib.common.base.adapter.holder.HolderCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpBannerAndRankHolder extends DataEngineMuliteHolder<BannerRankEntity> {

    public BannerRankingView bannerRankView;

    public FpBannerAndRankHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_item_banner_rank_vh);
        // The cast assumes that banner_rank_view in this layout is a BannerRankingView.
        bannerRankView = (BannerRankingView) getView(R.id.banner_rank_view);

    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        bannerRankView.pagePause();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        bannerRankView.pageResume();
    }

    @Override
    public void onViewClick(int resId) {
        super.onViewClick(resId);
    }


    @Override
    public void onBindViewHolder(@NotNull BannerRankEntity dataEntity, int position) {
        // The index is set before build. With any other callback type, the view keeps whatever
        // index it already had.
        if (getHolderCallback() instanceof  BannerRankCallback){
            bannerRankView.setListIndex(((BannerRankCallback)getHolderCallback()).getListIndex());
        }
        bannerRankView.build(dataEntity);
        // Registration is skipped when the view reports no trace entries; otherwise the entries
        // are tied to this adapter position.
        SparseArray<TraceData> endorsementTracesSparseArray = bannerRankView.getTraceInfoForHolder();
        if (endorsementTracesSparseArray.size() > 0){
            registerPartHolderView(endorsementTracesSparseArray,position);
        }
    }


    public interface BannerRankCallback extends HolderCallback{
        /**
         * 列表item位置
         * @return
         */
        int getListIndex();


    }
}
