package lib.app.common.route.city;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.selectcity.SelectAddressActivity;

/**
 * Opens the select-address page (the place to look for work around) for a result.
 */
public class CitySelectRouter {

    public static void routeToSelectCity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectAddressActivity.class), requestCode);
    }
}
