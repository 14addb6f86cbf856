/*
 * Phone-and-password login screen, started by LoginActivity with REQUEST_LOGIN_PWD. initView
 * creates a LoginWithPwdPresenter, binds the views and sends four clickable views to one onClick.
 * Two text watchers enable the login button only while both fields are non-empty, and the phone
 * watcher also shows the clear icon whenever the phone field has text. A login click logs a
 * tracking event and passes both raw strings to presenter.login.
 */
package com.obdatix.customer.login.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.obdatix.common.util.ScreenUtil;
import app.core.common.util.AgreementTextUtil;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StatisticsUtil;
import app.core.login.mvp.contract.LoginWithPwdContract;
import app.core.login.mvp.presenter.LoginWithPwdPresenter;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import app.support.image.ImageLoader;

@Route(name = "密码登录", path = "/login/login_with_pwd")
public class LoginWithPwdActivity extends AbsBackActivity<LoginWithPwdContract.Presenter> implements View.OnClickListener, LoginWithPwdContract.IView {

    public EditText phoneInput, passwordInput;
    public ImageView phoneDeleteIcon, passwordEyeIcon;
    public LinearLayout rootLayout;
    public ImageView loginGif;
    public TextView loginButton;


    /**
     * Created on the first login click and reused for every later click.
     */
    public TrackPositionIdEntity trackEntity;

    public int statusBarHeight;
    public int dp160Px;
    public boolean pwdVisible;
    public int loginMode;
    @Override
    public int getLayoutId() {
        return R.layout.login_with_password;
    }

    @Override
    public void initView() {
        StatusBarUtil.setImmersedMode(this,true);
        new LoginWithPwdPresenter(this);
        setTitle(R.string.me_login_with_pwd_title);
        setToolbarDividerVisible(false);
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        dp160Px = ScreenUtil.dp2px(this, 160);
        rootLayout = findViewById(R.id.rootView);

        loginGif = findViewById(R.id.iv_login_gif);

        phoneInput = findViewById(R.id.etLoginPhone);
        passwordInput = findViewById(R.id.etLoginPsw);
        phoneDeleteIcon = findViewById(R.id.ivLoginPhoneDel);
        passwordEyeIcon = findViewById(R.id.ivLoginPwdEye);
        loginButton = findViewById(R.id.btnLogin);
        TextView forgetPswButton = findViewById(R.id.tvLoginForgetPwd);

        phoneDeleteIcon.setOnClickListener(this);
        passwordEyeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPswButton.setOnClickListener(this);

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
                String phone = editable.toString();
                if (phone.length() > 0) {
                    phoneDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteIcon.setVisibility(View.GONE);
                }

                // Each watcher also checks the other field, because an edit to either one must
                // re-evaluate the button. Phone "138" with an empty password stays disabled;
                // typing one character into the password enables it.
                if (TextUtils.isEmpty(passwordInput.getText()) || TextUtils.isEmpty(phone)) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable.toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phoneInput.getText())) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click goes to ViewClickAgent first, whichever branch follows.
        ViewClickAgent.onClick(view);
        int id = view.getId();

        if (id == R.id.ivLoginPhoneDel) {
            phoneInput.setText("");
        } else if (id == R.id.ivLoginPwdEye) {
            // The current transformation is compared to the HideReturns singleton. If the password
            // is shown it is masked again, otherwise it is revealed, and the icon is swapped to
            // match.
            if (passwordInput.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {
                passwordEyeIcon.setImageResource(R.drawable.login_eye_icon);//切换为闭眼图标
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                passwordEyeIcon.setImageResource(R.drawable.login_see_eye_icon);//切换为睁眼图标
                passwordInput.setTransformationMethod((HideReturnsTransformationMethod.getInstance()));
            }
            //输入框指针始终定位在输入框尾部
            passwordInput.setSelection(passwordInput.getText().length());

        } else if (id == R.id.btnLogin) {
            if (trackEntity == null) {
                trackEntity = new TrackPositionIdEntity(1701L, 1002L);
            }
            StatisticsUtil.statisticEventActionC(trackEntity,1L);
            // Sends both fields exactly as typed, without trimming; the button is only enabled
            // when both are non-empty.
            presenter.login(phoneInput.getText().toString(), passwordInput.getText().toString());
        } else if (id == R.id.tvLoginForgetPwd) {
            // Started without a request code, so returning from it produces no result here. Focus
            // is cleared from both inputs as it opens.
            startActivity(new Intent(this, ForgotPwdActivity.class));
            passwordInput.clearFocus();
            phoneInput.clearFocus();
        }
    }

    @Override
    public void hideProgress() {
        dismissLoadingEarly();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog before the base class tears down the activity.
        hideProgress();
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
