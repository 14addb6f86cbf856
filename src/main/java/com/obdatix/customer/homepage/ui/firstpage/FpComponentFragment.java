package com.obdatix.customer.homepage.ui.firstpage;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.homepage.entity.TabItemConfig;
import com.obdatix.customer.homepage.vm.HomePageShareVM;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.app.common.http.observer.ResultObserver;
import lib.app.home.module.api.HomeApiService;
import lib.app.network.ApiFactory;
import shared.core.common.transformer.ContextTransformer;

/**
 * One tab page of the home page: the jobs of the module its TabItemConfig names, asked for page by
 * page (20 a page) with the tab's label, category and scene and the located city. The module's
 * data is one page of jobs, {"results":[...],"isEnd":false}.
 */
public class FpComponentFragment extends BaseFragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_CONFIG = "tabConfig";
    private static final int PAGE_SIZE = 20;
    private static final Type JOB_PAGE = TypeToken.getParameterized(BaseList.class, FpJob.class).getType();

    private TabItemConfig config;
    private HomeApiService apiService;
    private CommonSimpleAdapter<FpJob> adapter;
    private ResultObserver<HomePageModleEntry> loading;
    private int pageNum = 1;

    public static FpComponentFragment newInstance(int index, TabItemConfig config) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putSerializable(ARG_CONFIG, config);
        FpComponentFragment fragment = new FpComponentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            config = (TabItemConfig) args.getSerializable(ARG_CONFIG);
        }
        apiService = ApiFactory.create(HomeApiService.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fp_component_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rvComponent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonSimpleAdapter<>(FpJobHolder.class, requireContext());
        adapter.setEmptyView(R.layout.home_fp_empty);
        adapter.setLoadMoreListener(() -> loadPage(pageNum + 1));
        recyclerView.setAdapter(adapter);
        // The jobs on screen count as shown again when the home page comes back.
        new ViewModelProvider(requireActivity()).get(HomePageShareVM.class).getHomeVisible()
                .observe(getViewLifecycleOwner(), visible -> {
                    if (Boolean.TRUE.equals(visible) && isFragmentVisible()) {
                        adapter.onPageResume();
                    }
                });
        loadPage(1);
    }

    /** Loads the first page again. */
    public void onPageRefresh() {
        if (adapter != null) {
            loadPage(1);
        }
    }

    private void loadPage(int page) {
        if (config == null) {
            return;
        }
        if (loading != null) {
            loading.dispose();
        }
        Context context = requireContext();
        Map<String, Object> params = new HashMap<>();
        params.put("actualTownId", SPUtil.getLocationCityId(context));
        params.put("labelId", config.labelId);
        params.put("categoryId", config.categoryId);
        params.put("bizSceneType", config.bizSceneType);
        params.put("pageNum", page);
        params.put("pageSize", PAGE_SIZE);
        GeneralModule module = new GeneralModule();
        module.addModule(config.moduleId, params);
        loading = new ResultObserver<HomePageModleEntry>(context) {
            @Override
            public void onResult(SparseArray<BaseResponse<?>> response) {
                showPage(page, response.get(config.moduleId));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The same page is asked for again when the list reaches its end once more.
                adapter.loadMoreComplete();
            }
        };
        apiService.getModuleList(module.getModuleJsonData())
                .compose(new ContextTransformer<>(context))
                .compose(bindToLifecycle())
                .subscribe(loading);
    }

    private void showPage(int page, BaseResponse<?> response) {
        BaseList<FpJob> jobs = null;
        if (response != null && response.getSuccess() && response.getData() instanceof JsonElement) {
            jobs = new Gson().fromJson((JsonElement) response.getData(), JOB_PAGE);
        }
        List<FpJob> results = jobs == null ? null : jobs.getResults();
        pageNum = page;
        if (page == 1) {
            adapter.setDatas(results);
        } else {
            adapter.addDatas(results);
        }
        if (jobs == null || jobs.isIsEnd()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /** A job of the list, named as the app's job entities name these fields. */
    public static class FpJob {
        public long partJobId;
        public String title;
        public String salary;
        public String companyName;
        public String dynamicAddr;
    }

    public static class FpJobHolder extends ItemViewHolder<FpJob> {
        public FpJobHolder(@NonNull Context context, @Nullable ViewGroup parent) {
            super(context, parent, R.layout.home_fp_job_item);
        }

        @Override
        public void onBindViewHolder(@NonNull FpJob data, int position) {
            setText(R.id.tvJobTitle, data.title);
            setText(R.id.tvJobSalary, data.salary);
            setText(R.id.tvJobCompany, data.companyName);
            setText(R.id.tvJobAddress, data.dynamicAddr);
        }
    }
}
