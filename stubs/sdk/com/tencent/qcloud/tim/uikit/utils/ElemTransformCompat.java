/*
 * Stand-in for the IM UI kit's check of a text before it is sent (the kit is not served): a text that
 * holds a contact (a mobile number, or a WeChat id after "微信"/"vx"/"wx") is to be shielded.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.regex.Pattern;

public class ElemTransformCompat {
    private static final Pattern CONTACT = Pattern.compile(
            "1[3-9]\\d{9}|(微信|vx|wx|VX|WX)号?[:：]?\\s*[a-zA-Z][-_a-zA-Z0-9]{5,19}");

    public static boolean isShieldTextElement(V2TIMMessage message) {
        return message.getTextElem() != null && message.getTextElem().getText() != null
                && CONTACT.matcher(message.getTextElem().getText()).find();
    }
}
