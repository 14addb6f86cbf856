/*
 * Static helpers that back a JS bridge between a BridgeWebView page and the native app.
 * addEventListener forwards native RxBus events to the page under the names in JsEventNames, while
 * notifyFromJs goes the other way, turning a JS call name and JSON payload into a bus event. The
 * request handlers build a ResponseMessage, serialize it to JSON and hand it to the page's
 * CallBackFunction. Tracking handlers read and write the start position held by
 * ViewTrackerConfig's builder and upload a device log when that data is missing. saveImage loads a
 * URL with Glide and passes the drawn bitmap to save2Album, which writes it to a pictures folder
 * and to the MediaStore gallery.
 */
package com.obdatix.common.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obdatix.bus_api.FlutterNativeEventMap;
import com.obdatix.common.event.AuthorizeCallbackEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.event.UserResumeInfoChangedEvent;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.jsbridge.bean.ShareByWebBean;
import com.obdatix.jsbridge.bean.UserInfoBean;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.msgBus.domain.UpdateLogin;
import com.obdatix.share.entity.ShareByWebProxyBean;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;
import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.entity.ReferNodeEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.base.config.remote.AppConfig;
import com.obdatix.common.event.ApplySuccessEvent;
import lib.app.common.util.DensityUtil;
import com.obdatix.common.event.EasyTaskShareEvent;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import lib.app.common.util.JsonUtil;
import com.obdatix.lib.router.api.util.PageJumper;
import com.obdatix.common.util.log.LogContent;
import com.obdatix.common.util.log.LogEvent;
import com.obdatix.common.util.log.LogUploader;
import com.bumptech.glide.request.RequestListener;
import com.obdatix.common.util.LogoutChecker;
import com.obdatix.lib.util.GsonUtil;
import com.obdatix.common.util.MeiqiaUtil;
import lib.support.bus.RxBus;
import com.obdatix.common.util.ScreenUtil;
import com.obdatix.common.event.ShareSuccessEvent;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.tools.ToastUtil;
import shared.core.track.ViewTrackerConfig;
import app.core.bridge.calljs.event.JsEventPoster;

@SuppressLint("MissingPermission,SimpleDateFormat")
public class NativeJsUtil {
    @SuppressLint("CheckResult")
    public static void addEventListener(Context context, LifecycleOwner lifecycleOwner, final BridgeWebView webView) {
        // Each subscription is made through RxBus with the given lifecycle owner and posts to the
        // same webView, so a page must call this once with a lifecycle owner that matches the web
        // view's life.
        RxBus.getInstance().toObservable(lifecycleOwner, SignSuccessEvent.class)
                .subscribe(signSuccessEvent -> JsEventPoster.INSTANCE.post(webView, JsEventNames.applyPartJobSuccessNotification, signSuccessEvent));

        RxBus.getInstance().toObservable(lifecycleOwner, UpdateLogin.class)
                .subscribe(updateLogin -> {
                    // UpdateLogin carries nothing used here; login state is read from
                    // LogoutChecker when the event arrives, so one event type produces either the
                    // login or the logout JS event.
                    String eventName = LogoutChecker.isLogout(context) ? JsEventNames.logout : JsEventNames.login;
                    JsEventPoster.INSTANCE.post(webView, eventName, null);
                });

        // One subscription covers two event types, and the instanceof chain picks the JS event
        // name; an event of any other type is dropped.
        RxBus.getInstance().toObservable(lifecycleOwner, ShareSuccessEvent.class, EasyTaskShareEvent.class)
                .subscribe(o -> {
                    if (o instanceof ShareSuccessEvent) {
                        JsEventPoster.INSTANCE.post(webView, JsEventNames.partJobShareSuccess, o);
                    } else if (o instanceof EasyTaskShareEvent) {
                        JsEventPoster.INSTANCE.post(webView, JsEventNames.easyTaskShareSuccess, o);
                    }
                });

        RxBus.getInstance().toObservable(lifecycleOwner, ApplySuccessEvent.class)
                .subscribe(bk -> JsEventPoster.INSTANCE.post(webView, JsEventNames.easyTaskApplySuccess, bk));

        RxBus.getInstance().toObservable(lifecycleOwner, UserResumeInfoChangedEvent.class)
                .subscribe(userResumeInfoChangedEvent -> JsEventPoster.INSTANCE.post(webView,
                        JsEventNames.userResumeInfoDidChange, null));
        RxBus.getInstance().toObservable(lifecycleOwner, AuthorizeCallbackEvent.class)
                .subscribe(authorizeCallbackEvent -> JsEventPoster.INSTANCE.post(webView,
                        JsEventNames.authorizeSesameCallback, new HashMap<String, Object>(){
                            {
                                // Only the success flag reaches JS, wrapped in a map under the key
                                // "isSuccess".
                                this.put("isSuccess",authorizeCallbackEvent.isSuccess());
                    }
                }));

    }

