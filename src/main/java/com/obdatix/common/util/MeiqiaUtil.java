package com.obdatix.common.util;

import android.content.Context;

/**
 * Opens the app's customer service: its WeChat Work service page, in the app's web page (WeChat must be
 * installed; AppUtil.jumpToWeChatService says so otherwise).
 */
public class MeiqiaUtil {
    /** the customer service's WeChat Work address (a placeholder like the app's other service ids) */
    public static final String SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_SERVICE_ID";
    private static final MeiqiaUtil INSTANCE = new MeiqiaUtil();

    public static MeiqiaUtil getInstance() {
        return INSTANCE;
    }

    public void toMeiqia(Context context) {
        AppUtil.jumpToWeChatService(context, SERVICE_URL);
    }
}
