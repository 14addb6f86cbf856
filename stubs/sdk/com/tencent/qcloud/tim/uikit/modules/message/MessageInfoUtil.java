/* Stand-in for the IM UI kit's message builders (the kit is not served): messages the user sends. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MessageInfoUtil {
    /** the sender of the messages built here: the user of the app */
    public static final String SELF = "self";

    public static MessageInfo buildTextMessage(String text) {
        return new MessageInfo(UUID.randomUUID().toString(), SELF, System.currentTimeMillis() / 1000,
                MessageInfo.QTS_TYPE_TEXT, new V2TIMMessage(new V2TIMTextElem(text), null));
    }

    /** A custom message of the given type carrying data as JSON. */
    public static MessageInfo buildQtsCustomMessage(int type, Object data) {
        byte[] json = new Gson().toJson(data).getBytes(StandardCharsets.UTF_8);
        return new MessageInfo(UUID.randomUUID().toString(), SELF, System.currentTimeMillis() / 1000,
                type, new V2TIMMessage(null, json));
    }
}
