/*
 * Static helpers that read, derive and persist device identifiers, check whether other apps are
 * installed, and open external apps, the dialer, a browser, system settings or in-app pages.
 * Identifiers are written through saveDeviceInfo into StorageUtils' default storage and read back
 * through getStoredString, while the composite device id and raw IMEI are cached separately in the
 * SpUtils file "qtsprf". getIMEI calls saveThreeDeviceInfo, which may start initOaid, whose
 * callback stores the OAID later. setupZXId registers two callbacks that both end in updateZXId,
 * which keeps the current and previous zxid. The static certInitialized flag is shared by all
 * calls, so certificate setup is retried until one call succeeds.
 */
package com.obdatix.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.obdatix.common.commonpage.PageFragment;
import com.obdatix.common.entity.DingRobot;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zx.sdk.api.PermissionCallback;
import com.zx.sdk.api.ZXID;
import com.zx.sdk.api.ZXIDChangedListener;
import com.zx.sdk.api.ZXIDListener;
import com.zx.sdk.api.ZXManager;

import platform.base.config.remote.AppConfig;
import app.base.storage.SpUtils;
import com.obdatix.common.api.ApiService;
import app.core.common.util.AppInfo;
import com.obdatix.common.util.KeywordTextUtils;
import com.obdatix.common.util.PermissionUtils;
import lib.core.common.util.StorageUtils;
import com.obdatix.common.util.ToastUtils;
import app.core.common.util.log.LogUtils;
import com.obdatix.network.ApiClient;
import com.obdatix.router.base.core.helper.RouterHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

public class AppUtil {

    public static final String TAG = AppUtil.class.getSimpleName();
    /**
     * Used by getIMEI to replace a leading "null~" (telephony id was null), so the cached id does
     * not contain the word null in that position.
     */
    public static final String NULL_IMEI_PREFIX = "000000000000000~";
    /**
     * Used by getIMEI to replace a trailing "~null" (ANDROID_ID was null); it is applied only when
     * the prefix case did not match.
     */
    public static final String NULL_IMEI_SUFFIX = "~0000000000000000";
    public static final int APP_CODE = 301;
    /**
     * 随机生成的device_id
     */
    public static final String RANDOM_DEVICE_ID = "acme" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Holds the boolean returned by MdidSdkHelper.InitCert; while it is false, every initOaid call
     * tries certificate setup again.
     */
    public static boolean certInitialized = false;

    // 判断是否安装QQ、微信
    public static Boolean CheckPlatformInstalled(SHARE_MEDIA play, Context context) {
        // Matches on the enum constant's name. Both WEIXIN targets go to the SDK-based check and
        // both QQ targets go to the package lookup. Any other platform reports false.
        switch (play.name()) {
            case "WEIXIN":
            case "WEIXIN_CIRCLE":
                return isWeChatAppInstalled(context);
            case "QQ":
                return isQQClientAvailable(context);
            case "QZONE":
                return isQQClientAvailable(context);
            default:
                break;
        }
        return false;
    }

    /**
     * 保存应答码
     *
     * @param zxid
     * @param context
     */
    public static void handleZXId(ZXID zxid, Context context) {
        // Delegates entirely to updateZXId; the change listener and the fetch callback in
        // setupZXId both reach storage through here.
        updateZXId(zxid, context);
    }

