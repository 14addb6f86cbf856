/*
 * Hosts a FlutterBoost page inside a transparent activity routed at "/main/flutter_dialog", and
 * handles Android permission results on its behalf. onCreate initialises FlutterBoost, then
 * initView reads the "flutterUrl" extra and copies every extra into urlParams. If a route is
 * present, it mounts a cached-engine FlutterBoostFragment in the container; otherwise it shows an
 * error layout whose back button finishes the activity. onRequestPermissionsResult branches on
 * four request codes to start location, open a permission detail page or system settings, or post
 * a RequestPermissionCallbackEvent on RxBus. The settings screen opened for REQUEST_CODE_LOCATION
 * comes back through onActivityResult, which re-checks fine location before starting location.
 */
package com.obdatix.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.obdatix.common.event.RequestPermissionCallbackEvent;
import com.obdatix.lib.base.BaseTransparentActivity;

import lib.aspect.runtime.reflect.ClickInvocation;
import com.obdatix.click.ClickProxy;
import app.core.common.util.FlutterInitUtils;
import com.obdatix.common.util.KeywordTextUtils;
import com.obdatix.core.utils.LocationHelper;
import com.obdatix.common.util.PermissionUtils;
import app.core.common.util.SettingsUtils;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.WindowUtils;
import app.core.common.widget.dialog.PermissionDialog;
import com.obdatix.lib.router.api.util.PageJumper;
import lib.support.bus.RxBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 框架内跳转flutter
 */
@Route(path = "/main/flutter_dialog")
public class QtsFlutterDialogActivity extends BaseTransparentActivity {

    /**
     * Used both for the location permission request and for the settings screen opened when that
     * request is denied for good, so onActivityResult can recognise the return from settings by
     * this code.
     */
    public static final int REQUEST_CODE_LOCATION = 1882;
    /**
     * Denial under this code leads to the in-app permission detail page rather than to system
     * settings.
     */
    public static final int REQUEST_CODE_PERMISSION_DETAIL = 1883;
    /**
     * Stays null when the intent has no extras, which sends initView to the error layout.
     */
    public String flutterUrl;
    /**
     * Null whenever no route was given; onBackPressed uses that to choose between the fragment and
     * the activity for back handling.
     */
    public FlutterBoostFragment flutterFragment;
    /**
     * Holds every intent extra, including "flutterUrl" itself, and is passed to the Flutter page
     * as its URL parameters.
     */
    public Map<String, Object> urlParams;


    /**
     * Dismissed at the start of every permission result if it is still showing.
     */
    public PermissionDialog permissionDialog;
    /**
     * Created lazily on the first click of the error layout's back button and reused afterwards.
     */
    public ClickProxy clickHandler;

