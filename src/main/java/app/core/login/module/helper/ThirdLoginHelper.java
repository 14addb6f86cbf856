package app.core.login.module.helper;

import android.app.Activity;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.router.base.core.helper.RouterHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ and WeChat sign-in. A signed-in account goes on to /login/bind_phone, which binds it to a phone
 * and logs in; that screen answers the request code with RESULT_OK.
 */
public class ThirdLoginHelper {
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WECHAT = 2;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** isNewOrigin: the login was opened from the guide, which the bind page's agreement links hand on */
    public static void loginByQQ(Activity activity, int requestCode, boolean isNewOrigin) {
        Tencent.createInstance(QQ_APP_ID, activity).login(activity, "get_simple_userinfo", new IUiListener() {
            @Override
            public void onComplete(Object answer) {
                bindPhone(activity, TYPE_QQ, ((JSONObject) answer).optString("openid"), requestCode, isNewOrigin);
            }

            @Override
            public void onError(UiError error) {
                ToastUtils.showShortStr(error.errorMessage);
            }

            @Override
            public void onCancel() {
                ToastUtils.showShortStr("QQ登录已取消");
            }
        });
    }

    /**
     * WeChat answers a sign-in to the app's wxapi.WXEntryActivity, which the app doesn't have yet: no
     * WeChat account signs in until it does. Without WeChat installed, the user is told so.
     */
    public static void loginByWeChat(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShortStr("微信未登录：请先安装微信");
            return;
        }
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        api.sendReq(request);
    }

    private static void bindPhone(Activity activity, int type, String openId, int requestCode, boolean isNewOrigin) {
        RouterHelper.newInstance("/login/bind_phone")
                .withInt("thirdType", type)
                .withString("openId", openId)
                .withBoolean("isNewOrigin", isNewOrigin)
                .navigation(activity, requestCode);
    }
}
