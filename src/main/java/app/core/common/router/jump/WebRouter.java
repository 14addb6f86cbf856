package app.core.common.router.jump;

import android.content.Context;

import com.obdatix.router.base.core.helper.RouterHelper;

/**
 * Opens web pages in the app's web page, route "/common/baseweb", which loads the extra "prdUrl".
 */
public class WebRouter {
    private static final String BASE_WEB = "/common/baseweb";

    public static void routeToBaseWebActivity(Context context, String url) {
        RouterHelper.newInstance(BASE_WEB).withString("prdUrl", url).navigation(context);
    }

    /** the pages QtbWebFragment belongs to: the app has no web page of their own, so the base one opens them */
    public static void routeToQTuanBaoWebActivity(Context context, String url) {
        routeToBaseWebActivity(context, url);
    }
}
