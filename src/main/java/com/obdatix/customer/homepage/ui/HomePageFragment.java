/*
 * Builds the app's home screen: a collapsing header with a city/address label, a rotating search
 * hint and optional icons, a row of tabs backed by one FpComponentFragment per server-supplied
 * tab, a new-user entrance, an interview notice and a job-intention window. The first time the
 * fragment becomes visible, fullRefresh asks the home API for the tab configuration, search hints
 * and the new-user module. loadTabConfig then calls buildTabPages, which calls setupTabs, which
 * calls buildTabViews, so the pages and tab views are rebuilt as one chain. Two RxBus
 * subscriptions turn city, login, refresh and welfare events into label updates, refreshes or
 * navigation. Flags such as needsRefresh, forceRefresh, loginResultPending and shouldShowIntention
 * carry state between lifecycle callbacks, network callbacks and user clicks.
 */
package com.obdatix.customer.homepage.ui;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonwidget.LocationPermissionTipLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.ACMPageRefreshEntity;
import com.obdatix.common.entity.AddressEntity;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.HomeJobIntentionEntity;
import com.obdatix.common.event.GetHomeAddressEvent;
import com.obdatix.common.event.PreferenceLocationChangeEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.event.UserResumeInfoChangedEvent;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.SlideSwipeRefreshLayout;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.TabLayout;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.adapter.FirstPageAdapter;
import com.obdatix.customer.homepage.amodularization.HPModuleConstant;
import com.obdatix.customer.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.homepage.entity.HomeSearchRightIconListEntityItem;
import com.obdatix.customer.homepage.entity.InterviewInfo;
import com.obdatix.customer.homepage.entity.NewPeopleConfigEntity;
import com.obdatix.customer.homepage.entity.NewPeopleResourceEntity;
import com.obdatix.customer.homepage.entity.TabConfigResp;
import com.obdatix.customer.homepage.entity.TabItemConfig;
import com.obdatix.customer.homepage.helper.IntentionPopup;
import com.obdatix.customer.homepage.ui.featured.decoration.HomeSearchRightIconItemDecoration;
import com.obdatix.customer.homepage.ui.firstpage.FpComponentFragment;
import com.obdatix.customer.homepage.viewholder.HomeSearchRightItemViewHolder;
import com.obdatix.customer.homepage.vm.HomePageShareVM;
import com.obdatix.customer.homepage.widget.FirstPageBehavior;
import com.obdatix.customer.homepage.widget.HeadSwitchLayout;
import com.obdatix.customer.homepage.widget.HomeInterviewNoticeLayout;
import com.obdatix.customer.homepage.widget.SearchSwitchLayout;
import com.obdatix.customer.homepage.widget.TabTextView;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.lib.base.permission.PermissionComplianceManager;
import com.obdatix.lib.base.permission.PermissionStatusUtil;
import com.obdatix.msgBus.domain.UpdateLogin;
import com.obdatix.widget.view.JobIntentionSingleWindowView;

import com.obdatix.common.util.CollectionUtils;
import lib.app.common.util.ColorUtils;
import com.obdatix.core.utils.DialogOpenUtils;
import lib.app.common.util.HomeConfigUtils;
import lib.app.common.util.JsonUtils;
import com.obdatix.common.util.KeywordTextUtils;
import com.obdatix.core.utils.LocationHelper;
import com.obdatix.common.util.LogoutChecker;
import com.obdatix.common.tool.TraceUtil;
import com.obdatix.common.util.PermissionUtils;
import lib.app.common.util.PrefStorageUtil;
import com.obdatix.common.util.ScreenUtils;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.UiExecutor;
import com.obdatix.common.util.WindowUtils;
import lib.app.common.http.observer.ResultObserver;
import lib.app.common.popup.queue.PopupQueueManager;
import lib.app.common.popup.queue.PopupWrapperFactory;
import com.obdatix.common.dataengine.report.TraceReporter;
import lib.app.common.event.HomeRefreshEvent;
import lib.app.common.event.ResumeRefreshEvent;
import shared.core.common.transformer.ContextTransformer;
import lib.app.common.response.ResponseUtils;
import lib.app.common.route.city.CitySelectRouter;
import lib.app.home.module.dialog.NewPeopleDialog;
import lib.app.home.module.api.HomeApiService;
import lib.app.home.module.anim.NewPeopleAnimator;
import lib.app.home.module.event.ModuleRefreshEvent;
import com.obdatix.click.ClickProxy;
import lib.app.network.ApiFactory;
import com.obdatix.network.observer.ResponseObserver;
import com.obdatix.lib.base.permission.LocationPermissionManager;
import com.obdatix.lib.base.permission.PermissionCallback;
import com.obdatix.router.base.core.helper.RouterHelper;
import lib.app.bus.event.CityChangeEvent;
import lib.app.bus.event.LoginStatusEvent;
import lib.app.bus.event.NewerWelfareEvent;
import lib.app.bus.event.UserLogoutEvent;
import com.obdatix.lib.util.GsonUtil;
import platform.base.config.remote.AppConfig;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import lib.support.bus.RxBus;
import app.support.image.ImageLoader;
import shared.core.track.ViewTrackerConfig;
import lib.aspect.runtime.reflect.ClickInvocation;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the home screen that also handles its own header clicks. Data loading is triggered
 * from onVisibilityChanged and from bus events rather than from onResume, so most network work
 * happens only while the page is shown.
 */
public class HomePageFragment extends BaseViewModelFragment implements View.OnClickListener {

    public static final String HOME_BOTTOM_RECOMMEND_TIP = "home_bottom_recommend_tip";

    /**
     * Root inflated in onCreateView; kept so the inflated hierarchy stays referenced for the
     * fragment's lifetime.
     */
    public View rootView;
    /**
     * Set only in onDestroy. The login-event consumer and buildTabPages check it so that late
     * callbacks do nothing after teardown.
     */
    public boolean isDestroyed;
    /**
     * Subscription for city, login, refresh and welfare events. subscribeEvents creates it only
     * when it is null or disposed, so a second onViewCreated does not stack a duplicate
     * subscriber.
     */
    public Disposable eventDisposable;
    public Disposable loginEventDisposable;
    /**
     * Created lazily on the first click; it can consume a click before the normal handling in
     * onClick runs.
     */
    public ClickProxy clickAgent;
    /**
     * Set to true in onCreateView and pageResumeNeedRefresh. onVisibilityChanged consumes it by
     * running a single fullRefresh the next time the page becomes visible.
     */
    public boolean needsRefresh;

    //当前offset偏移量
    public int headerOffset = -1;
    /**
     * Last header travel value applied by applyHeaderScroll. It starts at -1 and the computed
     * value is never negative, so the first offset always repaints the header.
     */
    public int clampedOffset = -1;
    /**
     * When true, the next exposeResumeTrace reports nothing and resets this flag.
     * pageResumeNeedRefresh sets it, so a resume that triggers a full reload does not also report
     * a resume exposure.
     */
    public boolean forceRefresh = false;
    public ViewGroup headerLayout;

    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    /**
     * The app bar's CoordinatorLayout behavior, captured in initAppBarListener only when it is a
     * FirstPageBehavior. It stays null otherwise, and every use checks for null.
     */
    public FirstPageBehavior firstPageBehavior;
    //领好礼
    public ConstraintLayout newPeopleLayout;
    public ImageView newPeopleImage;
    public TextView newMoneyText;
    public NewPeopleAnimator newPeopleAnimator;

    //下拉刷新
    public SlideSwipeRefreshLayout refreshLayout;
    //顶部定位布局
    public LinearLayout cityLayout;
    public ConstraintLayout searchLayout;
    public StyleTextView searchBgText;
    public TextView cityText;
    public IconFontTextView cityIcon;
    public HeadSwitchLayout headSwitchLayout;
    public SearchSwitchLayout searchSwitchLayout;
    //tab布局
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Index i holds the page for tab position i, in the order of tabConfigList. buildTabPages
     * clears and refills it together with tabTitleList, and the ViewPager adapter receives this
     * same list.
     */
    public final ArrayList<FpComponentFragment> fragmentList = new ArrayList<FpComponentFragment>();
    public final ArrayList<String> tabTitleList = new ArrayList<String>();
    /**
     * Tab definitions from the server, or the single default tab from addDefaultTab. Each entry's
     * client_p_name_width is written by buildTabViews and later read by updateTabSelection to size
     * the indicator.
     */
    public final ArrayList<TabItemConfig> tabConfigList = new ArrayList<TabItemConfig>();

