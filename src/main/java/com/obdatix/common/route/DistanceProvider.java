/*
 * Turns the distance between the device position saved in preferences and a given point into a
 * label in metres or kilometres. init must run first, because getDistance reads the saved position
 * through the stored Context.
 */
package com.obdatix.common.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.SPUtil;
import com.tencent.qcloud.tim.uikit.base.IDistanceProvider;

import app.core.common.util.NumberUtil;
import app.core.common.util.location.DistanceUtil;

import java.text.DecimalFormat;

@Route(path = "/tuikit/getDistance")
public class DistanceProvider implements IDistanceProvider {
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 根据经纬度计算与当前位置的距离
     */
    @Override
    public String getDistance(String longitude, String latitude) {
        double currentLon = NumberUtil.tryPaseDouble(SPUtil.getLongitude(context));
        double currentLat = NumberUtil.tryPaseDouble(SPUtil.getLatitude(context));
        // A coordinate of exactly 0 on either side counts as no known position, so null is
        // returned.
        if (currentLon != 0 && currentLat != 0) {
            // These are parsed strictly, so a null or malformed string throws instead of returning
            // null.
            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            if (lon == 0 || lat == 0) {
                return null;
            }
            double distance = DistanceUtil.INSTANCE.getDistance(currentLon, currentLat, lon, lat);
            DecimalFormat df = new DecimalFormat("#.00");
            // Example: 1234.5 m becomes 1.2345, rounds to 1.23 and shows as "1.23千米". Exactly 1000
            // m stays in metres.
            if (distance > 1000) {
                distance = distance / 1000;
                distance = Math.round(distance * 100) / 100d;
                return df.format(distance) + "千米";
            } else {
                // Rounds to whole metres, e.g. 999.6 gives "1000米"; anything under 0.5 m rounds to
                // 0 and yields an empty label instead of "0米".
                distance = Math.round(distance);
                if ((int) distance == 0) {
                    return "";
                } else {
                    return (int) distance + "米";
                }
            }
        } else {
            return null;
        }
    }
}
