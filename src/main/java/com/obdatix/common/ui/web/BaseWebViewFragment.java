/*
 * Shows a web page inside a fragment and connects it to native features through a JS bridge.
 * onViewCreated calls initView, which builds the WebView, reads the fragment arguments, applies
 * settings and installs the clients and bridge subscriptions through setupWebSettings and
 * setupWebView, then loads either inline HTML or the page URL. Bridge handlers and Android
 * callbacks share mutable fields: the share fields feed the share sheet, jsCallback and
 * loginCallback hold pending JS replies until an auth or login result arrives, and
 * uploadMessageArray holds a pending file-chooser answer. onDestroyView tears down the WebView and
 * disposes the timer and event subscriptions.
 */
package com.obdatix.common.ui.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.R;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.event.NativeKeyBackHandlerEvent;
import com.obdatix.common.jsbridge.LocationInfoSubscribe;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.customer.BaseWebActivity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.bean.PayAuthBean;
import com.obdatix.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.bean.ShareByWebBean;
import com.obdatix.jsbridge.bean.SystemInfoBean;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.lib.base.permission.PermissionComplianceManager;
import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.share.entity.ShareByWebProxyBean;
import com.obdatix.share.entity.ShareType;
import com.quanovan.mobile.qpm.QPM;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import lib.aspect.runtime.reflect.ClickInvocation;
import app.core.bridge.JsBridgeManager;
import app.core.bridge.calljs.event.JsEventPoster;
import app.core.bridge.handler.CallNativeHandler;
import app.core.bridge.handler.DefaultBridgeHandler;
import app.core.bridge.subscribe.AlipayAuthSubscribe;
import app.core.bridge.subscribe.AppInfoSubscribe;
import app.core.bridge.subscribe.BackSubscribe;
import app.core.bridge.subscribe.CloseSubscribe;
import app.core.bridge.subscribe.CommonJumpSubscribe;
import app.core.bridge.subscribe.ContactServiceSubscribe;
import app.core.bridge.subscribe.DisplayHeadSubscribe;
import app.core.bridge.subscribe.GetStartEventSubscribe;
import app.core.bridge.subscribe.LoadingSubscribe;
import app.core.bridge.subscribe.LogSubscribe;
import app.core.bridge.subscribe.LoginSubscribe;
import app.core.bridge.subscribe.NativeCallSubscribe;
import app.core.bridge.subscribe.NativeShareSubscribe;
import app.core.bridge.subscribe.NativeTitleSubscribe;
import app.core.bridge.subscribe.NotifySubscribe;
import app.core.bridge.subscribe.PhoneSubscribe;
import app.core.bridge.subscribe.RefreshSubscribe;
import app.core.bridge.subscribe.RightJumpSubscribe;
import app.core.bridge.subscribe.SaveImageSubscribe;
import app.core.bridge.subscribe.SetStartEventSubscribe;
import app.core.bridge.subscribe.ShareByWebSubscribe;
import app.core.bridge.subscribe.ShareInfoListSubscribe;
import app.core.bridge.subscribe.ShareSubscribe;
import app.core.bridge.subscribe.SystemInfoSubscribe;
import app.core.bridge.subscribe.ToastSubscribe;
import app.core.bridge.subscribe.UserInfoSubscribe;
import app.core.bridge.subscribe.WebViewSubscribe;
import app.core.bridge.subscribe.WechatAuthSubscribe;
import com.obdatix.click.ClickProxy;
import app.core.common.api.AuthService;
import app.core.common.jsbridge.BaseWebViewClient;
import app.core.common.jsbridge.ChatSubscribe;
import com.obdatix.common.jsbridge.NativeJsUtil;
import app.core.common.jsbridge.subscribe.ClipboardSubscribe;
import app.core.common.jsbridge.subscribe.CommonSubscribe;
import app.core.common.jsbridge.subscribe.DeviceInfoSubscribe;
import app.core.common.jsbridge.subscribe.HideLoadingSubscribe;
import app.core.common.jsbridge.subscribe.ImagePreviewSubscribe;
import app.core.common.jsbridge.subscribe.JumpSubscribe;
import app.core.common.jsbridge.subscribe.LocationPermissionSubscribe;
import app.core.common.jsbridge.subscribe.LocationSubscribe;
import app.core.common.jsbridge.subscribe.OpenAppSubscribe;
import app.core.common.jsbridge.subscribe.PerformanceTimingSubscribe;
import app.core.common.jsbridge.subscribe.PermissionSubscribe;
import app.core.common.jsbridge.subscribe.PreFetchSubscribe;
import app.core.common.jsbridge.subscribe.WebErrorSubscribe;
import app.core.common.nativecall.handler.NativeCallHandler;
import app.core.common.share.ShareManager;
import com.obdatix.common.dataengine.report.TraceReporter;
import support.app.common.transformer.ResponseTransformer;
import app.core.common.ui.web.SaveImagePermissionListener;
import app.core.common.util.ActivityLauncher;
import com.obdatix.lib.util.GsonUtil;
import com.obdatix.common.util.KeywordTextUtils;
import lib.common.base.util.ListUtils;
import com.obdatix.common.util.LogoutChecker;
import com.obdatix.common.util.PermissionUtils;
import app.core.common.util.PictureSelectHelper;
import com.obdatix.common.util.ScreenUtils;
import app.core.common.util.SoftKeyboardAssist;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.WindowUtils;
import app.core.common.util.auth.AuthResult;
import app.core.common.util.auth.AuthUtils;
import com.obdatix.common.util.log.Logger;
import app.core.common.util.picture.PictureSelectCallback;
import app.core.common.util.report.OfflineLogReporter;
import app.core.common.util.webview.WebViewFactory;
import com.obdatix.lib.base.permission.PermissionListener;
import com.obdatix.router.base.core.helper.RouterHelper;
import app.core.router.api.base.util.BundleParser;
import shared.core.network.ServiceCreator;
import com.obdatix.network.observer.BaseObserver;
import app.core.offline.client.OfflineWebChromeClient;
import app.core.offline.prefetch.PreFetchCache;
import lib.app.offline.proxy.OfflineWebViewProxy;
import app.core.sharelib.image.ShareImage;
import lib.support.bus.RxBus;
import com.obdatix.lib.util.GsonUtil;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import app.support.tracker.page.PageNameProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page listener for BaseWebViewClient, which delivers page start, page finish, title
 * and phone events, and as the click listener for its own title-bar buttons.
 */