    //右侧icon List相关
    public RecyclerView iconListView;
    public HomeSearchRightIconItemDecoration iconItemDecoration;

    //首页数据
    public ArrayList<HintDefaultEntity> hintList;
    /**
     * Latest successful new-user module payload, replaced on each loadModules result.
     */
    public NewPeopleConfigEntity newPeopleConfig;
    /**
     * Obtained in onCreate with the hosting activity as owner. onVisibilityChanged forwards every
     * visibility change to it.
     */
    public HomePageShareVM homePageShareVM;

    public LocationPermissionTipLayout locationPermissionTip; //定位权限提示
    /**
     * Shared by the permission tip layout, the local-tab permission dialog and
     * onRequestPermissionsResult. setLocationPermissionManager can replace it from outside.
     */
    public LocationPermissionManager locationPermissionManager;

    public JobIntentionSingleWindowView jobIntentionWindow;
    /**
     * Created once by initIntentionPopup. Its callback passes intention data to
     * processJobIntentionWindow, and dismissIntentionPopup tells it the flow has finished.
     */
    public IntentionPopup intentionPopup;

    public HomeInterviewNoticeLayout interviewNoticeLayout;
    /**
     * Created lazily on the first new-user notice event and reused, so a notice that arrives while
     * it is showing is dropped instead of queued twice.
     */
    public NewPeopleDialog newPeopleDialog;
    public HomeApiService apiService;

    public Context context;
    public static boolean debugFlag;
    // set when the guide screen leads into the app
    public static boolean fromLeading;
    /**
     * Pixel height of the 44dp toolbar, set in onViewCreated. applyHeaderScroll uses it as the
     * full distance the header travels while the app bar collapses.
     */
    public int toolbarHeight;

    public int statusBarHeight;

    /**
     * Passed to the city selection screen. onActivityResult does not check this code.
     */
    public static final int REQUEST_CODE_SELECT_CITY = 200;
    /**
     * Used when the new-user entrance sends a logged-out user to the login screen.
     * onActivityResult reads it back to set loginResultPending.
     */
    public static final int REQUEST_CODE_LOGIN = 201;

    /**
     * Resumes both rotating text layouts. Called from onVisibilityChanged when the page becomes
     * visible; onOffsetChang also restarts the head switcher whenever the app bar is fully
     * expanded.
     */
    public void startSwitches() {
        if (headSwitchLayout != null) {
            headSwitchLayout.startSwitch();
        }
        if (searchSwitchLayout != null) {
            searchSwitchLayout.startSwitch();
        }
    }

    /**
     * Pauses both rotators and hides the job-intention window, so a hidden home page keeps no
     * running animation or floating card.
     */
    public void stopSwitches() {
        if (headSwitchLayout != null) {
            headSwitchLayout.cancelSwitch();
        }
        if (searchSwitchLayout != null) {
            searchSwitchLayout.cancelSwitch();
        }
        goneJobIntentionWindow();
    }

    /**
     * Built in initAppBarListener. It drives header scrolling, swipe-refresh enabling and exposure
     * reporting for registered views, and loadModules re-registers the head switcher with it after
     * each module load.
     */
    public AppBarTraceListener appBarTraceListener;

    public final TraceData pageResumeTrace = new TraceData(1009, 1003, 1L); //首页resume的曝光埋点
    public final TraceData tabClickTrace = new TraceData(1009, 1001, 1L);
    public final TraceData headSwitchTrace = new TraceData(1009, 1002, 1L);//head的头部切换的曝光埋点
    public final TraceData cityClickTrace = new TraceData(1009, 1008, 1L);//城市切换的点击埋点
    /**
     * Reused for every tab selection: listIndex and index are set to the selected position before
     * each click report.
     */
    public final TraceData searchTrace = new TraceData(1009, 1032, 1L);
    /**
     * Built on first use by traceNewUserEntrance. Its position value reflects the login state at
     * each report.
     */
    public TraceData newUserTrace;

    /**
     * Set in onActivityResult after a successful return from login. The next new-user module
     * result either shows a not-a-new-user toast or opens the welfare page, and loadModules'
     * onComplete then clears the flag.
     */
    public boolean loginResultPending = false;
    /**
     * Computed once in onCreate by checkAppReopen. processJobIntentionWindow resets it after
     * showing the window, so the reopen prompt appears at most once per fragment instance.
     */
    public boolean shouldShowIntention = false;
    //本地定位tab权限弹窗的曝光埋点
    public final TraceData permissionExposureTrace = new TraceData(8245L, 2135L, -1L);
    //切换tab刷新的时间间隔
    public long refreshIntervalMs = 3000;

    /**
     * Request code onActivityResult checks before re-running the location permission check and
     * starting location.
     */
    private static final int PERMISSION_CODE = 999;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create this
     * fragment after process death or a configuration change.
     */
    public HomePageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, as the framework expects. The same layout is also returned
        // by getLayoutId.
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Marks the first visibility as needing a full load, because nothing has been fetched yet.
        needsRefresh = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar height and toolbar height computed here are reused by applyHeaderScroll
        // and by the exposure area set in initAppBarListener.
        statusBarHeight = WindowUtils.getStatusBarHeight(context);
        toolbarHeight = ScreenUtils.dp2px(context, 44);

        LinearLayout headLayout = view.findViewById(R.id.llHeadLogo);
        // Moves the logo row below the translucent status bar.
        headLayout.setPadding(0, statusBarHeight, 0, 0);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar's height is what stays visible when the app bar is fully collapsed, so the
        // collapsed header covers the status bar plus 44dp.
        params.height = statusBarHeight + toolbarHeight;

        toolbar.setLayoutParams(params);

        headerLayout = view.findViewById(R.id.headerLayout);
        // Starts the header content at the collapsed position. applyHeaderScroll then adds the
        // remaining scroll travel on top of this.
        headerLayout.setPadding(0, statusBarHeight + toolbarHeight, 0, 0);
        // mutate gives this view its own drawable state, so later alpha changes do not affect
        // other views using the same background resource. The background starts fully transparent
        // to match the expanded state.
        headerLayout.getBackground().mutate().setAlpha(0);

        cityIcon = view.findViewById(R.id.iftvCity);
        cityText = view.findViewById(R.id.tvCity);
        cityLayout = view.findViewById(R.id.llCity);
        searchLayout = view.findViewById(R.id.llSearch);
        searchBgText = view.findViewById(R.id.stvBgSearch);
        headSwitchLayout = view.findViewById(R.id.headSwitchLayout);
        searchSwitchLayout = view.findViewById(R.id.searchSwitchLayout);
        appBarLayout = view.findViewById(R.id.appbarLayout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        iconListView = view.findViewById(R.id.rvIconList);
        newPeopleImage = view.findViewById(R.id.iv_new_people);
        newMoneyText = view.findViewById(R.id.iv_new_money);
        newPeopleLayout = view.findViewById(R.id.iv_new_cl);
        coordinatorLayout = view.findViewById(R.id.clRoot);
        locationPermissionTip = view.findViewById(R.id.locationLayout);
        jobIntentionWindow = view.findViewById(R.id.jobIntentSingle);
        interviewNoticeLayout = view.findViewById(R.id.homeInterviewNotice);
        ImageView topBgIv = view.findViewById(R.id.home_top_bg_iv);
        // Loaded through Glide instead of set directly, so decoding and memory handling follow the
        // library's rules.
        Glide.with(this)
                .load(R.drawable.home_top_bg)
                .into(topBgIv);

        cityLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        newPeopleLayout.setOnClickListener(this);
        searchSwitchLayout.setTextColors(Color.parseColor("#FF172238"));

        // Must run after the views above are bound: the listener reads refreshLayout, tabLayout
        // and headSwitchLayout, and subscribeEvents writes the city label.
        initAppBarListener();
        subscribeEvents();
        //弹窗意向弹窗用
        jobIntentionWindow.setOnDismissListener(() -> {
            dismissIntentionPopup();
            return null;
        });
    }

