/*
 * postDataEveryDay compares today's date, formatted as yyyy-MM-dd, with the last reported day kept
 * in the daily_stats preferences. It posts the day to stats/daily on the io scheduler only when
 * the two differ. The day is stored only after an answer whose success flag is true. A failed or
 * unsuccessful post leaves the stored day unchanged, so the next call on the same day tries again.
 */
package lib.support.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.base.QtsApplication;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import lib.base.http.HttpServiceFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports the app's use to the server once a calendar day, at the first start of that day.
 */
public class DailyStatsReporter {
    private static final DailyStatsReporter INSTANCE = new DailyStatsReporter();
    private static final String LAST_DAY = "lastDay";

    interface StatsService {
        @FormUrlEncoded
        @POST("stats/daily")
        Observable<BaseResponse<Object>> postDaily(@FieldMap Map<String, String> params);
    }

    public static DailyStatsReporter getInstance() {
        return INSTANCE;
    }

    public void postDataEveryDay() {
        SharedPreferences sp = QtsApplication.getInstance().getSharedPreferences("daily_stats", Context.MODE_PRIVATE);
        // Locale.US keeps the digits Western whatever the device language, so the stored and new
        // day strings can be compared as text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(sp.getString(LAST_DAY, null))) {
            return;
        }
        HttpServiceFactory.create(StatsService.class).postDaily(Collections.singletonMap("day", today))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        sp.edit().putString(LAST_DAY, today).apply();
                    }
                }, Throwable::printStackTrace);
    }
}
