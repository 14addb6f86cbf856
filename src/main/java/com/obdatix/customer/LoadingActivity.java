package com.obdatix.customer;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.SPUtil;

import lib.app.launch.stats.LaunchCounter;

/**
 * The launch screen: the guide on a first launch, the main screen once the guide has been passed.
 * Each launch is counted (LaunchCounter).
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchCounter.countOpen(this);
        if (SPUtil.getLeadingSwitch(this)) {
            ARouter.getInstance().build("/main/mainfragment").navigation(this);
        } else {
            LeadingActivity.launchActivity(this);
        }
        finish();
    }
}