    /**
     * Maps the app bar offset to header padding and colors. clamped is the toolbar height plus the
     * offset, floored at 0, so it moves from toolbarHeight (expanded) down to 0. Example with
     * toolbarHeight 132 and offset -66: clamped is 66, top padding is 66 plus the status bar,
     * offsetAlpha is 0.5 and the background alpha is (int)(255*0.5) = 127. At offset -200, clamped
     * stays 0 and the background is fully opaque.
     */
    private void applyHeaderScroll(int offset) {
        int h = toolbarHeight;
        int base = statusBarHeight;
        int clamped = Math.max(0, h + offset);
        // Skips redundant layout and color work when the clamped value has not changed, for
        // example on every offset past full collapse.
        if (clampedOffset != clamped) {
            clampedOffset = clamped;
            headerLayout.setPadding(0, clampedOffset + base, 0, 0);
            float offsetAlpha = (clampedOffset * 1.0f) / h;
            float imageAlpha = 1.0f - offsetAlpha;
            headerLayout.getBackground().mutate().setAlpha((int) (255.0f * imageAlpha));
            // The city text, city icon and search box are blended with offsetAlpha as the ratio
            // between fixed endpoint colors, so all three move in step with the header background.
            cityText.setTextColor(ColorUtils.blendColor(offsetAlpha, colorWhite, colorDarkNavy));
            cityIcon.setTextColor(ColorUtils.blendColor(offsetAlpha, colorWhite, colorDarkNavy));
            searchBgText.setSolidColor(ColorUtils.blendColor(offsetAlpha, colorWhiteTop, colorLightBg));
        }
    }

    /**
     * Wires the app bar to the header visuals, to swipe refresh and to exposure tracking. It also
     * captures the FirstPageBehavior and configures the refresh spinner.
     */
    private void initAppBarListener() {
        appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onViewShow(@NonNull List<Integer> viewIds) {
                super.onViewShow(viewIds);
                // Exposure callbacks can fire while the home page is behind another page;
                // reporting only while visible keeps counts tied to what the user actually sees.
                if (!isFragmentVisible()) {
                    return;
                }
                if (viewIds.contains(R.id.headSwitchLayout)) {
                    TraceReporter.traceExposureEvent(headSwitchTrace);
                }
            }

            @Override
            public void onOffsetChang(@NonNull AppBarLayout appBarLayout, int offsetY) {
                super.onOffsetChang(appBarLayout, offsetY);
                // Repeated callbacks with the same offset are ignored, so refresh enabling and
                // switch start/cancel run only on real changes.
                if (headerOffset != offsetY) {
                    headerOffset = offsetY;
                    // An AppBarLayout offset is 0 when fully expanded and negative once scrolled
                    // up. Pull-to-refresh and the head rotator run only at full expansion; any
                    // scroll up stops a refresh in progress and disables the gesture.
                    if (offsetY >= 0) {
                        refreshLayout.setEnabled(true);
                        headSwitchLayout.startSwitch();
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                        headSwitchLayout.cancelSwitch();
                    }
                    applyHeaderScroll(offsetY);
                }
            }

            @Override
            public void onStateChanged(@NonNull AppBarLayout appBarLayout, @NonNull State state) {
                super.onStateChanged(appBarLayout, state);
                if (firstPageBehavior != null) {
                    // Tells the behavior whether the app bar counts as expanded; every state other
                    // than COLLAPSED is treated as expanded.
                    firstPageBehavior.setExpanded(state != State.COLLAPSED);
                }

                // When collapsed, the tab strip sits flush under the toolbar with a plain white
                // background; otherwise it uses the rounded-top drawable.
                tabLayout.setBackgroundResource(state == State.COLLAPSED ?
                        R.color.white : R.drawable.bg_white_round_top_16);
            }

        };
        //Rect类坐标原点在左上角，其中X轴正方向为从左到右，Y轴正方向为上到下
        Rect rect = new Rect(0, statusBarHeight, ScreenUtils.getScreenWidths(context), ScreenUtils.getScreenHeights(context));
        appBarTraceListener.setArea(rect);

