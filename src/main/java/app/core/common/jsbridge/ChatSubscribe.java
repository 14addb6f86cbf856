/*
 * Opens the app's chat screen for the "chat" call. It builds a ChatInfo from params imId and
 * chatName, then passes it with the part-time job and application ids to AppUtil.jumpToChat on the
 * hosting activity.
 */
package app.core.common.jsbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.util.AppUtil;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * "chat": the page opens the chat with a company about a part-time job (params: imId and chatName of the
 * company's IM account, partJobId, partJobApplyId).
 */
public class ChatSubscribe implements Subscriber {
    private final Activity activity;

    public ChatSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "chat";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        JSONObject params = message.paramsAs(JSONObject.class);
        String imId = params == null ? null : params.getString("imId");
        // imId is the only required field; without it, or without any params, the call fails with
        // bad params.
        if (TextUtils.isEmpty(imId)) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(imId);
        // An absent chatName is set as null.
        chatInfo.setChatName(params.getString("chatName"));
        // getLongValue yields 0 for a missing partJobId or partJobApplyId, so those ids reach
        // jumpToChat as 0.
        AppUtil.jumpToChat(activity, chatInfo, params.getLongValue("partJobId"), params.getLongValue("partJobApplyId"), 0);
        function.onCallBack(ResponseMessage.success(null));
    }
}
