package base.app.common.util;

import android.content.Context;

import com.obdatix.router.base.core.helper.RouterHelper;

import platform.base.config.remote.AppConfig;

/** The app's online customer service: its H5 chat page (remote config "customerServiceUrl"). */
public class CustomerServiceHelper {
    private static final CustomerServiceHelper INSTANCE = new CustomerServiceHelper();

    public static CustomerServiceHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the online customer service. */
    public void toMeiqia(Context context) {
        String url = AppConfig.getValue("customerServiceUrl", AppConfig.H5_BASE_URL + "service/online");
        RouterHelper.newInstance("/common/baseweb")
                .withString("prdUrl", url)
                .withString("title", "在线客服")
                .navigation(context);
    }
}