    public static void initOaid(final Context pContext) {
        // A false return from InitCert leaves the flag false, so the next call tries again; once
        // true, only InitSdk runs.
        if (!certInitialized) {
            try {
                certInitialized = MdidSdkHelper.InitCert(pContext, AppConfig.getValue(AppConfig.CONFIG_KEY,"","student","certGroup"));
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        try {
            // Runs even when certificate setup failed. The result arrives through onSupport,
            // possibly after initOaid has returned, so the OAID may not be in storage yet when
            // this method returns.
            MdidSdkHelper.InitSdk(pContext, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    boolean isSupport = idSupplier.isSupported();
                    String oaid = idSupplier.getOAID();
                    // Only a supported, non-empty OAID is stored; otherwise storage is left as it
                    // was, and saveThreeDeviceInfo will call initOaid again next time because the
                    // stored value is still empty.
                    if (isSupport && !TextUtils.isEmpty(oaid)){
                        saveDeviceInfo(pContext, "oaid", oaid);
                    }
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" rather than null for a null context, an empty key, a missing entry or a storage
     * failure, so callers can test the result with TextUtils.isEmpty alone.
     */
    public static String getStoredString(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            return StorageUtils.getDefStorage(context).getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 检测支付宝是否安装
     *
     * @param context
     * @return
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Resolves an implicit VIEW intent for this URI scheme instead of looking up a package
        // name, so any app registered for the scheme counts as installed.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean isInstalled = componentName != null;
        return isInstalled;
    }


    public static String getUserAgent() {
        // The eight %s slots are filled in order: two fixed version strings, AppInfo.apiVersion,
        // then model, brand, product, system version and SDK version from DBUtil. Values are
        // inserted as they are, so a hyphen inside one of them makes the dash-separated fields
        // ambiguous to split.
        String ua = String.format("ACME_ANDROID_USER-%s-%s-%s-%s-%s-%s-%s-%s",
                "4.75.01", "4.75.01", AppInfo.apiVersion, DBUtil.getSystemModel(), DBUtil.getSystemBrand(), DBUtil.getSystemProduct(), DBUtil.getSystemVersion(), DBUtil.getSdkVersion());
        return ua;
    }

    /**
     * 保存
     *
     * @param context
     * @param zxid
     */
    public static void saveZXId(Context context, String zxid) {
        // Key "zxid" is read back by getCurrentZXId and compared in updateZXId.
        saveDeviceInfo(context, "zxid", zxid);
    }

    /**
     * 保存最后一次应答码
     *
     * @param context
     * @param zxid
     */
    public static void saveLastZXId(Context context, String zxid) {
        // Key "last_zxid" is read back by getLastZXId.
        saveDeviceInfo(context, "last_zxid", zxid);
    }

    /**
     * 更新zxid cookie
     *
     * @param zxid
     * @param context
     */
    public static void updateZXId(ZXID zxid, final Context context) {
        // Example: stored "A" and new "B" gives last_zxid "A" and zxid "B"; receiving "A" again
        // while "A" is stored writes nothing, so last_zxid changes only on a real switch. With
        // nothing stored, only zxid is written and last_zxid is untouched. zxid itself must not be
        // null.
        String currentId = getCurrentZXId(context);
        if (!TextUtils.isEmpty(currentId)) {
            if (!currentId.equals(zxid.getValue())) {
                saveLastZXId(context, currentId);
                saveZXId(context, zxid.getValue());
            }
        } else {
            saveZXId(context, zxid.getValue());
        }
    }

    public static int getCurVersionCode(Context context) {
        PackageInfo info;
        int versionCode;
        try {//获取版本号
            // If the app's own package lookup fails, the method returns 21 instead of throwing.
            // versionCode is the int field deprecated since API 28.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 21;
        }
        return versionCode;
    }

    /**
     * This and the three getters below each read one key written by saveDeviceInfo; "" means the
     * value was never stored or could not be read.
     */
    public static String getCurrentZXId(Context context) {
        return getStoredString(context, "zxid");
    }

    /**
     * Filled only through saveAndroidId; saveThreeDeviceInfo does not gather it.
     */
    public static String getDeviceAndroidId(Context context) {
        return getStoredString(context, "androidid");
    }


    public static String getDeviceImei(Context context) {
        return getStoredString(context, "imei");
    }


    public static String getDeviceOaid(Context context) {
        return getStoredString(context, "oaid");
    }

    /**
     * 获取手机的IMEI码，在电话权限禁用或deviceid未取到时返回本地自定义deviceid
     *
     * @return
     */
    public static String getIMEI(Context context) {
        // The composite id is computed once and cached under "deviceId" in "qtsprf". Later calls
        // return the cached string even if the phone-state permission is granted afterwards.
        SpUtils spUtils = SpUtils.getInstance(context, "qtsprf");
        String deviceId = spUtils.getString("deviceId", "");
        if (KeywordTextUtils.isEmpty(deviceId)) {
            try {
                // Without READ_PHONE_STATE, or if anything below throws, deviceId stays empty and
                // the finally block substitutes RANDOM_DEVICE_ID.
                if (PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    StringBuilder mBuilder = new StringBuilder();
                    // The result has the form "<telephony id>~<ANDROID_ID>", and a null part is
                    // appended as the text "null". From Android 10, getDeviceId throws
                    // SecurityException for ordinary apps, which lands in the catch.
                    mBuilder.append(tm.getDeviceId())
                            .append("~")
                            .append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                    deviceId = mBuilder.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the lookup threw. Only one replacement is applied, prefix
                // first. Example: "null~abc" becomes NULL_IMEI_PREFIX followed by "abc",
                // "123~null" becomes "123" followed by NULL_IMEI_SUFFIX, and "null~null" gets only
                // the prefix replacement, so it keeps its trailing "null".
                if (!KeywordTextUtils.isEmpty(deviceId)) {
                    deviceId = deviceId.toLowerCase();
                    if (deviceId.contains("null" + "~")) {
                        deviceId = deviceId.replace("null" + "~", NULL_IMEI_PREFIX);
                    } else if (deviceId.contains("~" + "null")) {
                        deviceId = deviceId.replace("~" + "null", NULL_IMEI_SUFFIX);
                    }
                } else {
                    deviceId = RANDOM_DEVICE_ID;
                }
                // Runs every time the cache is empty, including when the random fallback was used,
                // so oaid and imei collection starts from here as well.
                saveThreeDeviceInfo(context);
            }
            // The random fallback is persisted too, so this process's RANDOM_DEVICE_ID stays the
            // id on later launches.
            spUtils.setString("deviceId", deviceId);
        }
        return deviceId;
    }

    public static String getLastZXId(Context context) {
        return getStoredString(context, "last_zxid");
    }

    /**
     * 获取手机原始的的IMEI码
     *
     * @return
     */
    public static String getOriginIMEI(Context context) {
        // Caches the raw telephony id under "originIMEI". An empty result is also written when
        // permission is missing or the lookup fails, but because empty counts as not cached, the
        // lookup is retried on every call.
        SpUtils spUtils = SpUtils.getInstance(context, "qtsprf");
        String originIMEI = spUtils.getString("originIMEI", "");
        String imeiStr = "";
        if (KeywordTextUtils.isEmpty(originIMEI)) {
            try {
                if (PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    imeiStr = tm.getDeviceId();
                } else {
                    imeiStr = originIMEI;
                }
            } catch (Exception e) {
            }
            spUtils.setString("originIMEI", imeiStr);
            originIMEI = imeiStr;
        }
        // Returns the literal text "imei is empty" instead of "", so callers never receive a blank
        // string from this method.
        if(KeywordTextUtils.isEmpty(originIMEI)){
            return "imei is empty";
        }
        return originIMEI;
    }

    /**
     * @param context
     * @return
     */
    public static String getPrePrivacyAgreeDeviceId(Context context) {
        // Shares the "deviceId" cache with getIMEI but never touches telephony or settings. If it
        // runs first, it stores RANDOM_DEVICE_ID, and getIMEI then returns that value instead of
        // building a composite id. RANDOM_DEVICE_ID is created once per process, so different
        // launches produce different values until one is persisted.
        SpUtils spUtils = SpUtils.getInstance(context, "qtsprf");
        String deviceId = spUtils.getString("deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = RANDOM_DEVICE_ID;
            spUtils.setString("deviceId", deviceId);
        }
        return deviceId;
    }


    /**
     * Scans the whole installed-package list linearly. Packages that this app cannot see under
     * Android 11+ package visibility are reported as absent.
     */
    public static boolean isAppAvailable(Context context, String appPackageName) {
        if (TextUtils.isEmpty(appPackageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equals(appPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDTalkClientAvailable(Context context) {

        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException rather than returning null for a missing
            // package, so the catch is the usual false path. isQQClientAvailable follows the same
            // pattern.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.alibaba.android.rimet", 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 手机定位服务是否开启
     */
    public static boolean isLocationAble(Context context) {
        // Reports whether the device-wide location switch is on, not whether this app holds
        // location permission (see isOpenLocationPermission).
        boolean locationstate = false;
        if (context == null) {
            return false;
        }

        // LOCATION_MODE exists from API 19. Older releases fall back to the comma-separated list
        // of enabled providers, where any non-empty list means location is on.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationstate = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                locationstate = false;
            }
        } else {
            String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationstate = !TextUtils.isEmpty(str);
        }
        return locationstate;
    }


    /**
     * 系统是否打开了定位权限
     */
    public static boolean isOpenLocationPermission(Context context) {
        // Checks fine location only, so an app granted just coarse location gets false.
        return PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 判断QQ客户端是否存在
     *
     * @return
     */
    public static boolean isQQClientAvailable(Context context) {
        boolean installed = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static boolean isWeChatAppInstalled(Context context) {
        // Builds a new IWXAPI on each call and asks the SDK whether the client is installed.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        boolean installed = msgApi.isWXAppInstalled();
        if (installed) {
            msgApi.detach();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否安装了微信 方式2
     *
     * @return
     */
    @Deprecated
    public static boolean isWeixinAvilible(Context context) {
        // Gives the same result as isWeChatAppInstalled, to which it delegates.
        return isWeChatAppInstalled(context);
    }


    /**
     * A null or empty URL does nothing. NEW_TASK lets a non-Activity context start the viewer.
     * There is no handler check, so a URL that no app can open throws ActivityNotFoundException to
     * the caller.
     */
    public static void jumpToBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到临聊会话页
     *
     * @param context
     * @param partJobId      兼职id
     * @param partJobApplyId 申请id
     * @param requestType
     */
    public static void jumpToChat(Context context, ChatInfo chatInfo, long partJobId, long partJobApplyId,
                                  int requestType) {
        // Uses the default of not showing the exchange dialog.
        jumpToChat(context, chatInfo, partJobId, partJobApplyId, requestType, false);
    }

    /**
     * 跳转到临聊会话页
     *
     * @param context
     * @param partJobId
     * @param partJobApplyId
     * @param requestType
     * @param isShowExchangeWechatDialog
     */
    public static void jumpToChat(Context context, ChatInfo chatInfo, long partJobId, long partJobApplyId,
                                  int requestType, boolean isShowExchangeWechatDialog) {
        if (context == null || chatInfo == null) {
            return;
        }
        // NEW_TASK, left off when an Activity waits for a result, lets a non-Activity context start
        // the page. CLEAR_TOP reuses an existing chat page in the task.
        RouterHelper p2pMessage = RouterHelper.newInstance("/message/p2pMessage")
                .withSerializable("chatInfo", chatInfo)
                .withLong("partJobApplyId", partJobApplyId)
                .withLong("partJobId", partJobId)
                .withFlags((context instanceof Activity && requestType != 0) ? Intent.FLAG_ACTIVITY_CLEAR_TOP
                        : (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The extra is added only when true, so an absent key means the flag was false.
        if (isShowExchangeWechatDialog) {
            p2pMessage.withBoolean("isShowExchangeWechatDialog", true);
        }
        // Navigating for a result needs an Activity and a non-zero requestType; otherwise it is a
        // plain start, which matches the flags chosen above.
        if (context instanceof Activity && requestType != 0) {
            p2pMessage.navigation((Activity) context, requestType);
        } else {
            p2pMessage.navigation(context);
        }
    }

    /**
     * An empty url shows a toast instead of navigating. The url opens in the in-app web page
     * route, and the install check only decides whether that page is shown.
     */
    public static void jumpToWeChatService(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortStr("联系方式获取异常");
        } else {
            boolean wechat = isWeChatAppInstalled(context);
            if (wechat) {
                RouterHelper.newInstance("/common/baseweb")
                        .withString("prdUrl", url)
                        .navigation();
            } else {
                ToastUtils.showShortStr("请先安装微信");
            }
        }
    }

    public static boolean isProduce() {
        return true;
    }

    /**
     * getLaunchIntentForPackage returns null for an unknown or non-launchable package.
     * startActivity then throws, and the catch logs the failure instead of crashing.
     */
    public static void launchApp(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchApp failed e=" + e.getMessage());
        }
    }

    /**
     * 启动钉钉App
     *
     * @param context
     */
    public static void launchDingding(Context context) {
        // Same pattern as launchApp, with a fixed package name.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.alibaba.android.rimet");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchWeixin failed e=" + e.getMessage());
        }
    }

    /**
     * @param context
     * @param phone
     */
    public static void launchPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission
        // is needed. The catch shows a toast when no activity handles the tel: URI.
        try {
            // Intent.ACTION_CALL 是直接拨打电话
            // 不用提示框，直接跳转到拨打电话的页面
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            context.startActivity(i);
        } catch (Exception e) {
            ToastUtils.showShortStr("电话号码有误，请确认后重试");
        }
    }

    /**
     * 启动QQ
     *
     * @param context
     */
    public static void launchQQ(final Context context) {
        // A null context or a missing client returns early.
        if (context == null) {
            return;
        }
        if (!AppUtil.isQQClientAvailable(context)) {
            ToastUtils.showShortStr("请先安装QQ");
            return;
        }
        try {
            // 延迟1秒后再打开QQ
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    if (intent == null) {
                        return;
                    }
                    context.startActivity(intent);
                }
            }, 1000);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchQQ failed e=" + e.getMessage());
        }
    }

    public static void launchQQChat(final Context context, final String uin) {
        if (context == null) {
            return;
        }
        if (!AppUtil.isQQClientAvailable(context)) {
            ToastUtils.showShortStr("请先安装QQ");
            return;
        }
        try {
            // 延迟1秒后再打开QQ聊天
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1&src_type=web";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "launchQQ failed e=" + e.getMessage());
        }
    }

    /**
     * 启动微信
     *
     * @param context
     */
    public static void launchWeixin(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "launchWeixin failed e=" + e.getMessage());
        }
    }

    /**
     * The change listener is registered before the id is requested, so both paths end in
     * updateZXId. Calling setupZXId twice adds a second listener, and updateZXId then writes
     * nothing for a value that is already stored.
     */
    public static void setupZXId(final Context context) {
        ZXManager.setEnable(true);
        ZXManager.allowPermissionDialog(false);
        ZXManager.addZXIDChangedListener(new ZXIDChangedListener() {
            @Override
            public void onChange(ZXID zxid) {
                handleZXId(zxid, context);
            }
        });
        // 检查权限
        ZXManager.checkPermission(null, new PermissionCallback() {
            @Override
            public void onAuthorized() {
                ZXManager.getZXID(new ZXIDListener() {
                    @Override
                    public void onSuccess(ZXID zxid) {
                        handleZXId(zxid, context);
                    }

                    @Override
                    public void onFailed(int error, String msg) {
                    }
                });
            }

            @Override
            public void onUnauthorized() {
            }
        });
    }

    /**
     * 把Android id 保存起来
     *
     * @param context
     * @param androidId
     */
    public static void saveAndroidId(Context context, String androidId) {
        // Key "androidid" is read back by getDeviceAndroidId.
        saveDeviceInfo(context, "androidid", androidId);
    }


    /**
     * A null context or empty key is ignored silently. The value itself is not checked, so null or
     * "" is passed to storage as given. Storage failures are printed and swallowed.
     */
    public static void saveDeviceInfo(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            StorageUtils.getDefStorage(context).setString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取三个标识符
     *
     * @param context
     */
    public static void saveThreeDeviceInfo(Context context) {
        // Fills oaid (asynchronously, through initOaid) and imei; each one is fetched only while
        // its stored value is empty. The android id is not touched here.
        if (TextUtils.isEmpty(getDeviceOaid(context))) {
            try {
                initOaid(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.READ_PHONE_STATE)
                && TextUtils.isEmpty(getDeviceImei(context))) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A null device id from telephony is passed to saveDeviceInfo as it is. On Android
                // 10 and later the call throws for ordinary apps, and nothing is saved.
                saveDeviceInfo(context, "imei", tm.getDeviceId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 调用定位设置页面
     *
     * @param activity
     */
    public static void toLocation(Activity activity) {
        // Starts the settings page without requesting a result. The overloads below deliver the
        // outcome to onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    /**
     * 调用定位设置页面
     *
     * @param activity
     * @param requestCode
     */
    public static void toLocation(@Nullable Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用定位设置页面
     *
     * @param pageFragment
     * @param requestCode
     */
    public static void toLocation(@Nullable PageFragment pageFragment, int requestCode) {
        // A null fragment is ignored. Otherwise the same settings page is started through the
        // fragment with requestCode.
        if (pageFragment == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        pageFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends a report whose text is a fixed prefix plus getUserAgent(), which carries app and
     * device fields. subscribe() has no error callback, so a failed request goes to RxJava's
     * global error handler.
     */
    public static void warningApiSignFailed() {
        ApiClient.create(ApiService.class)
                .apiSignFailed(new DingRobot("验签失败了-" + getUserAgent()))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Opens the direct chat only when QQ_CHAT_OPEN_TO_ALL is set or the decimal text of qq is in
     * the whitelist; otherwise it falls back to launchQQ, which opens the app without a chat.
     * Example: qq = 12345 matches the entry "12345" but not "012345". uin, not qq, is what goes
     * into the URL.
     */
    public static void launchQQChat(final Context context, final String uin, long qq) {
        if (context == null) {
            return;
        }
        if (!AppUtil.isQQClientAvailable(context)) {
            ToastUtils.showShortStr("请先安装QQ");
            return;
        }
        if (AppConfig.QQ_CHAT_OPEN_TO_ALL
                || (AppConfig.QQ_CHAT_WHITE_LIST != null
                && AppConfig.QQ_CHAT_WHITE_LIST.contains(String.valueOf(qq)))) {
            try {
                // 延迟1秒后再打开QQ聊天
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1&src_type=web";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "launchQQ failed e=" + e.getMessage());
            }
        } else {
            launchQQ(context);
        }
    }
}
