/*
 * Lets the user pick a service city from a list the server returns, plus a hot-city entry and a
 * current-location entry, and stores the choice through SelectCityModule. initView wires the
 * clicks, subscribes to location events, then fetches the list; setupCityList turns it into sorted
 * SortModel rows for CityListAdapter and starts location. The code treats row 0 as the
 * current-location entry, and its label doubles as a state marker: loading, permission off,
 * service off, or a city name. Row clicks, hot-city clicks, search results and the back key all
 * end in the same store-then-confirmSelection-then-finish sequence, mostly through to_select. The
 * fields cityList, sortModels and cityMap are shared by these paths.
 */
package com.obdatix.customer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;
import com.obdatix.entity.LikeHashMap;
import com.obdatix.entity.SelectCityModule;
import com.obdatix.entity.SortModel;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.view.PinnedHeaderListView;
import com.obdatix.view.SideBar;

import app.core.adapter.CityListAdapter;
import lib.core.common.transformer.DefaultTransformer;
import com.obdatix.common.dataengine.report.TraceReporter;
import app.core.common.util.ActivityUtil;
import com.obdatix.common.util.AppUtil;
import base.core.common.util.CollectionUtil;
import app.core.common.util.DateUtil;
import app.core.common.util.FileUtil;
import app.core.common.util.KeyValueStore;
import com.obdatix.core.utils.LocationHelper;
import app.core.common.util.NetworkUtil;
import app.core.common.util.ResponseUtil;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StringUtil;
import com.obdatix.common.tools.ToastUtil;
import lib.core.location.event.LocationEvent;
import shared.core.network.ServiceFactory;
import com.obdatix.network.observer.ResponseObserver;
import app.core.network.observer.SimpleObserver;
import lib.base.api.CityService;
import app.core.sort.LetterComparator;
import lib.core.common.component.popup.LocationPopupWindow;
import app.core.ui.popup.TipPopupWindow;
import com.obdatix.common.widget.dialog.CommonDialog;
import lib.support.bus.RxBus;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 选择城市页面 分为热门城市 当前城市  开放城市
 */
@Route(path = "/tool/selectcity")
public class SelectCityActivity extends BaseActivity {
    /**
     * Boolean intent extra. When it is true, confirmSelection opens the main page, or shows the
     * fallback dialog if no town id is stored yet.
     */
    public static final String FIRST_OPEN_EXTRA = "firstOpen";
    /**
     * Sort letter for the hot-city tag row. The side bar's second letter is mapped to it when the
     * user jumps.
     */
    public static final String HOT_SORT_LETTER = "@";
    /**
     * Sort letter for the current-location tag row. The side bar's first letter is mapped to it.
     */
    public static final String SHARP_SORT_LETTER = "#";

    /**
     * Request code for SearchCityActivity. onActivityResult only handles results that carry this
     * code.
     */
    public static final int REQUEST_CODE_SELECT_CITY = 1001;

    /**
     * firstOpen comes from FIRST_OPEN_EXTRA and defaults to false. needSaveCity comes from "key_a"
     * and defaults to true.
     */
    public boolean firstOpen, needSaveCity;
    /**
     * Set just before each request with code 109. onRequestPermissionsResult uses it to measure
     * how quickly a denial came back.
     */
    public long permissionRequestTime;
    public SelectCityModule cityModule;
    public View rootView;
    /**
     * Starts as an empty list and is replaced by the server data in initData. to_select searches
     * it by town name.
     */
    public List<CityClass> cityList;
    public PinnedHeaderListView listView;
    /**
     * Stays null until the first non-empty city list is built. The location-event handler ignores
     * events while it is null.
     */
    public List<SortModel> sortModels;
    public CityListAdapter adapter;
    /**
     * Keys have the form spell code + '*' + town name, for example "hangzhou*杭州". The map is
     * handed to SearchCityActivity.
     */
    public LikeHashMap<String, CityClass> cityMap = new LikeHashMap<>();
    public Context appContext;
    /**
     * Set from a clicked list row. to_select declares a local of the same name that hides this
     * field.
     */
    public CityClass selectedCity;
    public LocationPopupWindow locationPopup;
    public TipPopupWindow permissionPopup;
    /**
     * Subscription to LocationEvent on RxBus. It is only replaced when it is null or already
     * disposed, so repeated calls don't stack subscribers.
     */
    public Disposable disposable;

