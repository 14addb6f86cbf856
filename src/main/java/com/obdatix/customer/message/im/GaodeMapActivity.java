/*
 * Shows a location in a map web page, or finds the user's current position and returns it to the
 * caller. initView reads the latitude and longitude extras. A nonzero pair is shown directly,
 * while 0,0 leads to a permission check, then a location-service check, then a one-shot AMap
 * location request. That request's listener stores the fix and reloads the page. toSend returns
 * the stored fix with result code 11, and every failure path loads a fixed default point instead.
 */
package com.obdatix.customer.message.im;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.message.R;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.base.permission.PermissionComplianceManager;

import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import com.obdatix.common.util.ToastUtils;
import lib.core.common.util.log.LogUtil;
import app.core.common.util.webview.WebViewFactory;
import com.obdatix.lib.base.permission.PermissionListener;

import java.util.List;

@Route(path = "/message/location")
public class GaodeMapActivity extends BaseBackActivity {
    public FrameLayout mapLayout;
    public QtsWebView webView;
    public ProgressDialog progressDialog;
    public AMapLocationClient locationClient;
    /**
     * One listener instance is kept so that the listener registered in startLocationRequest is the
     * same one unregistered in onDestroy.
     */
    public LocationListener locationListener = new LocationListener();
    public AlertDialog settingsDialog;
    public TextView rightText;
    /**
     * Last successful fix. It stays null until onLocationChanged gets error code 0.
     */
    public AMapLocation location;
    /**
     * Its permission results arrive only because onRequestPermissionsResult forwards them here.
     */
    public final PermissionComplianceManager permissionManager = new PermissionComplianceManager(PermissionComplianceManager.getCODE_IM_LOCATION(), Manifest.permission.ACCESS_FINE_LOCATION);

    @Override
    public int getLayoutId() {
        return R.layout.activity_gaodemap;
    }

    @Override
    public void initView() {
        setTitle("位置信息");
        // Both callbacks can reach loadNavigationUrl, which needs webView. They fire only after
        // requestPermissions, and webView is created before that call.
        permissionManager.setPermissionListener(new PermissionListener() {
            @Override
            public void onGranted() {
                checkLocationAndLocate();
            }

            @Override
            public void onDenied(List<String> permissions) {
                // A denial loads the default point so the page is not left empty.
                loadNavigationUrl(39.908952, 116.397468);
            }
        });
        mapLayout = (FrameLayout) findViewById(R.id.map_layout);
        webView = WebViewFactory.createWebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        webView.setLayoutParams(params);
        mapLayout.addView(webView);
        rightText = (TextView) findViewById(R.id.right_text);
        Intent data = getIntent();
        double latitude = data.getDoubleExtra("latitude", 0);
        double longitude = data.getDoubleExtra("longitude", 0);
        // Missing extras default to 0, so 0,0 means "locate the user" and shows rightText. Any
        // other pair is displayed as is.
        if (latitude == 0 && longitude == 0) {
            rightText.setVisibility(View.VISIBLE);
            // Below Android M no runtime request is made, so that case goes straight to the
            // location-service check.
            if (!hasLocationPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the user already denied, the denied dialog is shown instead of a new system
                // prompt, and the default point still loads.
                if (permissionManager.isPermissionUserDenied(this)) {
                    permissionManager.showDeniedDialog(this, getSupportFragmentManager(), "PermissionDenyDialog");
                    loadNavigationUrl(39.908952, 116.397468);
                } else {
                    permissionManager.requestPermissions(this);
                }

            } else {
                checkLocationAndLocate();
            }

        } else {
            rightText.setVisibility(View.GONE);
            loadNavigationUrl(latitude, longitude);
        }
    }

    private boolean hasLocationPermission() {

        return permissionManager.isPermissionGranted(this);
    }

    public void base_back_bottom(View view) {
        finish();
    }

    public void toSend(View view) {
        returnLocationResult();
    }

