/*
 * Shows a paged list of internship postings that the user narrows with four tabs: industry and
 * position, a multi-select filter for two tag groups, a sort order, and a city or town. Tapping a
 * tab builds its PopupWindow on first use and then toggles it. The popupType field records which
 * tab is open so the shared dismiss handling can reset that tab's highlight. Every change of
 * filter, sort, city or search keyword goes through initData, which joins the selected tag keys
 * into strings, and then requestInternList. requestInternList sends all current fields as query
 * parameters and either replaces the list or appends one page to it. Filter, sort and industry
 * options come from a cached copy of the filter data, or from the network when the cache is
 * incomplete.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.component.LoadMoreSwipeRefreshLayout;
import com.obdatix.common.entity.ChineseMode;
import com.obdatix.common.entity.InternFilterBean;
import com.obdatix.common.entity.InternFirstBean;
import com.obdatix.common.entity.InternSecondBean;
import com.obdatix.common.entity.RegionTownsBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PracticeMode;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.qtracker.entity.EventEntity;
import com.umeng.socialize.UMShareAPI;

import support.app.business.jobs.job.adapter.ChineseModeAdapter;
import support.app.business.jobs.job.adapter.PracticeListAdapter;
import support.app.business.jobs.job.service.InternApi;
import com.obdatix.common.tool.PopupUtil;
import support.app.common.adapter.RegionProvinceAdapter;
import support.app.common.adapter.RegionTownAdapter;
import support.app.common.event.RefreshCounter;
import support.app.common.transformer.ResponseTransformer;
import app.core.common.util.ActivityUtil;
import base.core.common.util.DisplayUtil;
import support.app.common.util.InternDataUtil;
import support.app.common.util.ListUtil;
import app.core.common.util.NetworkUtil;
import support.app.common.util.RegionCache;
import app.core.common.util.StatisticsUtil;
import app.core.common.util.StringUtil;
import com.obdatix.common.tools.ToastUtil;
import com.obdatix.network.ApiClient;
import com.obdatix.network.observer.ResponseObserver;
import com.obdatix.router.base.core.helper.RouterHelper;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Setup follows the fragment lifecycle: onAttach and onCreate set the context, read the arguments
 * and start the region load; the first onCreateView inflates the layout, wires the views and loads
 * the first page unless the fragment is in search mode; onResume fills the option lists.
 */
public class HomePageInternFragment extends BaseFragment {
    public static final String TAG = HomePageInternFragment.class.getSimpleName();
    /**
     * popupType values for the filter tab. Tag groups built with type 0 record their keys in
     * filterWorkDayList, and groups built with type 1 record theirs in filterCycleList.
     */
    public static final int FILTER_CYCLE_TYPE = 0x00;
    public static final int FILTER_WORK_DAY_TYPE = 0x01;
    private View rootView;
    private TextView filterView, sortView, titleTimeView;
    private TextView cityView;
    private Context appContext;
    private QtsEmptyView emptyView;
    private LinearLayout searchRecommendJobLayout, searchRecommendJobItem;
    private LoadMoreSwipeRefreshLayout refreshLayout;
    /**
     * selectionView is the tab bar. Every popup is anchored to it, and in search mode it is hidden
     * until a keyword exists.
     */
    private View selectionView, defaultView;
    private PopupWindow cityPopup, sortPopup, filterPopup;
    /**
     * The city popup and the industry popup each assign leftListView and rightListView when built,
     * so these fields hold the lists of whichever popup was built last. Both dismiss listeners
     * read the fields.
     */
    private ListView mainListView, leftListView, rightListView, sortListView;
    /**
     * Refers to the adapter's own list after each successful page, not to a separate copy.
     */
    private List<PracticesMode> practiceList = new ArrayList<>();
    private PracticeListAdapter practiceAdapter;
    private InternFilterBean filterBean;
    /**
     * Taken from filterBean, either in onResume from the cache or in loadFilterData from the
     * network. They are null until one of these has run.
     */
    private List<ChineseMode> cycleModes, sortRuleModes, workDayModes;
    private ChineseModeAdapter filterAdapter;
    /**
     * industryList holds the industryPositions list as it was when the industry popup was built,
     * and the popup keeps using that list afterwards.
     */
    private List<InternFirstBean> industryPositions, industryList;
    /**
     * Created by initIndustryPopup and shared with the right-hand adapter there, so it is changed
     * in place rather than replaced.
     */
    private List<InternSecondBean> positionList;
    private LinearLayout workDayLayout, workTimeLayout;
    /**
     * Selected tag keys for the two filter groups. createFilterTags adds "ALL" to a group's list
     * when that list is empty, and initData joins the keys into the request strings.
     */
    private List<String> filterCycleList, filterWorkDayList;
    /**
     * Rebuilt on every initData call and read by requestInternList, so requestInternList must only
     * run after initData has created them.
     */
    private StringBuilder cycleBuilder, workDayBuilder;
    /**
     * refreshTime is copied from each list response. Any later request, including a reload of the
     * first page, sends the last non-empty value.
     */
    private String selectedIndustryName = "", refreshTime = "";
    private String sortText = "最新发布";
    private String jobKey = "";
    private String industryKey = "";
    /**
     * Empty until the user picks a sort rule. It is still sent as sortRules when empty.
     */
    private String sortKey = "";
    /**
     * pageNum is 0-based: 0 means replace the list, and higher values append. pageSize is fixed at
     * 10 and also feeds the has-more check.
     */
    private int pageNum, pageSize = 10, cityId;
    private String industryCode = "";
    /**
     * 0 means no position is selected, and the positionId parameter is then left out.
     */
    private int positionId = 0;
    private LinearLayout searchRecommendLayer;
    private boolean townChanged = false, fromSearch;
    private String searchKey = "";
    /**
     * -1 means not given. Both values must be positive before they replace the fixed tracking ids.
     */
    private long positionIdFirst = -1, positionIdSecond = -1;
    private int specifiedTownId;// 筛选城市（当前在哪个市搜索就属于哪个市 province/town）
    /**
     * -1 until the first visibility change, which stores the current RefreshCounter value as the
     * baseline.
     */
    private int lastResumeCounter = -1;
    private TrackPositionIdEntity trackPositionId;
    /**
     * Which tab the open popup belongs to: 0 industry, 1 filter, 2 sort, 3 city. The dismiss
     * listeners pass it to resetTab.
     */
    private int popupType;