    /**
     * Reused for every row-click trace. Its third position is overwritten with the clicked index
     * before each report.
     */
    public TraceData traceData = new TraceData(1999L, 1001L, 1L);
    /**
     * Requested together with request code 109 in requestLocationPermission.
     */
    public String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    public SelectCityActivity() {
        cityList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_city_activity;
    }

    @Override
    public void initView() {
        appContext = this;
        KeyValueStore preferences = KeyValueStore.INSTANCE;
        // Adds one to a stored counter each time this page's views are set up.
        preferences.putInt("KEY_LOADING_PAGE_OPEN_COUNT_KEY", preferences.getInt("KEY_LOADING_PAGE_OPEN_COUNT_KEY") + 1);
        StatusBarUtil.setImmersedMode(this, true);

        findViewById(R.id.ib_back).setOnClickListener(view -> {
            ViewClickAgent.onClick(view);
            onBackPressed();
        });

        findViewById(R.id.ll_search_bar).setOnClickListener(view -> {
            ViewClickAgent.onClick(view);
            SearchCityActivity.start(this, REQUEST_CODE_SELECT_CITY, cityMap);
        });

        rootView = findViewById(R.id.rlRootView);

        listView = findViewById(R.id.pinnedHeaderListView);
        firstOpen = getIntent().getBooleanExtra(FIRST_OPEN_EXTRA, false);
        needSaveCity = getIntent().getBooleanExtra("key_a", true);

        // Built with needSaveCity. The module's getNeedSave later decides whether confirmSelection
        // hands back a result intent.
        cityModule = new SelectCityModule(this, needSaveCity);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                ViewClickAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                // Ignores positions beyond the model list. Position 0 is handled as the location
                // entry and any higher position as a city row.
                if (sortModels.size() > arg2) {
                    selectedCity = sortModels.get(arg2).getCityClass();
                    // City row: mark a city as chosen and report the click with its position
                    // before comparing town ids.
                    if (arg2 > 0) {
                        cityModule.setCitySelected(appContext, true);
                        traceData.setPositionThi(arg2);
                        TraceReporter.INSTANCE.traceClickEvent(traceData);

                        //当点击城市与当前城市相同
                        if (cityModule.getCityTownId(appContext) == selectedCity.getTownId()) {
                            if (!TextUtils.isEmpty(selectedCity.getTownName())) {
                                cityModule.setCityName(appContext, selectedCity.getTownName());
                            }
                            confirmSelection();
                            finish();
                        } else {
                            // A different town whose name is empty is ignored. Otherwise the id
                            // and name are stored, the location-handled flag is reset,
                            // "workclass.s" is deleted and the change is flagged.
                            if (TextUtils.isEmpty(selectedCity.getTownName())) {
                                return;
                            }
                            cityModule.setCityTownId(appContext, selectedCity.getTownId());
                            cityModule.setCityName(appContext, selectedCity.getTownName());
                            LocationHelper.locationHandled = false;
                            FileUtil.CleanFile(appContext, "workclass.s");
                            cityModule.setCityChange(appContext, true);
                            confirmSelection();
                            finish();
                        }
                    } else if (arg2 == 0) {
                        // The label of row 0 decides the action. While loading, nothing happens.
                        // With permission off, permission is requested. With the service off while
                        // location really is off, the location settings open with code 301. Any
                        // other label is treated as a city name.
                        if (getString(R.string.location_in_loading).equals(sortModels.get(0).getName())) {
                            return;
                        } else if (getString(R.string.location_permission_disable).equals(sortModels.get(0).getName())) {
                            requestLocationPermission();
                        } else if (getString(R.string.location_service_disable).equals(sortModels.get(0).getName()) && !AppUtil.isLocationAble(SelectCityActivity.this)) {
                            AppUtil.toLocation(SelectCityActivity.this, 301);
                        } else {
                            to_select(sortModels.get(0).getName());
                        }
                    }
                }
            }
        });

        // The subscription is set up before the list is fetched, so location results that arrive
        // after the rows exist can update row 0.
        observeLocationChange();
        initData();
        updateFirstGuideVersion();
    }

    /**
     * 监听系统定位变化
     */
    private void observeLocationChange() {
        // On each LocationEvent, row 0's label becomes the stored location city with "市" removed
        // (for example "杭州市" gives "杭州") when the event succeeded and a city is stored. Otherwise
        // it becomes the permission-disabled text.
        if (disposable == null || disposable.isDisposed()) {
            disposable = RxBus.getInstance().toObservable(this, LocationEvent.class)
                    .subscribe(locationChangeEvent -> {
                        String currentCity = getString(R.string.location_permission_disable);
                        if (!TextUtils.isEmpty(SPUtil.getLocationCity(appContext)) && locationChangeEvent.success) {
                            currentCity = SPUtil.getLocationCity(appContext).replace("市", "");
                        }
                        if (sortModels == null) {
                            return;
                        }
                        SortModel sortModel = sortModels.get(0);
                        // The name is changed on the shared SortModel in place. The adapter
                        // refresh only runs once an adapter exists.
                        if (!currentCity.equals(sortModel.getName())) {
                            sortModel.setName(currentCity);
                            if (adapter != null) {
                                sortModels.set(0, sortModel);
                                adapter.updateListView(sortModels);
                            }
                        }
                    });
        }
    }

    /**
     * Makes the list visible, or hides it and shows a toast when there is no network, in which
     * case no request is sent. The request posts an empty parameter map. The loading dialog opens
     * on subscribe and closes in onComplete.
     */
    private void initData() {
        showListView();
        if (!NetworkUtil.isNetWork(appContext)) {
            noData();
            ToastUtil.showShortStr("网络异常，请检查网络后重试");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        ServiceFactory.create(CityService.class)
                .postUseAbleCity(params)
                .compose(new DefaultTransformer<>(this))
                .doOnSubscribe(disposable -> showLoadingDialog(getResources().getString(R.string.loading)))
                .subscribe(new SimpleObserver<BaseResponse<List<CityClass>>>(this) {
                    @Override
                    public void onComplete() {
                        SelectCityActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<List<CityClass>> bizResult) {
                        // A failed business result only shows the server's message. cityList and
                        // the rows keep their previous content.
                        if (!bizResult.getSuccess()) {
                            ToastUtil.showShortStr(bizResult.getErrMsg());
                            return;
                        }
                        cityList = bizResult.getData();
                        setupCityList();
                    }
                });
    }

    /**
     * Records the current app version code as the first-guide marker whenever the stored value
     * differs.
     */
    private void updateFirstGuideVersion() {
        int localVersion = AppUtil.getCurVersionCode(appContext);
        int firstGuide = DBUtil.getFirstGuide(appContext);
        if (firstGuide != localVersion) {
            DBUtil.setFirstGuide(appContext, localVersion);
        }
    }

    /**
     * Runs from onResume when permission is held, and after a grant. With location on, it only
     * starts location. With location off, it rebuilds the rows and shows the location popup at
     * most once per calendar day.
     */
    private void locateCity() {
        if (rootView == null) {
            return;
        }
        if (AppUtil.isLocationAble(this)) {
            LocationHelper.getInstance(getApplicationContext()).startLocation();
        } else {
            setupCityList();
            if (SPUtil.getLocationPop(this) != 0
                    && DateUtil.isTheSameDay(new Date(SPUtil.getLocationPop(this))
                    , new Date(System.currentTimeMillis()))) {
                // Same day as the last popup: no new popup. An already visible popup is traced
                // again.
                if (locationPopup != null && locationPopup.isShowing()) {
                    locationPopup.traceDialogShow();
                }
                return;
            }
            // The timestamp is stored before the popup is posted, so a second call on the same day
            // takes the early-return branch.
            SPUtil.setLocationPop(this, System.currentTimeMillis());
            // Posting to rootView delays showing the popup until the view can serve as its anchor.
            rootView.post(() -> {
                if (locationPopup == null) {
                    locationPopup = new LocationPopupWindow(SelectCityActivity.this);
                }
                if (!locationPopup.isShowing()) {
                    locationPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                    if (locationPopup != null && locationPopup.isShowing()) {
                        locationPopup.traceDialogShow();
                    }
                }
            });
        }
    }

    private void noData() {
        listView.setVisibility(View.GONE);
    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 填充城市
     */
    private void setupCityList() {
        // An empty or null city list leaves sortModels, the adapter and the side bar as they were.
        if (CollectionUtil.isEmpty(cityList)) {
            return;
        }
        LetterComparator comparator = new LetterComparator();
        TextView dialog = findViewById(R.id.dialog);
        SideBar sideBar = findViewById(R.id.sidrbar);
        sideBar.setTextView(dialog);
        // The side bar's first letter jumps to the '#' section and its second letter to the '@'
        // section. Any other letter jumps by its own first character. A result of -1 means there
        // is no such section, so the list does not scroll.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                char firstChar = s.charAt(0);
                if (SideBar.LETTERS != null && SideBar.LETTERS.length > 0
                        && SideBar.LETTERS[0].equals(s)) {
                    firstChar = SHARP_SORT_LETTER.charAt(0);
                } else if (SideBar.LETTERS != null && SideBar.LETTERS.length > 1
                        && SideBar.LETTERS[1].equals(s)) {
                    firstChar = HOT_SORT_LETTER.charAt(0);
                }

                int position = adapter.getPositionForSection(firstChar);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        // Rows are built and then sorted with LetterComparator. The row-0 checks elsewhere rely on
        // the order this produces.
        sortModels = buildSortModels(cityList);
        Collections.sort(sortModels, comparator);
        adapter = new CityListAdapter(this, sortModels);
        // Hot-city taps follow the row-0 rules, but they request permission only if it is actually
        // denied at the time of the tap.
        adapter.setHotCityClickListener(city -> {
            if (!getString(R.string.location_in_loading).equals(city)) {
                if (getString(R.string.location_permission_disable).equals(city) && ContextCompat.checkSelfPermission(SelectCityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    requestLocationPermission();
                } else if (getString(R.string.location_service_disable).equals(city) && !AppUtil.isLocationAble(SelectCityActivity.this)) {
                    AppUtil.toLocation(SelectCityActivity.this, 301);
                } else {
                    to_select(city);
                }
            }
        });
        listView.setAdapter(adapter);
        // Inflated against listView for layout parameters but not attached. PinnedHeaderListView
        // uses it as the floating section header.
        View headView = LayoutInflater.from(appContext).inflate(R.layout.listview_item_header, listView, false);
        listView.setPinnedHeader(headView);
        listView.setOnScrollListener(adapter);
        // Location is started after every rebuild, whether or not the location service is on.
        LocationHelper.getInstance(appContext).startLocation();
    }

    /**
     * 构建展示在列表中的条目model
     *
     * @param cityClasses 所有城市列表
     * @return 展示在列表中的条目model列表
     */
    private List<SortModel> buildSortModels(List<CityClass> cityClasses) {
        // Precondition: each non-null city has a non-empty spell code, because its first character
        // gives the sort letter. For "hangzhou" the letter is "H". A first character outside A–Z
        // leaves the sort letter unset. Null entries are skipped. Null or empty input returns an
        // empty list without the two tag rows.
        List<SortModel> models = new ArrayList<>();
        if (cityClasses != null && cityClasses.size() > 0) {
            for (CityClass cityClass : cityClasses) {
                if (cityClass == null) {
                    continue;
                }
                SortModel sortModel = new SortModel();
                sortModel.setName(cityClass.getTownName());
                String spell_code = cityClass.getSpellCode();
                String latter = spell_code.substring(0, 1).toUpperCase();
                if (latter.matches("[A-Z]")) {
                    sortModel.setSortLetters(latter.toUpperCase());
                }
                sortModel.setCityClass(cityClass);
                models.add(sortModel);
                String key = spell_code + '*' + cityClass.getTownName();
                cityMap.put(key, cityClass);
            }
            // Both tag rows share one empty CityClass so that getCityClass never returns null for
            // them.
            CityClass dummy = new CityClass();
            SortModel hotTag = new SortModel();
            hotTag.setName(getString(R.string.hot_city_tag));
            hotTag.setSortLetters(HOT_SORT_LETTER);
            hotTag.setCityClass(dummy);
            models.add(hotTag);

            SortModel currentTag = new SortModel();
            // Label choice, checked in this order: a stored location city id above 0 with a name
            // containing "市" gives that name without "市". Otherwise denied permission gives the
            // permission-disabled text, the location service being off gives the service-disabled
            // text, and anything else gives the loading text.
            if (SPUtil.getLocationCityId(appContext) > 0 && !TextUtils.isEmpty(SPUtil.getLocationCity(appContext)) && SPUtil.getLocationCity(appContext).contains("市")) {
                currentTag.setName(SPUtil.getLocationCity(appContext).replace("市", ""));
            } else if (ContextCompat.checkSelfPermission(SelectCityActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                currentTag.setName(getString(R.string.location_permission_disable));
            } else if (!AppUtil.isLocationAble(SelectCityActivity.this)) {
                currentTag.setName(getString(R.string.location_service_disable));
            } else {
                currentTag.setName(getString(R.string.location_in_loading));
            }
            currentTag.setSortLetters(SHARP_SORT_LETTER);
            currentTag.setCityClass(dummy);
            models.add(currentTag);
        }
        return models;
    }


    // 处理点击之后的进行城市的跳转
    public void to_select(final String cityName) {
        // Placeholder labels are not city names, so they are ignored before anything is stored.
        if (getString(R.string.location_permission_disable).equals(cityName)
                || getString(R.string.location_service_disable).equals(cityName)
                || getString(R.string.location_in_loading).equals(cityName)
        ) {
            return;
        }
        // The selected flag is set before the name is validated, so it is also set on the
        // early-return paths below.
        cityModule.setCitySelected(appContext, true);
        int searchId = -1;
        CityClass selectedCity = null;
        for (CityClass city : cityList) {
            if (city.getTownName().equals(cityName)) {
                searchId = 1;
                selectedCity = city;
                break;
            }
        }
        // True when no town in cityList has exactly this name. Only then can the name reach the
        // server lookup below.
        boolean isHighCity = searchId == -1;
        // An unknown name other than the located city's changes no town id; a non-empty name is
        // still stored and the page stays open. The located city is looked up on the server.
        if (StringUtil.isEmpty(cityName) || selectedCity == null
                && !cityName.equals(SPUtil.getLocationCity(appContext).replace("市", ""))) {
            if (!TextUtils.isEmpty(cityName)) {
                cityModule.setCityName(appContext, cityName);
            }
            return;
        }
        // Not in the list but equal to the located city: the town is resolved on the server. The
        // raw stored location name, still with "市", is sent as "cityName".
        if (isHighCity) {
            Map<String, String> params = new HashMap<>();
            params.put("cityName", SPUtil.getLocationCity(this));
            ServiceFactory.create(CityService.class)
                    .requestCityIdByLocation(params)
                    .compose(new DefaultTransformer<>(this))
                    .subscribe(new ResponseObserver<BaseResponse<CityClass>>(this) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(BaseResponse<CityClass> response) {
                            if (!ResponseUtil.isResultSuccess(response)) {
                                ResponseUtil.defaultDealErrorResult(response, getContext());
                                return;
                            }
                            CityClass city = response.getData();
                            // Null data does nothing. An opened city is stored and confirmed like
                            // a list pick, but without deleting the cached file or setting the
                            // change flag. A city that is not opened offers the fallback dialog.
                            if (city != null) {
                                if (city.isOpened()) {
                                    cityModule.setCityName(appContext, city.getTownName());
                                    LocationHelper.locationHandled = false;
                                    cityModule.setCityTownId(appContext, city.getTownId());
                                    confirmSelection();
                                    SelectCityActivity.this.finish();
                                } else {
                                    showReselectDialog("您所在的城市暂未开通服务，我们将默认为你选择杭州站");
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            //当点击城市与当前城市相同
            if (cityModule.getCityTownId(appContext) == selectedCity.getTownId()) {
                cityModule.setCityName(appContext, selectedCity.getTownName());
                LocationHelper.locationHandled = false;
                confirmSelection();
                finish();
            } else {
                cityModule.setCityTownId(appContext, selectedCity.getTownId());
                cityModule.setCityName(appContext, selectedCity.getTownName());
                LocationHelper.locationHandled = false;
                FileUtil.CleanFile(appContext, "workclass.s");
                cityModule.setCityChange(appContext, true);
                confirmSelection();
                finish();
            }
        }
    }

    // 重选提示
    private void showReselectDialog(String msg) {
        // The first listener passed to setClickListener is null. The handler passed second stores
        // town id 87 with the fallback name, deletes "workclass.s", opens the main page, dismisses
        // the dialog and closes this page.
        CommonDialog reselectDialog = new CommonDialog(appContext);
        reselectDialog.setTitle("提示");
        reselectDialog.setMsg(msg);
        TextView reselect = reselectDialog.getTvCancel();
        reselect.setText("重新选择");
        TextView selectHz = reselectDialog.getTvCommit();
        selectHz.setText("选择杭州");
        DialogInterface.OnClickListener positiveListener = null;
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewClickAgent.onClick(this, dialog, which);
                cityModule.setCityTownId(appContext, 87);
                cityModule.setCityName(appContext, "杭州");
                FileUtil.CleanFile(appContext, "workclass.s");
                ActivityUtil.startActivity(appContext, MainPageActivity.class);
                dialog.dismiss();
                SelectCityActivity.this.finish();
            }
        };
        reselectDialog.setClickListener(positiveListener, negativeListener);
        reselectDialog.show();
    }

    /**
     * 确认选择：首次打开时进入主页，按需返回结果，并停止定位
     */
    private void confirmSelection() {
        // On a first open with town id 0, only the fallback dialog is shown. The method returns
        // before any result is set and before location is stopped.
        if (firstOpen) {
            if (cityModule.getCityTownId(appContext) == 0) {
                showReselectDialog("您还没有选择城市信息,我们将默认为你选择杭州站");
                return;
            } else {
                ActivityUtil.startActivity(appContext, MainPageActivity.class);
            }
        }
        // When the module does not save the city itself, result code 2000 returns the module's
        // intent to the caller.
        if (!cityModule.getNeedSave()) {
            setResult(2000, cityModule.getIntent());
        }
        //停止定位
        LocationHelper.getInstance(appContext).stopLocation();
    }

    /**
     * The time is stored first so that the permission callback can measure how long the system
     * took to answer.
     */
    private void requestLocationPermission() {
        permissionRequestTime = System.currentTimeMillis();
        ActivityCompat.requestPermissions(this, locationPermissions, 109);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the "open location permission" tip at most once per calendar day, based on its own
     * stored timestamp. The tip's content is reset and the show is traced on every posted run.
     */
    private void showLocationPermissionTip() {
        if (rootView == null) {
            return;
        }
        if (SPUtil.getLocationPermission(this) != 0
                && DateUtil.isTheSameDay(new Date(SPUtil.getLocationPermission(this))
                , new Date(System.currentTimeMillis()))) {
            if (permissionPopup != null && permissionPopup.isShowing()) {
                permissionPopup.traceDialogShow();
            }
            return;
        }
        SPUtil.setLocationPermission(this, System.currentTimeMillis());
        rootView.post(() -> {
            if (permissionPopup == null) {
                permissionPopup = new TipPopupWindow(SelectCityActivity.this);
                permissionPopup.setTraceData(new TrackPositionIdEntity(2034L, 1003L));
            }
            permissionPopup.setCustomInfo(false, "请打开定位权限", R.drawable.location_icon);
            if (!permissionPopup.isShowing()) {
                permissionPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
            permissionPopup.traceDialogShow();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Backing out with no stored city name first tries to select the fallback city; if it is
        // not in the list, only the name is stored. A city found there is confirmed by to_select,
        // which closes the page.
        if (cityModule != null && TextUtils.isEmpty(cityModule.getCityName(this))) {
            to_select("杭州");
        }
        // Skipped when to_select has already finished the page. finish is still called
        // unconditionally afterwards.
        if (!isFinishing()) {
            confirmSelection();
        }
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result is routed through to_select by its town name, so it follows the same
        // rules as a list pick. The result must carry a CityClass under "SELECT_CITY".
        if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == SearchCityActivity.RESULT_SELECT_CITY) {
            CityClass cityClass = (CityClass) data.getSerializableExtra("SELECT_CITY");
            to_select(cityClass.getTownName());
        }
    }

    /**
     * Each resume with permission held re-runs locateCity. Coming back from the location or app
     * settings therefore refreshes the location state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hasLocationPermission()) {
            locateCity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 103: when granted, a new instance of this page is started.
            case 103:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ActivityUtil.startActivity(this, SelectCityActivity.class);
                }
                break;
            case 109:
                // The map starts as granted, so a callback with empty arrays counts as a grant and
                // calls locateCity. Real results overwrite that default.
                final Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the location permission
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locateCity();
                } else {
                    // A denial that comes back within 500 ms of the request opens this app's
                    // settings page. For example, a request at t and a result at t+200 open it,
                    // while a result at t+3000 does nothing.
                    if (System.currentTimeMillis() - permissionRequestTime < 500) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }
                break;
            // Code 105: a grant locates the city. A denial shows the location-denied toast.
            case 105:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locateCity();
                } else {
                    ToastUtil.showCustomizeToast(appContext, getResources().getString(R.string.location_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