    /**
     * 回调数据为空时上报日志
     */
    public static void checkCallBackData(Context mContext, String setStartEvent) {
        // Any exception while collecting device data is swallowed, so logging never breaks the
        // bridge call that triggered it.
        try {
            // Both an empty string and the literal text "null" count as missing; getStartEvent
            // passes null on purpose when no start position exists, which makes this branch upload
            // the log.
            if (TextUtils.isEmpty(setStartEvent) || "null".equals(setStartEvent)) {
                LogEvent e = new LogEvent("topic", "network");
                LogContent content = new LogContent();
                content.PutContent("platform", "android");
                content.PutContent("model", DBUtil.getSystemModel());
                content.PutContent("brand", DBUtil.getSystemBrand());
                content.PutContent("product", DBUtil.getSystemProduct());
                content.PutContent("imei", AppUtil.getDeviceImei(mContext));
                content.PutContent("oaid", AppUtil.getDeviceOaid(mContext));
                content.PutContent("androidid", AppUtil.getDeviceAndroidId(mContext));
                content.PutContent("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                content.PutContent("osVersion", android.os.Build.VERSION.RELEASE);
                content.PutContent("appVersion", "4.69.02");
                content.PutContent("sdkversion", String.valueOf(DBUtil.getSdkVersion()));
                // This tag tells this report apart from the one built by uploadSetDataNull, which
                // otherwise sends the same device fields.
                content.PutContent("QTracker", "GetStartEventIsNull");
                e.PutLog(content);
                LogUploader.updateLog(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JS params into an EventEntity, caches it as a click event, and copies its
     * position fields onto the builder's current start position, replying with a status message.
     */
    public static void setStartEvent(Context mContext, RequestMessage msg, CallBackFunction callback) {
        ResponseMessage responseMessage = new ResponseMessage();
        if (!TextUtils.isEmpty(msg.getParams())) {
            try {
                EventEntity eventEntity = JSON.parseObject(msg.getParams(), EventEntity.class);
                // If either of the first two position ids is empty, nothing is cached or changed
                // and the reply goes back with no message set.
                if (eventEntity != null && !TextUtils.isEmpty(eventEntity.getPositionIdFir()) && !TextUtils.isEmpty(eventEntity.getPositionIdSec())) {
                    ViewTrackerConfig.getPageTraceManager().cacheClickEvent(eventEntity);
                    // The stored start position is changed in place and then set back, so fields
                    // the page did not send, such as other tracking data, keep their old values.
                    EventEntity temp = ViewTrackerConfig.getInstance().getBuilder().getStartPosition();
                    if (temp != null) {
                        temp.setPositionIdFir(eventEntity.getPositionIdFir());
                        temp.setPositionIdSec(eventEntity.getPositionIdSec());
                        temp.setPositionIdThi(" "); //获取的是二级，三级不需要穿
                        temp.distinctFields = eventEntity.distinctFields;
                        temp.ptpModParam = eventEntity.ptpModParam;
                        temp.algorithmStrategyId = eventEntity.algorithmStrategyId;
                        temp.page_args = eventEntity.page_args;
                        temp.remark = eventEntity.remark;
                        ViewTrackerConfig.getInstance().getBuilder().setStartPosition(temp);
                    }
                    responseMessage.setMsg("操作成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseMessage.setMsg("操作失败");
                uploadSetDataNull(mContext, "IsException:" + e.getMessage());
            }
        } else {
            // Empty params get the failure reply and a log tagged "SetStartEventIsNull"; a parse
            // error gives a tag such as "SetStartEventIsException:" followed by the exception
            // message.
            responseMessage.setMsg("操作失败");
            uploadSetDataNull(mContext, "IsNull");
        }
        callback.onCallBack(JsonUtil.GsonString(responseMessage));
    }

    /**
     * Uploads the same device report as checkCallBackData, but tags it with "SetStartEvent" plus
     * the given reason, so setStartEvent failures can be told apart by cause.
     */
    public static void uploadSetDataNull(Context mContext, String eMsg) {
        try {
            LogEvent e = new LogEvent("topic", "network");
            LogContent content = new LogContent();
            content.PutContent("platform", "android");
            content.PutContent("model", DBUtil.getSystemModel());
            content.PutContent("brand", DBUtil.getSystemBrand());
            content.PutContent("product", DBUtil.getSystemProduct());
            content.PutContent("imei", AppUtil.getDeviceImei(mContext));
            content.PutContent("oaid", AppUtil.getDeviceOaid(mContext));
            content.PutContent("androidid", AppUtil.getDeviceAndroidId(mContext));
            content.PutContent("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            content.PutContent("osVersion", android.os.Build.VERSION.RELEASE);
            content.PutContent("appVersion", "4.69.02");
            content.PutContent("sdkversion", String.valueOf(DBUtil.getSdkVersion()));
            content.PutContent("QTracker", "SetStartEvent" + eMsg);
            e.PutLog(content);
            LogUploader.updateLog(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the page a snapshot of login, device, location and app data, read fresh on each call.
     */
    public static void getUserInfo(Context mContext, CallBackFunction callback) {
        ResponseMessage responseMessage = new ResponseMessage();
        UserInfoBean bean = new UserInfoBean();
        bean.setAppKey("QUANOVAN_ANDROID_USER");
        // A logged-out user gets an empty token rather than whatever is still stored.
        if (!LogoutChecker.isLogout(mContext)) {
            bean.setToken(DBUtil.getToken(mContext));
        } else {
            bean.setToken("");
        }
        bean.setDeviceId(AppUtil.getIMEI(mContext));
        bean.setTownName(SPUtil.getLocationCity(mContext));
        bean.setVersion("4.69.02");
        bean.setTownId(DBUtil.getCityId(mContext));
        bean.setLongitude(SPUtil.getLongitude(mContext));
        bean.setLatitude(SPUtil.getLatitude(mContext));
        bean.setJwtToken(DBUtil.getJwt(mContext));
        bean.setUserId(DBUtil.getUserId(mContext));
        bean.setChannel(AppConfig.CHANNEL);
        bean.setModel(DBUtil.getSystemModel());
        bean.setBrand(DBUtil.getSystemBrand());
        bean.setProduct(DBUtil.getSystemProduct());
        bean.setVersionCode(46902);
        // The status bar height is converted from pixels to dp, the unit the page's layout uses.
        bean.setStatusBarHeight(DensityUtil.px2dp(mContext, ScreenUtil.getStatusBarHeight(mContext)));
        responseMessage.setData(bean);
        callback.onCallBack(JsonUtil.GsonString(responseMessage));
    }

    /**
     * Returns the stored start position plus session and device fields as one JSON object, or a
     * failure message when no start position is stored.
     */
    public static void getStartEvent(Context mContext, CallBackFunction callback) {
        ResponseMessage responseMessage = new ResponseMessage();
        EventEntity eventEntity = ViewTrackerConfig.getInstance().getBuilder().getStartPosition();
        if (eventEntity != null) {
            try {
                // The entity is serialized and parsed back into a JSONObject so extra keys can be
                // added without touching the EventEntity class.
                String strGson = JSON.toJSONString(eventEntity);
                JSONObject jEventEntity = JSON.parseObject(strGson);
                String versionName = "4.69.02";
                jEventEntity.put("version", versionName);
                jEventEntity.put("jwtToken", DBUtil.getJwt(mContext));
                jEventEntity.put("deviceId", AppUtil.getIMEI(mContext));
                jEventEntity.put("latitude", SPUtil.getLatitude(mContext));
                jEventEntity.put("longitude", SPUtil.getLongitude(mContext));
                jEventEntity.put("channel", AppConfig.CHANNEL);
                jEventEntity.put("commonInfo", ExtraCommonParamEntity.getCommonInfoParams());

                // The refer node key is left out, not set to null, when no top node exists.
                ReferNodeEntity referNodeEntity = ViewTrackerConfig.getPageTraceManager().getTopRefNode();
                if (referNodeEntity != null)
                    jEventEntity.put("referNode", referNodeEntity);
                responseMessage.setData(jEventEntity);

                responseMessage.setMsg("操作成功");
            } catch (Exception e) {
                e.printStackTrace();
                responseMessage.setMsg("操作失败");
            }
        } else {
            responseMessage.setMsg("操作失败");
        }
        String callbackMsg = JsonUtil.GsonString(responseMessage);
        // Only the no-start-position case passes null here; otherwise the serialized reply is
        // checked, and it is reported only if it is empty or the text "null".
        checkCallBackData(mContext, eventEntity == null ? null : callbackMsg);
        callback.onCallBack(callbackMsg);
    }

    /**
     * Passes the JS jump request to PageJumper and replies from its listener, with code -1 on
     * failure and 0 on success, so the reply goes out only after the jump result is known.
     */
    public static void commonJump(Context mContext, RequestMessage msg, CallBackFunction callback) {
        // The params may parse to null, for example when they are empty, which is why the success
        // branch checks jumpEntity before reading its key.
        JumpEntity jumpEntity = JSON.parseObject(msg.getParams(), JumpEntity.class);
        ResponseMessage responseMessage = new ResponseMessage();
        PageJumper.jump(mContext, jumpEntity, new PageJumper.JumpListener() {
            @Override
            public void onFailed() {
                responseMessage.setCode(-1);
                responseMessage.setMsg(mContext.getString(com.obdatix.common.R.string.jumpFail));
                callback.onCallBack(JSON.toJSONString(responseMessage));
            }

            @Override
            public void onSuccess() {
                responseMessage.setCode(0);
                responseMessage.setMsg(mContext.getString(com.obdatix.common.R.string.jumpSuccess));
                callback.onCallBack(JSON.toJSONString(responseMessage));

                // A successful jump to this key also stores the "showNewBenefits" popup flag,
                // after the reply has been sent.
                if (jumpEntity != null && "USER_TTZLH_PAGE".equals(jumpEntity.jumpKey )) {
                    SPUtil.setBoolPopupValue(mContext, "showNewBenefits", true);
                }
            }
        }, -1, null);
    }

    /**
     * Unlike getUserInfo, the stored token is sent without a logout check and the reply carries
     * code 0 and fewer fields, with no channel, device model or status bar height.
     */
    public static void successLogin(Context mContext, CallBackFunction callback) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(0);
        UserInfoBean bean = new UserInfoBean();
        bean.setAppKey("QUANOVAN_ANDROID_USER");
        bean.setToken(DBUtil.getToken(mContext));
        bean.setDeviceId(AppUtil.getIMEI(mContext));
        bean.setTownName(SPUtil.getLocationCity(mContext));
        bean.setVersion("4.69.02");
        bean.setTownId(DBUtil.getCityId(mContext));
        bean.setLongitude(SPUtil.getLongitude(mContext));
        bean.setLatitude(SPUtil.getLatitude(mContext));
        bean.setJwtToken(DBUtil.getJwt(mContext));
        bean.setUserId(DBUtil.getUserId(mContext));
        responseMessage.setData(bean);
        callback.onCallBack(JsonUtil.GsonString(responseMessage));
    }

    /**
     * Opens the customer service screen and never calls back, so the page gets no reply for this
     * call.
     */
    public static void contactService(Context mContext, CallBackFunction callback) {
        MeiqiaUtil.getInstance().toMeiqia(mContext);
    }

    /**
     * Turns a JS call into a native bus event: the call name is looked up in FlutterNativeEventMap
     * to get a class name, and an instance of that class is posted on RxBus.
     */
    public static void notifyFromJs(String callName, String eventContent) {
        if (TextUtils.isEmpty(callName)) {
            return;
        }
        // An unknown call name returns quietly, and every error in lookup, class loading or
        // construction is swallowed, so a bad call from the page never throws into the bridge.
        Map<String, String> map = FlutterNativeEventMap.getEventMap();
        try {
            String eventClass = map.get(callName);
            if(eventClass==null) return;
            Class<?> eventObject = Class.forName(eventClass);

            Object result = null;
            // If the payload is empty or does not parse, result stays null and the class's public
            // no-argument constructor is used instead, so mapped event classes need one;
            // JobListApplyDialogEvent, for example, has it.
            if (!TextUtils.isEmpty(eventContent)) {
                try {
                    result = GsonUtil.GsonToBean(eventContent, eventObject);
                } catch (Exception ignored) {
                }
            }
            if (result == null)
                result = eventObject.getConstructor().newInstance();

            // Subscribers see the same event type whether it was filled from JSON or built empty.
            RxBus.getInstance().post(result);

        } catch (Exception ignored) {

        }
    }



    /**
     * Maps the integer codes sent by the page onto share enums; for example plateformType 3 with
     * shareType 2 gives QZONE and MINIAPP.
     */
    public static ShareByWebProxyBean createProxyShareBean(ShareByWebBean shareByWebBean) {
        ShareByWebProxyBean shareByWebProxyBean = new ShareByWebProxyBean(shareByWebBean.getTitle(), shareByWebBean.getDesc(), shareByWebBean.getWebpageUrl(), shareByWebBean.getImgUrl(), shareByWebBean.getMiniProgramPath());
        // Platform codes run 0 to 5, and any other value leaves the proxy bean's platform as the
        // constructor left it.
        switch (shareByWebBean.getPlateformType()) {
            case 0:
                shareByWebProxyBean.setPlateformType(SharePlatform.WEIXIN);
                break;
            case 1:
                shareByWebProxyBean.setPlateformType(SharePlatform.WEIXIN_CIRCLE);
                break;
            case 2:
                shareByWebProxyBean.setPlateformType(SharePlatform.QQ);
                break;
            case 3:
                shareByWebProxyBean.setPlateformType(SharePlatform.QZONE);
                break;
            case 4:
                shareByWebProxyBean.setPlateformType(SharePlatform.SINA);
                break;
            case 5:
                shareByWebProxyBean.setPlateformType(SharePlatform.COPY);
                break;
            default:
                break;
        }
        // Share type codes run 0 to 2, and other values likewise leave the share type unset.
        switch (shareByWebBean.getShareType()) {
            case 0:
                shareByWebProxyBean.setShareType(ShareType.WEB);
                break;
            case 1:
                shareByWebProxyBean.setShareType(ShareType.IMAGE);
                break;
            case 2:
                shareByWebProxyBean.setShareType(ShareType.MINIAPP);
                break;
            default:
                break;
        }

        return shareByWebProxyBean;
    }


    /**
     * These strings are the event names the page listens for, so renaming one breaks the page's
     * listener for it.
     */
    public interface JsEventNames {
        String applyPartJobSuccessNotification = "apply_partJob_success_notification";
        String login = "login";
        String logout = "logout";
        String partJobShareSuccess = "partJobShareSuccess";
        String easyTaskShareSuccess = "easyTaskShareSuccess";
        String easyTaskApplySuccess = "easyTaskApplySuccess";
        String userResumeInfoDidChange = "userResumeInfoDidChange";
        String authorizeSesameCallback = "authorizeSesameCallback";
    }


    /**
     * Loads the image at resUrl through Glide with all disk caching on, then draws it into a
     * bitmap and passes it to save2Album; preload starts the request without showing it in any
     * view.
     */
    public static void saveImage(Activity context, String resUrl, final CallBackFunction jsCallback) {

        Glide
                .with(context)
                .load(resUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The bitmap takes the drawable's intrinsic size, so the saved image keeps
                        // the loaded size rather than a view size.
                        int intrinsicWidth = resource.getIntrinsicWidth();
                        int intrinsicHeight = resource.getIntrinsicHeight();
                        // Opaque images use RGB_565 at 2 bytes a pixel and others ARGB_8888 at 4
                        // to keep alpha; an opaque 100 by 200 image therefore needs 40,000 bytes
                        // instead of 80,000.
                        Bitmap.Config config = resource.getOpacity() != PixelFormat.OPAQUE ?
                                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
                        Canvas canvas = new Canvas(bitmap);
                        resource.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                        resource.draw(canvas);
                        // The name is "photo_" plus a timestamp to the second plus ".jpg", so two
                        // saves within one second get the same name.
                        String imageName = "";
                        if (bitmap != null) {
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                imageName = "photo_" + format.format(new Date()) + ".jpg";
                                save2Album(context, bitmap, imageName, jsCallback);
                            } catch (Exception e) {
                                // The toast is posted through runOnUiThread because this error
                                // path may not run on the main thread.
                                context.runOnUiThread(() -> Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show());
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        }

                        // Returning false in both listener methods leaves Glide's normal handling
                        // of the result in place.
                        return false;
                    }
                })
                .preload();
    }

    /**
     * 保存图片到相册
     */
    public static void save2Album(Context context, Bitmap bitmap, String imageName, final CallBackFunction jsCallback) {
        // Writes the bitmap as a JPEG at quality 90 to a pictures folder, replies to JS, then
        // inserts the same image into the MediaStore gallery and shows a toast with the outcome.
        File imageFilePath;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android Q on, the file goes to the app's own pictures folder and the gallery entry
        // uses RELATIVE_PATH; older versions use the public pictures folder and pass the full path
        // in DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageFilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            imageFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            contentValues.put(MediaStore.Images.Media.DATA, imageFilePath.getAbsolutePath() + "/" + imageName);
        }
        File imageFile;
        // 判断目录是否存在
        if (imageFilePath.exists()) {
            imageFile = new File(imageFilePath + "/" + imageName);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (imageFilePath.mkdir()) {
            imageFile = new File(imageFilePath + "/" + imageName);
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The JS reply is an empty ResponseMessage sent before the gallery insert, so it tells the
        // page nothing about whether the save worked.
        if (jsCallback != null) {
            ResponseMessage responseMessage = new ResponseMessage();
            jsCallback.onCallBack(JsonUtil.GsonString(responseMessage));
        }
        // 插入图库
        try {
            // The display name reuses the file name, so the gallery entry and the file written
            // above share one name.
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // The JPEG is compressed a second time here into the gallery's output stream, separate
            // from the file written above.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                // The try-with-resources closes the gallery stream even if compression throws;
                // such an exception reaches the outer catch and shows the failure toast.
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                    if (outputStream != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        ToastUtil.showShortStr("保存成功");
                    }
                }
            }else {
                // A null uri means the gallery insert was refused, which is reported only by a
                // toast, since the JS reply has already been sent.
                ToastUtil.showShortStr("保存失败");
            }
        } catch (Exception e) {
            // 保存失败弹框
            ToastUtil.showShortStr("保存失败");
        }
    }
}