    /**
     * Coordinates are added only when a fix exists, and a null or empty description or address
     * becomes "". Code 11 is set in both cases.
     */
    private void returnLocationResult() {
        Intent data = new Intent();
        if (location != null) {
            data.putExtra("latitude", location.getLatitude());
            data.putExtra("longitude", location.getLongitude());
            data.putExtra("title", TextUtils.isEmpty(location.getDescription()) ? "" : location.getDescription());
            data.putExtra("subtitle", TextUtils.isEmpty(location.getAddress()) ? "" : location.getAddress());
        }
        setResult(11, data);
        finish();
        overridePendingTransition(com.obdatix.customer.message.R.anim.slide_in_from_left, com.obdatix.customer.message.R.anim.slide_out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 301 is the request code that AppUtil.toLocation was given. The retry happens only if
        // location services are now on; otherwise the dialog stays.
        if (requestCode == 301 && AppUtil.isLocationAble(this)) {
            if (settingsDialog != null) {
                settingsDialog.dismiss();
            }
            checkLocationAndLocate();
        }
    }

    private void checkLocationAndLocate() {
        if (!AppUtil.isLocationAble(this)) {
            // The dialog is built once and reused. "去开启" opens the location settings with code
            // 301, and "取消" closes the activity.
            if (settingsDialog == null) {
                settingsDialog = new AlertDialog.Builder(this).setMessage("请开启定位服务").setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ViewClickAgent.onClick(this, dialogInterface, i);
                        AppUtil.toLocation(GaodeMapActivity.this, 301);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ViewClickAgent.onClick(this, dialogInterface, i);
                        finish();
                    }
                }).create();

            }
            settingsDialog.show();
        } else {
            // startLocationRequest only shows the spinner and configures the client; the actual
            // start happens here. Both steps are skipped without privacy agreement, leaving
            // locationClient null.
            startLocationRequest();
            if (SPUtil.hasAgreePrivacy(this)) {
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            }
        }
    }

    public class LocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 means success: further updates stop, the fix is kept, the page is
                // centred on it and the spinner is hidden.
                if (aMapLocation.getErrorCode() == 0) {
                    if (locationClient != null) {
                        locationClient.stopLocation();
                    }
                    location = aMapLocation;
                    loadNavigationUrl(location.getLatitude(), location.getLongitude());
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    // These three codes show the network toast; every other code is logged with
                    // its text. Either way, the spinner closes and the default point loads.
                    if (aMapLocation.getErrorCode() == 1802 || aMapLocation.getErrorCode() == 1804 || aMapLocation.getErrorCode() == 1806) {
                        ToastUtils.showShortStr("网络异常，请检测您的网络");
                    } else {
                        LogUtil.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    loadNavigationUrl(39.908952, 116.397468);
                }

            }
        }
    }

    /**
     * dest lists longitude first. For example, latitude 31.2 and longitude 121.5 give
     * "&dest=121.5,31.2".
     */
    private void loadNavigationUrl(double latitude, double longitude) {
        String q = "&dest=" + longitude + "," + latitude;
        String url = "https://m.amap.com/navi/?destName=我的位置&hideRouteIcon=1&key=YOUR_AMAP_KEY" + q;
        webView.loadUrl(url);
    }

    private void startLocationRequest() {

        // Without privacy agreement there is no spinner and no client.
        if (!SPUtil.hasAgreePrivacy(this)) {
            return;
        }
        // The dialog is created only once. Touches outside it don't cancel it, but a cancel such
        // as the back key dismisses it and closes the activity.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在获取位置信息");
            progressDialog.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            finish();
                        }
                    });

        }
        progressDialog.show();
        try {
            // The privacy flags are set before the client is constructed. An exception here is
            // only printed; if construction fails, locationClient keeps its earlier value.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption mLocationOptions = new AMapLocationClientOption();
            AMapLocationClientOption.setOpenAlwaysScanWifi(false);//定位成功后不重新扫描wifi
            //设置定位模式为高精度模式
            mLocationOptions.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One-shot mode, so a single fix is delivered. onLocationChanged also stops the client
            // after success.
            mLocationOptions.setOnceLocation(true);//只定位一次
            mLocationOptions.setOnceLocationLatest(false);

            mLocationOptions.setNeedAddress(true);//返回地址信息
            mLocationOptions.setWifiScan(false);//不强制刷新WiFi
            mLocationOptions.setSensorEnable(false);//不使用传感器
            mLocationOptions.setSelfStartServiceEnable(false);//不自启动定位服务

            locationClient.setLocationOption(mLocationOptions);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the location request that onPause stopped. A null client, as when privacy was
        // not agreed or no request was made yet, is skipped.
        if (SPUtil.hasAgreePrivacy(this)) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    @Override
    public void onPause() {

        if (locationClient != null) {
            locationClient.stopLocation();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregistering, stopping and destroying the client all happen before super.onDestroy.
        if (locationClient != null) {
            if (locationListener != null) {
                locationClient.unRegisterLocationListener(locationListener);
            }
            locationClient.stopLocation();//停止定位
            locationClient.onDestroy();//销毁定位客户端
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
