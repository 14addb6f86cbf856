/*
 * Shows browse mode's jobs in a list and opens the browse settings screen. The view model drives
 * the paging: refresh() at view creation asks for the first page, the adapter's load-more callback
 * asks for each following one, and every page comes back through the work-list LiveData. The
 * observer replaces or appends rows according to the view model's first-page flag. It then closes
 * the load-more from the page's end flag.
 */
package com.obdatix.customer.browsemodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.R;
import com.obdatix.customer.homepage.ui.firstpage.FpComponentFragment;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;

/**
 * Browse mode's job list: the jobs the server lists for browsing, page by page as the list reaches
 * its end, and an entry to browse mode's settings.
 */
public class BrowseModelFragment extends BaseViewModelFragment {
    private BrowseModelViewModel viewModel;
    private CommonSimpleAdapter<WorkEntity> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.main_browse_model_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = getViewModel(BrowseModelViewModel.class);
        RecyclerView jobs = view.findViewById(R.id.rvBrowseJobs);
        jobs.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows use the home page's job holder, so a job here is bound by the same holder class as
        // on the first page.
        adapter = new CommonSimpleAdapter<>(FpComponentFragment.FpJobHolder.class, requireContext());
        adapter.setEmptyView(R.layout.home_fp_empty);
        // The load-more callback only asks the view model for the next page; the rows arrive later
        // through the observer below.
        adapter.setLoadMoreListener(() -> viewModel.getJobs());
        jobs.setAdapter(adapter);
        view.findViewById(R.id.tvBrowseSetting).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), BrowseModeSettingActivity.class)));
        viewModel.getWorkListLiveData().observe(getViewLifecycleOwner(), page -> {
            // A null page is ignored, which leaves the rows and the load-more state as they were.
            if (page == null) {
                return;
            }
            // A first page replaces the rows, so a refresh doesn't stack new jobs under old ones;
            // any later page is appended.
            if (viewModel.isFirstPage()) {
                adapter.setDatas(page.getResults());
            } else {
                adapter.addDatas(page.getResults());
            }
            // The end flag picks how this load closes: loadMoreEnd on the last page,
            // loadMoreComplete otherwise.
            if (page.isEnd()) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        });
        // Runs after the observer is registered, so the first page's answer has a listener.
        viewModel.refresh();
    }
}
