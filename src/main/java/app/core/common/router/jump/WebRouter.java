package app.core.common.router.jump;

import android.content.Context;

import com.obdatix.customer.BaseWebActivity;
import com.obdatix.router.base.core.helper.RouterHelper;

/**
 * Opens web pages in the app's web page, route "/common/baseweb", which loads the extra "prdUrl".
 */
public class WebRouter {
    private static final String BASE_WEB = "/common/baseweb";

    public static void routeToBaseWebActivity(Context context, String url) {
        RouterHelper.newInstance(BASE_WEB).withString("prdUrl", url).navigation(context);
    }

    /** the pages QtbWebFragment belongs to: the app's web page opens them in it (BaseWebActivity.QTB_WEB) */
    public static void routeToQTuanBaoWebActivity(Context context, String url) {
        RouterHelper.newInstance(BASE_WEB).withString("prdUrl", url).withBoolean(BaseWebActivity.QTB_WEB, true).navigation(context);
    }
}
