package app.core.ui.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.report.TraceReporter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.R;

/**
 * A bar over the top of a page asking the user to turn location on: an icon, the tip, "去开启" and a
 * close button. "去开启" opens the system's location settings (a location-service tip) or the app's
 * settings page, where its permissions are (a permission tip).
 */
public class TipPopupWindow extends PopupWindow {
    public static final int REQUEST_LOCATION_SETTINGS = 301;

    private final Activity activity;
    private final ImageView icon;
    private final TextView tip;
    private boolean locationService;
    private TrackPositionIdEntity traceData;

    public TipPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.city_tip_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        View content = getContentView();
        icon = content.findViewById(R.id.ivTipIcon);
        tip = content.findViewById(R.id.tvTip);
        content.findViewById(R.id.tvTipClose).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tvTipOpen).setOnClickListener(v -> {
            if (locationService) {
                AppUtil.toLocation(activity, REQUEST_LOCATION_SETTINGS);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            dismiss();
        });
    }

    /** locationService: the tip is about the location service (true) or the location permission (false) */
    public void setCustomInfo(boolean locationService, String text, int iconRes) {
        this.locationService = locationService;
        tip.setText(text);
        icon.setImageResource(iconRes);
    }

    public void setTraceData(TrackPositionIdEntity traceData) {
        this.traceData = traceData;
    }

    /** Reports that the tip is shown (when it has trace positions). */
    public void traceDialogShow() {
        if (traceData != null) {
            TraceReporter.traceExposureEvent(new TraceData(traceData.positionFir, traceData.positionSec, 1L));
        }
    }
}
