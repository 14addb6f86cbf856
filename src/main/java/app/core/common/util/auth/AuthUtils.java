package app.core.common.util.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the user in to a payment account: WeChat through the share SDK (Umeng), Alipay through Alipay's
 * SDK. Neither SDK is in this build (the share SDK's stand-in answers "cancelled"), so no sign-in is
 * ever done: Alipay's answer is resultStatus 6001, "cancelled", as its SDK gives it.
 */
public class AuthUtils {
    /** the Message.what of Alipay's answer, whose obj is the answer's map (AuthResult reads it) */
    public static final int SDK_AUTH_FLAG = 2;

    public static void weichatAuth(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void deleteAuth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
    }

    /** authInfo: the signed request the server made (AuthService.getAlipayAuthInfo) */
    public static void alipayAuth(Activity activity, String authInfo, Handler handler) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户取消");
        answer.put("result", "");
        Message message = handler.obtainMessage(SDK_AUTH_FLAG, answer);
        handler.sendMessage(message);
    }
}
