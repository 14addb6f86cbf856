/*
 * Phone-number entry screen for SMS-code login. onCreate reads the isNewLogin extra and saves
 * device info. initView creates a LoginPresenter, wires the code button, an 11-character length
 * check, the agreement text and the QQ/WeChat icons, then calls presenter.task(). A child screen
 * that returns RESULT_OK for request code 1, 2, 3 or 4 makes this screen return RESULT_OK and
 * finish. Every RESULT_OK result is also passed on to the presenter.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.core.common.util.ActivityUtil;
import app.core.common.util.DeviceInfoUtil;
import app.core.common.util.AgreementTextUtil;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StatisticsUtil;
import app.core.login.mvp.contract.LoginContract;
import app.core.login.mvp.presenter.LoginPresenter;
import com.obdatix.router.base.core.helper.RouterHelper;
import app.support.image.ImageLoader;

@Route(path = "/login/login")
public class LoginActivity extends AbsBackActivity<LoginContract.Presenter> implements LoginContract.IView {

    /**
     * Only REQUEST_LOGIN_PWD is used to start a screen here, but onActivityResult treats codes 1,
     * 3 and 4 the same way: a RESULT_OK for any of them finishes this screen with RESULT_OK.
     */
    public static final int REQUEST_CODE_ONE = 1;

    public static final int REQUEST_LOGIN_PWD=2;//跳转密码登陆界面

    public EditText phoneInput;//输入手机号码
    public TextView loginButton;//获取验证码按钮
    public ImageView loginGif;

    /**
     * Filled from the "isNewLogin" extra in onCreate. When true, back navigation opens the main
     * fragment before finishing, and isFromDirect reports this flag to the presenter.
     */
    public  boolean isNewLogin = false ;

    public Handler handler=new Handler();

    public static final int REQUEST_CODE_THREE=3;

    public static final int REQUEST_CODE_FOUR=4;

    /**
     * These are static, so a value outlives this activity and is shared with every later instance
     * until readExtrasAndBindIcons overwrites it.
     */
    public static int fromType = 0 ;

    public static boolean fromNewPeople = false ;

    public static boolean fromRedPacket = false;

    public static boolean fromGreenBean = false;

    public static boolean fromPoint = false;


    @Override
    public int getLayoutId() {
        return R.layout.login_login_activity;
    }

    @Override
    public void withPresenter(LoginContract.Presenter presenter) {
        // The presenter field is assigned only here. initView discards the object it constructs
        // and then uses presenter, so that object's registration must arrive through this setter.
        this.presenter = presenter ;
    }

    @Override
    public void initView() {
        setTitle(R.string.me_register_login_title);
        setToolbarDividerVisible(false);
        new LoginPresenter(this);
        phoneInput = findViewById(R.id.etLoginPhone);
        loginButton = findViewById(R.id.btnLogin);
        loginGif = findViewById(R.id.iv_login_gif);


        // Logs the click event first, then asks the presenter for an SMS code for the raw field
        // text.
        loginButton.setOnClickListener(view -> {
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701L, 1001L),1L);
            presenter.getSms(phoneInput.getText().toString());
        });

        ImageLoader.getLoader().displayResource(loginGif, R.drawable.login_gif);

        AgreementTextUtil.setAgreementText(this, findViewById(R.id.tvSignProtocol), getResources().getString(R.string.me_login_tip) + getResources().getString(R.string.sign_protocol), 10);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters enables the button; 10 or 12 disables it. The watcher runs
                // only after an edit, so before the first edit the button keeps the enabled state
                // the layout gave it.
                if (editable.toString().length() == 11) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }

            }
        });

        readExtrasAndBindIcons();

        // Runs after every listener is wired, so anything task() triggers meets a fully set-up
        // view.
        presenter.task();
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Finds the item inflated in onCreateOptionsMenu, enables it and colors its title with an
        // HTML font tag on each menu preparation.
        MenuItem menuItem=menu.findItem(R.id.gotoLoginWithPwd);
        menuItem.setEnabled(true);
        menuItem.setTitle(Html.fromHtml("<font color='#00CC88'>密码登录</font>"));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * 加载密码登录菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.me_register_login,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 跳转密码登陆页面
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.gotoLoginWithPwd){
            ActivityUtil.startActivityForResult(this,LoginWithPwdActivity.class,REQUEST_LOGIN_PWD);
        }

        // Returns true for every item, so super never sees any menu selection from this screen.
        return true;
    }


    @Override
    public void onBackPressed() {
        // Both branches finish. Only the direct-entry case routes to the main fragment first.
        if (isNewLogin) {
            RouterHelper.newInstance("/main/mainfragment").navigation(this);
            finish();
        }else finish();
    }
    @Override
    public void hideProgress() {
        // Skips the dialog call once the activity is finishing or destroyed. Presenter callbacks
        // can arrive after the screen is gone.
        if (!isFinishing() && !isDestroyed()){
            dismissLoadingDialog();
        }
    }

    @Override
    public void showProgress() {
        if (!isFinishing() && !isDestroyed()){
            showLoadingDialog();
        }
    }

    @Override
    public Context getViewActivity() {
        return this;
    }

    @Override
    public boolean isFromDirect() {
        return isNewLogin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setImmersedMode(this,true);
        isNewLogin = getIntent().getBooleanExtra("isNewLogin",false);
        DeviceInfoUtil.saveThreeDeviceInfo(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results return here, so presenter.onActivityResult only ever receives RESULT_OK.
        // For example, request 2 with RESULT_OK sets the result, calls finish(), and still
        // forwards the result to the presenter.
        if (resultCode != RESULT_OK) {

            return;
        }
        if (requestCode == REQUEST_CODE_THREE || requestCode == REQUEST_CODE_ONE || requestCode == REQUEST_LOGIN_PWD|| requestCode == REQUEST_CODE_FOUR) {
            setResult(RESULT_OK);
            finish();
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void readExtrasAndBindIcons() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key resets fromType to 0 instead of keeping the value from an earlier
            // launch.
            if (bundle.containsKey("fromType")) {
                fromType = bundle.getInt("fromType");
            }else{
                fromType = 0 ;
            }
            // Each boolean flag falls back to false when its key is absent.
            fromNewPeople = bundle.getBoolean("fromNewPeople", false);
            fromRedPacket = bundle.getBoolean("fromRedPacket", false);
            fromGreenBean = bundle.getBoolean("fromGreenBean", false);
            fromPoint = bundle.getBoolean("fromPoint", false);
        }else {
            //类型给重置
            fromNewPeople = false ;
            // With no extras at all, only the four booleans are reset. fromType keeps whatever the
            // previous launch stored.
            fromRedPacket = false ;
            fromGreenBean = false ;
            fromPoint = false ;
        }

        // Each third-party icon logs its own event id before handing off to the presenter.
        findViewById(R.id.ivQQIcon).setOnClickListener(view -> {
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701L, 1004L),1L);
            presenter.thirdQQ();
        });
        findViewById(R.id.ivWXIcon).setOnClickListener(view -> {
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701L, 1005L),1L);
            presenter.thirdWeChat();
        });
    }

}
