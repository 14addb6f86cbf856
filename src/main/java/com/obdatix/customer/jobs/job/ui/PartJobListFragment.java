/*
 * Shows a RecyclerView of job items filled from one module request (1042): page 1, twenty jobs,
 * restricted to the classes classIds returns. Subclasses change only classIds, and load calls it
 * each time it builds the request. The adapter is created before the request starts, and the
 * answer replaces its data only when module 1042 comes back as a WorkListEntity.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.viewholder.RoundJobItemHolder;
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;
import com.obdatix.lib.base.BaseFragment;

import java.util.HashMap;

import base.app.common.data.observer.ModuleObserver;
import base.app.module.jobs.data.service.JobModuleService;
import shared.core.network.ServiceFactory;
import support.app.common.transformer.ResponseTransformer;

/** The jobs tab's part-time page: the first page of the server's job list (module 1042). */
public class PartJobListFragment extends BaseFragment {
    /** set when the jobs tab learns whether internships exist */
    public static boolean hasInternUpdated;

    /**
     * Set in onCreateView, so it is null before the first view exists.
     */
    public CommonSimpleAdapter<WorkEntity> adapter;

    public static PartJobListFragment newInstance() {
        return new PartJobListFragment();
    }

    /** the classes asked for (comma separated; empty: all) */
    protected String classIds() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new CommonSimpleAdapter<>(RoundJobItemHolder.class, inflater.getContext());
        list.setAdapter(adapter);
        // Loading from onCreateView repeats the request whenever the view is recreated; the
        // adapter already exists when the answer arrives.
        load();
        return list;
    }

    private void load() {
        HashMap<String, String> param = new HashMap<>();
        // Only the first page is asked for, with a fixed size of twenty.
        param.put("pageNum", "1");
        param.put("pageSize", "20");
        // A virtual call, so an override such as a subclass returning "32" narrows the list.
        param.put("classIds", classIds());
        GeneralModule module = new GeneralModule();
        // Added as a long id here but read back with the int key 1042 below.
        module.addModule(1042L, param);
        ServiceFactory.create(JobModuleService.class).getModuleList(module.getModuleJsonData())
                .compose(new ResponseTransformer<>(getContext()))
                .compose(bindToLifecycle())
                .subscribe(new ModuleObserver<JobModuleEntry>(getContext()) {
                    @Override
                    public void onResult(SparseArray<Object> result) {
                        Object page = result.get(1042);
                        // A missing entry or another type fails instanceof and leaves the list as
                        // it was.
                        if (page instanceof WorkListEntity) {
                            adapter.setDatas(((WorkListEntity) page).getResults());
                        }
                    }
                });
    }
}
