package com.base.common.util;

import android.content.Context;

import com.obdatix.common.util.SPUtil;

import java.util.Arrays;

import platform.base.config.remote.AppConfig;

/**
 * The cities where an employer's WeChat is added through the WeChat mini program: the remote config's
 * "weChatMiniCityIds" lists their ids, comma separated.
 */
public class CityRuleUtils {

    /** true when the user's located city is one of them */
    public static boolean complyWithCityRule(Context context) {
        String cityId = String.valueOf(SPUtil.getLocationCityId(context));
        return Arrays.asList(AppConfig.getValue("weChatMiniCityIds", "").split(",")).contains(cityId);
    }
}