    /**
     * Used by onActivityResult to re-check the permission after the user returns from settings,
     * instead of trusting the result code.
     */
    private boolean hasFineLocationPermission() {
        //是否有定位权限
        return PermissionUtils.checkSystemPermissionStatus(QtsFlutterDialogActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void initView() {

        // Without extras, both flutterUrl and urlParams stay null, so the else branch below shows
        // the error layout.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bun = getIntent().getExtras();
            //flutter页面路由地址
            flutterUrl = bun.getString("flutterUrl");
            //传入的key-Value
            urlParams = new HashMap<>();
            for (String key : bun.keySet()) {
                urlParams.put(key, bun.get(key));
            }
        }
        if (!KeywordTextUtils.isEmpty(flutterUrl)) {
            FlutterBoostFragment.CachedEngineFragmentBuilder builder = new FlutterBoostFragment.CachedEngineFragmentBuilder().url(flutterUrl);
            if (urlParams != null && !urlParams.isEmpty()) {
                builder.urlParams(urlParams);
            }
            flutterFragment = builder.build();
            // replace rather than add keeps a single fragment in common_fragment_container, tagged
            // with this activity's simple name.
            getSupportFragmentManager().beginTransaction().replace(R.id.common_fragment_container, flutterFragment, QtsFlutterDialogActivity.class.getSimpleName()).commit();
        } else {
            FrameLayout flError = findViewById(R.id.fl_error_root);
            flError.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_back).setOnClickListener(view -> {
                if (clickHandler == null) {
                    clickHandler = new ClickProxy();
                }
                // The click goes through ClickProxy first; if onClickProxy returns true, the click
                // is consumed and the activity stays open.
                ClickInvocation clickInvocation = ClickInvocation.newInstance("com/obdatix/customer/QtsFlutterDialogActivity", "lambda$initView$0", new Object[]{view});
                if (clickHandler.onClickProxy(clickInvocation)) {
                    return;
                }
                finish();
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }



    /**
     * Builds an id of the form "QtsFlutterDialogActivity/<route>"; for example, flutterUrl
     * "home/detail" gives "QtsFlutterDialogActivity/home/detail".
     */
    public String getPageId() {
        String pageId = flutterUrl;
        // Falls back to the intent extra so that a call made before initView has filled flutterUrl
        // still finds the route.
        if (TextUtils.isEmpty(pageId)) {
            Intent intent = getIntent();
            if (intent != null) {
                pageId = getIntent().getStringExtra("flutterUrl");
            }
        }
        if (!TextUtils.isEmpty(pageId)) {
            return "QtsFlutterDialogActivity" + "/" + pageId;
        }
        // When neither source has a route, flutterUrl is returned unchanged, so the result is null
        // or empty.
        return flutterUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen never returns OK, so its result is accepted as is; the permission
        // is then re-checked rather than trusted.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_LOCATION) return;
        // Location starts only if fine location is now granted; coming back from settings without
        // granting it does nothing.
        if (requestCode == REQUEST_CODE_LOCATION && hasFineLocationPermission()) {
            LocationHelper.getInstance(getApplicationContext()).startLocation();
        }
    }

    @Override
    public void onBackPressed() {
        // With a fragment present, back is passed to the Flutter fragment instead of closing the
        // activity directly; super handles back only when the error layout is shown.
        if (flutterFragment != null) {
            flutterFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up the fragment container and the error views by
        // id.
        setContentView(R.layout.activity_flutter_dialog_layout);
        // Runs before initView because the fragment built there uses FlutterBoost's cached engine.
        FlutterInitUtils.boostInit(getApplication());
        WindowUtils.setImmersedMode(this, true);
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes the dialog whatever the request code, before any branch runs.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_DETAIL:
                //定位权限回调，拒绝时跳转权限说明页
                if (grantResults.length < 1) {
                    // An empty result array, as delivered when the request is interrupted, is
                    // ignored.
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.getInstance(getApplicationContext()).startLocation();

                } else {
                    // Opens the PERMISSION_DETAIL page with the location permission's name,
                    // description, title and state as string extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "permissionLocation");
                    bundle.putString("desc", "通过GPS芯片接收卫星的定位信息：定位，用于推荐您附近的职位");
                    bundle.putString("title", "位置");
                    bundle.putString("state", "2");
                    PageJumper.jumpPage(this, "PERMISSION_DETAIL", bundle);
                }

                break;
            case REQUEST_CODE_LOCATION:
                // Both arrays are checked because permissions[0] is needed for the rationale check
                // below.
                if (grantResults.length < 1 || permissions.length < 1) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper.getInstance(getApplicationContext()).startLocation();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(QtsFlutterDialogActivity.this, permissions[0])) {
                    try {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(i, REQUEST_CODE_LOCATION);
                    } catch (Exception e) {
                        // If the details screen cannot be started, the general application list in
                        // settings opens instead, under the same request code.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), REQUEST_CODE_LOCATION);
                    }
                }

                break;
            // Request code 202 reacts only to denial, handing over to SettingsUtils.gotoSet; a
            // grant needs no action here.
            case 202:
                if (grantResults.length < 1) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    SettingsUtils.gotoSet(this);
                }
                break;
            case 199:

                if (grantResults.length < 1 || permissions.length < 1) {
                    // Returns instead of breaking, with the same effect because nothing follows
                    // the switch.
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    RequestPermissionCallbackEvent requestPermissionCallbackEvent = new RequestPermissionCallbackEvent();
                    // Coarse location is reported under the same name as fine location; a
                    // permission outside these four leaves the event's name unset, but the event
                    // is still posted.
                    if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        //系统授权成功的权限
                        requestPermissionCallbackEvent.setPermissionName("ACCESS_FINE_LOCATION");
                    } else if (permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Android - 13之前 读取相册权限
                        requestPermissionCallbackEvent.setPermissionName("READ_EXTERNAL_STORAGE");
                    }else if (permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES)) {
                        //Android + 13 之后 读取相册权限
                        requestPermissionCallbackEvent.setPermissionName("READ_EXTERNAL_STORAGE");
                    }
                    RxBus.getInstance().post(requestPermissionCallbackEvent);
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(QtsFlutterDialogActivity.this, permissions[0])) {
                    //用户拒绝且不再询问时引导去设置页
                    ToastUtils.showShortStr("已拒绝，请去设置中开启");
                    // Unlike the REQUEST_CODE_LOCATION branch, this launch is not for result and
                    // uses FLAG_ACTIVITY_NEW_TASK, so no re-check happens on return.
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                break;
            default:
                // Any other request code is left to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