        appBarLayout.addOnOffsetChangedListener(appBarTraceListener);
        // Only a CoordinatorLayout child carries a Behavior; any other parent leaves
        // firstPageBehavior null.
        if (appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof FirstPageBehavior) {
                firstPageBehavior = (FirstPageBehavior) behavior;
            }
        }

        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.green_v46));
        // The spinner appears 75dp below the status bar and travels 40dp further, so it shows
        // beneath the header instead of under the status bar.
        int start = WindowUtils.getStatusBarHeight(context) + ScreenUtils.dp2px(context, 75);
        refreshLayout.setProgressViewOffset(true, start, start + ScreenUtils.dp2px(context, 40));
        // A manual pull reloads modules, icons, hints and the current tab's page through
        // refreshAll, not the tab configuration.
        refreshLayout.setOnRefreshListener(() -> refreshAll());
    }

    /**
     * 是否有位置权限
     *
     * @return true--有，false--没有
     */
    private boolean hasLocationPermission() {
        if (PermissionUtils.checkSystemPermissionStatus(
                context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return true;
        }
        return false;
    }

    /**
     * 校验是否要选中本地定位tab
     */
    private void checkLocationTab() {
        if (locationPermissionManager != null && locationPermissionManager.isHomeNeedGoLocalTab()) {
            locationPermissionManager.setHomeNeedGoLocalTab(false);
            for (int i = 0; i < tabConfigList.size(); i++) {
                if (tabConfigList.get(i).categoryId.equals("3")) {
                    if (viewPager == null) {
                        return;
                    }
                    try {
                        // setCurrentItem is wrapped because the adapter may have been replaced
                        // during a rebuild; a failure only logs and leaves the current page as it
                        // is.
                        viewPager.setCurrentItem(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    }

    /**
     * 再次选中tab时，距上次离开超过刷新间隔则刷新该页
     *
     * @param selectedTab 当前点击的TAB页
     */
    private void refreshStaleTab(TabLayout.Tab selectedTab) {
        try {
            long lastSelectedTime = -1;
            long currentClickTime = System.currentTimeMillis();
            if (selectedTab.getTag() instanceof Long) {
                lastSelectedTime = (Long) selectedTab.getTag();
            }
            if (lastSelectedTime == -1) {
                return;
            }
            long diffSelectedMillis = (currentClickTime - lastSelectedTime);
            if (diffSelectedMillis > refreshIntervalMs) {
                if (selectedTab.getPosition() >= fragmentList.size()) {
                    return;
                }
                FpComponentFragment fragment = fragmentList.get(selectedTab.getPosition());
                if (fragment == null) {
                    return;
                }
                fragment.onPageRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from buildTabPages after the old tabs and listeners were cleared, so exactly one
     * selection listener is active per rebuild. buildTabViews runs last because it needs the tabs
     * that setupWithViewPager created.
     */
    private void setupTabs() {
        tabLayout.setIndicatorBitmap(R.drawable.home_new_ic_indicator);
        tabLayout.setIndexWidth(ScreenUtils.dp2px(context, 36));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    int position = tab.getPosition();
                    // Restyles the selected tab's text and moves the indicator width to that tab's
                    // measured width.
                    updateTabSelection(position, true);

                    // When the ViewPager is not yet on the selected position, the app bar
                    // collapses with animation. Otherwise a 1px nested pre-scroll is sent through
                    // the behavior with an empty consumed array.
                    if (viewPager.getCurrentItem() != position) {//点击的不是当前的tab
                        appBarLayout.setExpanded(false, true);
                    } else {
                        if (firstPageBehavior != null)
                            firstPageBehavior.onNestedPreScroll(coordinatorLayout, appBarLayout, viewPager,
                                    0, 1, new int[]{0, 0}, 0);
                    }
                    searchTrace.setPositionThi(-1);
                    searchTrace.appendDistinctFields("listIndex", position);
                    searchTrace.appendDistinctFields("index", position);
                    //tab点击的事件
                    TraceReporter.traceClickEvent(searchTrace);

                    // Selecting a tab whose categoryId is "3" may show the location permission
                    // dialog. Both this and the stale-page check run after the click report has
                    // been sent.
                    showLocationTabPermission(position);
                    refreshStaleTab(tab);
                } catch (Exception e) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Records when the tab was left; refreshStaleTab compares this value with the time
                // of the next selection.
                tab.setTag(System.currentTimeMillis());
                int position = tab.getPosition();
                updateTabSelection(position, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        buildTabViews();
    }

    /**
     * Inflates a custom view for each tab and sizes its text view to the text's width at 16sp plus
     * 16dp. Example at 3x density: text measuring 96px gets 48 + 96 = 144px. The measured width is
     * stored on the config so the indicator can match it later. Tabs with an empty name, or with
     * no tab object at that index, keep the default view.
     */
    private void buildTabViews() {
        int padding = ScreenUtils.dp2px(context, 16);
        Paint textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.sp2px(context, 16f));
        for (int i = 0; i < tabConfigList.size(); i++) {
            TabItemConfig config = tabConfigList.get(i);
            String showName = config.showName;
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || TextUtils.isEmpty(showName)) {
                continue;
            }
            View inflate = null;
            TabTextView textView = null;
            // A hotTag of 1 selects the layout with the extra anchor mark; every other value uses
            // the plain text layout. Both layouts must contain a TabTextView with id tvTabText.
            if (config.hotTag == 1) {//需要带热门锚点的TAB
                inflate = LayoutInflater.from(getActivity())
                        .inflate(R.layout.home_tab_custom_view_anchor, null);
                textView = (TabTextView) inflate.findViewById(R.id.tvTabText);

            } else {
                inflate = LayoutInflater.from(getActivity())
                        .inflate(R.layout.home_tab_custom_view_text, null);
                textView = (TabTextView) inflate.findViewById(R.id.tvTabText);
            }

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            int textWidth = (int) textPaint.measureText(showName);
            config.client_p_name_width = textWidth;

            params.width = padding + textWidth;
            textView.setLayoutParams(params);
            textView.setText(showName);
            tab.setCustomView(inflate);
        }
        // Position 0 is styled as selected right after building, because the custom views are
        // created after the tab was already selected. checkLocationTab may then move to another
        // tab.
        updateTabSelection(0, true);
        checkLocationTab();
    }

    /**
     * Looks up the TabTextView inside the tab's custom view. If the tab, the view or the text view
     * is missing, nothing happens.
     */
    private void updateTabSelection(int tabIndex, boolean isSelected) {
        TabLayout.Tab newfangTab = tabLayout.getTabAt(tabIndex);
        if (newfangTab == null) {
            return;
        }
        View inflate = newfangTab.getCustomView();
        if (inflate == null) {
            return;
        }
        View view = inflate.findViewById(R.id.tvTabText);
        if (view instanceof TabTextView) {
            if (isSelected) {
                if (tabConfigList.size() > tabIndex) {
                    TabItemConfig config = tabConfigList.get(tabIndex);
                    // The indicator width is changed only when a width was measured. A tab whose
                    // name was empty keeps the previous width, which starts at 36dp from
                    // setupTabs.
                    if (config.client_p_name_width > 0) {
                        tabLayout.setIndexWidth(config.client_p_name_width);
                    }
                }
            }
            ((TabTextView) view).setTabSelect(isSelected);
        }
    }

    /**
     * Sets the initial address label, snapshots the saved latitude, then subscribes once to the
     * bus. Each branch of the consumer maps one event type to a label change, a refresh path or
     * navigation.
     */
    private void subscribeEvents() {
        cityText.setText(resolveAddressText(context));
        cachedLatitude = SPUtil.getLatitude(context);
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = RxBus.getInstance()
                    .toObservable(this, CityChangeEvent.class, UpdateLogin.class,
                            LoginStatusEvent.class, ResumeRefreshEvent.class, ModuleRefreshEvent.class, HomeRefreshEvent.class, PreferenceLocationChangeEvent.class, NewerWelfareEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (o instanceof CityChangeEvent) {//切城市事件
                                if (cityText != null) {
                                    CityChangeEvent event = (CityChangeEvent) o;
                                    cityText.setText(resolveAddressText(context));

                                    // A city change that does not ask for a refresh only updates
                                    // the label.
                                    if (!event.needRefresh) {
                                        return;
                                    }
                                    // A full reload happens only the first time a saved latitude
                                    // appears after the snapshot taken above; later city changes
                                    // with refresh requested still return false here.
                                    if (updateCachedLatitude()) {
                                        fullRefresh();
                                    }
                                }
                            } else if (o instanceof UpdateLogin) {
                                UpdateLogin event = (UpdateLogin) o;
                                // On logout the intention window is hidden and the interview
                                // notice collapsed. Login and logout both mark the page for a full
                                // reload on its next visibility.
                                if (!event.isLogin) {
                                    //收起意向应弹窗
                                    goneJobIntentionWindow();
                                    interviewNoticeLayout.collapseNotice();
                                }
                                pageResumeNeedRefresh();
                            } else if (o instanceof LoginStatusEvent) {
                                // Only a login event carrying refresh=true reloads immediately,
                                // through refreshAll.
                                if (((LoginStatusEvent) o).refresh) {
                                    refreshAll();
                                }
                            } else if (o instanceof ResumeRefreshEvent) {
                                pageResumeNeedRefresh();
                            } else if (o instanceof ModuleRefreshEvent) {
                                // Reloads just the new-user module; tabs, hints and icons are left
                                // as they are.
                                loadModules();
                            } else if (o instanceof HomeRefreshEvent) {
                                fullRefresh();
                            } else if (o instanceof PreferenceLocationChangeEvent) {
                                //服务偏好位置变化
                                PreferenceLocationChangeEvent event = (PreferenceLocationChangeEvent) o;
                                String addressName = event.getTitle();
                                String cityName = event.getCityName();
                                // The label and the saved address change only when both the title
                                // and the city are present, but the full reload runs in either
                                // case.
                                if (!KeywordTextUtils.isEmpty(addressName) && !KeywordTextUtils.isEmpty(cityName)) {
                                    cityText.setText(formatAddress(cityName,addressName));
                                    saveHomeAddress(cityName,addressName,true);
                                }
                                fullRefresh();
                            }else if(o instanceof NewerWelfareEvent){
                                // Opens the newcomer welfare page with no extra arguments.
                                RouterHelper.newInstance("/point/newer_welfare").navigation();
                            }
                        }
                    });
        }
    }

    /**
     * Non-view setup: stores the context, reads the refresh interval and app-reopen state from
     * config and storage, creates the API service, and builds the permission manager and intention
     * popup before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            homePageShareVM = getViewModel(activity, HomePageShareVM.class);
        }
        loadRefreshInterval();
        // Runs on each creation and immediately stores the current time as the last open, so the
        // next creation measures from now.
        checkAppReopen();
        apiService = ApiFactory.create(HomeApiService.class);
        initPermissionManager();
        initIntentionPopup(activity);

    }

    //从动态配置表中获取tab切换的时间刷新时间
    private void loadRefreshInterval() {
        try {
            String refreshPage = AppConfig.getValue("refreshPage", null);
            if (refreshPage == null || TextUtils.isEmpty(refreshPage)) {
                return;
            }
            ACMPageRefreshEntity refreshPageEntity = GsonUtil.GsonToBean(refreshPage, ACMPageRefreshEntity.class);
            if (refreshPageEntity.getAndroid_tab() == null) {
                return;
            }
            refreshIntervalMs = refreshPageEntity.getAndroid_tab() * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the popup only once. Its callback passes each intention result to
     * processJobIntentionWindow, which decides whether the floating window shows.
     */
    private void initIntentionPopup(ComponentActivity activity) {
        if (intentionPopup == null) {
            intentionPopup = new IntentionPopup(activity, intention -> {
                processJobIntentionWindow(intention);
            });
        }
    }

    /**
     * Each permission outcome is stored as the app's own record for the location permission code
     * and reported to tracing. Only the allow case also starts location, and only when the
     * device's location service is usable.
     */
    private void initPermissionManager() {
        if (locationPermissionManager == null) {
            locationPermissionManager = new LocationPermissionManager();
            locationPermissionManager.setPermissionListener(new PermissionCallback() {
                @Override
                public void onAllow() {
                    //记录默认权限结果到我方
                    PermissionStatusUtil.setAppPermission(context,
                            PermissionComplianceManager.Companion.getCODE_JOB_LOCATION(),
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            true);
                    if (AppUtil.isLocationAble(context)) {
                        LocationHelper locationHelper = LocationHelper.getInstance(context);
                        locationHelper.startLocation();
                    }
                    TraceUtil.tracePermission(context);
                }

                @Override
                public void onRefuse() {
                    //记录默认权限结果到我方
                    PermissionStatusUtil.setAppPermission(context,
                            PermissionComplianceManager.Companion.getCODE_JOB_LOCATION(),
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            false);
                    TraceUtil.tracePermission(context);
                }

                @Override
                public void onNeverAsk() {
                    //记录默认权限结果到我方
                    PermissionStatusUtil.setAppPermission(context,
                            PermissionComplianceManager.Companion.getCODE_JOB_LOCATION(),
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            false);
                    TraceUtil.tracePermission(context);
                }

                @Override
                public void onMatch() {
                    // When the permission state already matches, the manager's dialog is dismissed
                    // without recording anything.
                    locationPermissionManager.dialogDismiss();
                }

            });
        }
    }

    /**
     * Second subscription for user events: new-user notices, sign-in success, logout and resume
     * changes. Like eventDisposable it is created only when absent or disposed, and onDestroy
     * disposes it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loginEventDisposable == null || loginEventDisposable.isDisposed()) {
            loginEventDisposable = RxBus.getInstance()
                    .toObservable(this, NewPeopleResourceEntity.NewUserInfo.class, SignSuccessEvent.class, UserLogoutEvent.class, UserResumeInfoChangedEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Events can arrive after teardown; without a context the dialog and
                            // the refresh below cannot run.
                            if (isDestroyed || getContext() == null) {
                                return;
                            }
                            if (o instanceof NewPeopleResourceEntity.NewUserInfo) {
                                if (((NewPeopleResourceEntity.NewUserInfo) o).showNotice) {
                                    if (newPeopleDialog == null) {
                                        newPeopleDialog = new NewPeopleDialog(getContext());
                                    }
                                    // A notice arriving while the dialog is showing is dropped, so
                                    // the shared dialog is never queued twice. Otherwise the
                                    // dialog gets the new data and is queued at the top of the
                                    // root view through the popup queue, so it waits its turn
                                    // behind other popups.
                                    if (newPeopleDialog.isShowing()) {
                                        return;
                                    }
                                    newPeopleDialog.setNewPeopleEntity((NewPeopleResourceEntity.NewUserInfo) o);
                                    PopupQueueManager.getInstance(getContext()).pushToQueue(PopupWrapperFactory.getInstance()
                                            .wrapper(newPeopleDialog, getView(), Gravity.TOP));
                                }
                            } else if (o instanceof SignSuccessEvent) {
                                // A successful sign-in only refreshes the page of the tab
                                // currently shown.
                                refreshCurrentPage();
                            } else if (o instanceof UserLogoutEvent) {
                                goneJobIntentionWindow();
                            } else if (o instanceof UserResumeInfoChangedEvent) {
                                goneJobIntentionWindow();
                            }
                        }
                    });
        }

    }

    /**
     * Same layout as inflated in onCreateView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    /**
     * 父类的生命周期
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        homePageShareVM.onVisibleChange(visible);
        // needsRefresh is cleared before fullRefresh, so a fullRefresh that finds the page not
        // visible can set it again for the next time.
        if (visible && needsRefresh) {
            needsRefresh = false;
            fullRefresh();
        }
        if (visible) {
            ViewTrackerConfig.getTraceIdHelper().onFragmentResume(this);
            loadIconList();
            startSwitches();
            exposeResumeTrace();
        } else {
            //暂停轮播
            stopSwitches();
        }
        if (visible && locationPermissionTip != null) {
            //检查定位权限
            checkLocationPermission();
        }
        //首页可见时拉取面试通知
        if (visible && !interviewNoticeLayout.isCollapsed() && !LogoutChecker.isLogout(context)) {
            loadInterviewInfo();
        }
    }


    /**
     * Child pages do not receive the parent's hide and show themselves, so the change is forwarded
     * to the page of the current tab, and only if that page is visible. An index beyond the built
     * pages is ignored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //主Fragment显示或隐藏的时候分发给显示中的子Fragment执行onHiddenChanged方法
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= fragmentList.size()) {
            return;
        }
        FpComponentFragment currentFragment = fragmentList.get(currentItem);
        if (currentFragment == null) {
            return;
        }
        //当前的tab可见时才执行
        if (currentFragment.isVisible()) {
            currentFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * 校验定位权限
     */
    private void checkLocationPermission() {
        UiExecutor.Companion.uiDelay(500, () -> {
            locationPermissionTip.locationPermissionCheck();
            locationPermissionTip.setLocationPermissionManager(locationPermissionManager);
        });
    }

    /**
     * 刷新首页数据
     */
    private void refreshAll() {
        //刷新全部需要刷新的数据
        loadModules();
        loadIconList();
        loadHintList();
        refreshCurrentPage();
        refreshLayout.setRefreshing(false);


    }

    /**
     * Asks the current tab's page to refresh. This does nothing when no page exists at the current
     * index, for example before the first tab build.
     */
    private void refreshCurrentPage() {
        int i = viewPager.getCurrentItem();
        if (i >= fragmentList.size()) {
            return;
        }
        fragmentList.get(i).onPageRefresh();
    }

    /**
     * Full reload path: tab config (which rebuilds all pages), hints and modules. When the page is
     * not visible it only marks a pending reload, which onVisibilityChanged runs on the next show.
     */
    public void fullRefresh() {
        if (!isFragmentVisible()) {
            pageResumeNeedRefresh();
            return;
        }
        refreshLayout.setRefreshing(true);
        loadTabConfig();
        loadHintList();
        loadModules();
    }

    /**
     * Also suppresses the next resume exposure through forceRefresh and expands the app bar, so
     * the reloaded page starts at the top.
     */
    @Override
    public void pageResumeNeedRefresh() {
        needsRefresh = true;
        forceRefresh = true;
        appBarLayout.setExpanded(true);
    }

    /**
     * 是否用本地缓存的经纬度
     */
    public String cachedLatitude;

    /**
     * Drops every "市" from the city, joins the city and name with a middle dot, and cuts the
     * result to 8 characters plus an ellipsis. Example: "上海市" and "陆家嘴金融中心" give "上海·陆家嘴金融中心", 10
     * characters, which becomes "上海·陆家嘴金融…". "深圳市" and "科技园南区" give exactly 8 characters and stay
     * whole.
     */
    private String formatAddress(String city, String name) {
        String address = city.replace("市", "") + "·" + name;
        if (address.length() > 8) {
            address = address.substring(0, 8) + "…";
        }
        return address;
    }

    /**
     * 格式化显示的地址
     */
    private String resolveAddressText(Context context) {
        String address = SPUtil.getCurrentLocation(context);
        // The stored location is a JSON AddressEntity; a stored entry with an empty name falls
        // back to the choose-address prompt.
        if (!address.isEmpty()) {
            AddressEntity addressEntity = JsonUtils.GsonToBean(address, AddressEntity.class);
            if (KeywordTextUtils.isEmpty(addressEntity.getName())) {
                saveHomeAddress("","请选择地址",checkLatitudeChanged());return "请选择地址";
            }
            saveHomeAddress(addressEntity.getCity(),addressEntity.getName(),checkLatitudeChanged());
            return formatAddress(addressEntity.getCity(), addressEntity.getName());
        }
        if (hasLocationPermission()) {
            if(KeywordTextUtils.isEmpty(SPUtil.getLatitude(context)) || KeywordTextUtils.isEmpty(SPUtil.getLongitude(context))){
                saveHomeAddress("","请选择定位",checkLatitudeChanged());return "请选择定位";
            }else{
                try {
                    String query = "";
                    // An empty keyword with a fixed set of category codes, one result per page,
                    // within 5000 metres of the saved coordinates, so only the nearest matching
                    // place is requested.
                    PoiSearchV2.Query locationQuery = new PoiSearchV2.Query(query, "060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|170000|990000");
                    locationQuery.setPageSize(1);
                    PoiSearchV2 poiSearch = new PoiSearchV2(getContext(), locationQuery);
                    double latitude = Double.parseDouble(SPUtil.getLatitude(context));
                    double longitude = Double.parseDouble(SPUtil.getLongitude(context));
                    PoiSearchV2.SearchBound searchBound = new PoiSearchV2.SearchBound(new LatLonPoint(latitude, longitude), 5000);
                    poiSearch.setBound(searchBound);
                    poiSearch.setOnPoiSearchListener(new PoiSearchV2.OnPoiSearchListener() {
                        @Override
                        public void onPoiSearched(PoiResultV2 poiResultV2, int i) {
                            // Only the first returned POI is used. An empty or failed result
                            // leaves the label and the saved address as they were.
                            if (poiResultV2 != null && poiResultV2.getPois() != null && !poiResultV2.getPois().isEmpty()) {
                                PoiItemV2 poiItem = poiResultV2.getPois().get(0);
                                cityText.setText(formatAddress(poiItem.getCityName(),poiItem.getTitle()));
                                saveHomeAddress(poiItem.getCityName(),poiItem.getTitle(),checkLatitudeChanged());
                            }
                        }
                        @Override
                        public void onPoiItemSearched(PoiItemV2 poiItem, int i) {

                        }
                    });
                    poiSearch.searchPOIAsyn();
                } catch (AMapException e) {

                }
                // The search is asynchronous, so the text returned here is whatever the label
                // already shows; onPoiSearched overwrites it later.
                return cityText.getText().toString();
            }
        }
        saveHomeAddress("","请选择定位",checkLatitudeChanged());
        return "请选择定位";
    }

    /**
     * 保存首頁展示位置数据
     *
     */
    private void saveHomeAddress(String cityName,String addressName,boolean needUpdate) {
        String newAddress = "";
        if (!TextUtils.isEmpty(cityName)) {
            newAddress = cityName.replace("市", "") + "·" + addressName;
        } else {
            newAddress = addressName;
        }
        SPUtil.setHomePageAddress(context, newAddress);
        RxBus.getInstance().post(new GetHomeAddressEvent(needUpdate));
    }

    /**
     * 是否需要刷新缓存
     */
    private boolean updateCachedLatitude() {
        String currentLat = SPUtil.getLatitude(context);
        if (TextUtils.isEmpty(cachedLatitude) && !TextUtils.isEmpty(currentLat)) {
            this.cachedLatitude = currentLat;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载面试邀约信息
     */
    private void loadInterviewInfo() {
        apiService.getInterviewInfo(new HashMap()).compose(new ContextTransformer<>(context)).compose(bindToLifecycle()).subscribe(
                new ResponseObserver<BaseResponse<InterviewInfo>>(context) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<InterviewInfo> response) {
                        if (response != null && response.getSuccess() && response.getData() != null) {
                            interviewNoticeLayout.setDataAndShow(response.getData());
                        }
                    }
                }
        );
    }

    /**
     * 请求首页内容模块api接口
     */
    private void loadModules() {
        GeneralModule module = new GeneralModule();
        module.addModule(HPModuleConstant.moduleIds.getNEW_PEOPLE_1086());
        apiService.getModuleList(module.getModuleJsonData()).compose(new ContextTransformer<>(context)).compose(bindToLifecycle()).subscribe(new ResultObserver<HomePageModleEntry>(context) {
            @Override
            public void onComplete() {
                super.onComplete();
                refreshLayout.setRefreshing(false);
                // Cleared after the first module response that follows login, so the toast or
                // welfare navigation for a returning login happens once.
                loginResultPending = false;
            }

            @Override
            public void onResult(SparseArray<BaseResponse<?>> response) {
                appBarTraceListener.removeAllRegisterView();
                handleNewPeopleResponse(response.get(HPModuleConstant.moduleIds.getNEW_PEOPLE_1086()));
                appBarTraceListener.registerView(R.id.headSwitchLayout, headSwitchLayout);
                UiExecutor.Companion.uiDelay(200, () -> appBarTraceListener.onPageResume());
            }
        });
    }

    /**
     * Fetches up to 20 search hints on page 1 for the located city, the IP city and the manually
     * chosen city. It skips the request if hints are already loaded or the activity is gone.
     */
    private void loadHintList() {
        if (this.hintList != null || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        GeneralModule module = new GeneralModule();
        Map moduleParam = new HashMap();
        moduleParam.put("actualTownId", SPUtil.getLocationCityId(getActivity()));
        moduleParam.put("userIpTownId", ExtraCommonParamEntity.sIpTownId);
        moduleParam.put("userIpTownType", ExtraCommonParamEntity.sUserIpTownType);
        moduleParam.put("userManuallySelectTownId", DBUtil.getManualSelectCityId(getActivity()));
        moduleParam.put("pageNum", 1);
        moduleParam.put("pageSize", 20);
        module.addModule(HPModuleConstant.moduleIds.getGROUP_ID_1229(), moduleParam);
        apiService.getModuleList(module.getModuleJsonData()).compose(new ContextTransformer<>(context)).compose(bindToLifecycle()).subscribe(new ResultObserver<HomePageModleEntry>(context) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(SparseArray<BaseResponse<?>> response) {
                BaseResponse res = response.get(HPModuleConstant.moduleIds.getGROUP_ID_1229());
                BaseList baseList = (BaseList) res.getData();
                if (baseList == null || baseList.getResults() == null || CollectionUtils.isEmpty(baseList.getResults())) {
                    return;
                }
                // An empty or missing result list keeps the hint box as it is. Otherwise the hints
                // are kept and handed to the rotating search layout.
                hintList = (ArrayList<HintDefaultEntity>) baseList.getResults();
                searchSwitchLayout.setSearchs(hintList);
            }
        });

    }

    /**
     * The icon list is hidden when home config turns it off; otherwise it is fetched again on each
     * show and pull refresh.
     */
    private void loadIconList() {
        if (!HomeConfigUtils.isHomeSearchRightIconListVisible(context)) {
            iconListView.setVisibility(View.GONE);
            return;
        }
        GeneralModule moduleInfo = new GeneralModule();
        moduleInfo.addModule(HPModuleConstant.moduleIds.getHOME_ICON_LIST_1209());
        apiService.getModuleList(moduleInfo.getModuleJsonData()).compose(new ContextTransformer<>(context)).compose(bindToLifecycle()).subscribe(new ResultObserver<HomePageModleEntry>(context) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(SparseArray<BaseResponse<?>> response) {
                BaseResponse res = response.get(HPModuleConstant.moduleIds.getHOME_ICON_LIST_1209());
                if(res == null || res.getData() == null) {
                    return;
                }
                List<HomeSearchRightIconListEntityItem> iconEntity = (List<HomeSearchRightIconListEntityItem>) res.getData();
                setIconList(iconEntity);
            }
        });
    }

    /**
     * Shows at most the first two icons. Example: five items show the first two, one item shows
     * one, and an empty list hides the row. A new layout manager and adapter are built on every
     * call.
     */
    private void setIconList(List<HomeSearchRightIconListEntityItem> iconList) {
        if (iconList.size() <= 0) {
            iconListView.setVisibility(View.GONE);
            return;
        }
        iconListView.setVisibility(View.VISIBLE);
        List<HomeSearchRightIconListEntityItem> data = new ArrayList<>();
        if (iconList.size() > 2) {
            data.addAll(iconList.subList(0, 2));
        } else {
            data.addAll(iconList);
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconListView.setLayoutManager(manager);
        CommonSimpleAdapter commonSimpleAdapter = new CommonSimpleAdapter<>(HomeSearchRightItemViewHolder.class, context);
        iconListView.setAdapter(commonSimpleAdapter);
        commonSimpleAdapter.setDatas(data);
        // Removes the previous decoration before adding one sized for the new count; each added
        // decoration would otherwise add its spacing again.
        if (iconItemDecoration != null) {
            iconListView.removeItemDecoration(iconItemDecoration);
        }
        iconItemDecoration = new HomeSearchRightIconItemDecoration(data.size(), ScreenUtils.dp2px(context, 5));
        iconListView.addItemDecoration(iconItemDecoration);
    }

    /**
     * Updates the new-user entrance from the module response; any unsuccessful, empty or
     * differently typed payload is ignored. A non-new user, or one without an entrance image,
     * hides the entrance. If login just completed, a non-new user gets a toast, and a new user
     * with an image is sent to the welfare page.
     */
    private void handleNewPeopleResponse(BaseResponse response) {
        if (response == null || !response.getSuccess() || response.getData() == null || !(response.getData() instanceof NewPeopleConfigEntity)) {
            return;
        }
        NewPeopleConfigEntity newPeopleConfig = (NewPeopleConfigEntity) response.getData();
        this.newPeopleConfig = newPeopleConfig;
        if (!this.newPeopleConfig.newUser && loginResultPending) {
            ToastUtils.shortToast("你已经不是新用户了哦~");
        }
        if (newPeopleConfig.newUser && !TextUtils.isEmpty(newPeopleConfig.entranceImg)) {
            try {
                ViewGroup.LayoutParams params = newPeopleImage.getLayoutParams();
                // Integer division of the screen width by 375. Example: 1080 / 375 = 2 gives 220
                // by 246 pixels; 720 / 375 = 1 uses the fixed 165 by 184.
                int screenScale = ScreenUtils.getScreenWidths(context) / 375;
                if (screenScale <= 1) {
                    params.width = 165;
                    params.height = 184;
                } else {
                    params.width = 110 * screenScale;
                    params.height = 123 * screenScale;
                }
            } catch (Exception e) {
                // Fallback if the layout params cannot be adjusted: caps the width at 110/375 of
                // the screen.
                newPeopleImage.setMaxWidth(ScreenUtils.getScreenWidths(context) * 110 / 375);
            }
            ImageLoader.getLoader().displayImage(newPeopleImage, newPeopleConfig.entranceImg);
            // Exposure is reported only when the entrance goes from gone to visible, not on every
            // reload while it is already showing.
            if (newPeopleLayout.getVisibility() == View.GONE) {
                newPeopleLayout.setVisibility(View.VISIBLE);
                traceNewUserEntrance(false);
            }
            // The amount label and its animation are shown only for the welfare jump key with
            // entrance data. The number is followed by "元", which is drawn at a different size.
            // Any other key stops the animation and hides the label.
            if ("NEWER_WELFARE".equals(this.newPeopleConfig.jumpKey) && newPeopleConfig.newComerEntranceVO != null) {
                newMoneyText.setVisibility(View.VISIBLE);
                newMoneyText.setText(KeywordTextUtils.changeKeywordSize(newPeopleConfig.newComerEntranceVO.targetMoney + "元", "元", 10));
                startNewPeopleAnimation();
            } else {
                if (newPeopleAnimator != null) {
                    newPeopleAnimator.destroy();
                }
                newMoneyText.setVisibility(View.GONE);
            }
            if (loginResultPending) {
                RouterHelper.newInstance("/point/newer_welfare").navigation();
            }

        } else {
            newPeopleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the animator once around the amount label and starts it only if it is not already
     * running, so repeated module loads do not restart it.
     */
    private void startNewPeopleAnimation() {
        if (newPeopleAnimator == null) {
            newPeopleAnimator = new NewPeopleAnimator(newMoneyText);
        }
        if (!newPeopleAnimator.isStart()) {
            newPeopleAnimator.startBtnAnimate();
        }
    }

    /**
     * 选中本地定位tab时，无定位权限则弹出权限弹窗
     *
     * @param pos 选中的tab位置
     */
    private void showLocationTabPermission(int pos) {
        if (tabConfigList.size() > pos && !tabConfigList.get(pos).categoryId.equals("3")) {
            return;
        }
        if (getActivity() == null || AppUtil.isOpenLocationPermission(context)
                || locationPermissionManager == null) {
            return;
        }

        boolean canOpen = DialogOpenUtils.isCanOpen(getActivity(), "HOME_LOCATION_TAB_PERMISSION_DIALOG_KEY");
        if (canOpen) {
            DialogOpenUtils.saveOpenDate(getActivity(), "HOME_LOCATION_TAB_PERMISSION_DIALOG_KEY");
            locationPermissionManager.buildDialog(getActivity());
            locationPermissionManager.showDialog();
            locationPermissionManager.setHomeNeedGoLocalTab(true);
            TraceReporter.traceExposureEvent(permissionExposureTrace);
        }
    }

    /**
     * 添加默认tab
     */
    private void addDefaultTab() {
        TabItemConfig config = new TabItemConfig();
        config.id = "1";
        config.moduleId = 28;
        config.labelId = "10420";
        config.categoryId = "1";
        config.showName = "推荐";
        config.bizSceneType = "1";
        List<String> listSortConfig = new ArrayList<>();
        listSortConfig.add("0");
        listSortConfig.add("1");
        listSortConfig.add("2");
        config.listSortConfig = listSortConfig;
        config.labelQueryConfig = 1;
        config.advancedQueryConfig = 1;
        tabConfigList.add(config);
    }

    /**
     * Only hides the view; the intention popup flow is not finished here.
     */
    public void goneJobIntentionWindow() {
        if (jobIntentionWindow != null) {
            jobIntentionWindow.setVisibility(View.GONE);
        }
    }

    /**
     * 重新建立每个Tab页对应的fragment
     */
    private void buildTabPages() {
        if (getActivity() == null || getActivity().isDestroyed() || isDestroyed) {
            return;
        }
        if (tabConfigList.size() == 0) {
            addDefaultTab();
        }
        FragmentManager fm = getChildFragmentManager();
        //先清空已有的FpComponentFragment
        if (CollectionUtils.isNotEmpty(fragmentList)) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragmentList) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        tabTitleList.clear();
        fragmentList.clear();
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        FpComponentFragment fragment = null;
        for (int i = 0; i < tabConfigList.size(); i++) {
            TabItemConfig config = tabConfigList.get(i);
            if (config == null) {
                continue;
            }

            fragment = FpComponentFragment.newInstance(i, config);
            fragmentList.add(fragment);
            tabTitleList.add(config.showName);
        }
        FirstPageAdapter adapter = new FirstPageAdapter<>(getChildFragmentManager(), fragmentList, tabTitleList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tab objects from the adapter titles; setupTabs must run
        // after it, because buildTabViews reads those tabs.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
    }

    /**
     * 请求首页tab配置
     */
    private void loadTabConfig() {
        GeneralModule module = new GeneralModule();
        Map moduleParam = new HashMap();
        moduleParam.put("actualTownId", "" + SPUtil.getLocationCityId(context));
        module.addModule(HPModuleConstant.moduleIds.getTAB_CONFIG_1169(), moduleParam);
        apiService.getModuleList(module.getModuleJsonData()).compose(new ContextTransformer<>(context)).compose(bindToLifecycle()).subscribe(new ResultObserver<HomePageModleEntry>(context) {
            @Override
            public void onResult(SparseArray<BaseResponse<?>> response) {
                BaseResponse res = response.get(HPModuleConstant.moduleIds.getTAB_CONFIG_1169());
                TabConfigResp tabConfigResp = (TabConfigResp) ResponseUtils.getRespCast(res);
                if (tabConfigResp != null && tabConfigResp.tabConfig != null) {
                    tabConfigList.clear();
                    tabConfigList.addAll(tabConfigResp.tabConfig);
                }
                buildTabPages();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                buildTabPages();
            }
        });
    }

    /**
     * Reports a click when b is true and an exposure otherwise, only while the entrance is
     * visible. The position value is 2 for a logged-in user and 3 for a logged-out one,
     * re-evaluated on every call.
     */
    private void traceNewUserEntrance(boolean b) {
        if (newUserTrace == null) {
            newUserTrace = new TraceData(1009, 1009, LogoutChecker.isLogout(context) ? 3 : 2);
        }
        newUserTrace.setPositionThi(!LogoutChecker.isLogout(context) ? 2 : 3);
        if (newPeopleLayout == null) {
            return;
        }
        if (newPeopleLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (b) {
            TraceReporter.traceClickEvent(newUserTrace);
        } else {
            TraceReporter.traceExposureEvent(newUserTrace);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the new-user entrance exposure on every resume while it is visible.
        traceNewUserEntrance(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the fragment destroyed first, so later bus events and rebuilds stop early. It then
     * disposes the user-event subscription, stops the amount animation and lets the entrance's
     * behavior release its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (loginEventDisposable != null) {
            loginEventDisposable.dispose();
        }
        if (newPeopleAnimator != null) {
            newPeopleAnimator.destroy();
        }
        if (newPeopleLayout != null) {
            ViewGroup.LayoutParams layoutParams = newPeopleLayout.getLayoutParams();
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
                if (behavior instanceof NewPeopleBehavior) {
                    NewPeopleBehavior behavior1 = (NewPeopleBehavior) behavior;
                    behavior1.onDestory();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from login while now logged in arms loginResultPending for the next new-user
        // module result.
        if (requestCode == REQUEST_CODE_LOGIN) {//登录页返回
            if (!LogoutChecker.isLogout(getContext())) {
                loginResultPending = true;
            }

        } else if (requestCode == PERMISSION_CODE){
            // After the permission settings screen, the tip is re-checked, and location starts if
            // location is now open and usable, using the application context so the helper does
            // not hold this fragment's context.
            checkLocationPermission();
            if (locationPermissionTip.checkLocationIsOpen() && AppUtil.isLocationAble(getContext())) {
                LocationHelper locationHelper = LocationHelper.getInstance(context.getApplicationContext());
                locationHelper.startLocation();
            }
        }

    }

    /**
     * Forwards runtime permission results to the location manager, which calls the
     * PermissionCallback set up in initPermissionManager.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationPermissionManager != null) {
            locationPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Clicks first pass through ClickProxy, which may consume them and stop handling here.
     * Otherwise the click is logged, then dispatched by view: city selection, search, or the
     * new-user entrance.
     */
    @Override
    public void onClick(View v) {
        if(clickAgent == null) {
            clickAgent = new ClickProxy();
        }
        ClickInvocation joinPoint = ClickInvocation.newInstance("com/obdatix/customer/homepage/ui/HomePageFragment", "onClick", new Object[]{v});
        if(clickAgent.onClickProxy(joinPoint)) {
            return;
        }

        ViewClickAgent.onClick(v);
        if (v == cityLayout) {
            cityClickTrace.setPositionThi(1);
            TraceReporter.traceClickEvent(cityClickTrace);
            CitySelectRouter.routeToSelectCity(getActivity(), REQUEST_CODE_SELECT_CITY);
        } else if (v == searchLayout) {
            // The ARouter path is resolved to its destination class so a plain Intent can carry
            // the current hint as searchWord and use a shared-element transition on the search
            // box.
            Postcard postcard = ARouter.getInstance().build("/jobs/search");
            LogisticsCenter.completion(postcard);
            Intent intent = new Intent(getActivity(), postcard.getDestination());
            intent.putExtra("searchWord", searchSwitchLayout.getSearchText());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptions
                        .makeSceneTransitionAnimation(getActivity(), v, "searchWord").toBundle());
            } else {
                startActivity(intent);
            }
            TraceReporter.traceClickEvent(pageResumeTrace);
        } else if (v == newPeopleLayout) {
            traceNewUserEntrance(true);
            // Logged-out users go to login with REQUEST_CODE_LOGIN, so the result can arm
            // loginResultPending; logged-in users open the welfare page directly.
            if (LogoutChecker.isLogout(getContext())) {
                RouterHelper
                        .newInstance("/login/login")
                        .navigation(getActivity(), REQUEST_CODE_LOGIN);
            }else{
                RouterHelper
                        .newInstance("/point/newer_welfare")
                        .navigation();
            }
        }
    }

    /**
     * 首页曝光埋点
     */
    private void exposeResumeTrace() {
        // Resume exposure is skipped once after forceRefresh is set, and the flag is cleared.
        if (forceRefresh) {
            forceRefresh = false;
            return;
        }
        // The listener's page-resume pass re-checks which registered views are on screen and
        // reports their exposures, then the home page exposure is sent.
        if (appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }
        exposeTrace(pageResumeTrace);
    }

    /**
     * 曝光埋点上报
     */
    private void exposeTrace(TraceData trace) {
        TraceReporter.traceExposureEvent(trace);
    }

    /**
     * 检查距上次打开app是否超过配置的天数，超过则需要展示意向弹窗
     */
    private void checkAppReopen() {
        try {
            String days = AppConfig.getValue("resumeBack", "7");
            long lastMillis = PrefStorageUtil.getPrfStorage(context).getLong("lastOpenAppTime", 0);
            long currentMillis = System.currentTimeMillis();
            PrefStorageUtil.getPrfStorage(context).setLong("lastOpenAppTime", currentMillis);
            if (lastMillis == 0) {
                shouldShowIntention = false;
            } else {
                // 1000 * 3600 * 24 = 86,400,000 fits in an int. The elapsed milliseconds are
                // divided as a long and then cast, so partial days are dropped.
                int deltaDays = (int) ((System.currentTimeMillis() - lastMillis) / (1000 * 3600 * 24));
                shouldShowIntention = deltaDays > Integer.parseInt(days);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 检查定位状态是否发生变化
     */
    private boolean checkLatitudeChanged() {
        String currentLocation = SPUtil.getLatitude(context);
        if (TextUtils.isEmpty(lastSavedLatitude) && !TextUtils.isEmpty(currentLocation)) {
            this.lastSavedLatitude = currentLocation;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts empty, so the first non-empty saved latitude produces exactly one true from
     * checkLatitudeChanged.
     */
    public String lastSavedLatitude = "";

    /**
     * 显示意向引导弹窗
     */
    public void processJobIntentionWindow(HomeJobIntentionEntity data) {
        if (data == null) {
            dismissIntentionPopup();
            return;
        }
        if (jobIntentionWindow == null) {
            dismissIntentionPopup();
            return;
        }
        if (LogoutChecker.isLogout(context)) {
            dismissIntentionPopup();
            return;
        }
        if (data.getUserSelected() != null && data.getUserSelected().size() > 0) {
            if (shouldShowIntention) {
                jobIntentionWindow.setVisibility(View.VISIBLE);
                jobIntentionWindow.build(data, true);
                shouldShowIntention = false;
            } else {
                dismissIntentionPopup();
            }
        } else {
            boolean canOpen = DialogOpenUtils.isCanOpen(context,
                    "job_intention_edit");
            if (!canOpen) {
                dismissIntentionPopup();
                return;
            }
            // The open date is saved before checking the content, so a missing industry content
            // still uses up this opening.
            DialogOpenUtils.saveOpenDate(context, "job_intention_edit");
            if (data.getClassIndustryContent() != null) {
                jobIntentionWindow.setVisibility(View.VISIBLE);
                jobIntentionWindow.build(data, false);
            } else {
                dismissIntentionPopup();
            }
        }
    }

    /**
     * Tells the intention popup that its flow is over, whether or not the window was shown.
     */
    private void dismissIntentionPopup() {
        if (intentionPopup != null) {
            intentionPopup.processFinish();
        }
    }

    /**
     * Lets outside code obtain the popup, creating it with the given activity if onCreate has not
     * done so already.
     */
    public IntentionPopup getIntentionPopup(ComponentActivity activity) {
        initIntentionPopup(activity);
        return intentionPopup;
    }

    public void setLocationPermissionManager(LocationPermissionManager locationPermissionManager) {
        this.locationPermissionManager = locationPermissionManager;
    }


    /**
     * Endpoint colors for applyHeaderScroll: colorWhite and colorDarkNavy for the city text and
     * icon, and colorWhiteTop and colorLightBg for the search box. Java runs instance field
     * initializers before the constructor body, so these are set before any listener can read
     * them.
     */
    public final int colorWhite = Color.parseColor("#FFFFFF");
    public final int colorDarkNavy = Color.parseColor("#111E38");
    public final int colorWhiteBg = Color.parseColor("#FFFFFF");
    public final int colorGrayText = Color.parseColor("#6c6c6c");

    public final int colorWhiteTop = Color.parseColor("#ffffff");
    public final int colorLightBg = Color.parseColor("#f6f7fb");
}
