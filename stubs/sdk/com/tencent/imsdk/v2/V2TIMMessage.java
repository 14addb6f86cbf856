/*
 * Stand-in for the Tencent IM SDK's message (the SDK is not served): a text element or a custom
 * element (its data, JSON). Messages stay in memory; nothing is sent anywhere.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final V2TIMTextElem textElem;
    private final byte[] customData;

    public V2TIMMessage(V2TIMTextElem textElem, byte[] customData) {
        this.textElem = textElem;
        this.customData = customData;
    }

    /** the text, or null for a custom message */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** a custom message's data, or null for a text */
    public byte[] getCustomData() {
        return customData;
    }
}
