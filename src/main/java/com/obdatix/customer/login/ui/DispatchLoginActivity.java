package com.obdatix.customer.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens the login screen, handing on the extras it was started with (isNewLogin, isNewOrigin).
 */
public class DispatchLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/login/normal_login").with(getIntent().getExtras()).navigation(this);
        finish();
    }
}
