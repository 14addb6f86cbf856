/*
 * Drives a paged job list. loadPage sends one module request, and its observer hands that module's
 * response to showPage. showPage merges the jobs into the jobs list, and rows() then rebuilds
 * every row of the adapter from scratch. The loading field is the only guard against overlap: it
 * is set while a request is out, cleared on result or error, and disposed by a new loadPage. Page
 * 1 replaces the jobs and the parsed components; later pages only append jobs, so the components
 * stay as page 1 gave them.
 */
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
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.commonadapter.simple.TemplateData;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.UserInfoCollectionEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.homepage.entity.BannerRankEntity;
import com.obdatix.customer.homepage.entity.ComponentEntity;
import com.obdatix.customer.homepage.entity.ComponentItemEntity;
import com.obdatix.customer.homepage.entity.ContainerItem;
import com.obdatix.customer.homepage.entity.JobMergeCard;
import com.obdatix.customer.homepage.entity.LocalTagAndRankEntity;
import com.obdatix.customer.homepage.entity.TabItemConfig;
import com.obdatix.customer.homepage.observer.ComponentParseUtil;
import com.obdatix.customer.homepage.viewholder.firstpage.FpBannerAndRankHolder;
import com.obdatix.customer.homepage.viewholder.firstpage.FpJobMergeCardHolder;
import com.obdatix.customer.homepage.viewholder.firstpage.FpTagAndRankHolder;
import com.obdatix.customer.homepage.viewholder.firstpage.JobListEmptyHolder;
import com.obdatix.customer.homepage.vm.HomePageShareVM;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.router.base.core.helper.RouterHelper;
import com.obdatix.widget.holder.FpUserInfoCollectionHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ext.core.common.util.JobUtils;
import lib.app.common.http.observer.ResultObserver;
import lib.app.home.module.api.HomeApiService;
import lib.app.network.ApiFactory;
import shared.core.common.transformer.ContextTransformer;

/**
 * One tab page of the home page: the feed of the module its TabItemConfig names, asked for page by
 * page (20 jobs a page) with the tab's label, category and scene and the located city. A page's data
 * is its jobs, and on the first page the feed's components:
 * <pre>
 * {"results":[...jobs...],"isEnd":false,
 *  "componentEntity":{"containerList":[{"containerCategory":"feed","componentList":[...]}]}}
 * </pre>
 * Each component (ComponentItemEntity) is parsed by ComponentParseUtil and shown above the jobs
 * (isHeader), below them (isFooter) or among them before the job at its location: the banner with
 * the famous companies and the rankings, the local tags with rankings, the job cards, and the card
 * asking for what the user has not given yet (UserInfoCollectionEntity: job intention, WeChat, resume).
 */
public class FpComponentFragment extends BaseFragment {
    private static final String ARG_INDEX = "index";
    private static final String ARG_CONFIG = "tabConfig";
    /**
     * Sent as pageSize with every request, whatever page is asked for.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Row types for the multi-type adapter. onViewCreated registers each once with its holder and
     * data class, and addComponent chooses among them by the class of the parsed data.
     */
    private static final int TYPE_BANNER_RANK = 1;
    private static final int TYPE_TAG_RANK = 2;
    private static final int TYPE_JOB_CARD = 3;
    private static final int TYPE_JOB = 4;
    private static final int TYPE_EMPTY = 5;
    private static final int TYPE_USER_INFO = 6;

