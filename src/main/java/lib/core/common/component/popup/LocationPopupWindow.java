package lib.core.common.component.popup;

import android.app.Activity;

import com.obdatix.customer.R;

import app.core.ui.popup.TipPopupWindow;

/** The city pickers' tip that the location service is off; "去开启" opens its settings (request 301). */
public class LocationPopupWindow extends TipPopupWindow {

    public LocationPopupWindow(Activity activity) {
        super(activity);
        setCustomInfo(true, activity.getString(R.string.location_service_tip), R.drawable.location_icon);
    }
}
