/*
 * Shows a city picker whose cities come from a local database, or from a network service when the
 * database returns nothing. The service response is cached into the province, town and area
 * tables. The sorted cities are put into cityList behind two special rows, a location row at index
 * 0 and a hot-city row at index 1, and bound to a RecyclerView with sticky headers and a letter
 * side bar. Picking a city posts a SelectCityFinishEvent carrying its town id over RxBus and
 * finishes. A name that is not in the list triggers a server lookup by the stored location city
 * instead. RxBus LocationEvent updates and the onResume permission and service checks keep the
 * location row's text current.
 */
package com.obdatix.selectcity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.dialog.PermissionDenyDialog;
import com.obdatix.common.entity.AreaEntity;
import com.obdatix.entity.CityClass;
import com.obdatix.common.entity.ProvinceEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.SearchCityActivity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.selectcity.adapter.CityListAdapter;
import com.obdatix.selectcity.entity.AllCityResp;
import com.obdatix.selectcity.entity.HotCityEntity;
import com.obdatix.selectcity.event.SelectCityFinishEvent;
import com.obdatix.selectcity.utils.StickHeaderDecoration;
import com.obdatix.view.SideBar;

import lib.aspect.runtime.reflect.ClickInvocation;
import lib.core.city.SelectCityService;
import lib.core.city.db.AreaDbHelper;
import lib.core.city.db.CityDbHelper;
import lib.core.city.db.ProvinceDbHelper;
import lib.core.city.sort.CitySortComparator;
import com.obdatix.click.ClickProxy;
import lib.core.common.component.popup.LocationPopupWindow;
import com.obdatix.common.widget.dialog.CommonDialog;
import com.obdatix.common.transformer.RequestTransformer;
import lib.core.common.util.DateUtils;
import com.obdatix.common.util.KeywordTextUtils;
import com.obdatix.core.utils.LocationHelper;
import lib.core.common.util.NetworkUtils;
import com.obdatix.common.util.PermissionUtils;
import lib.core.common.util.ResultUtils;
import lib.core.common.util.StorageUtils;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.UiExecutor;
import com.obdatix.common.util.WindowUtils;
import shared.core.network.ServiceFactory;
import com.obdatix.network.observer.BaseObserver;
import com.obdatix.network.observer.ResponseObserver;
import lib.core.location.event.LocationEvent;
import lib.support.bus.RxBus;
import platform.base.config.remote.AppConfig;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Flutter 专用入口
@Route(path = "/tool/selectcityforflutter")
public class SelectCityForFlutterActivity extends BaseActivity {

    /**
     * Set whole as the name of the hot-city row at index 1; nothing in this class splits it.
     */
    public final static String hotCityNames = "杭州；上海；北京；深圳；宁波；南京；武汉；广州";
    /**
     * This and hotCityLabel are the sort letters of the two special rows. The side bar does not
     * look them up, because it maps its own two labels straight to indices 0 and 1.
     */
    public static final String locationLabel = "当前定位";
    public static final String hotCityLabel = "热门城市";
    /**
     * Filled in place by bindCityList: the location row first, then the hot-city row, then the
     * sorted cities. The side bar, findCityByName and the notifyItemChanged(0) calls all depend on
     * this order.
     */
    public final List<CityClass> cityList;
    public RecyclerView recyclerView;
    public CityListAdapter adapter;
    public LinearLayoutManager layoutManager;

    public Context context;
    public CityDbHelper cityDataManager;
    public PermissionDenyDialog permissionDenyDialog;
    /**
     * Created once by subscribeLocationEvents and disposed in onDestroy.
     */
    public Disposable locationSubscription;
    /**
     * Created lazily inside the runnable that showLocationPrompt posts, then reused.
     */
    public LocationPopupWindow locationPopup;
    /**
     * Assigned in initView; showPermissionDenyDialog and showLocationPrompt return early while it
     * is still null.
     */
    public ViewGroup rootView;
    /**
     * Matched in onActivityResult, where the search page reports a chosen city with result code
     * 1002.
     */
    public static final int searchRequestCode = 1001;

    public SelectCityForFlutterActivity() {
        cityList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_city_for_flutter_activity;
    }

