/*
 * Serializable item for a marquee entry: a title, an action text, a type matching one of the three
 * constants, and a click listener.
 */
package com.obdatix.customer.message.entity;

import android.view.View;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MarqueEntity implements Serializable {
    public static final int IMPROVE_RESUME = 1;//完善简历
    public static final int OPEN_SYSTEM_NOTIFICATION = 2;//打开系统通知
    public static final int OPEN_WECHAT_NOTIFICATION = 3;//打开微信关注公众号

    public String title;
    public String opMsg;
    public View.OnClickListener mListener;
    public int type;

    /**
     * The argument order differs from the field order: type comes before the listener.
     */
    public MarqueEntity(String title, String opMsg, int type, View.OnClickListener mListener) {
        this.title = title;
        this.opMsg = opMsg;
        this.mListener = mListener;
        this.type = type;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    /**
     * Returns "" instead of null, so callers can use the text without a null check.
     */
    public String getOpMsg() {
        return opMsg == null ? "" : opMsg;
    }

    /**
     * Same null-to-empty rule as getOpMsg.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getType() {
        return type;
    }

    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    public void setOpMsg(String opMsg) {
        this.opMsg = opMsg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
