/*
 * Serializable holder for a text, a link text and that link's URL.
 */
package com.obdatix.customer.message.im.module.warning;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 功能描述:im底部提示文案
 */
@Keep
public class WarningTipsMessage implements Serializable {
    public String content;
    public String jumpContent;
    public String jumpUrl;//跳转的url
}
