package com.obdatix.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obdatix.common.entity.AddressEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;

import java.util.HashMap;
import java.util.Map;

import app.core.common.util.log.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lib.base.api.CityService;
import lib.base.http.HttpServiceFactory;
import com.obdatix.msgBus.domain.LocationFail;
import com.obdatix.msgBus.domain.LocationSuccess;

import lib.core.location.event.LocationEvent;
import lib.support.bus.RxBus;
import retrofit2.Response;

/**
 * Locates the device once per startLocation with AMap's location client, stores the fix in SPUtil
 * (city, latitude, longitude, then the id of the open city it is in) and posts a LocationEvent, then
 * LocationSuccess or LocationFail (the events the map and the Flutter pages wait for).
 */
public class LocationHelper {
    private static final String TAG = "LocationHelper";
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    /**
     * Set once a fix has been stored and announced; the city pages clear it when the chosen city
     * changes.
     */
    public static boolean locationHandled = false;

    @SuppressLint("StaticFieldLeak")
    private static LocationHelper instance;

    private final Context context;
    private AMapLocationClient client;
    private boolean locating;
    private Disposable cityRequest;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** true when there is no fix yet or the last one is more than five minutes old */
    public static boolean isOver5MinutesLocation(Context context) {
        return System.currentTimeMillis() - SPUtil.getLocationTime(context) > FIVE_MINUTES;
    }

    /** Asks for one fix; a request still running is not started again. */
    public void startLocation() {
        if (locating) {
            return;
        }
        if (client == null) {
            try {
                client = new AMapLocationClient(context);
            } catch (Exception e) {
                LogUtils.e(TAG, "location client failed e=" + e.getMessage());
                finish(false);
                return;
            }
            client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    onLocated(location);
                }
            });
        }
        locating = true;
        client.startLocation();
    }

    public void stopLocation() {
        locating = false;
        if (client != null) {
            client.stopLocation();
        }
        if (cityRequest != null) {
            cityRequest.dispose();
            cityRequest = null;
        }
    }

    private void onLocated(AMapLocation location) {
        if (!locating) {
            return;
        }
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            if (location != null) {
                LogUtils.e(TAG, "location error " + location.getErrorCode() + ": " + location.getErrorInfo());
            }
            locating = false;
            finish(false);
            return;
        }
        String city = location.getCity() == null ? "" : location.getCity();
        SPUtil.setLocation(context, city, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        if (TextUtils.isEmpty(city)) {
            SPUtil.setLocationCityId(context, 0);
            locating = false;
            finish(true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cityName", city);
        cityRequest = HttpServiceFactory.create(CityService.class).requestCityIdByLocation(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    SPUtil.setLocationCityId(context, townId(response));
                    locating = false;
                    finish(true);
                }, throwable -> {
                    // the fix stands; only its city id stays unknown
                    LogUtils.e(TAG, "city of location failed e=" + throwable.getMessage());
                    SPUtil.setLocationCityId(context, 0);
                    locating = false;
                    finish(true);
                });
    }

    /** the town id answered for the located city, 0 when it is not open */
    private static int townId(Response<BaseResponse<CityClass>> response) {
        BaseResponse<CityClass> body = response.body();
        if (body == null || !Boolean.TRUE.equals(body.getSuccess()) || body.getData() == null) {
            return 0;
        }
        return body.getData().getTownId();
    }

    private void finish(boolean success) {
        cityRequest = null;
        if (success) {
            locationHandled = true;
        }
        AddressEntity located = null;
        if (success) {
            located = new AddressEntity(null, null, SPUtil.getLongitude(context), SPUtil.getLatitude(context), null,
                    SPUtil.getLocationCity(context), null, false, "");
        }
        RxBus.getInstance().post(new LocationEvent(success, located));
        RxBus.getInstance().post(success ? new LocationSuccess() : new LocationFail());
    }
}
