/* Stand-in for the IM UI kit's custom message (the kit is not served): its data read as the app's classes. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class CustomCommonMessage {
    public MessageInfo rootMessageInfo;

    public CustomCommonMessage(MessageInfo rootMessageInfo) {
        this.rootMessageInfo = rootMessageInfo;
    }

    /** The message's data as the given class; null for a text or data that isn't of it. */
    public <T> T getRealMessage(Class<T> type) {
        byte[] data = rootMessageInfo == null ? null : rootMessageInfo.getTIMMessage().getCustomData();
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(data, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
