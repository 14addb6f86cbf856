package lib.app.common.route.city;

import android.app.Activity;

import com.obdatix.router.base.core.helper.RouterHelper;

/**
 * Opens the city picker, route "/tool/selectcity", for a result.
 */
public class CitySelectRouter {

    public static void routeToSelectCity(Activity activity, int requestCode) {
        RouterHelper.newInstance("/tool/selectcity").navigation(activity, requestCode);
    }
}
