/*
 * Stand-in for the IM UI kit's message (the kit is not served): the SDK message with its id, sender,
 * time (seconds) and the app's message type (QTS_TYPE_TEXT for a text, else the custom type it was
 * built with).
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {
    public static final int QTS_TYPE_TEXT = 1;

    private final String id;
    private final String fromUser;
    private final long msgTime;
    private final int qtsMessageType;
    private final V2TIMMessage timMessage;

    public MessageInfo(String id, String fromUser, long msgTime, int qtsMessageType, V2TIMMessage timMessage) {
        this.id = id;
        this.fromUser = fromUser;
        this.msgTime = msgTime;
        this.qtsMessageType = qtsMessageType;
        this.timMessage = timMessage;
    }

    public String getId() {
        return id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getQtsMessageType() {
        return qtsMessageType;
    }

    public V2TIMMessage getTIMMessage() {
        return timMessage;
    }
}
