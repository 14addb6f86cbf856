package com.obdatix.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.obdatix.common.event.RequestPermissionCallbackEvent;
import com.obdatix.common.util.FlutterFeaturedFragment;
import com.obdatix.common.util.FlutterMineFragment;
import com.obdatix.customer.home.GlobalEventHelper;
import com.obdatix.customer.home.GlobalMsgHelper;
import com.obdatix.customer.home.HomeUtilHelper;
import com.obdatix.customer.home.TabNavHelper;
import com.obdatix.customer.home.popupqueue.HomePopupHelper;
import com.obdatix.customer.homepage.ui.HomePageFragment;
import com.obdatix.view.BottomNavigation;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationFragment;

import lib.app.bus.event.CityChangeEvent;
import lib.support.bus.RxBus;

/**
 * The main screen: the bottom tabs over their pages (0 the home page, 1 the featured jobs (the job
 * square), 2 the messages, 3 mine). It creates the helpers of customer/home and hands them its
 * lifecycle, the tab changes and the permission results. The city picker, opened from the home page
 * for a result (HomePageFragment.REQUEST_CODE_SELECT_CITY), answers here: the home page then shows
 * the place chosen.
 */
@Route(path = "/main/mainfragment")
public class MainPageActivity extends AppCompatActivity {
    public static final int TAB_HOME = 0;
    public static final int TAB_FEATURED = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MINE = 3;
    private static final String[] TAGS = {"home", "featured", "message", "mine"};

    private BottomNavigation bottomNavigation;
    private TabNavHelper tabNavHelper;
    private GlobalMsgHelper globalMsgHelper;
    private HomeUtilHelper homeUtilHelper;
    private HomePopupHelper homePopupHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main_page);
        bottomNavigation = findViewById(R.id.bottomNavigation);

        tabNavHelper = new TabNavHelper(this);
        getLifecycle().addObserver(tabNavHelper);
        homeUtilHelper = new HomeUtilHelper(this);
        getLifecycle().addObserver(homeUtilHelper);
        homePopupHelper = new HomePopupHelper(this);
        getLifecycle().addObserver(homePopupHelper);
        globalMsgHelper = new GlobalMsgHelper(this);
        new GlobalEventHelper(this).register();

        bottomNavigation.setOnTabSelectedListener(position -> {
            showTab(position);
            tabNavHelper.onTabChanged(position);
            globalMsgHelper.onTabSelectedChange(position);
        });
        bottomNavigation.setSelected(TAB_HOME);
        showTab(TAB_HOME);
    }

    /** Shows the tab's page, made the first time it is shown, and hides the others. */
    private void showTab(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment page = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            if (i == position) {
                if (page == null) {
                    transaction.add(R.id.flMainContent, newPage(i), TAGS[i]);
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment newPage(int position) {
        switch (position) {
            case TAB_FEATURED:
                return new FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterFeaturedFragment.class)
                        .url("jobSquare").build();
            case TAB_MESSAGE:
                return new ConversationFragment();
            case TAB_MINE:
                return new FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterMineFragment.class)
                        .url("mine/page").build();
            default:
                return new HomePageFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HomePageFragment.REQUEST_CODE_SELECT_CITY) {
            RxBus.getInstance().post(new CityChangeEvent(true));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        homeUtilHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        homePopupHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                RequestPermissionCallbackEvent granted = new RequestPermissionCallbackEvent();
                granted.setPermissionName("ACCESS_FINE_LOCATION");
                RxBus.getInstance().post(granted);
            }
        }
    }
}
