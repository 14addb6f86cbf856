/*
 * List holder for the job filter and sort bar. It routes the JobTabFilterView's filter, sort and
 * reset clicks to a FilterCallback, and on bind it restores the view from a JobTabFilterEntity. A
 * click is dropped unless the holder callback implements FilterCallback. That check runs again at
 * click time, so the callback in effect when the user clicks is the one that gets the event.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.dataEngine.DataEngineMuliteHolder;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.entity.JobTabFilterEntity;
import com.obdatix.customer.homepage.widget.JobTabFilterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import lib.common.base.adapter.holder.HolderCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FpFilterHolder extends DataEngineMuliteHolder<JobTabFilterEntity> {
    public JobTabFilterView filterView;

    public FpFilterHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_item_filter_vh);
        filterView = (JobTabFilterView) getView(R.id.filter_view);
        // Listeners are attached once here, not on each bind; if the layout has no filter_view,
        // none are set.
        if (filterView != null){
            filterView.setOnFilterClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (getHolderCallback()  instanceof FilterCallback){

                        ((FilterCallback) getHolderCallback()).onFilterClick();
                    }
                    return null;
                }
            });
            filterView.setOnSortClick(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    if (getHolderCallback()  instanceof FilterCallback ){

                        ((FilterCallback) getHolderCallback()).onSortClick(integer);
                        // After a sort click, the click style is refreshed from the callback's
                        // default-filter flag, so the bar shows the state the callback now
                        // reports.
                        filterView.setClickStyle(((FilterCallback) getHolderCallback()).getIsDefaultFilter());
                    }
                    return null;
                }
            });
            filterView.setOnResetClick(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer integer) {
                    if (getHolderCallback()  instanceof FilterCallback ){

                        ((FilterCallback) getHolderCallback()).onResetClick(integer);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Exposure of this holder also triggers the filter view's own expose call.
     */
    @Override
    public void callbackExposure(int mPosition) {
        super.callbackExposure(mPosition);
        filterView.expose();
    }

    @Override
    public void onBindViewHolder(@NotNull JobTabFilterEntity dataEntity, int position) {
        // onFilterViewInit hands the whole item view to the callback before the position and list
        // index are pushed into the filter view.
        if (getHolderCallback() instanceof FilterCallback) {
            ((FilterCallback) getHolderCallback()).onFilterViewInit(itemView);
            filterView.setPositionFir(((FilterCallback) getHolderCallback()).positionFir());
            filterView.setListIndex(((FilterCallback) getHolderCallback()).getListIndex());
        }
        // State is applied after the config, in this order: checked filter, then selected sort
        // position, then click style from the entity's default-filter flag.
        filterView.initByConfig(dataEntity.getConfig());
        filterView.setFilterState(dataEntity.getFilterChecked());
        filterView.setSortStatus(dataEntity.getSortCheckedPosition());
        filterView.setClickStyle(dataEntity.getDefaultFilter());
    }

    /**
     * Supplies position data to the filter view, receives its click events, and reports whether
     * the default filter is active.
     */
    public interface FilterCallback extends HolderCallback{

        void onFilterViewInit(View filterView);

        long positionFir();

        int getListIndex();
        void onFilterClick();
        void onSortClick(int labelSort);
        void onResetClick(int filterType);
        boolean getIsDefaultFilter();
    }
}
