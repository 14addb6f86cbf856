/*
 * A guide screen shown before login. It sizes the guide image from the screen height, starts the
 * quick-login pre-load and a daily statistics report, and resolves the located city to a city id
 * in the background. Tapping the start button records that the guide was shown and opens the login
 * screen with flags for a new login. The screen closes itself when a ChangeViewEvent arrives on
 * the event bus. All subscriptions share one CompositeDisposable, which is created in initView and
 * disposed in onDestroy.
 */
package com.obdatix.customer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.homepage.ui.HomePageFragment;
import com.obdatix.customer.login.ui.DispatchLoginActivity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;
import com.obdatix.lib.base.BaseActivity;

import lib.base.api.CityService;
import lib.base.common.event.ChangeViewEvent;
import com.obdatix.common.util.ScreenUtil;
import app.core.common.util.StatusBarUtil;
import lib.base.http.HttpServiceFactory;
import lib.base.login.quick.QuickLoginHelper;
import lib.support.bus.RxBus;
import lib.support.stats.DailyStatsReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class LeadingActivity extends BaseActivity {
    /**
     * Created in initView. loadCityIdByLocation adds to it, so that method can only run after
     * initView has created it.
     */
    public CompositeDisposable disposables;
    public Context context;
    public TextView startButton;
    public ImageView leadingImage;

    /**
     * 根据定位城市名字查询城市id,防止初次启动没有定位信息,置为杭州
     */
    private void loadCityIdByLocation() {
        // The default name is written before the request, so a stored city name exists even if the
        // request fails or returns no city.
        if (TextUtils.isEmpty(DBUtil.getCityName(context))) {
            DBUtil.setCityName(context, "杭州");
        }
        Map<String, String> extras = new HashMap<>();
        // The query uses the located city held by SPUtil, not the city name stored just above.
        extras.put("cityName", SPUtil.getLocationCity(LeadingActivity.this));
        // The request runs on an io thread and its result is handled on the main thread. Because
        // it is added to disposables, onDestroy cancels it if the screen closes first.
        disposables.add(HttpServiceFactory.create(CityService.class).requestCityIdByLocation(extras)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<BaseResponse<CityClass>>>() {
                    @Override
                    public void accept(Response<BaseResponse<CityClass>> response) throws Exception {
                        // Returns early when the base activity's check rejects the body. Only an
                        // accepted body with a city overwrites both the stored name and id.
                        if (!BaseTaskResultForNewApi(response.body())) {
                            return;
                        }
                        CityClass cityClass = response.body().getData();
                        if (cityClass != null) {
                            DBUtil.setCityName(context, cityClass.getTownName());
                            DBUtil.setCityId(context, cityClass.getTownId());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the stored city stays as it was.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 标记引导页已展示,并进入登录页
     */
    private void enterLogin() {
        // A throw from any step is swallowed and skips the steps after it. For example, if saving
        // the flag fails, the login screen is not opened.
        try {
            SPUtil.setLeadingSwitch(context, true);
            Intent intent = new Intent(this, DispatchLoginActivity.class);
            intent.putExtra("isNewLogin", true);
            intent.putExtra("isNewOrigin", true);
            // The static flag is set before startActivity, so it is already true when the next
            // screen starts.
            HomePageFragment.fromLeading = true;
            startActivity(intent);
        } catch (Throwable _ignore) {
        }

    }

    public static void launchActivity(Context context) {
        context.startActivity(new Intent(context, LeadingActivity.class));
    }

    @Override
    public void initView() {
        StatusBarUtil.setImmersedMode(this, true);
        disposables = new CompositeDisposable();
        context = this;
        QuickLoginHelper.getQuickLoginManager().preLoginPage(getApplication());
        startButton = findViewById(R.id.tvStart);
        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener((View view) -> enterLogin());
        leadingImage = findViewById(R.id.ivLeading);
        // 引导图高度按屏幕高度比例计算,宽高比为 300:450
        final double scale = 0.5541871921182266;
        int screenHeightPx = ScreenUtil.getScreenHeight(this);
        // For a screen 2000 px tall, 2000 × scale ≈ 1108.37, which is cast to 1108 px high. The
        // width is 1108 / 450 × 300 ≈ 738.67, cast to 738 px, which keeps the 300:450 ratio.
        int leadingScreenHeightPx = (int) (screenHeightPx * scale);
        int leadingScreenWidthPx = (int) (leadingScreenHeightPx / 450.0 * 300);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(leadingScreenWidthPx, leadingScreenHeightPx);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        leadingImage.setLayoutParams(lp);
        DailyStatsReporter.getInstance().postDataEveryDay();
        loadCityIdByLocation();
        // Any ChangeViewEvent closes this screen. The subscription is held in disposables, so it
        // ends with the activity.
        disposables.add(RxBus.getInstance().toObservable(this, ChangeViewEvent.class).subscribe(new Consumer<ChangeViewEvent>() {
            @Override
            public void accept(ChangeViewEvent changeViewEvent) throws Exception {
                finish();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_leading;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the container.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
