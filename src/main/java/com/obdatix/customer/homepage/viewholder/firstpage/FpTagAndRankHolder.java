/*
 * List holder that builds a LocalTagAndRankView from a LocalTagAndRankEntity and registers any
 * per-part trace data the view reports with the base holder. Unlike the banner and famous rank
 * holders, it passes on no page pause or resume.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.component.LocalTagAndRankView;
import com.obdatix.customer.homepage.entity.LocalTagAndRankEntity;

import lib.common.base.adapter.holder.HolderCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpTagAndRankHolder extends DataEngineMuliteHolder<LocalTagAndRankEntity> {

    public LocalTagAndRankView tagRankView;

    public FpTagAndRankHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_item_tag_rank_vh);
        tagRankView = (LocalTagAndRankView) getView(R.id.tag_rank_view);

    }

    @Override
    public void onBindViewHolder(@NotNull LocalTagAndRankEntity dataEntity, int position) {
        // The list index is taken from the callback only when it implements TagRankCallback, and
        // it is set before build.
        if (getHolderCallback() instanceof  TagRankCallback){
            tagRankView.setListIndex(((TagRankCallback)getHolderCallback()).getListIndex());
        }
        tagRankView.build(dataEntity);
        // Registration is skipped for an empty array; otherwise the entries are tied to this
        // adapter position.
        SparseArray<TraceData> endorsementTracesSparseArray = tagRankView.getTraceInfoForHolder();
        if (endorsementTracesSparseArray.size() > 0){
            registerPartHolderView(endorsementTracesSparseArray,position);
        }
    }


    /**
     * Lets the holder's callback supply the list index.
     */
    public interface TagRankCallback extends HolderCallback{
        /**
         * 列表item位置
         * @return
         */
        int getListIndex();


    }
}