    /**
     * Stops any spinner, hides the list and shows the empty view with a retry button. Tapping the
     * empty view calls retryLoad.
     */
    private void showLoadFailed() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyView.setImage(R.drawable.no_connect_img);
        emptyView.setTitle("");
        emptyView.setButtonText("加载失败，再试试");
        emptyView.showButton(true);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the list visible again and hides the empty or failed view that showLoadFailed or
     * showEmptyView put up.
     */
    private void showRefreshing() {
        refreshLayout.setVisibility(View.VISIBLE);
        // Posted to the view's queue rather than called directly, so the spinner is set after
        // pending layout work on the UI thread.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        defaultView.setVisibility(View.GONE);
    }

    private void showPopupAt(PopupWindow pw, View anchor){
        PopupUtil.showPopwindow(pw, anchor, appContext);
    }
    /**
     * Replaces the contents of the adapter's backing list in place. Assigning a new list would
     * leave the adapter showing the old one.
     */
    private void updatePositions(List<InternSecondBean> newData, RegionTownAdapter adapter){
        positionList.clear();
        positionList.addAll(newData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Turns one tab green with its "up" arrow. The filter tab has its icon on the left, the others
     * on the right. Values other than 0 to 3 change nothing.
     */
    private void highlightTab(int type){
        switch (type){
            case 0:
                titleTimeView.setTextColor(getResources().getColor(R.color.height_green));
                titleTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_up_selected), null);
                break;
            case 1:
                filterView.setTextColor(getResources().getColor(R.color.height_green));
                filterView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_filter_icon_selected), null, null, null);
                break;
            case 2:
                sortView.setTextColor(getResources().getColor(R.color.height_green));
                sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_up_selected), null);
                break;
            case 3:
                cityView.setTextColor(getResources().getColor(R.color.height_green));
                cityView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_up_selected), null);
                break;
        }
    }

    /**
     * Builds the filter popup on the first call. Later calls toggle it.
     */
    private void toggleFilterPopup(){
        if (filterPopup == null){
            initFilterPopup();
        }
        if (filterPopup.isShowing()){
            dismissPopup(filterPopup);
        } else {
            // Recorded before showing, so that the dismiss listener later resets the filter tab.
            popupType = FILTER_WORK_DAY_TYPE;
            highlightTab(1);
            showPopupAt(filterPopup, selectionView);
        }
    }
    /**
     * Does nothing but show a toast until filter data has provided industry options. The popup is
     * built only once, from the options present at that time.
     */
    private void toggleIndustryPopup(){
        if (ListUtil.isEmpty(industryPositions)){
            ToastUtil.showCustomizeToast(appContext, "请等待数据加载完成");
            return;
        }
        if (industryPopup == null){
            initIndustryPopup();
        }
        if (industryPopup.isShowing()) {
            dismissPopup(industryPopup);
        } else {
            popupType = 0;
            highlightTab(0);
            showPopupAt(industryPopup, selectionView);
        }
    }
    /**
     * Opens only after RegionCache.regions holds at least one province.
     */
    private void toggleCityPopup(){
        if (RegionCache.regions != null && RegionCache.regions.size() >= 1) {
            if (cityPopup == null) {
                initCityPopup();
            }
            if (cityPopup.isShowing()) {
                dismissPopup(cityPopup);
            } else {
                popupType = 3;
                highlightTab(3);
                showPopupAt(cityPopup, selectionView);
            }
        } else {
            ToastUtil.showCustomizeToast(appContext, "请等待数据加载完成");
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    if (getContext() != null) {
                        RegionCache.regions = InternDataUtil.getAssetsRegion(getContext().getApplicationContext());
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }
    /**
     * Silently does nothing while there are no sort rules.
     */
    private void toggleSortPopup(){
        if (sortRuleModes != null && sortRuleModes.size() > 0) {
            if (sortPopup == null) {
                initSortPopup();
            }
            if (sortPopup.isShowing()) {
                dismissPopup(sortPopup);
            } else {
                popupType = 2;
                highlightTab(2);
                // filterAdapter backs the sort list, not the filter popup. On first use it marks
                // the label shown on the sort tab. After that it marks sortText, the last chosen
                // label or its default.
                if (filterAdapter == null) {
                    filterAdapter = new ChineseModeAdapter(appContext, sortRuleModes, sortView.getText().toString());
                    sortListView.setAdapter(filterAdapter);
                } else {
                    filterAdapter.setData(sortRuleModes, sortText);
                }
                showPopupAt(sortPopup, selectionView);
            }
        }
    }

    /**
     * Reverse of highlightTab for the same type numbers: gray text and the "down" or plain icon.
     */
    private void resetTab(int type){
        switch (type){
            case 0:
                titleTimeView.setTextColor(getResources().getColor(R.color.gray6));
                titleTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_down_normal), null);
                break;
            case 1:
                filterView.setTextColor(getResources().getColor(R.color.gray6));
                filterView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.search_filter_icon), null, null, null);
                break;
            case 2:
                sortView.setTextColor(getResources().getColor(R.color.gray6));
                sortView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_down_normal), null);
                break;
            case 3:
                cityView.setTextColor(getResources().getColor(R.color.gray6));
                cityView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_down_normal), null);
                break;
        }
    }

    /**
     * Builds the full-screen filter popup (-1 is MATCH_PARENT for both sizes) with a group of tags
     * for each option list. The selection lists are created first because createFilterTags writes
     * to them.
     */
    private void initFilterPopup() {
        if (filterWorkDayList == null) {
            filterWorkDayList = new ArrayList<>();
        }
        if (filterCycleList == null) {
            filterCycleList = new ArrayList<>();
        }
        View popupView = LayoutInflater.from(appContext).inflate(R.layout.intern_filter_popup_view, null);
        filterPopup = new PopupWindow(popupView, -1, -1);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        filterPopup.setAnimationStyle(R.style.popup_filter_top);
        // Runs for every way of closing, including an outside tap or back, so the tab highlight is
        // always reset.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTab(popupType);
            }
        });
        LinearLayout dismissLayout = popupView.findViewById(R.id.filter_dis_ll);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                dismissPopup(filterPopup);
            }
        });
        workDayLayout = popupView.findViewById(R.id.work_day_ll);
        workTimeLayout = popupView.findViewById(R.id.work_time_ll);
        // Tags are built once, when the popup is created. Groups left empty here are filled when
        // filter data arrives later.
        if (workDayModes != null && workDayModes.size() > 0) {
            workDayLayout.removeAllViews();
            workDayLayout.addView(createFilterTags(workDayModes, FILTER_CYCLE_TYPE));
        }
        if (cycleModes != null && cycleModes.size() > 0) {
            workTimeLayout.removeAllViews();
            workTimeLayout.addView(createFilterTags(cycleModes, FILTER_WORK_DAY_TYPE));
        }
        // Reset button: clears every selection and both key lists, then rebuilds both groups,
        // which puts "ALL" back as the only selected key in each. It does not reload; the list
        // changes only on confirm.
        popupView.findViewById(R.id.cancel_confirm_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                if (workDayModes != null) {
                    for (ChineseMode model : workDayModes) {
                        model.setSelected(false);
                    }
                    filterWorkDayList.clear();
                    workDayLayout.removeAllViews();
                    workDayLayout.addView(createFilterTags(workDayModes, FILTER_CYCLE_TYPE));
                    for (ChineseMode model : cycleModes) {
                        model.setSelected(false);
                    }
                    filterCycleList.clear();
                    workTimeLayout.removeAllViews();
                    workTimeLayout.addView(createFilterTags(cycleModes, FILTER_WORK_DAY_TYPE));
                }
            }
        });
        // Confirm: closes the popup and reloads from page 0. initData reads the current key lists,
        // so the choices take effect only here.
        popupView.findViewById(R.id.confirm_filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                dismissPopup(filterPopup);
                refreshLayout.setRefreshing(true);
                pageNum = 0;
                initData();
            }
        });
    }

    /**
     * Builds the full-screen sort popup. Picking a row stores its label and key, shows the label
     * on the tab and reloads from page 0.
     */
    private void initSortPopup() {
        View popupView = LayoutInflater.from(appContext).inflate(R.layout.jianzhi_sort_popup_list, null);
        sortPopup = new PopupWindow(popupView, -1, -1);
        LinearLayout dismissLayout = popupView.findViewById(R.id.diss_ll);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                dismissPopup(sortPopup);
            }
        });
        sortListView = popupView.findViewById(R.id.mlist);
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        sortPopup.setAnimationStyle(R.style.popup_filter_top);
        sortPopup.setOnDismissListener(() -> resetTab(popupType));
        // The row position indexes sortRuleModes directly, which holds because the adapter was
        // given that same list in toggleSortPopup.
        sortListView.setOnItemClickListener((adapterView, view, position, id) -> {
            dismissPopup(sortPopup);
            sortText = sortRuleModes.get(position).getChinese();
            sortKey = sortRuleModes.get(position).getKey();
            sortView.setText(sortText);
            pageNum = 0;
            refreshLayout.setRefreshing(true);
            initData();
        });
    }

    /**
     * Like showLoadFailed, but shows the "no internships" message and no retry button. It is used
     * when the first page comes back empty.
     */
    private void showEmptyView() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        refreshLayout.setVisibility(View.GONE);
        emptyView.setImage(R.drawable.data_empty);
        emptyView.setTitle(getString(R.string.have_no_intern));
        emptyView.showButton(false);
        defaultView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the popup exists and is showing. Clearing the content background before
     * dismissing leaves no colored backdrop visible during the exit animation.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupWindow.getContentView() != null) {
                popupWindow.getContentView().setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            popupWindow.dismiss();
        }
    }

    /**
     * Returns a vertical layout of fixed-width tag rows for one option group. Tapping a tag
     * toggles its selection and updates the key list for the group type. On an empty list it
     * returns an empty layout with no rows.
     */
    private View createFilterTags(final List<ChineseMode> listData, final int type) {
        LinearLayout addLayout = new LinearLayout(appContext);
        addLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout horLayout = new LinearLayout(appContext);
        int popupWidth = DisplayUtil.getScreenWidth(appContext) - DisplayUtil.dp2px(appContext, 24);
        // Each tag is a quarter of the popup width, so a row holds exactly four tags. For example,
        // with a popup width of 1008 px, tags are 252 px; four tags sum to 1008, which fits, and
        // the fifth makes 1260 and starts a new row.
        int maxWidth = popupWidth / 4;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(maxWidth, DisplayUtil.dp2px(appContext, 25));
        LinearLayout.LayoutParams lineLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lineLLParams.setMargins(0, DisplayUtil.dp2px(appContext, 15), 0, 0);

        float sumTextWidth = 0;
        int current = 0;
        for (final ChineseMode model : listData) {
            LinearLayout filterBox = (LinearLayout) LayoutInflater.from(appContext)
                    .inflate(R.layout.intern_filter_box, null);
            final TextView boxView = filterBox.findViewById(R.id.gray_button_text);
            // Default selection: if the group's key list is still empty, the "ALL" tag is marked
            // selected and its key recorded. This runs again on every rebuild, so a group whose
            // list has been emptied returns to "ALL".
            if (type == 0) {
                if (model.getKey().equals("ALL") && filterWorkDayList.size() == 0) {
                    model.setSelected(true);
                    filterWorkDayList.add(model.getKey());
                }
            } else {
                if (model.getKey().equals("ALL") && filterCycleList.size() == 0) {
                    model.setSelected(true);
                    filterCycleList.add(model.getKey());
                }
            }
            if (model.isSelected()) {
                boxView.setTextColor(appContext.getResources().getColor(R.color.white));
                boxView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_50);
            } else {
                boxView.setTextColor(appContext.getResources().getColor(R.color.gray6));
                boxView.setBackgroundResource(R.drawable.white_round_solid_bg_50);
            }
            boxView.setText(model.getChinese());
            filterBox.setTag(model);
            // When the running width would exceed the popup width, the full row is added and a new
            // row begins. Only rows after the first get the 15 dp top margin at that point.
            sumTextWidth += maxWidth;
            if (popupWidth >= sumTextWidth) {
                horLayout.addView(filterBox, btnParams);
            } else {
                if (addLayout.getChildCount() > 0) {
                    horLayout.setLayoutParams(lineLLParams);
                }
                addLayout.addView(horLayout);
                horLayout = new LinearLayout(appContext);
                horLayout.addView(filterBox, btnParams);
                sumTextWidth = maxWidth;
            }
            current++;
            // After the last tag, the current row is added with the top margin. When there are
            // four or fewer tags this is the only row, and it also gets the margin.
            if (listData.size() == current) {
                horLayout.setLayoutParams(lineLLParams);
                addLayout.addView(horLayout);
            }
            boxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewClickAgent.onClick(view);
                    // A tap on a selected tag removes its key with List.remove, which drops only
                    // the first matching entry.
                    if (model.isSelected()) {
                        model.setSelected(false);
                        if (type == FILTER_CYCLE_TYPE) {
                            filterWorkDayList.remove(model.getKey());
                        } else {
                            filterCycleList.remove(model.getKey());
                        }
                        boxView.setTextColor(appContext.getResources().getColor(R.color.gray6));
                        boxView.setBackgroundResource(R.drawable.white_round_solid_bg_50);
                    } else {
                        model.setSelected(true);
                        boxView.setTextColor(appContext.getResources().getColor(R.color.white));
                        boxView.setBackgroundResource(R.drawable.green_round_solid_bg_v44_50);
                        if (type == FILTER_CYCLE_TYPE) {
                            if (filterWorkDayList == null) filterWorkDayList = new ArrayList<>();
                            filterWorkDayList.add(model.getKey());
                            // Choosing the "不限" tag while other keys are held clears every other
                            // tag in the group and redraws it. For example, the keys ["2","3"]
                            // become [k] after tapping "不限" with key k.
                            if (model.getChinese().equals("不限") && filterWorkDayList.size() > 1) {
                                for (Object object : listData) {
                                    if (object instanceof ChineseMode) {
                                        ChineseMode model = (ChineseMode) object;
                                        if (!model.getChinese().equals("不限")) {
                                            model.setSelected(false);
                                            filterWorkDayList.remove(model.getKey());
                                        }
                                    }
                                }
                                workDayLayout.removeAllViews();
                                workDayLayout.addView(createFilterTags(listData, FILTER_CYCLE_TYPE));
                            }
                            // If the list holds "99" and at least one other key, the "不限" tag is
                            // cleared and the group redrawn. Each redraw rebuilds every tag view
                            // from listData.
                            if (filterWorkDayList.contains("99") && filterWorkDayList.size() > 1) {
                                for (Object object : listData) {
                                    if (object instanceof ChineseMode) {
                                        ChineseMode model = (ChineseMode) object;
                                        if (model.getChinese().equals("不限")) {
                                            model.setSelected(false);
                                            filterWorkDayList.remove(model.getKey());
                                        }
                                    }
                                }
                                workDayLayout.removeAllViews();
                                workDayLayout.addView(createFilterTags(listData, FILTER_CYCLE_TYPE));
                            }
                        } else {
                            if (filterCycleList == null) filterCycleList = new ArrayList<>();
                            filterCycleList.add(model.getKey());
                            if (model.getChinese().equals("不限") && filterCycleList.size() > 1) {
                                for (Object object : listData) {
                                    if (object instanceof ChineseMode) {
                                        ChineseMode model = (ChineseMode) object;
                                        if (!model.getChinese().equals("不限")) {
                                            model.setSelected(false);
                                            filterCycleList.remove(model.getKey());
                                        }
                                    }
                                }
                                workTimeLayout.removeAllViews();
                                workTimeLayout.addView(createFilterTags(listData, FILTER_WORK_DAY_TYPE));
                            }
                            if (filterCycleList.contains("99") && filterCycleList.size() > 1) {
                                for (Object object : listData) {
                                    if (object instanceof ChineseMode) {
                                        ChineseMode model = (ChineseMode) object;
                                        if (model.getChinese().equals("不限")) {
                                            model.setSelected(false);
                                            filterCycleList.remove(model.getKey());
                                        }
                                    }
                                }
                                workTimeLayout.removeAllViews();
                                workTimeLayout.addView(createFilterTags(listData, FILTER_WORK_DAY_TYPE));
                            }
                        }
                    }
                    if (filterCycleList != null) {
                        String params = "filterCycleArray ## " + filterCycleList.toString();
                    }
                    if (filterWorkDayList != null) {
                        String params = "filterWorkDayArray ## " + filterWorkDayList.toString();
                    }
                }
            });
        }
        return addLayout;
    }

    /**
     * Fetches the filter options with no parameters. On success it replaces the four option lists
     * and saves the response through InternDataUtil, so onResume can read it from the cache later.
     */
    private void loadFilterData() {
        Map<String, String> params = new HashMap<>();
        // bindToLifecycle ties the request to the fragment's lifecycle. The assertISDestroyed
        // check also skips the result once the context is gone.
        ApiClient.create(InternApi.class).getInternFilter(params).compose(new ResponseTransformer<>(appContext)).compose(this.bindToLifecycle()).subscribe(new ResponseObserver<BaseResponse<InternFilterBean>>(appContext) {
            @Override
            public void onNext(BaseResponse<InternFilterBean> response) {
                if (ActivityUtil.assertISDestroyed(appContext)) {
                    return;
                }
                // On success the modes and the cached copy are replaced. Popups already built keep
                // the lists they were built from, except that empty filter groups are filled now.
                if (response != null && response.getSuccess()) {
                    filterBean = response.getData();
                    cycleModes = filterBean.getPracticeCycles();
                    sortRuleModes = filterBean.getPracticeSortRules();
                    workDayModes = filterBean.getPracticeWorkDays();
                    industryPositions = filterBean.getIndustryPosition();
                    InternDataUtil.saveInternFilterData(appContext, filterBean);
                    if (filterPopup != null && workDayLayout.getChildCount() == 0 && workDayModes != null && workDayModes.size() > 0) {
                        workDayLayout.addView(createFilterTags(workDayModes, FILTER_CYCLE_TYPE));
                    }
                    if (filterPopup != null && workTimeLayout.getChildCount() == 0 && cycleModes != null && cycleModes.size() > 0) {
                        workTimeLayout.addView(createFilterTags(cycleModes, FILTER_WORK_DAY_TYPE));
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends one list request built from the current fields. For example, industry "ALL" with
     * positionId 0 sends neither industry nor positionId, while query and specifiedTownId are
     * always sent.
     */
    private void requestInternList() {
        Map<String, String> params = new HashMap<>();
        // The filter strings are included only when initData left them non-empty, so a group whose
        // only key was "99" adds no parameter.
        params.put("sortRules", sortKey);
        if (!TextUtils.isEmpty(cycleBuilder.toString())) {
            params.put("practiceCycle", cycleBuilder.toString());
        }
        if (!TextUtils.isEmpty(workDayBuilder.toString())) {
            params.put("practiceWorkDays", workDayBuilder.toString());
        }
        if (positionId != 0) {
            params.put("positionId", String.valueOf(positionId));
        }
        if (!TextUtils.isEmpty(industryCode) && !industryCode.equals("ALL")) {
            params.put("industry", industryCode);
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("query", searchKey);
        params.put("specifiedTownId", String.valueOf(specifiedTownId));
        // refreshTime is left out only until a response has supplied a non-empty value.
        if (!TextUtils.isEmpty(refreshTime)) {
            params.put("refreshTime", refreshTime);
        }
        // doOnSubscribe shows the list area and spinner as soon as the request starts, before any
        // response.
        ApiClient.create(InternApi.class).getInternListNew(params).compose(new ResponseTransformer<>(appContext)).compose(this.bindToLifecycle()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showRefreshing();
            }
        }).subscribe(new ResponseObserver<BaseResponse<PracticeMode>>(appContext) {
            @Override
            public void onComplete() {
                // Runs after onNext on success, stopping both the pull-to-refresh spinner and the
                // load-more footer.
                hideLoading();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.setLoading(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showCustomizeToast(appContext, appContext.getResources().getString(R.string.connect_server_fail_retry));
                if (isAdded())
                    showLoadFailed();
            }

            @Override
            public void onNext(BaseResponse<PracticeMode> practiceModeBaseResponse) {
                if (ActivityUtil.assertISDestroyed(appContext)) {
                    return;
                }
                // A null response and an unsuccessful response both end on the failed view. Only
                // the toast text differs: a generic message, or the server's error message.
                if (practiceModeBaseResponse == null || !practiceModeBaseResponse.getSuccess()) {
                    if (practiceModeBaseResponse == null) {
                        ToastUtil.showCustomizeToast(appContext, appContext.getResources().getString(R.string.connect_server_fail_retry));
                        if (isAdded())
                            showLoadFailed();
                        return;
                    }
                    ToastUtil.showCustomizeToast(appContext, practiceModeBaseResponse.getErrMsg() + "");
                    if (isAdded())
                        showLoadFailed();
                    return;
                }
                PracticeMode practiceModel = practiceModeBaseResponse.getData();
                // Success with no data body counts as empty: load-more is turned off and the empty
                // view shown.
                if (practiceModel == null) {
                    refreshLayout.setPullLoadEnable(false);
                    if (isAdded())
                        showEmptyView();
                    return;
                }
                // Saved for the next request, which sends it as refreshTime.
                refreshTime = practiceModel.refreshTime;
                List<PracticesMode> practicesModes = practiceModel.getPracticeVOs();
                if (practicesModes != null && practicesModes.size() != 0) {
                    if (practiceAdapter == null) {
                        practiceAdapter = new PracticeListAdapter(appContext, true);
                        mainListView.setAdapter(practiceAdapter);
                    }
                    // Page 0 replaces the adapter's list and attaches the tracking ids. Later
                    // pages are appended to the adapter's existing list.
                    if (pageNum == 0) {
                        practiceAdapter.setPracticesModeList(practicesModes);
                        practiceAdapter.setPositionIdEntity(trackPositionId);
                    } else {
                        practiceAdapter.getPracticesModeList().addAll(practicesModes);
                    }
                    practiceAdapter.notifyDataSetChanged();
                    practiceList = practiceAdapter.getPracticesModeList();
                    // More pages exist if the total exceeds the rows received so far. For example,
                    // pageSize 10, pageNum 2 and 10 rows give 30; a total of 35 keeps load-more
                    // on, a total of 30 turns it off.
                    if (practiceModel.getTotalCount() > pageSize * pageNum + practicesModes.size()) {
                        refreshLayout.setPullLoadEnable(true);
                    } else {
                        refreshLayout.setPullLoadEnable(false);
                    }
                      stopLoading();
                } else {
                    refreshLayout.setPullLoadEnable(false);
                    // An empty first page shows the empty view. An empty later page only shows a
                    // "no more data" toast and keeps the rows already loaded.
                    if (pageNum == 0) {
                        if (isAdded()) showEmptyView();
                    }else{
                        ToastUtil.showCustomizeToast(appContext, appContext.getResources().getString(R.string.no_more_data));
                    }
                }
            }
        });
    }

    private void stopLoading() {
        hideLoading();
    }

    /**
     * Posted like showRefreshing, so the spinner is cleared in queue order after any pending
     * setRefreshing(true).
     */
    private void hideLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Looks up the views and wires the tabs, list clicks, refresh and load-more. It must run
     * before initData, which reaches refreshLayout and defaultView.
     */
    private void initView() {
        LinearLayout cityLayout = rootView.findViewById(R.id.ll_city);
        cityView = rootView.findViewById(R.id.tv_filter_city);
        LinearLayout cateGoryLayout = rootView.findViewById(R.id.ll_category);
        LinearLayout filterLayout = rootView.findViewById(R.id.ll_filter);
        LinearLayout sortLayout = rootView.findViewById(R.id.ll_sort);
        titleTimeView = rootView.findViewById(R.id.title_time);
        filterView = rootView.findViewById(R.id.tv_filter);
        sortView = rootView.findViewById(R.id.sort);
        mainListView = rootView.findViewById(R.id.main_list);
        selectionView = rootView.findViewById(R.id.selection);
        // In search mode, an empty keyword shows the recommendation layer in place of the tab bar.
        // A non-empty keyword shows the tab bar and hides the layer.
        if (fromSearch) {
            searchRecommendLayer = rootView.findViewById(R.id.search_recommend_layer);
            searchRecommendJobItem = rootView.findViewById(R.id.search_recommend_job_item);
            searchRecommendJobLayout = rootView.findViewById(R.id.search_recommend_job_ll);
            if (StringUtil.isEmpty(searchKey)) {
                searchRecommendLayer.setVisibility(View.VISIBLE);
                selectionView.setVisibility(View.GONE);
            } else {
                if (searchRecommendLayer != null && searchRecommendLayer.getVisibility() == View.VISIBLE) {
                    searchRecommendLayer.setVisibility(View.GONE);
                }
                if (selectionView.getVisibility() == View.GONE) {
                    selectionView.setVisibility(View.VISIBLE);
                }
            }
        }
        defaultView = rootView.findViewById(R.id.default_view);
        //空视图
        emptyView = rootView.findViewById(R.id.empty);
        emptyView.setOnClickListener(view -> retryLoad());
        mainListView.setOnItemClickListener((parent, view1, position, id1) -> {
            PracticesMode mode = (PracticesMode) parent.getAdapter().getItem(position);
            if (mode == null) {
                return;
            }
            // Item click: records a tracking event and opens the detail route with the posting's
            // practiceId. A null item is ignored.
            EventEntity.EventBuider builder = new EventEntity.EventBuider().setBusinessId(mode.getPracticeId());
            EventEntity.EventBuider positionBuilder;
            // The third tracking id is the row position plus 1001, so row 0 sends 1001. The first
            // two ids come from the arguments only when both are positive.
            if (positionIdFirst > 0 && positionIdSecond > 0) {
                positionBuilder = builder.setThreePositionId(positionIdFirst, positionIdSecond, position + 1000L + 1L);
            } else {
                positionBuilder = builder.setThreePositionId(1040L, 1001L, position + 1000L + 1L);
            }
            StatisticsUtil.statisticInternalNewEventActionC(positionBuilder.builder(true));
            RouterHelper.newInstance("/jobs/interdetail")
                    .withLong("practiceId", mode.getPracticeId())
                    .navigation(appContext);
        });
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setProgressViewOffset(true, 0, DisplayUtil.dp2px(appContext, 45));
        // Pull-to-refresh reloads from page 0.
        refreshLayout.setOnRefreshListener(() -> getActivity().runOnUiThread(() -> {
            pageNum = 0;
            initData();
        }));
        // Load-more increments pageNum before requesting, so the page added is the next 0-based
        // page.
        refreshLayout.setOnLoadListener(() -> {
            pageNum++;
            initData();
        });
        cityLayout.setOnClickListener(view -> toggleCityPopup());
        cateGoryLayout.setOnClickListener(view -> toggleIndustryPopup());
        filterLayout.setOnClickListener(view -> toggleFilterPopup());
        sortLayout.setOnClickListener(view -> toggleSortPopup());
    }

    /**
     * Without a network connection it stops the spinner, shows the failed view and sends nothing.
     * Otherwise it joins each key list into its builder and calls requestInternList.
     */
    private void initData() {
        if (!NetworkUtil.isNetWork(appContext)) {
            hideLoading();
            showLoadFailed();
            return;
        }
        if (cycleBuilder == null) {
            cycleBuilder = new StringBuilder();
        } else {
            cycleBuilder.delete(0, cycleBuilder.length());
        }
        // Keys equal to "99" are skipped, and a trailing comma is appended after each key. For
        // example, ["1","99","3"] builds "1,3," and then "1,3". "ALL" is not skipped, so the
        // default ["ALL"] sends "ALL".
        if (filterCycleList != null && filterCycleList.size() > 0) {
            for (int i = 0; i < filterCycleList.size(); i++) {
                if (!filterCycleList.get(i).equals("99")) {
                    cycleBuilder.append(filterCycleList.get(i)).append(",");
                }
            }
        }
        // Removes the last comma. It is guarded by the length check because an empty builder has
        // no comma to remove.
        if (cycleBuilder.length() > 0) {
            cycleBuilder.deleteCharAt(cycleBuilder.lastIndexOf(","));
        }
        if (workDayBuilder == null) {
            workDayBuilder = new StringBuilder();
        } else {
            workDayBuilder.delete(0, workDayBuilder.length());
        }
        if (filterWorkDayList != null && filterWorkDayList.size() > 0) {
            for (int i = 0; i < filterWorkDayList.size(); i++) {
                if (!filterWorkDayList.get(i).equals("99")) {
                    workDayBuilder.append(filterWorkDayList.get(i)).append(",");
                }
            }
        }
        if (workDayBuilder.length() > 0) {
            workDayBuilder.deleteCharAt(workDayBuilder.lastIndexOf(","));
        }
        requestInternList();

    }

    /**
     * Retry from the empty view: reloads both the filter options and the list. Without a network
     * connection the tap does nothing.
     */
    private void retryLoad() {
        if (NetworkUtil.isNetWork(appContext)) {
            loadFilterData();
            showRefreshing();
            initData();
        }
    }

    /**
     * Every filter, sort and city change returns to the first page, so results are never appended
     * under new criteria.
     */
    private void resetPageAndLoad(){
        pageNum = 0;
        initData();
    }
    /**
     * Sets both industry and position before reloading. Passing 0 as the position leaves only the
     * industry filter.
     */
    private void applyIndustryFilter(String key, int titleTimeContentID){
        industryCode = key;
        positionId = titleTimeContentID;
        resetPageAndLoad();
    }
    /**
     * The town to search defaults to the user's city. A positive filter city stored in DBUtil
     * takes priority.
     */
    private void initCityAndData(){
        cityId = DBUtil.getCityId(appContext);
        if (DBUtil.getFilterCityId(appContext) > 0){
            specifiedTownId = DBUtil.getFilterCityId(appContext);
        } else {
            specifiedTownId = cityId;
        }
        // Search mode skips the first load; showSearchResult starts it when a keyword arrives.
        initView();
        if (!fromSearch) {
            initData();
        }
    }

    /**
     * Builds the two-column province and town popup from RegionCache.regions. Callers ensure that
     * at least one province exists.
     */
    private void initCityPopup() {
        View popupView = LayoutInflater.from(appContext).inflate(R.layout.mulpopup_layout, null);
        leftListView = popupView.findViewById(R.id.pop_listview_left);
        rightListView = popupView.findViewById(R.id.pop_listview_right);
        LinearLayout dismissLayout = popupView.findViewById(R.id.muldiss_ll);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                dismissPopup(cityPopup);
            }
        });
        cityPopup = new PopupWindow(popupView, -1, -1);
        cityPopup.setFocusable(true);
        cityPopup.setOutsideTouchable(true);
        cityPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        cityPopup.setHeight(DisplayUtil.getScreenHeight(appContext));
        cityPopup.setWidth(DisplayUtil.getScreenWidth(appContext));
        cityPopup.setAnimationStyle(R.style.popup_filter_top);
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftListView.setSelection(0);
                rightListView.setSelection(0);
                resetTab(popupType);
            }
        });
        final RegionProvinceAdapter provinceAdapter = new RegionProvinceAdapter(appContext, RegionCache.regions);
        leftListView.setAdapter(provinceAdapter);
        // The first province's town list is created if missing, because the right-hand adapter
        // starts with it.
        if (RegionCache.regions.get(0).towns == null) {
            RegionCache.regions.get(0).towns = new ArrayList<>();
        }
        final RegionTownAdapter townAdapter = new RegionTownAdapter(appContext, RegionCache.regions.get(0).towns);
        rightListView.setAdapter(townAdapter);
        // A province without towns is applied at once: the popup closes, the tab shows the
        // province name and the list reloads. specifiedTownId is left as it was.
        leftListView.setOnItemClickListener((parent, view, position, id) -> {
            List<RegionTownsBean> towns = RegionCache.regions.get(position).towns;
            if (towns == null || towns.size() == 0) {
                dismissPopup(cityPopup);
                cityView.setText(RegionCache.regions.get(position).provinceName);
                resetPageAndLoad();
                return;
            }
            RegionProvinceAdapter leftAdapter = (RegionProvinceAdapter) parent.getAdapter();
            // Tapping the province already selected does nothing. Another province swaps the town
            // list shown on the right.
            if (leftAdapter.getSelectedPosition() == position) {
                townChanged = false;
                return;
            }
            townChanged = true;
            leftAdapter.setSelectedPosition(position);
            leftAdapter.notifyDataSetChanged();
            townAdapter.setData(RegionCache.regions.get(position).towns);
            townAdapter.notifyDataSetChanged();
        });
        // The town is looked up through the province adapter's selected position, so it belongs to
        // the province last chosen on the left.
        rightListView.setOnItemClickListener((parent, view, position, id) -> {
            dismissPopup(cityPopup);
            int selectProvincePosition = provinceAdapter.getSelectedPosition();
            // This local hides the field, so the field is set later through this.specifiedTownId.
            int specifiedTownId = RegionCache.regions.get(selectProvincePosition).towns.get(position).townId;//townId
            RegionTownAdapter rightTownAdapter = (RegionTownAdapter) parent.getAdapter();
            townChanged = false;
            rightTownAdapter.setSelectedPosition(position);
            rightTownAdapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            cityView.setText(RegionCache.regions.get(selectProvincePosition).towns.get(position).townName);
            this.specifiedTownId = specifiedTownId;
            resetPageAndLoad();
        });
    }

    /**
     * Created lazily by initIndustryPopup. It is null until the first tap on the industry tab.
     */
    private PopupWindow industryPopup;

    /**
     * Reuses the region popup layout and its adapters for industries on the left and their
     * positions on the right.
     */
    private void initIndustryPopup() {
        industryList = industryPositions;
        View popupView = LayoutInflater.from(appContext).inflate(R.layout.mulpopup_layout, null);
        leftListView = popupView.findViewById(R.id.pop_listview_left);
        rightListView = popupView.findViewById(R.id.pop_listview_right);
        LinearLayout dismissLayout = popupView.findViewById(R.id.muldiss_ll);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                if (industryPopup != null) {
                    dismissPopup(industryPopup);
                }
            }
        });
        industryPopup = new PopupWindow(popupView, -1, -1);
        industryPopup.setFocusable(true);
        industryPopup.setOutsideTouchable(true);
        industryPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        industryPopup.setHeight(DisplayUtil.getScreenHeight(appContext));
        industryPopup.setWidth(DisplayUtil.getScreenWidth(appContext));
        industryPopup.setAnimationStyle(R.style.popup_filter_top);
        industryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftListView.setSelection(0);
                rightListView.setSelection(0);
                resetTab(popupType);
            }
        });
        final RegionProvinceAdapter provinceAdapter = new RegionProvinceAdapter(appContext, industryList);
        leftListView.setAdapter(provinceAdapter);
        // The right column starts with the first industry's positions, or is empty when the first
        // entry or its positions are null.
        positionList = new ArrayList<>();
        if (industryList.get(0) != null && industryList.get(0).getPositions() != null) {
            positionList.addAll(industryList.get(0).getPositions());
        }
        final RegionTownAdapter townAdapter = new RegionTownAdapter(appContext, positionList);
        rightListView.setAdapter(townAdapter);
        // The industry name is recorded on every tap. An industry with no positions is applied at
        // once with positionId 0.
        leftListView.setOnItemClickListener((parent, view, position, id) -> {
            List<InternSecondBean> towns = industryList.get(position).getPositions();
            selectedIndustryName = industryList.get(position).getChinese();
            if (towns == null || towns.size() == 0) {
                dismissPopup(industryPopup);
                titleTimeView.setText(selectedIndustryName);
                applyIndustryFilter(industryList.get(position).getKey(), 0);
                return;
            }
            RegionProvinceAdapter leftAdapter = (RegionProvinceAdapter) parent.getAdapter();
            // Tapping the industry already selected does nothing. Another industry replaces the
            // positions in place.
            if (leftAdapter.getSelectedPosition() == position) {
                return;
            }
            leftAdapter.setSelectedPosition(position);
            leftAdapter.notifyDataSetChanged();
            updatePositions(towns, townAdapter);
        });
        // A position uses the industry key of the currently selected left row and its own
        // positionId. A null entry closes the popup without changing the filter.
        rightListView.setOnItemClickListener((parent, view, position, id) -> {
            dismissPopup(industryPopup);
            int selectProvincePosition = provinceAdapter.getSelectedPosition();
            String key = industryList.get(selectProvincePosition).getKey();
            InternSecondBean secondBean = industryList.get(selectProvincePosition).getPositions().get(position);
            if (secondBean == null) {
                return;
            }
            int titleTimeContentID = secondBean.getPositionId();
            RegionTownAdapter rightTownAdapter = (RegionTownAdapter) parent.getAdapter();
            rightTownAdapter.setSelectedPosition(position);
            rightTownAdapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            // The tab text changes only when the position has a name, but the filter is applied
            // either way.
            if (!TextUtils.isEmpty(secondBean.getPositionName())) {
                titleTimeView.setText(secondBean.getPositionName());
            }
            applyIndustryFilter(key, titleTimeContentID);
        });
    }

    /**
     * The only shown way to set the arguments onCreate reads. Note the stored keys "positionIdFir"
     * and "positionIdSec".
     */
    public static HomePageInternFragment newInstance(boolean isFromSearch, String searchKey, long positionIdFirst, long positionIdSecond) {
        HomePageInternFragment mFragment = new HomePageInternFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSearch", isFromSearch);
        bundle.putString("searchKey", searchKey);
        bundle.putLong("positionIdFir", positionIdFirst);
        bundle.putLong("positionIdSec", positionIdSecond);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Redraws the rows when the fragment is shown again, but not while a refresh is running, since
     * the request will redraw them anyway.
     */
    private void reShow() {
        if (practiceAdapter != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            practiceAdapter.notifyDataSetChanged();
        }
    }

    public int getSpecifiedTownId() {
        return specifiedTownId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 200, the city stored in DBUtil is compared with cityId. An unchanged
        // city returns early, before super is called.
        if (requestCode == 200) {
            // A changed city becomes the search town, overriding any filter city, and both the
            // list and the filter options reload.
            if (cityId == DBUtil.getCityId(appContext)) return;
            cityId = DBUtil.getCityId(appContext);
            specifiedTownId = cityId;
            pageNum = 0;
            initData();
            loadFilterData();
        } else {
            UMShareAPI.get(appContext).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here and again in onCreate. Every later call uses it as the context for views,
        // toasts and requests.
        this.appContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; they are read without a null check.
        Bundle arg = getArguments();
        fromSearch = arg.getBoolean("isFromSearch", false);
        searchKey = arg.getString("searchKey", "");
        positionIdFirst = arg.getLong("positionIdFir", -1);
        positionIdSecond = arg.getLong("positionIdSec", -1);
        // Unless both ids given are positive, the fixed pair 1040 and 1001 is used. This matches
        // the fallback in the item click handler.
        if (positionIdFirst > 0 && positionIdSecond > 0) {
            trackPositionId = new TrackPositionIdEntity(positionIdFirst, positionIdSecond);
        } else {
            trackPositionId = new TrackPositionIdEntity(1040L, 1001L);
        }
        appContext = getActivity();
        // Starts the background region load early so the city popup usually has data by the time
        // it is tapped.
        if (RegionCache.regions == null || RegionCache.regions.size() < 1) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    // 耗时操作
                    if (getContext() != null) {
                        RegionCache.regions = InternDataUtil.getAssetsRegion(getContext().getApplicationContext());
                    }
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its initial load are created only once. Later calls return the same
        // rootView, keeping the list and filter state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_intern, container, false);
            initCityAndData();
        }
        if (rootView.getParent() != null) {
            // 复用已创建的视图前先从旧父布局移除
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the cache only while filterBean is still null. If any of the four option lists is
        // missing, the whole set is fetched from the network.
        if(filterBean==null){
            filterBean = InternDataUtil.getInternFilterData(appContext);
            if (filterBean == null || filterBean.getPracticeSortRules() == null
                   || filterBean.getPracticeCycles() == null
                   || filterBean.getPracticeWorkDays() == null
                   || filterBean.getIndustryPosition() == null) {
                loadFilterData();
            } else {
                cycleModes = filterBean.getPracticeCycles();
                sortRuleModes = filterBean.getPracticeSortRules();
                workDayModes = filterBean.getPracticeWorkDays();
                industryPositions = filterBean.getIndustryPosition();
            }
        }
        // On every resume the city tab shows the stored city name, replacing any town name chosen
        // in the city popup.
        cityView.setText(DBUtil.getCityName(appContext));
    }

    /**
     * Writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            reShow();
        }
        // The first call only sets the baseline, so a refresh needs a counter increase after this
        // fragment has seen it.
        if (lastResumeCounter == -1) {
            lastResumeCounter = RefreshCounter.counter.get();
        }
        // 计数器发生改变且即将被显示时刷新
        if (visible && RefreshCounter.counter.get() > lastResumeCounter) {
            lastResumeCounter = RefreshCounter.counter.get();
            // The counter refresh reloads page 0 for the stored city and replaces any filter town.
            pageNum = 0;
            cityId = DBUtil.getCityId(appContext);
            specifiedTownId = cityId;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same redraw as on visibility change, for hosts that use user-visible hints.
        if (isVisibleToUser) {
            String params = "setUserVisibleHint=" + isVisibleToUser;
            reShow();
        }

    }

    /**
     * Called by the search screen. An empty keyword only shows the recommendation layer again and
     * keeps the current results.
     */
    public void showSearchResult(String keyword) {
        // A non-empty keyword replaces searchKey and reloads from page 0. Other filters stay as
        // they are.
        if (StringUtil.isEmpty(keyword)) {
            if (searchRecommendLayer != null && searchRecommendLayer.getVisibility() == View.GONE) {
                searchRecommendLayer.setVisibility(View.VISIBLE);
            }
        } else {
            if (searchRecommendLayer != null && searchRecommendLayer.getVisibility() == View.VISIBLE) {
                searchRecommendLayer.setVisibility(View.GONE);
            }
            searchKey = keyword;
            pageNum = 0;
            initData();
        }
    }
}