    @Override
    public void initView() {
        // The activity itself, used as the Context for preferences, permission checks and the
        // database helper.
        context = SelectCityForFlutterActivity.this;
        WindowUtils.setImmersedMode(context, true);
        // The ClickProxy is created on the first click and kept by this listener. When
        // onClickProxy returns true the click is consumed, so neither the analytics call nor the
        // back navigation runs.
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/selectcity/SelectCityForFlutterActivity$1", "onClick",
                        new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(view);
                onBackPressed();
            }
        });
        // Opens the search page for a result, so its choice comes back through onActivityResult
        // under searchRequestCode.
        findViewById(R.id.ll_search_bar).setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (clickProxy == null) {
                    clickProxy = new ClickProxy();
                }
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/selectcity/SelectCityForFlutterActivity$2", "onClick",
                        new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) {
                    return;
                }
                ViewClickAgent.onClick(view);
                SearchCityActivity.startV2(SelectCityForFlutterActivity.this, searchRequestCode);
            }
        });
        rootView = findViewById(R.id.cl_root);
        // Sets layoutManager, which the side bar listener below uses for scrolling.
        initRecyclerView();
        TextView dialog = findViewById(R.id.dialog);
        SideBar sidrbar = findViewById(R.id.sidrbar);
        sidrbar.setTextView(dialog);
        sidrbar.setTextView(dialog);
        // The two special labels map to fixed rows 0 and 1. Any other letter maps to the first
        // city whose sort letter equals it; -1 means no match, so touching a letter with no cities
        // does not scroll.
        sidrbar.setOnTouchingLetterChangedListener(s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            int index = -1;
            if (s.equals("定位")) {
                index = 0;
            } else if (s.equals("热门")) {
                index = 1;
            } else {
                index = indexOfCity(s);
            }
            if (index != -1) {
                // An offset of 0 puts the target row at the top of the list.
                layoutManager.scrollToPositionWithOffset(index, 0);
            }
        });

        // Must exist before initData, which reads from it on an IO thread.
        cityDataManager = new CityDbHelper(SelectCityForFlutterActivity.this);
        subscribeLocationEvents();
        initData();
    }

    /**
     * Linear scan that returns the first index whose sort letter equals the given one, skipping
     * entries with a null sort letter. The special rows only match if the letter equals their
     * labels.
     */
    private int indexOfCity(String letter) {
        for (int i = 0; i < cityList.size(); i++) {
            CityClass cityClass = cityList.get(i);
            String sortLetter = cityClass.getSortLetter();
            if (sortLetter != null) {
                if (cityClass.getSortLetter().equals(letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void subscribeLocationEvents() {
        // Subscribes only when there is no live subscription, so repeated calls do not stack
        // handlers.
        if (locationSubscription == null || locationSubscription.isDisposed()) {
            locationSubscription = RxBus.getInstance().toObservable(this, LocationEvent.class)
                    .subscribe(locationEvent -> {
                        // The failure text is the default. It is replaced by the stored city, with
                        // every "市" removed, only when the event reports success and a stored name
                        // exists.
                        String location = getString(R.string.location_load_failed);
                        if (!TextUtils.isEmpty(SPUtil.getLocationCity(context)) && locationEvent.success) {
                            location = SPUtil.getLocationCity(context).replace("市", "");
                        }
                        // Only row 0 is refreshed, and only when its text actually changes. The
                        // empty check covers events that arrive before any list has been bound.
                        if (cityList != null && !cityList.isEmpty()) {
                            CityClass cityClass = cityList.get(0);
                            if (!location.equals(cityClass.getName())) {
                                cityClass.setName(location);
                                adapter.notifyItemChanged(0);
                            }
                        }
                    });
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StickHeaderDecoration(this));
    }

    private void initData() {
        // Without a network the method returns after the toast, even if the database holds cities,
        // so nothing is bound.
        if (!NetworkUtils.isNetWork(context)) {
            ToastUtils.showShortStr("网络异常，请检查网络后重试");
            return;
        }
        showLoadingDialog("加载中...");
        // The database is read off the main thread, and binding is posted back with runOnUiThread.
        // When the read gives null or nothing, requestCityList runs from this IO task, and its
        // onComplete dismisses the loading dialog.
        UiExecutor.instance.io(() -> {
            List<CityClass> cityClassList = cityDataManager.getAllCityBySort();
            if (cityClassList != null && cityClassList.size() > 0) {
                sortCities(cityClassList);
                runOnUiThread(() -> {
                    SelectCityForFlutterActivity.this.bindCityList(cityClassList);
                    SelectCityForFlutterActivity.this.dismissLoadingDialog();
                });
            } else {
                requestCityList();
            }
        });
    }

    /**
     * Requests every usable city with an empty parameter map.
     */
    private void requestCityList() {
        ServiceFactory.create(SelectCityService.class).postUseAbleCity(new HashMap<>())
                .compose(new RequestTransformer<>(this))
                .subscribe(new ResponseObserver<BaseResponse<AllCityResp>>(this) {

                    @Override
                    public void onComplete() {
                        SelectCityForFlutterActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<AllCityResp> response) {
                        // On an unsuccessful response only the error message is shown; nothing is
                        // bound or stored.
                        if (!response.getSuccess()) {
                            ToastUtils.showShortStr(response.getErrMsg());
                            return;
                        }
                        AllCityResp allCityResp = response.getData();
                        List<ProvinceEntity> provinceEntityList = allCityResp.getProvinces();
                        if (provinceEntityList != null && provinceEntityList.size() > 0) {
                            // Provinces, towns and areas are each written to their own table only
                            // when the list is non-empty.
                            new ProvinceDbHelper(context).updateProvince(provinceEntityList);
                        }
                        List<CityClass> cityClassList = allCityResp.getTowns();
                        // Binding first sorts this same list in place, so the towns written to the
                        // database next are already in sorted order. A null or empty town list
                        // still binds, leaving only the two special rows.
                        bindCityList(cityClassList);
                        if (cityClassList != null && cityClassList.size() > 0) {
                            cityDataManager.updateCities(cityClassList);
                        }
                        List<AreaEntity> areaEntityList = allCityResp.getAreas();
                        if (areaEntityList != null && areaEntityList.size() > 0) {
                            new AreaDbHelper(context).updateAreas(areaEntityList);
                        }
                        String lastUpdateTime = allCityResp.getLastUpdateTime();
                        // The server's update time is stored under "updateCityTime" only when it
                        // is non-empty.
                        if (!TextUtils.isEmpty(lastUpdateTime)) {
                            StorageUtils.getDefStorage(context).setString("updateCityTime", lastUpdateTime);
                        }
                    }
                });
    }

    /**
     * Sorts the input, copies it into cityList, and prepends the special rows. The first call
     * builds the adapter with its listener; later calls only notify a full data change. A null
     * input leaves just the two special rows.
     */
    private void bindCityList(List<CityClass> cityClassList) {
        sortCities(cityClassList);
        cityList.clear();
        if (cityClassList != null) {
            cityList.addAll(cityClassList);
        }
        addSpecialEntries();
        if (adapter == null) {
            adapter = new CityListAdapter();
            adapter.setClickListener(new CityListAdapter.ClickListener() {

                @Override
                public void onHotCityClick(String cityName) {
                    // Receives names from the location row and the hot-city row. The loading text
                    // is ignored. A text meaning location is unusable sends the user to fix
                    // permission or service; the load-failed text counts as unusable unless both
                    // permission and service are now available. With both available, a load
                    // failure restarts location, and any other text is treated as a city name.
                    if (getString(R.string.location_in_loading).equals(cityName)) {
                        // 定位中，不作响应
                    } else if (getString(R.string.location_service_disable).equals(cityName)
                            || (getString(R.string.location_load_failed).equals(cityName)
                            && !(hasFineLocationPermission() && AppUtil.isLocationAble(SelectCityForFlutterActivity.this)))
                            || getString(R.string.location_permission_disable).equals(cityName)) {
                        // 定位功能不可用
                        if (!AppUtil.isLocationAble(SelectCityForFlutterActivity.this)) {
                            // With the location service off, a missing permission is handled
                            // first; otherwise AppUtil.toLocation is called.
                            if (!hasFineLocationPermission()) {
                                handlePermissionDenied();    // 权限弹窗提示
                            } else {
                                AppUtil.toLocation(SelectCityForFlutterActivity.this);
                            }
                        } else if (!hasFineLocationPermission()) {
                            handlePermissionDenied();    // 权限弹窗提示
                        }
                    } else {
                        if (getString(R.string.location_load_failed).equals(cityName)) {
                            if (cityList.size() > 0) {
                                // Row 0 shows the loading text right away; the LocationEvent
                                // subscription later overwrites it with the result.
                                cityList.get(0).setName(getString(R.string.location_in_loading));
                                adapter.notifyItemChanged(0);
                            }
                            LocationHelper.getInstance(getApplicationContext()).startLocation();
                        } else {
                            // Resolved by name against cityList, which may fall back to the
                            // location lookup.
                            to_select(cityName);
                        }
                    }
                }

                @Override
                public void onCityClick(CityClass cityClass) {
                    to_select(cityClass);
                }
            });
            adapter.setList(cityList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place with CitySortComparator, so the caller's list is reordered; null or empty
     * lists are left alone.
     */
    private void sortCities(List<CityClass> cityClassList) {
        if (cityClassList != null && cityClassList.size() > 0) {
            Collections.sort(cityClassList, new CitySortComparator());
        }
    }

    private void addSpecialEntries() {
        HotCityEntity locationItem = new HotCityEntity();
        // The location row's text is chosen in priority order. First comes a stored city with a
        // positive id whose name contains "市", shown with "市" removed. Then come the
        // permission-denied text, then the service-disabled text, then the loading text. For
        // example, a stored id of 0 skips the city name even if one is stored.
        if (SPUtil.getLocationCityId(context) > 0 && !TextUtils.isEmpty(SPUtil.getLocationCity(context)) && SPUtil.getLocationCity(context).contains("市")) {
            locationItem.setName(SPUtil.getLocationCity(context).replace("市", ""));
        } else if (!hasFineLocationPermission()) {
            locationItem.setName(getString(R.string.location_permission_disable));
        } else if (!AppUtil.isLocationAble(this)) {
            locationItem.setName(getString(R.string.location_service_disable));
        } else {
            locationItem.setName(getString(R.string.location_in_loading));
        }
        locationItem.isLocationCity = true;
        locationItem.setSortLetter(locationLabel);
        // Inserted at 0 and then at 1, after the cities are added, so the special rows always lead
        // the list.
        cityList.add(0, locationItem);

        HotCityEntity hotCityListItem = new HotCityEntity();
        hotCityListItem.setSortLetter(hotCityLabel);
        hotCityListItem.setName(hotCityNames);
        cityList.add(1, hotCityListItem);
    }

    private void handlePermissionDenied() {
        // The remote key defaults to "1", which shows the in-app dialog. Any other value instead
        // opens this app's system details settings page through a package: URI.
        if ("1".equals(AppConfig.getValue("showRefusePermissionDialog", "1"))) {
            showPermissionDenyDialog();
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    private boolean hasFineLocationPermission() {
        return PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean isLocationPermissionGranted() {
        return PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The cancel button gets a null listener. The commit button builds a CityClass with town id 87
     * and the name in the button text, then posts it as the result.
     */
    private void showCityNotOpenedDialog(String content) {
        CommonDialog cityDialog = new CommonDialog(context);
        cityDialog.setTitle("提示");
        cityDialog.setMsg(content);
        cityDialog.getTvCancel().setText("重新选择");
        cityDialog.getTvCommit().setText("选择杭州");
        cityDialog.setClickListener(null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ViewClickAgent.onClick(this, dialog, which);
                CityClass defaultClass = new CityClass();
                defaultClass.setTownId(87);
                defaultClass.setName("杭州");
                setResult(Activity.RESULT_OK);
                postResultAndFinish(defaultClass);
                dialog.dismiss();
                finish();
            }
        });
        cityDialog.show();
    }

    private void showPermissionDenyDialog() {
        // Returns early until initView has set rootView. An existing dialog is dismissed before it
        // is shown again, so one instance is reused.
        if (rootView == null) {return;}
        if (permissionDenyDialog == null) {
            permissionDenyDialog = new PermissionDenyDialog();
        } else {
            permissionDenyDialog.dismiss();
        }
        permissionDenyDialog.setSubTitle(getString(R.string.location_denied_title));
        permissionDenyDialog.show(getSupportFragmentManager(), "PermissionDenyDialog");
    }

    /**
     * Skips both special rows, so their texts never count as cities. Otherwise it returns the
     * first entry whose name equals the given one exactly.
     */
    private CityClass findCityByName(String name) {
        for (CityClass cityClass : cityList) {
            if (cityClass instanceof HotCityEntity) {
                continue;
            }
            if (cityClass.getName().equals(name)) {
                return cityClass;
            }
        }
        return null;
    }

    private void locateCityByLocation() {
        Map<String, String> param = new HashMap<>();
        // Sends the stored location city name, not the name the user tapped.
        param.put("cityName", SPUtil.getLocationCity(this));
        ServiceFactory.create(SelectCityService.class).requestCityIdByLocation(param)
                .compose(new RequestTransformer<>(SelectCityForFlutterActivity.this))
                .subscribe(new BaseObserver<BaseResponse<CityClass>>(this) {
                    @Override
                    public void onNext(BaseResponse<CityClass> cityClassBaseResponse) {
                        // An opened city is posted and the screen finishes. An unopened city shows
                        // the default-city dialog. Success with null data does nothing, and a
                        // failed result goes to the default error handling.
                        if (ResultUtils.isResultSuccess(cityClassBaseResponse)) {
                            CityClass cityClass = cityClassBaseResponse.getData();
                            if (cityClass != null) {
                                if (cityClass.isOpened()) {
                                    setResult(Activity.RESULT_OK);
                                    postResultAndFinish(cityClass);
                                } else {
                                    showCityNotOpenedDialog("您所在的城市暂未开通服务，我们将默认为你选择杭州站");
                                }
                            }
                        } else {
                            ResultUtils.defaultDealErrorResult(cityClassBaseResponse, getContext());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The town id is posted as a string over RxBus, for example 87 becomes "87". The activity
     * then finishes.
     */
    private void postResultAndFinish(CityClass mCityClass) {
        SelectCityFinishEvent event = new SelectCityFinishEvent();
        event.setCityId(String.valueOf(mCityClass.getTownId()));
        RxBus.getInstance().post(event);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chosen city's name is used; it is resolved again through to_select(String)
        // against cityList.
        if (requestCode == searchRequestCode) {//搜索页
            if (resultCode == 1002) { //选择城市后
                CityClass cityClass;
                if ((cityClass = (CityClass) data.getSerializableExtra("SELECT_CITY")) != null) {
                    to_select(cityClass.getName());
                }
            }
        } else if (requestCode == 301) {
            if (hasFineLocationPermission() && AppUtil.isLocationAble(context)) {
                LocationHelper.getInstance(getApplicationContext()).startLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops location updates, then disposes the subscription before the base class tears down.
        LocationHelper.getInstance(context).stopLocation();
        if (locationSubscription != null && !locationSubscription.isDisposed()) {
            locationSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 105: {
                // An empty result array is ignored. Only a denial of the first permission shows a
                // toast; every other request code goes to the base class.
                if (grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 弹出一个提示
                    ToastUtils.showCustomizeToast(context, context.getResources().getString(R.string.location_denied));
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, but the prompt itself rate-limits its popup.
        super.onResume();
        // 有定位权限
        if (isLocationPermissionGranted()) {
            showLocationPrompt();
        }
    }

    /**
     * When the service is off, the popup shows at most once per calendar day. A stored time of 0
     * means it was never shown. A time from the same day only re-traces an already showing popup
     * and returns; otherwise the new time is saved and the popup is posted to rootView.
     */
    private void showLocationPrompt() {
        if (rootView == null) {
            return;
        }
        // 定位服务未开启时，弹窗提示用户开启定位
        if (!AppUtil.isLocationAble(this)) {
            long locationPopTime = SPUtil.getLocationPop(this);
            if (locationPopTime == 0) {
                // 从来没弹过
            } else if (DateUtils.isTheSameDay(new Date(locationPopTime), new Date(System.currentTimeMillis()))) {
                // 当天已经弹过了
                if (locationPopup != null && locationPopup.isShowing()) {
                    locationPopup.traceDialogShow();
                }
                return;
            }
            // The timestamp is saved before the popup is shown, so a failed show still counts for
            // the day.
            SPUtil.setLocationPop(this, System.currentTimeMillis());
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (locationPopup == null) {
                        locationPopup = new LocationPopupWindow(SelectCityForFlutterActivity.this);
                    }
                    if (!locationPopup.isShowing()) {
                        locationPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
                        if (locationPopup != null && locationPopup.isShowing()) {
                            locationPopup.traceDialogShow();
                        }
                    }
                }
            });

        } else {
            // With the service on, location starts, and the result arrives later as a
            // LocationEvent.
            LocationHelper.getInstance(getApplicationContext()).startLocation();
        }
    }

    private void selectCity(CityClass cityClass) {
        postResultAndFinish(cityClass);
    }

    /**
     * Only a town id of 0 whose name is also missing from cityList triggers the location lookup.
     * Otherwise the given object itself is posted, so an id of 0 with a name found in the list
     * still posts "0".
     */
    public void to_select(CityClass cityClass) {
        if (cityClass.getTownId() == 0 && findCityByName(cityClass.name) == null) {// 城市未开通，尝试根据定位获取最新城市及状态；
            locateCityByLocation();
        } else {
            selectCity(cityClass);
        }
    }

    /**
     * Empty names are ignored. A found name posts the list entry's town id; an unknown name falls
     * back to the lookup by stored location city, not by this name.
     */
    public void to_select(String cityName) {
        if (KeywordTextUtils.isEmpty(cityName)) {
            return;
        }
        CityClass localClass;
        if ((localClass = findCityByName(cityName)) == null) {// 城市未开通，尝试根据定位获取最新城市及状态；
            locateCityByLocation();
        } else {
            selectCity(localClass);
        }
    }
}