public class BaseWebViewFragment extends BaseViewModelFragment implements BaseWebViewClient.PageListener, View.OnClickListener, PageNameProvider {
    /**
     * Request codes for started activities. The login flow passes the literal 3 and checks for 3
     * in onActivityResult, which equals REQUEST_CODE_LOGIN. openVideoCapture uses
     * REQUEST_CODE_VIDEO_CAPTURE.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x01;
    public static final int REQUEST_CODE_LOGIN = 0x03;
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 0x04;
    /**
     * Prefix of a customer-service page URL. When onPageFinish sees a URL that starts with it, the
     * fragment backs out of the current page.
     */
    public static final String WECHAT_WORK_SERVICE_URL = "https://work.weixin.qq.com/kfid";
    /**
     * -1 is MATCH_PARENT for both width and height. This single static instance is used to fill
     * FullscreenHolder with the page's custom view.
     */
    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(-1, -1);
    /**
     * When true, both the back button and the back key finish the activity without walking WebView
     * history. onPageStart resets it to false on every page start.
     */
    public boolean finishOnBack = false;
    /**
     * Page client created in setupWebView. setNativeTitle also sets its nativeTitleSet flag.
     */
    public BaseWebViewClient webViewClient;
    /**
     * Set from JS through RefreshSubscribe. While it is true, each return to visibility reloads a
     * page that is already loaded.
     */
    public boolean needRefresh = false;
    /**
     * Passed to the share builder as withAddLink. Every JS share call through handleShareBean
     * overwrites it.
     */
    public boolean showCopyUrl = true;
    /**
     * Read from the "canZoom" argument, default true. It drives both zoom support and the wide
     * viewport in setupWebSettings.
     */
    public boolean canZoom = true;
    /**
     * True after the URL parameter displayAppHead=0 hides the title bar and progress bar.
     * onProgressChanged checks it so it does not show the progress bar again.
     */
    public boolean appHeadHidden;
    /**
     * Set when the URL carries statusBarColor. onViewCreated passes it to SoftKeyboardAssist after
     * initView, so it must already be set by then.
     */
    public boolean immersedMode;
    public ImageView closeButton;
    public LinearLayout webContainer;
    /**
     * Chrome client built in setupWebView. Besides the usual WebView callbacks, it is told when
     * the page stops (on hide) and when it is destroyed.
     */
    public OfflineWebChromeClient webPageLifecycle;
    /**
     * Created in initView and set to null by destroyWebView. Most methods assume it is non-null,
     * so they must run between those two points.
     */
    public QtsWebView webView;
    public View titleLayout;
    public TextView rightTextView;
    public ImageView shareButton;
    public ImageView backButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public ClickProxy clickProxy;
    /**
     * Page URL from the arguments. It serves as the load target, the component name, the
     * page-launch probe key and the fallback share link.
     */
    public String prdUrl;
    public String shareTitle;
    public String shareContent;
    public String shareImage;
    /**
     * Inline HTML from the "content" argument. When it is non-empty it is loaded in place of
     * prdUrl.
     */
    public String htmlContent;
    public String shareLink;
    /**
     * Proxy share entries built from the latest non-empty list sent by JS. shareWithInfoList reads
     * them.
     */
    public List<ShareByWebProxyBean> shareBeans;
    public JsBridgeManager jsBridge;
    public View customView;
    public FrameLayout fullscreenHolder;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Pending file-chooser callbacks. Each is answered once, either by the picker, the camera
     * result or a denied permission, and then set to null so a later result cannot answer it
     * again.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * One-shot 1.5 s timer that hides the loading dialog opened by the startLoading URL parameter.
     */
    public Disposable loadingDisposable;
    /**
     * Set in onCreate. It is copied into the WebView trace info and is the zero point for the
     * reported FirstRequestEnd and DomComplete durations.
     */
    public long startTime;
    /**
     * Reply for the most recent Alipay or WeChat auth request. A new request overwrites it, so
     * only the latest caller gets an answer.
     */
    public CallBackFunction jsCallback;
    /**
     * Reply held while the login page is open. onActivityResult answers it.
     */
    public CallBackFunction loginCallback;
    /**
     * Optional serializable "fetchParams" argument. Its preFetchUniId goes to PreFetchSubscribe,
     * and its cache entry is cleared in onDestroyView.
     */
    public FetchParams fetchParams;
    /**
     * Subscription to NativeKeyBackHandlerEvent. It is created once per view and disposed in
     * onDestroyView.
     */
    public Disposable eventDisposable;
    /**
     * Set when WeChat auth starts showing the loading dialog. The next time the page becomes
     * visible it clears the dialog and resets the flag.
     */
    public boolean authLoading = false;

    /**
     * One-shot flag so the page-launch end is reported to the probe only on the first finished
     * page.
     */
    public boolean pageEndReported = false;