    /**
     * The tab's position, handed to component rows through ListIndexCallback.
     */
    private int index;
    private TabItemConfig config;
    private HomeApiService apiService;
    private CommonMuliteAdapter adapter;
    /**
     * Non-null while a request is out. The scroll listener waits on it, and loadPage disposes it
     * before sending another.
     */
    private ResultObserver<HomePageModleEntry> loading;
    /**
     * The last page shown, not the last one asked for. It moves only in showPage, so a page that
     * fails leaves it unchanged.
     */
    private int pageNum = 1;
    /**
     * Stops the scroll listener from asking further. A page that can't be parsed as a job list
     * also counts as the end.
     */
    private boolean isEnd;
    /**
     * Components from page 1, kept across later pages. The entry stays empty until the first page
     * arrives.
     */
    private ModuleEntry components = new ModuleEntry();
    /**
     * All jobs loaded so far, in page order. rows() interleaves the components among them.
     */
    private final List<WorkEntity> jobs = new ArrayList<>();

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
        // Without arguments, config stays null and loadPage never sends anything. index then stays
        // 0.
        if (args != null) {
            index = args.getInt(ARG_INDEX);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonMuliteAdapter(requireContext());
        adapter.registerItemHolder(TYPE_BANNER_RANK, FpBannerAndRankHolder.class, BannerRankEntity.class);
        adapter.registerItemHolder(TYPE_TAG_RANK, FpTagAndRankHolder.class, LocalTagAndRankEntity.class);
        adapter.registerItemHolder(TYPE_JOB_CARD, FpJobMergeCardHolder.class, JobMergeCard.class);
        adapter.registerItemHolder(TYPE_JOB, FpJobHolder.class, WorkEntity.class);
        adapter.registerItemHolder(TYPE_EMPTY, JobListEmptyHolder.class, String.class);
        adapter.registerItemHolder(TYPE_USER_INFO, FpUserInfoCollectionHolder.class, UserInfoCollectionEntity.class);
        // One callback object serves the three component holders that ask for the tab index.
        adapter.registerHolderCallBack(new ListIndexCallback());
        recyclerView.setAdapter(adapter);
        // The next page is asked for when the last row comes into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Four conditions must all hold: no request out, more pages left, at least one
                // job, and the last row visible. The job check stops an empty first page from
                // asking for page 2. For example, with 40 rows, seeing row 39 asks for the next
                // page.
                if (loading == null && !isEnd && !jobs.isEmpty()
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });
        // The rows on screen count as shown again when the home page comes back.
        new ViewModelProvider(requireActivity()).get(HomePageShareVM.class).getHomeVisible()
                .observe(getViewLifecycleOwner(), visible -> {
                    // Both the shared home-visible flag from the activity's ViewModel and this
                    // tab's own visibility must be true.
                    if (Boolean.TRUE.equals(visible) && isFragmentVisible()) {
                        adapter.onPageResume();
                    }
                });
        // The first page is asked for as soon as the list and adapter exist.
        loadPage(1);
    }

    /** Loads the first page again. */
    public void onPageRefresh() {
        // Before onViewCreated there is no adapter, so the refresh is dropped; the load in
        // onViewCreated covers it.
        if (adapter != null) {
            loadPage(1);
        }
    }

    private void loadPage(int page) {
        if (config == null) {
            return;
        }
        // A refresh while a later page is loading cancels that page, so its result never reaches
        // showPage.
        if (loading != null) {
            loading.dispose();
        }
        Context context = requireContext();
        Map<String, Object> params = new HashMap<>();
        // All params go into one module entry under the tab's moduleId, and the result is read
        // back from the response under the same id.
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
                // Cleared before showPage, so the scroll listener may ask again even when showPage
                // rejects the response.
                loading = null;
                showPage(page, response.get(config.moduleId));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The same page is asked for again when the list reaches its end once more.
                loading = null;
            }
        };
        apiService.getModuleList(module.getModuleJsonData())
                .compose(new ContextTransformer<>(context))
                .compose(bindToLifecycle())
                .subscribe(loading);
    }

    private void showPage(int page, BaseResponse<?> response) {
        // A missing, failed or non-JSON module response changes nothing: pageNum and isEnd stay as
        // they were, so the same page can be asked for again.
        if (response == null || !Boolean.TRUE.equals(response.getSuccess()) || !(response.getData() instanceof JsonElement)) {
            return;
        }
        JsonElement data = (JsonElement) response.getData();
        WorkListEntity list = ComponentParseUtil.INSTANCE.jobParse(data);
        pageNum = page;
        // A null parse ends the paging, so no further pages are asked for after it.
        isEnd = list == null || list.isEnd();
        // Page 1 replaces everything, whether it comes from the first load or a refresh.
        // Components are parsed only from page 1's data.
        if (page == 1) {
            jobs.clear();
            components = parseComponents(data);
        }
        if (list != null && list.getResults() != null) {
            jobs.addAll(list.getResults());
        }
        // The whole row list is rebuilt and set again, so trailing inserted components move down
        // as more jobs arrive.
        adapter.setDatas(rows());
    }

    private static ModuleEntry parseComponents(JsonElement data) {
        ModuleEntry entry = new ModuleEntry();
        // Reads componentEntity from the raw module data. Non-object data, or a missing or
        // non-object field, gives an empty entry.
        JsonElement json = data.isJsonObject() ? data.getAsJsonObject().get("componentEntity") : null;
        if (json == null || !json.isJsonObject()) {
            return entry;
        }
        // Gson maps the object onto ComponentEntity. A null list at either level is skipped.
        ComponentEntity componentEntity = new Gson().fromJson(json, ComponentEntity.class);
        if (componentEntity.getContainerList() == null) {
            return entry;
        }
        // Containers are walked in order and their category is not checked, so components of all
        // containers go into one entry.
        for (ContainerItem container : componentEntity.getContainerList()) {
            if (container.getComponentList() == null) {
                continue;
            }
            for (ComponentItemEntity item : container.getComponentList()) {
                parseComponent(item, entry);
            }
        }
        return entry;
    }

    /** The groups (tags and rankings, banner and rankings) are parsed from their children. */
    private static void parseComponent(ComponentItemEntity item, ModuleEntry entry) {
        String code = item.getComponentCode();
        ModuleData data = item.getComponentData();
        Object group;
        // The three local-tag codes and the famous-company code are built here as one grouped row
        // each. Every other code goes to lowCodeComponentParse, which gets the entry directly.
        if (ComponentParseUtil.local_tag_and_rank_common_new_1.equals(code)
                || ComponentParseUtil.local_tag_and_rank_common_new_2.equals(code)
                || ComponentParseUtil.local_tag_and_rank_common_new_3.equals(code)) {
            group = ComponentParseUtil.INSTANCE.localTagAndRankParse(item);
        } else if (ComponentParseUtil.component_famous_company_and_rank.equals(code)) {
            group = ComponentParseUtil.INSTANCE.famousCompanyAndRankParse(item);
        } else {
            ComponentParseUtil.INSTANCE.lowCodeComponentParse(Collections.singletonList(item), entry);
            return;
        }
        // A grouped code without componentData is dropped after parsing.
        if (data == null) {
            return;
        }
        data.setComponentName(code);
        // When position is set, it takes the place of location. For example, position 3 with
        // location 5 gives location 3.
        data.setLocation(data.getPosition() != null ? data.getPosition() : data.getLocation());
        data.setData(group);
        // The parsed group replaces the raw JSON, so addComponent reads only getData.
        data.setDataJson(null);
        List<ModuleData> place;
        // isHeader is tested before isFooter, so data flagged as both goes to the header. Data
        // with neither flag is inserted among the jobs. Each list is created the first time it is
        // needed.
        if (data.isHeader()) {
            place = entry.getHeaderData() != null ? entry.getHeaderData() : new ArrayList<>();
            entry.setHeaderData(place);
        } else if (data.isFooter()) {
            place = entry.getFooterData() != null ? entry.getFooterData() : new ArrayList<>();
            entry.setFooterData(place);
        } else {
            place = entry.getInsertData() != null ? entry.getInsertData() : new ArrayList<>();
            entry.setInsertData(place);
        }
        place.add(data);
    }

    /** The header components, the jobs with the inserted components among them, the footer components. */
    private List<TemplateData> rows() {
        List<TemplateData> rows = new ArrayList<>();
        addComponents(rows, components.getHeaderData());
        for (int i = 0; i < jobs.size(); i++) {
            // Inserts for location i come before job i. So location 0 sits above the first job,
            // and location 2 sits between the second and third jobs.
            addInsertsAt(rows, i);
            rows.add(new TemplateData(TYPE_JOB, jobs.get(i)));
        }
        // After the last job come the inserts at exactly the job count, plus any whose location
        // lies past it. For example, with 20 jobs, location 25 shows at the end until more jobs
        // arrive. A negative location matches no place.
        addInsertsAt(rows, jobs.size());
        // With no jobs, every insert with a location of 0 or more lands before the empty row.
        if (jobs.isEmpty()) {
            rows.add(new TemplateData(TYPE_EMPTY, ""));
        }
        addComponents(rows, components.getFooterData());
        return rows;
    }

    private void addInsertsAt(List<TemplateData> rows, int location) {
        if (components.getInsertData() == null) {
            return;
        }
        for (ModuleData data : components.getInsertData()) {
            // A null location counts as 0, above the first job.
            int at = data.getLocation() == null ? 0 : data.getLocation();
            if (at == location || (location == jobs.size() && at > location)) {
                addComponent(rows, data);
            }
        }
    }

    private static void addComponents(List<TemplateData> rows, List<ModuleData> datas) {
        if (datas != null) {
            for (ModuleData data : datas) {
                addComponent(rows, data);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void addComponent(List<TemplateData> rows, ModuleData data) {
        // The row type follows the class of the parsed data. Job cards are recognised by their
        // component code together with an ArrayList payload. Anything else matches no branch and
        // gets no row.
        Object parsed = data.getData();
        if (parsed instanceof BannerRankEntity) {
            rows.add(new TemplateData(TYPE_BANNER_RANK, parsed));
        } else if (parsed instanceof LocalTagAndRankEntity) {
            rows.add(new TemplateData(TYPE_TAG_RANK, parsed));
        } else if (parsed instanceof UserInfoCollectionEntity) {
            rows.add(new TemplateData(TYPE_USER_INFO, parsed));
        } else if ((ComponentParseUtil.job_card_1.equals(data.getComponentName())
                || ComponentParseUtil.job_card_2.equals(data.getComponentName())) && parsed instanceof ArrayList) {
            JobMergeCard card = new JobMergeCard();
            // The card takes its subtitle from the component's title and its jobs directly from
            // the parsed list.
            card.setSubTitle(data.getTitle());
            card.setJobs((ArrayList<WorkEntity>) parsed);
            rows.add(new TemplateData(TYPE_JOB_CARD, card));
        }
    }

    /** Tells the component rows which tab's list they are in. */
    private class ListIndexCallback implements FpBannerAndRankHolder.BannerRankCallback, FpTagAndRankHolder.TagRankCallback,
            FpUserInfoCollectionHolder.FpUserInfoCollectionCallback {
        @Override
        public int getListIndex() {
            // The tab position read in onCreate.
            return index;
        }
    }

    /** A job of the list; a tap opens its detail. */
    public static class FpJobHolder extends ItemViewHolder<WorkEntity> {
        private WorkEntity job;

        public FpJobHolder(@NonNull Context context, @Nullable ViewGroup parent) {
            super(context, parent, R.layout.home_fp_job_item);
        }

        @Override
        public void onBindViewHolder(@NonNull WorkEntity data, int position) {
            // The bound job is kept, so a click opens the job last bound to this row.
            job = data;
            setText(R.id.tvJobTitle, data.getTitle());
            setText(R.id.tvJobSalary, data.getSalary());
            setText(R.id.tvJobCompany, data.companyName);
            setText(R.id.tvJobAddress, JobUtils.spliceJobLocation(data.getDistance(), data.getAddressDetail()));
            setOnClick(R.id.llJobItem);
        }

        @Override
        public void onViewClick(int viewId) {
            // viewId is not checked. The route gets the job's partJobId as a long.
            RouterHelper.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation(getContext());
        }
    }
}