    /**
     * One-shot flags so that FirstRequestEnd and DomComplete are each reported at most once per
     * fragment, however often JS sends timing data.
     */
    public boolean firstRequestReported = false;
    public boolean domCompleteReported = false;
    /**
     * Location permission, handed to LocationPermissionSubscribe. The camera and storage managers
     * below guard video capture, image picking and image saving. All three receive
     * onRequestPermissionsResult.
     */
    public final PermissionComplianceManager locationPermission = new PermissionComplianceManager(PermissionComplianceManager.getCODE_JOB_LOCATION(), Manifest.permission.ACCESS_FINE_LOCATION);
    /**
     * Passed to the exposure trace each time a camera or storage permission request is about to be
     * shown.
     */
    public final TraceData traceData = new TraceData(2036L, 1005L, 1L);
    public final PermissionComplianceManager cameraPermission = new PermissionComplianceManager(PermissionComplianceManager.getCODE_WEB(), Manifest.permission.CAMERA);
    public final PermissionComplianceManager storagePermission = new PermissionComplianceManager(PermissionComplianceManager.getCODE_WEB(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /**
     * Becomes true the first time the fragment is visible. Hide notifications are sent only after
     * that, so a page that never appeared gets no hidden or stop event.
     */
    public boolean pageShown;
    /**
     * Notifies JS of show and hide. setupWebSettings registers a separate CallJsLifeCycleChanged
     * instance as a lifecycle observer.
     */
    public CallJsLifeCycleChanged jsLifeCycle;
    /**
     * Toggled by NativeKeyBackHandlerEvent. While true, the back key is forwarded to the page as
     * the "nativeKeyBack" event instead of navigating.
     */
    public boolean keyBackDisabled = false;

    /**
     * Opens the share sheet with the current share fields. It targets shareLink directly, without
     * the prdUrl fallback that onShareClick uses. The work runs on the UI thread because it builds
     * a dialog.
     */
    private void shareFromWeb(final CallBackFunction callback) {
        try {
            getActivity().runOnUiThread(() -> {
                ShareManager.getInstance()
                        .withTitle(shareTitle)
                        .withDesc(shareContent)
                        .withTargetUrl(shareLink)
                        .withQmImage(new ShareImage(shareImage))
                        .withType(ShareType.ALLWEB)
                        .withAddLink(showCopyUrl)
                        .withTrackerSecId(1014L)
                        .build(getActivity());

                // The default reply is sent right after the sheet is built, so JS learns only that
                // the sheet opened, not whether the user shared.
                ResponseMessage responseMessage = new ResponseMessage();
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            });
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    public final Handler alipayHandlerView = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 2 are handled. Their obj is the raw result map, which
            // AuthResult wraps.
            if (msg.what == 2) {
                ResponseMessage responseMessage = new ResponseMessage();
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultInfo = JSON.toJSONString(authResult);
                Logger.ui(resultInfo);
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功

                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // Example: the result "success=true&user_id=2088&auth_code=x" splits on '&'
                    // and then '=', and the pair user_id=2088 gives userId "2088". Pieces that do
                    // not split into exactly two parts, such as "flag", "key=" or "a=b=c", are
                    // skipped. If user_id appears more than once, the last one wins.
                    String userId = "";
                    String result = authResult.getResult();
                    if (!TextUtils.isEmpty(result)) {
                        String[] splits = result.split("&");
                        for (String split : splits) {
                            String[] resultPairs = split.split("=");
                            if (resultPairs != null && resultPairs.length == 2) {
                                if ("user_id".equals(resultPairs[0])) {
                                    userId = resultPairs[1];
                                }
                            }
                        }
                    }

                    // Even with a successful status, a missing user_id is answered as a failure.
                    // On success the id is cached through SPUtil and returned as the reply data.
                    if (!TextUtils.isEmpty(userId)) {
                        SPUtil.setAlipayAuthUserId(getActivity(), userId);
                        responseMessage.setCode(0);
                        responseMessage.setMsg("授权成功");
                        responseMessage.setData(userId);
                    } else {
                        // 其他状态值则为授权失败
                        responseMessage.setCode(1);
                        responseMessage.setMsg("授权失败");
                    }
                } else {
                    // 其他状态值则为授权失败
                    responseMessage.setCode(1);
                    responseMessage.setMsg("授权失败");
                }
                // The reply goes to whichever auth callback was stored last. If none is stored,
                // the result is only logged.
                if (jsCallback != null) {
                    jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                }
            }
        }
    };

    private Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        try {
            URL urlObj = new URL(url);
            String query = urlObj.getQuery();
            // 没有 query 时从 # 后面的片段里取参数
            if (TextUtils.isEmpty(query)) {
                String ref = urlObj.getRef();
                if (!TextUtils.isEmpty(ref) && ref.contains("?")) {
                    query = ref.substring(ref.indexOf("?") + 1);
                }
            }
            if (query != null) {
                String[] qArr = query.split("&");
                for (String s : qArr) {
                    int index = s.indexOf("=");
                    // A '=' at index 0 does not count as a separator, so "=v" becomes the key "=v"
                    // with a null value.
                    String key = index > 0 ? s.substring(0, index) : s;
                    String value = index > 0 && s.length() > index + 1 ? s.substring(index + 1) : null;
                    params.put(key, value);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Starts the camera app for a video with quality 1 (high) and a limit of 10 seconds.
     * onActivityResult hands the result to the pending chooser callback.
     */
    private void openVideoCapture() {
        String action = MediaStore.ACTION_VIDEO_CAPTURE;
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, REQUEST_CODE_VIDEO_CAPTURE);
    }

    private void setRefresh(RefreshBean refresh) {
        needRefresh = refresh.refresh;
    }

    /**
     * Below Android 10 the storage permission is requested first, and a denial only shows a toast.
     * From Android 10 on, the image is saved directly. An empty URL does nothing and never invokes
     * the callback.
     */
    private void saveImage(String url, CallBackFunction callback) {
        if (!KeywordTextUtils.isEmpty(url)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                tryStoragePermission(new PermissionListener() {
                    @Override
                    public void onGranted() {
                        NativeJsUtil.saveImage(getActivity(), url, callback);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        ToastUtils.showShortStr("因缺少文件存储权限保存失败,请去设置中开启");
                    }
                });
            } else {
                NativeJsUtil.saveImage(getActivity(), url, callback);
            }
        }
    }

    /**
     * A non-empty title updates the title bar, replies success and marks the page client so it
     * knows the title came from JS. An empty title replies code -1 and leaves the current title in
     * place.
     */
    private void setNativeTitle(final NativeTitleBean nativeTitleBean, final CallBackFunction callback) {
        try {
            getActivity().runOnUiThread(() -> {
                ResponseMessage responseMessage = new ResponseMessage();
                if (!TextUtils.isEmpty(nativeTitleBean.getTitle())) {
                    setTitle(nativeTitleBean.getTitle());
                    callback.onCallBack(GsonUtil.GsonString(responseMessage));
                    webViewClient.nativeTitleSet = true;
                } else {
                    responseMessage.setCode(-1);
                    responseMessage.setMsg("title为空");
                    callback.onCallBack(GsonUtil.GsonString(responseMessage));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Removes the stored authorization for the given platform. Only a non-null completion result
     * is logged, and start, error and cancel do nothing.
     */
    private void deleteAuth(SHARE_MEDIA share_media) {
        AuthUtils.deleteAuth(getActivity(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (data == null) {
                    return;
                }
                String resultInfo = JSON.toJSONString(data);
                Logger.ui(resultInfo);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    /**
     * Also makes the right text visible. The caller decides visibility afterward through
     * setRightVisible.
     */
    private void setRightText(String text, View.OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Can be called before initView, so it reads prdUrl from the arguments on demand. It returns
     * the class name when no URL is available.
     */
    @Override
    @Nullable
    public String getCustomComponentName() {
        if (TextUtils.isEmpty(prdUrl)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                prdUrl = BaseWebActivity.getWebUrl(bundle);
            }
        }
        return TextUtils.isEmpty(prdUrl) ? "BaseWebViewFragment" : prdUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    /**
     * Detaches the WebView from its parent and clears both clients before destroy, so late
     * callbacks do not reach this fragment. The field becomes null, so repeated calls do nothing
     * and pageUrl then returns null.
     */
    private void destroyWebView() {
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
    }

    public String getPrdUrl() {
        return prdUrl;
    }

    /**
     * The flag value is inverted against the argument. setFlags only changes the bits in the mask,
     * so status false sets FLAG_FULLSCREEN (used when a custom view opens) and status true clears
     * it.
     */
    private void setFullscreenFlag(boolean status) {
        int flag = status ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        try {
            getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: the WebView is created and attached, the arguments are read, and inline HTML
     * is loaded at once. Settings, clients and bridge are installed before loadUrl, so they are in
     * place when a URL starts loading. If there is neither HTML nor a URL, the activity finishes
     * and no listeners are wired.
     */
    public void initView(View rootView) {
        titleLayout = rootView.findViewById(R.id.layTitle);
        backButton = rootView.findViewById(R.id.ivBack);
        shareButton = rootView.findViewById(R.id.ivShare);
        rightTextView = rootView.findViewById(R.id.tvRight);
        titleView = rootView.findViewById(R.id.tvTitle);
        closeButton = rootView.findViewById(R.id.ivClose);
        progressBar = rootView.findViewById(R.id.web_progress_bar);

        webContainer = rootView.findViewById(R.id.ll_webview_container);
        webView = WebViewFactory.createWebView(this.getActivity());
        // Gives the WebView's trace info the fragment creation time as its start.
        webView.getWebTraceInfo().startTime = startTime;
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
            }
        });
        jsLifeCycle = new CallJsLifeCycleChanged(this.webView);
        int webViewWidth = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        int webViewHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(webViewWidth, webViewHeight);
        // If the layout has no container, the WebView is never attached, but it is still
        // configured and loaded.
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer.addView(webView, params);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            prdUrl = BaseWebActivity.getWebUrl(bundle);
            try {
                // A wrong type under "fetchParams" is caught and leaves the field null.
                fetchParams = (FetchParams) bundle.getSerializable("fetchParams");
            } catch (Exception e) {
            }
            shareTitle = BundleParser.parse(bundle, "shareTitle", null);
            shareContent = BundleParser.parse(bundle, "shareContent", "");
            shareImage = BundleParser.parse(bundle, "shareImage", "");
            htmlContent = BundleParser.parse(bundle, "content", "");
            canZoom = BundleParser.parse(bundle, "canZoom", true);
        }
        // Inline HTML is loaded here, before setupWebSettings runs. The URL path waits until after
        // settings and clients are installed.
        if (!KeywordTextUtils.isEmpty(htmlContent)) {
            webView.loadData(htmlContent, "text/html; charset=UTF-8", null);
        } else if (KeywordTextUtils.isEmpty(prdUrl)) {
            ToastUtils.showShortStr(getString(R.string.extras_error));
            getActivity().finish();
            return;
        }

        if (bundle != null) {
            // The "visible" argument defaults to true. False hides only the title layout.
            boolean visible = BundleParser.parse(bundle, "visible", true);
            if (!visible) {
                setTitleLayoutVisibility(View.GONE);
            }
        }

        // A share description in the arguments makes the share button visible from the start.
        if (!KeywordTextUtils.isEmpty(shareContent)) {
            showShareButton();
        }

        setupWebSettings();
        if (KeywordTextUtils.isEmpty(htmlContent)) {
            webView.loadUrl(prdUrl);
        }
        // Runs on prdUrl even when inline HTML was loaded. An empty URL just yields an empty
        // parameter map.
        applyUrlParams(prdUrl);
        shareButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Applies display options carried in the page URL. displayAppHead "0" hides the title and
     * progress bar, and any other value shows them. statusBarColor switches on immersive mode,
     * light when the value is "1". startLoading "1" shows a loading dialog for at most 1.5 s.
     * navigationBarText sets the title, even an empty one, without the empty check that setTitle
     * applies.
     */
    public void applyUrlParams(String url) {
        Map<String, String> params = parseUrlParams(url);
        if (!params.isEmpty()) {
            if (params.containsKey("displayAppHead")) {
                boolean hide = "0".equals(params.get("displayAppHead"));
                if (hide) {
                    titleLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    appHeadHidden = true;
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    appHeadHidden = false;
                }
            }

            if (params.containsKey("statusBarColor")) {
                boolean light = "1".equals(params.get("statusBarColor"));
                immersedMode = true;
                WindowUtils.setImmersedMode(getActivity(), light);
            }

            if (params.containsKey("startLoading")) {
                boolean showLoading = "1".equals(params.get("startLoading"));
                if (showLoading) {
                    showDialogLoading("加载中");
                    // Disposes the previous timer so that an earlier one cannot hide the dialog
                    // the new request just showed.
                    if (loadingDisposable != null) {
                        loadingDisposable.dispose();
                    }
                    // Emits once after 1500 ms on the main thread. The page can also hide the
                    // dialog earlier through HideLoadingSubscribe.
                    loadingDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    hideDialogLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
            }

            if (params.containsKey("navigationBarText")) {
                String title = params.get("navigationBarText");
                titleView.setText(title);
            }
        }
    }

    /**
     * The share button and the right text share one slot: showing the share button hides the text,
     * and handleRightJump does the reverse.
     */
    private void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    private void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    private void setTitleLayoutVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    /**
     * Changes only the title layout. Unlike the displayAppHead URL parameter, it leaves the
     * progress bar and appHeadHidden as they are.
     */
    private void handleDisplayHead(final DisplayHeadBean displayHeadBean, final CallBackFunction callback) {
        try {
            getActivity().runOnUiThread(() -> {
                if (displayHeadBean.isShow()) {
                    setTitleLayoutVisibility(View.VISIBLE);
                } else {
                    setTitleLayoutVisibility(View.GONE);
                }
                ResponseMessage responseMessage = new ResponseMessage();
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            });
        } catch (Exception e) {
        }
    }

    /**
     * Replies success even when the list is null or empty, in which case updateShareList keeps the
     * previous entries.
     */
    private void handleShareByWeb(List<ShareByWebBean> shareByWebBeans, final CallBackFunction callback) {
        updateShareList(shareByWebBeans);
        ResponseMessage responseMessage = new ResponseMessage();
        callback.onCallBack(GsonUtil.GsonString(responseMessage));
    }

    /**
     * Installs the chrome client, then the page client with this fragment as listener, then
     * injects the bridge. After that, named "callNative" calls and unnamed calls both go to the
     * same message dispatcher, so every subscription below serves both entry points. Subscriptions
     * that need fragment state get callbacks into the methods of this class.
     */
    private void setupWebView() {
        webPageLifecycle = new OfflineWebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Logs only error-level console messages, then passes each message on to the
                // parent client.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Logger.e("consoleMessage", consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // At 100 the bar is always hidden. Below 100 it is shown and updated only while
                // the app head is not hidden by the URL parameter.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (!appHeadHidden) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(progress);
                    }
                }
                super.onProgressChanged(webView, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Asks the user for each origin. callback.invoke passes retain false, so the
                // choice is not remembered and the page will ask again next time.
                new AlertDialog.Builder(getActivity())
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A request that is still unanswered is closed with null before the new one
                // replaces it.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                        && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    uploadMessageArray = filePathCallback;
                    tryStoragePermission(new PermissionListener() {
                        @Override
                        public void onGranted() {
                            PictureSelectHelper.selectPicture(getActivity(), 1, new PictureSelectCallback() {

                                @Override
                                public void success(@NonNull List<String> pathList) {
                                    if (uploadMessageArray != null) {
                                        Uri[] uris = new Uri[pathList.size()];
                                        for (int i = 0; i < pathList.size(); i++) {
                                            String path = pathList.get(i);
                                            File file = new File(path);
                                            Uri uri = Uri.fromFile(file);
                                            uris[i] = uri;
                                        }
                                        uploadMessageArray.onReceiveValue(uris);
                                        uploadMessageArray = null;
                                    }
                                }

                                @Override
                                public void error(@NonNull String msg) {
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                            // On denial the chooser gets null. The denied dialog is shown only
                            // when PermissionUtils reports that no rationale should be shown.
                            if (uploadMessageArray != null) {
                                uploadMessageArray.onReceiveValue(null);
                                uploadMessageArray = null;
                            }
                            if (!PermissionUtils.shouldShowRequestPermissionRationaleState(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                storagePermission.showDeniedDialog(getActivity(), getChildFragmentManager(), "PermissionIM");
                            }
                        }
                    });
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                        && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    // The callback is stored so that onActivityResult can answer it with the
                    // recorded video. A denial answers it with null here.
                    uploadMessageArray = filePathCallback;
                    tryCameraPermission(2, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            openVideoCapture();
                        }

                        @Override
                        public void onDenied(List<String> deniedList) {
                            if (uploadMessageArray != null) {
                                uploadMessageArray.onReceiveValue(null);
                                uploadMessageArray = null;
                            }
                        }
                    });
                } else {
                    // Unsupported types answer null right away, so the page sees the chooser as
                    // cancelled.
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }


            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame serves as the loading view for video.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return frameLayout;
            }
        };
        webView.setWebChromeClient(webPageLifecycle);
        webViewClient = new BaseWebViewClient(webView, getActivity());
        webViewClient.setListener(this);
        webView.setWebViewClient(webViewClient);
        jsBridge = JsBridgeManager.inject(webView);
        // Routes both the named "callNative" handler and the default handler to the bridge's
        // message dispatcher.
        webView.registerHandler("callNative", new CallNativeHandler(jsBridge.getMessageDispatcher()));
        webView.setDefaultHandler(new DefaultBridgeHandler(jsBridge.getMessageDispatcher()));
        jsBridge.subscribe(new WebViewSubscribe(getActivity(), webView));
        jsBridge.subscribe(new AppInfoSubscribe(getActivity()));
        jsBridge.subscribe(new ToastSubscribe(getActivity()));
        jsBridge.subscribe(new LoadingSubscribe(getActivity()));
        jsBridge.subscribe(new CloseSubscribe(getActivity()));
        jsBridge.subscribe(new BackSubscribe(getActivity()));
        jsBridge.subscribe(new PhoneSubscribe(getActivity()));
        jsBridge.subscribe(new LogSubscribe());
        jsBridge.subscribe(new LocationPermissionSubscribe(getActivity(), locationPermission));
        jsBridge.subscribe(new ClipboardSubscribe(getActivity()));
        jsBridge.subscribe(new DeviceInfoSubscribe(getActivity()));
        jsBridge.subscribe(new OpenAppSubscribe(getActivity()));
        jsBridge.subscribe(new HideLoadingSubscribe(() -> {
            hideDialogLoading();
            return null;
        }));

        jsBridge.subscribe(new PermissionSubscribe(getActivity()));
        jsBridge.subscribe(new ImagePreviewSubscribe(getActivity()));
        // Error and prefetch subscriptions share the WebView's trace info, so their reports carry
        // the same trace.
        jsBridge.subscribe(new WebErrorSubscribe(getActivity(), webView.getWebTraceInfo()));

        // Uses an empty prefetch id when the fragment was opened without fetchParams.
        jsBridge.subscribe(new PreFetchSubscribe(fetchParams == null ? "" : fetchParams.preFetchUniId, webView.getWebTraceInfo()));
        final NotifySubscribe notifySubscribe = new NotifySubscribe();
        // Notifications from JS are handled entirely by NativeJsUtil.notifyFromJs.
        notifySubscribe.setNotifyCallback((bean, callBackFunction) -> NativeJsUtil.notifyFromJs(bean, callBackFunction));
        jsBridge.subscribe(notifySubscribe);

        final RefreshSubscribe refreshSubscribe = new RefreshSubscribe();
        jsBridge.subscribe(refreshSubscribe);
        // Only stores the flag. The reload happens in onVisibilityChanged when the page becomes
        // visible again.
        refreshSubscribe.setCallback((bean) -> {
            setRefresh(bean);
        });

        final DisplayHeadSubscribe displayHeadSubscribe = new DisplayHeadSubscribe();
        jsBridge.subscribe(displayHeadSubscribe);
        displayHeadSubscribe.setCallback((bean, callBackFunction) -> handleDisplayHead(bean, callBackFunction));

        final NativeTitleSubscribe nativeTitleSubscribe = new NativeTitleSubscribe();
        jsBridge.subscribe(nativeTitleSubscribe);
        nativeTitleSubscribe.setCallback((nativeTitleBean, callback) -> setNativeTitle(nativeTitleBean, callback));

        final SystemInfoSubscribe sysInfoSubscribe = new SystemInfoSubscribe();
        jsBridge.subscribe(sysInfoSubscribe);
        sysInfoSubscribe.setCallback((callback) -> {
            getSystemInfo(callback);
        });

        UserInfoSubscribe getUserInfoSubscribe = new UserInfoSubscribe();
        jsBridge.subscribe(getUserInfoSubscribe);
        getUserInfoSubscribe.setCallback((callback) -> NativeJsUtil.getUserInfo(getActivity(), callback));

        ShareSubscribe shareSubscribe = new ShareSubscribe();
        jsBridge.subscribe(shareSubscribe);
        shareSubscribe.setCallback((shareBean, callBackFunction) -> handleShareBean(shareBean, callBackFunction));

        NativeShareSubscribe shareByWebSubscribe = new NativeShareSubscribe();
        jsBridge.subscribe(shareByWebSubscribe);
        shareByWebSubscribe.setCallback((callback) -> shareFromWeb(callback));

        RightJumpSubscribe rightJumpSubscribe = new RightJumpSubscribe();
        jsBridge.subscribe(rightJumpSubscribe);
        rightJumpSubscribe.setCallback((jumpBean, callback) -> handleRightJump(jumpBean, callback));

        LoginSubscribe userInfoSubscribe = new LoginSubscribe();
        jsBridge.subscribe(userInfoSubscribe);
        // Goes through loginThenCallback, which may open the login page and answer later from
        // onActivityResult.
        userInfoSubscribe.setCallback((callback) -> loginThenCallback(callback));

        CommonJumpSubscribe setStartEventSubscribe = new CommonJumpSubscribe();
        jsBridge.subscribe(setStartEventSubscribe);
        // Both jump subscriptions route to the same NativeJsUtil.commonJump.
        setStartEventSubscribe.setCallback((message, callback) -> NativeJsUtil.commonJump(getActivity(), message, callback));

        JumpSubscribe commonJumpSubscribe = new JumpSubscribe();
        jsBridge.subscribe(commonJumpSubscribe);
        commonJumpSubscribe.setCallback((message, callback) -> NativeJsUtil.commonJump(getActivity(), message, callback));

        SetStartEventSubscribe startEventSubscribe = new SetStartEventSubscribe();
        jsBridge.subscribe(startEventSubscribe);
        startEventSubscribe.setCallback((message, callback) -> NativeJsUtil.setStartEvent(getActivity(), message, callback));

        GetStartEventSubscribe getStartEventSubscribe = new GetStartEventSubscribe();
        jsBridge.subscribe(getStartEventSubscribe);
        getStartEventSubscribe.setCallback((callback) -> NativeJsUtil.getStartEvent(getActivity(), callback));

        ContactServiceSubscribe contactServiceSubscribe = new ContactServiceSubscribe();
        jsBridge.subscribe(contactServiceSubscribe);
        contactServiceSubscribe.setCallback((callback) -> NativeJsUtil.contactService(getActivity(), callback));

        ShareInfoListSubscribe shareWithInfoSubscribe = new ShareInfoListSubscribe();
        jsBridge.subscribe(shareWithInfoSubscribe);
        shareWithInfoSubscribe.setCallback((callback) -> shareWithInfoList(callback));

        ShareByWebSubscribe shareByWebInfoSubscribe = new ShareByWebSubscribe();
        jsBridge.subscribe(shareByWebInfoSubscribe);
        // Stores the share list sent by the page. A later shareInfoList call opens the sheet with
        // it.
        shareByWebInfoSubscribe.setCallback((shareByWebBeans, callback) -> handleShareByWeb(shareByWebBeans, callback));

        AlipayAuthSubscribe alipaySubscribe = new AlipayAuthSubscribe();
        jsBridge.subscribe(alipaySubscribe);
        // The Alipay and WeChat auth flows both store their reply in jsCallback, so overlapping
        // requests answer only the latest one.
        alipaySubscribe.setCallback((callback) -> {
            getAlipayAuth(callback);
        });


        WechatAuthSubscribe wechatSubscribe = new WechatAuthSubscribe();
        jsBridge.subscribe(wechatSubscribe);
        wechatSubscribe.setCallback((callback) -> {
            getWechatAuth(callback);
        });

        NativeCallSubscribe nativeSubscribe = new NativeCallSubscribe();
        jsBridge.subscribe(nativeSubscribe);
        nativeSubscribe.setCallback((callback, message) -> {
            onNativeCall(callback, message);
        });

        SaveImageSubscribe fileSubscribe = new SaveImageSubscribe();
        jsBridge.subscribe(fileSubscribe);
        fileSubscribe.setCallback((url, callBackFunction) -> NativeJsUtil.saveImage(getActivity(), url, callBackFunction));

        LocationSubscribe locationSubscribe = new LocationSubscribe(getActivity());
        jsBridge.subscribe(locationSubscribe);
        ChatSubscribe chatSubscribe = new ChatSubscribe(getActivity());
        jsBridge.subscribe(chatSubscribe);
        LocationInfoSubscribe locationInfoSubscribe = new LocationInfoSubscribe(getActivity());
        jsBridge.subscribe(locationInfoSubscribe);
        CommonSubscribe commonSubscribe = new CommonSubscribe(getActivity());
        jsBridge.subscribe(commonSubscribe);

        // The page sends epoch-millisecond fields firstRequestEnd and domComplete. Each is turned
        // into a duration from startTime and reported once. Example: startTime 1000 and
        // firstRequestEnd 1800 report FirstRequestEnd with 800. One call reports at most one
        // metric, FirstRequestEnd first, so DomComplete waits for a later call. Params that do not
        // parse as JSON are caught, and no reply is sent.
        PerformanceTimingSubscribe performanceSubscribe = new PerformanceTimingSubscribe() {
            @Override
            public void onCall(RequestMessage requestMessage, CallBackFunction callback) {
                try {
                    JSONObject jsonObject = new JSONObject(requestMessage.getParams());
                    long firstRequestEnd = jsonObject.optLong("firstRequestEnd", -1);
                    long domComplete = jsonObject.optLong("domComplete", -1);
                    ReportLog performance = null;
                    if (firstRequestEnd > 0 && !firstRequestReported) {
                        performance = new ReportLog("FirstRequestEnd").appendDuration(firstRequestEnd - startTime);
                        firstRequestReported = true;
                    } else if (domComplete > 0 && !domCompleteReported) {
                        performance = new ReportLog("DomComplete").appendDuration(domComplete - startTime);
                        domCompleteReported = true;
                    }
                    if (performance != null) {
                        String url = pageUrl();
                        OfflineWebViewProxy webViewProxy = webView.getOfflineWebViewProxy();
                        // For offline-served pages the report also carries the bundle name and the
                        // local path, and the URL is replaced by the original online URL.
                        if (webViewProxy != null && webViewProxy.isOffline()) {
                            performance.appendProjectName(webViewProxy.getBisName()).appendPath(pageUrl());
                            url = webViewProxy.getOriginalUrl();
                        }
                        performance.appendUrl(url).appendLevel(2);
                        if (webView.getWebTraceInfo() != null) {
                            performance.traceId(webView.getWebTraceInfo().traceId);
                        }
                        OfflineLogReporter.reportLog(performance);

                        String domCompleteMsg = performance.getType() + ":" + (domComplete - startTime);

                        String firstRequestEndMsg = performance.getType() + ":" + (firstRequestEnd - startTime);
                    }
                    String msg = "performanceTiming: " + requestMessage.getParams();
                    // Replies with a default message whether or not anything was reported.
                    callback.onCallBack(JSON.toJSONString(new ResponseMessage()));
                } catch (JSONException ignore) {

                }
            }
        };
        jsBridge.subscribe(performanceSubscribe);

        // Downloads are not handled in the WebView. The URL is passed to ACTION_VIEW for another
        // app to open, and a failure, such as no matching app, is ignored.
        webView.setDownloadListener((s, s1, s2, s3, l) -> {
            try {
                Uri uri = Uri.parse(s);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        });

    }

    /**
     * Hands the raw request to NativeCallHandler with the fragment's context.
     */
    private void onNativeCall(CallBackFunction callBackFunction, RequestMessage requestMessage) {
        NativeCallHandler.onCall(getContext(), requestMessage, callBackFunction);
    }

    /**
     * Asks the server for Alipay auth info and shows loading from subscription until completion.
     * When the data is non-empty: a cached open id is returned at once as success; otherwise an
     * installed Alipay app starts auth, and the result arrives in alipayHandlerView; otherwise the
     * reply is code 3. Empty data sends no reply.
     */
    private void getAlipayAuth(final CallBackFunction callback) {
        jsCallback = callback;
        Map<String, String> map = new HashMap();
        ServiceCreator.create(AuthService.class).getAlipayAuthInfo(map).compose(new ResponseTransformer<>(getActivity())).doOnSubscribe(disposable -> {
            showDialogLoading("加载中");
        }).subscribe(new BaseObserver<BaseResponse<String>>(getActivity()) {
            @Override
            public void onComplete() {
                hideDialogLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                String msg = e == null ? "失败" : e.getMessage();
                Logger.ui(msg);
            }

            @Override
            public void onNext(BaseResponse<String> baseResponse) {
                if (!TextUtils.isEmpty(baseResponse.getData())) {
                    String authOpenId = SPUtil.getAlipayAuthOpenId(getActivity());
                    if (TextUtils.isEmpty(authOpenId)) {
                        if (AppUtil.checkAliPayInstalled(getActivity())) {
                            AuthUtils.alipayAuth(getActivity(), baseResponse.getData(), alipayHandlerView);
                        } else {
                            if (jsCallback != null) {
                                ResponseMessage responseMessage = new ResponseMessage();
                                responseMessage.setCode(3);
                                responseMessage.setMsg("请检查是否安装了支付宝");
                                jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
                            }
                        }
                    } else {
                        if (jsCallback != null) {
                            ResponseMessage responseMessage1 = new ResponseMessage();
                            responseMessage1.setCode(0);
                            responseMessage1.setMsg("授权成功");
                            responseMessage1.setData(authOpenId);
                            jsCallback.onCallBack(GsonUtil.GsonString(responseMessage1));
                        }
                    }
                }
            }
        });
    }

    /**
     * A missing WeChat app is answered with code 3 without starting auth. Otherwise the result
     * arrives in the listener below. Completion and cancel reply through callbackPayAuth, while an
     * error only shows a toast.
     */
    private void getWechatAuth(CallBackFunction callback) {
        jsCallback = callback;

        if (!AppUtil.isWeChatAppInstalled(getActivity())) {
            ResponseMessage responseMessage = new ResponseMessage();
            responseMessage.setCode(3);
            responseMessage.setMsg("请检查是否安装了微信");
            jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
            return;
        }


        AuthUtils.weichatAuth(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                showDialogLoading("加载中");
                // Records that loading is showing, so onVisibilityChanged can also clear it when
                // the page returns.
                authLoading = true;
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                hideDialogLoading();
                if (data == null) {
                    callbackPayAuth(false, null, "");
                    return;
                }
                // Success needs a non-null "openid". It is cached and returned with the "name"
                // entry.
                if (data.containsKey("openid") && data.get("openid") != null) {
                    Toast.makeText(getActivity(), "授权成功", Toast.LENGTH_LONG).show();
                    SPUtil.setWechatAuthOpenId(getActivity(), data.get("openid"));
                    callbackPayAuth(true, data.get("openid"), data.get("name"));
                } else {
                    Toast.makeText(getActivity(), "获取提现账号失败", Toast.LENGTH_LONG).show();
                    callbackPayAuth(false, null, "");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                hideDialogLoading();
                Toast.makeText(getActivity(), "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                hideDialogLoading();
                callbackPayAuth(false, null, "");
            }
        });
    }

    /**
     * Fails with code 1 when the result is false or the open id is empty. Otherwise it replies
     * code 0 with a PayAuthBean holding the open id, user name and app id.
     */
    private void callbackPayAuth(boolean result, String openId, String name) {
        ResponseMessage responseMessage = new ResponseMessage();
        if (!result || KeywordTextUtils.isEmpty(openId)) {
            responseMessage.setCode(1);
            responseMessage.setMsg("授权失败");
        } else {
            responseMessage.setCode(0);
            responseMessage.setMsg("授权成功");
            PayAuthBean payAuthBean = new PayAuthBean();
            payAuthBean.setOpenId(openId);
            payAuthBean.setUserName(name);
            payAuthBean.setAppId("YOUR_WECHAT_APP_ID");
            responseMessage.setData(payAuthBean);
        }

        if (jsCallback != null) {
            jsCallback.onCallBack(GsonUtil.GsonString(responseMessage));
        }
    }

    /**
     * Zoom and wide viewport follow canZoom, and overview mode is always on. Geolocation is
     * enabled, with its database in the files directory or, failing that, the cache directory. The
     * method then registers the lifecycle observer and event listener and calls setupWebView.
     * initView therefore gets the clients and bridge through this single call.
     */
    private void setupWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(canZoom);
        settings.setUseWideViewPort(canZoom);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSavePassword(false);

        try {
            File file = getActivity().getFilesDir();
            if (file != null) {
                settings.setGeolocationDatabasePath(file.getPath());
            } else {
                File cacheDir = getActivity().getCacheDir();
                if (cacheDir != null) {
                    settings.setGeolocationDatabasePath(cacheDir.getAbsolutePath());
                }
            }
        } catch (Exception ignore) {
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(true);
        // This lifecycle observer is a second CallJsLifeCycleChanged, separate from jsLifeCycle,
        // which onVisibilityChanged drives.
        getLifecycle().addObserver(new CallJsLifeCycleChanged(webView));
        NativeJsUtil.addEventListener(getActivity(), this, webView);
        webView.requestFocus();

        setupWebView();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on an image or an image link offers "save image". Choosing it
                // requests storage through SaveImagePermissionListener. Returning false lets the
                // WebView still apply its default long-press handling.
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                //如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    new AlertDialog.Builder(getActivity())
                            .setItems(new String[]{"保存图片至本地"}, (dialog, which) -> tryStoragePermission(new SaveImagePermissionListener(BaseWebViewFragment.this, hitTestResult, dialog))).show();
                    return false;
                }
                // Android 8.0 和 8.1 上未知类型的长按直接消费掉
                if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE &&
                        (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O || android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
                    // On Android 8.0 and 8.1, long presses of unknown type are consumed, so the
                    // WebView does no default handling for them.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * A null or empty list keeps the current entries. Otherwise the field gets a new list with one
     * proxy bean per entry, in order. The single-entry branch gives the same result as the loop.
     */
    private void updateShareList(List<ShareByWebBean> shareByWebBean) {
        if (shareByWebBean == null || shareByWebBean.size() == 0) {
            return;
        }

        shareBeans = new ArrayList<>();

        if (shareByWebBean.size() > 1) {
            shareBeans.clear();
            for (ShareByWebBean share : shareByWebBean) {
                shareBeans.add(NativeJsUtil.createProxyShareBean(share));
            }
        } else {
            shareBeans.clear();
            ShareByWebBean share = shareByWebBean.get(0);
            shareBeans.add(NativeJsUtil.createProxyShareBean(share));
        }
    }

    /**
     * Opens the share sheet only when entries exist. The default reply is sent either way.
     */
    private void shareWithInfoList(final CallBackFunction callback) {
        if (ListUtils.isNotEmpty(shareBeans)) {
            try {
                getActivity().runOnUiThread(() -> ShareManager.getInstance().shareWithShareInfoList(getActivity(), shareBeans));
            } catch (Exception e) {

            }
        }

        ResponseMessage responseMessage = new ResponseMessage();
        callback.onCallBack(GsonUtil.GsonString(responseMessage));
    }

    /**
     * Only non-empty fields overwrite the stored share data, so the page can update just the title
     * or just the link. showCopyUrl is always overwritten. showBtn true shows the share button and
     * hides the right text, and false hides the share button.
     */
    private void handleShareBean(final ShareBean shareBean, final CallBackFunction callback) {
        try {
            getActivity().runOnUiThread(() -> {
                if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                    shareImage = shareBean.getImgUrl();
                }
                if (!TextUtils.isEmpty(shareBean.getDesc())) {
                    shareContent = shareBean.getDesc();
                }
                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    shareTitle = shareBean.getTitle();
                }
                if (!TextUtils.isEmpty(shareBean.getLink())) {
                    shareLink = shareBean.getLink();
                }
                showCopyUrl = shareBean.isShowCopyUrl();

                if (shareBean.isShowBtn()) {
                    //右侧分享按钮
                    showShareButton();
                    //右上角按钮
                    setRightVisible(View.GONE);
                } else {
                    hideShareButton();
                }
                ResponseMessage responseMessage = new ResponseMessage();
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            });
        } catch (Exception e) {
        }
    }


    /**
     * Reports the status-bar height after conversion through ScreenUtils.px2dp, and a fixed
     * title-bar height of 44.
     */
    private void getSystemInfo(CallBackFunction callback) {
        try {
            ResponseMessage responseMessage = new ResponseMessage();
            SystemInfoBean systemInfoBean = new SystemInfoBean();
            systemInfoBean.setStatusBarHeight(ScreenUtils.px2dp(getActivity(), WindowUtils.getStatusBarHeight(getActivity())));
            systemInfoBean.setTitleBarHeight(44);
            responseMessage.setData(systemInfoBean);
            callback.onCallBack(GsonUtil.GsonString(responseMessage));
        } catch (Exception e) {
        }
    }

    /**
     * When logged out, the callback is kept and the login route opens with request code 3, which
     * onActivityResult answers. When logged in, it replies success at once.
     */
    private void loginThenCallback(final CallBackFunction callback) {
        if (LogoutChecker.isLogout(getActivity())) {
            loginCallback = callback;
            RouterHelper.newInstance("/login/login").navigation(getActivity(), 3);
        } else {
            NativeJsUtil.successLogin(getActivity(), callback);
        }
    }

    /**
     * A non-empty text sets the right-side label and its click target, which opens a new web page
     * with that text as title and the jump URL as prdUrl. showBtn then decides visibility, and
     * showing the label hides the share button. A reply is always sent.
     */
    private void handleRightJump(final JumpBean jumpBean, final CallBackFunction callback) {
        try {
            getActivity().runOnUiThread(() -> {
                if (!TextUtils.isEmpty(jumpBean.getText())) {
                    setRightTextColor(getResources().getColor(R.color.green_v46));
                    setRightText(jumpBean.getText(), view -> {
                        // Clicks pass through the click proxy first, and a consumed invocation
                        // skips the jump.
                        if (clickProxy == null) {
                            clickProxy = new ClickProxy();
                        }
                        ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/common/ui/web/BaseWebViewFragment",
                                "lambda$initRightJump$14", new Object[]{view});
                        if (clickProxy.onClickProxy(invocation)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", KeywordTextUtils.getNonNUllString(jumpBean.getText()));
                        bundle.putString("prdUrl", jumpBean.getUrl());
                        ActivityLauncher.startActivity(getActivity(), BaseWebActivity.class, bundle);
                    });
                }

                if (jumpBean.isShowBtn()) {
                    setRightVisible(View.VISIBLE);
                    hideShareButton();
                } else {
                    setRightVisible(View.GONE);
                }
                ResponseMessage responseMessage = new ResponseMessage();
                callback.onCallBack(GsonUtil.GsonString(responseMessage));
            });
        } catch (Exception e) {
        }
    }


    /**
     * Title from the page client. It is ignored when empty, like setTitle.
     */
    @Override
    public void setNTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onCallPhone(String phone) {
        dialPhone(phone);
    }

    /**
     * The string is parsed as a URI as-is, so callers must pass a "tel:" URI such as "tel:123".
     * ACTION_DIAL only opens the dialer with the number filled in.
     */
    public void dialPhone(String phoneNumber) {
        Uri uri = Uri.parse(phoneNumber);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
    }

    /**
     * Empty titles are ignored, so the previous title stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setRightVisible(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    @Override
    @Nullable
    public String getFlutterUrlName() {
        return null;
    }

    /**
     * The click proxy can consume the click first, then analytics records it. The back button
     * finishes when finishOnBack is set or there is no history, and otherwise goes back one page.
     * Unlike the back key, it ignores keyBackDisabled and any open custom view.
     */
    @Override
    public void onClick(View v) {
        if (clickProxy == null) {
            clickProxy = new ClickProxy();
        }
        ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/common/ui/web/BaseWebViewFragment", "onClick", new Object[]{v});
        if (clickProxy.onClickProxy(invocation)) {
            return;
        }
        ViewClickAgent.onClick(v);
        if (v == shareButton) {
            onShareClick(v);
        } else if (v == backButton) {
            if (finishOnBack) {
                getActivity().finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().finish();
                }
            }
        } else if (v == closeButton) {
            getActivity().finish();
        }
    }

    /**
     * An empty description is replaced with a default one and kept in shareContent for later
     * shares. The target is shareLink when set, and prdUrl otherwise.
     */
    private void onShareClick(View view) {
        if (KeywordTextUtils.isEmpty(shareContent)) {
            shareContent = "一次兼职,一次成长";
        }
        if (KeywordTextUtils.isEmpty(shareLink)) {
            ShareManager.getInstance()
                    .withTitle(shareTitle)
                    .withDesc(shareContent)
                    .withTargetUrl(prdUrl)
                    .withQmImage(new ShareImage(shareImage))
                    .withType(ShareType.ALLWEB)
                    .withAddLink(showCopyUrl)
                    .withTrackerSecId(1014L)
                    .build(getActivity());
        } else {
            ShareManager.getInstance()
                    .withTitle(shareTitle)
                    .withDesc(shareContent)
                    .withTargetUrl(shareLink)
                    .withQmImage(new ShareImage(shareImage))
                    .withType(ShareType.ALLWEB)
                    .withAddLink(showCopyUrl)
                    .withTrackerSecId(1014L)
                    .build(getActivity());
        }
    }

    /**
     * When already granted, the listener runs at once. Otherwise it is stored for
     * onRequestPermissionsResult. If the user has not denied before, the system request is shown
     * with an exposure trace. After a denial, a denied dialog is shown instead, and any pending
     * chooser is answered with null.
     */
    public void tryCameraPermission(int code, final PermissionListener listener) {
        if (!cameraPermission.isPermissionGranted(getActivity())) {
            cameraPermission.setPermissionListener(listener);
            if (!cameraPermission.isPermissionUserDenied(getActivity())) {
                TraceReporter.traceExposureEvent(traceData);
                cameraPermission.requestPermissions(getActivity());
            } else {
                cameraPermission.showDeniedDialog(getActivity(), getChildFragmentManager(), "PermissionDenyDialog");
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
            }
        } else {
            listener.onGranted();
        }
    }

    /**
     * Unlike the camera path, this always asks the system again when not granted. It has no
     * prior-denial dialog.
     */
    public void tryStoragePermission(PermissionListener listener) {
        if (!storagePermission.isPermissionGranted(getActivity())) {
            storagePermission.setPermissionListener(listener);
            TraceReporter.traceExposureEvent(traceData);
            storagePermission.requestPermissions(getActivity());
        } else {
            listener.onGranted();
        }
    }

    /**
     * On show, JS is notified, and the page loads prdUrl if nothing has loaded yet, or reloads
     * when needRefresh is set. Leftover WeChat auth loading is cleared. On hide, JS and the chrome
     * client are notified only after the page has been shown once.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            pageShown = true;
            if (jsLifeCycle != null) {
                jsLifeCycle.onPageShow();
            }

            if (KeywordTextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(prdUrl);
            } else {
                if (needRefresh) {
                    webView.reload();
                }
            }

            if (authLoading) {
                hideDialogLoading();
                authLoading = false;
            }
        } else {
            if (pageShown) {
                if (jsLifeCycle != null) {
                    jsLifeCycle.onPageHidden();
                }

                if (webPageLifecycle != null) {
                    webPageLifecycle.onPageStop();
                }
            }
        }
    }

    /**
     * Recorded here, before the view exists, so the durations include view creation and setup.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    /**
     * initView must run before SoftKeyboardAssist, because applyUrlParams inside it decides
     * immersedMode.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        SoftKeyboardAssist.assistActivity(getActivity(), immersedMode);
        subscribeKeyBackEvent();
    }


    /**
     * The chrome client is told before the WebView is destroyed. Stored WeChat and Alipay
     * authorizations are removed, the prefetch cache entry is cleared, the timer and back-key
     * subscription are disposed, and the dialog is hidden before the parent cleans up.
     */
    @Override
    public void onDestroyView() {
        if (webPageLifecycle != null) {
            webPageLifecycle.onPageDestroy();
        }
        destroyWebView();
        deleteAuth(SHARE_MEDIA.WEIXIN);
        deleteAuth(SHARE_MEDIA.ALIPAY);
        if (fetchParams != null) {
            PreFetchCache.clear(fetchParams);
        }
        if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
            loadingDisposable.dispose();
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }

        hideDialogLoading();
        super.onDestroyView();
    }

    /**
     * Not an override: the host activity must forward its key events here. The back key is handled
     * in this priority: finishOnBack, then keyBackDisabled (the page gets "nativeKeyBack"), then
     * closing a custom view, then WebView history, then finishing. It returns true when the back
     * key was consumed. The finishOnBack path returns false after finishing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (finishOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
                getActivity().finish();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyBackDisabled) {
                    JsEventPoster.post(webView, "nativeKeyBack", null);
                } else {
                    if (customView != null) {
                        hideCustomView();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Every new page start resets finishOnBack, so the flag never survives a navigation.
     */
    @Override
    public void onPageStart(WebView webView, String url, Bitmap bitmap) {
        finishOnBack = false;
    }

    /**
     * The first finished page ends the page-launch measurement keyed by prdUrl. A page matching
     * the customer-service prefix triggers onBackPressed on the host activity.
     */
    @Override
    public void onPageFinish(String url) {
        if (!pageEndReported) {
            pageEndReported = true;
            QPM.getPageLaunchProbe().endCustomActivity(prdUrl);
        }

        // 企业微信客服页加载完成后退出当前页
        if (url.startsWith(WECHAT_WORK_SERVICE_URL)) {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Returns null after destroyWebView.
     */
    @Nullable
    public String pageUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * Code 3 answers the pending login: success when now logged in, otherwise code 4002. For video
     * capture, the array callback gets the recorded URI on RESULT_OK (an array holding null if no
     * data came back) and an empty array otherwise, while the single-URI callback gets Uri.EMPTY
     * on cancel. Other codes go to UMShareAPI for social auth and share results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (!LogoutChecker.isLogout(getActivity()) && loginCallback != null) {
                NativeJsUtil.successLogin(getActivity(), loginCallback);
            } else if (loginCallback != null) {
                ResponseMessage responseMessage = new ResponseMessage();
                responseMessage.setCode(4002);
                loginCallback.onCallBack(GsonUtil.GsonString(responseMessage));
            }
        } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            if (uploadMessage != null || uploadMessageArray != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (uploadMessageArray != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        uploadMessageArray.onReceiveValue(new Uri[]{result});
                        uploadMessageArray = null;
                    } else {
                        uploadMessageArray.onReceiveValue(new Uri[]{});
                        uploadMessageArray = null;
                    }
                } else if (uploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    } else {
                        uploadMessage.onReceiveValue(Uri.EMPTY);
                        uploadMessage = null;
                    }
                }
            }
        } else {
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Each permission manager receives every result, so a stored listener runs for whichever
     * request it started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppUtil.saveThreeDeviceInfo(getActivity());
        locationPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        storagePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        cameraPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Only one custom view at a time: a second request is dismissed at once through its own
     * callback. The view goes into a black, touch-consuming holder on the decor view, sized to the
     * screen height, and then the window is made fullscreen.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        try {
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            fullscreenHolder = new FullscreenHolder(getActivity());
            fullscreenHolder.addView(view, MATCH_PARENT_PARAMS);
            ViewGroup.LayoutParams fullscreenLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullscreenLayoutParam.height = ScreenUtils.getScreenHeight(getActivity());
            decor.addView(fullscreenHolder, fullscreenLayoutParam);
            customView = view;
            setFullscreenFlag(false);
            customViewCallback = callback;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no custom view is open. It clears fullscreen, removes the holder, tells
     * the WebView the view was hidden, and makes the WebView visible.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setFullscreenFlag(true);
        try {
            ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
            decor.removeView(fullscreenHolder);
            fullscreenHolder = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Subscribes only when there is no live subscription, so calling it again does not stack
     * handlers. The event's disable flag becomes keyBackDisabled.
     */
    private void subscribeKeyBackEvent() {
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = RxBus.getInstance().toObservable(this, NativeKeyBackHandlerEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            if (event instanceof NativeKeyBackHandlerEvent) {
                                keyBackDisabled = ((NativeKeyBackHandlerEvent) event).getDisable();
                            }
                        }
                    });
        }
    }

    /**
     * Black background, and it consumes every touch that reaches it, so taps on the fullscreen
     * content do not fall through to the page underneath.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }
}
