/*
 * getCode checks the phone and asks for an SMS code; once the code is sent, it disables the button
 * and shows a countdown until a new code can be asked for. submit checks the phone, the code and a
 * password of at least 6 characters, sends the reset request and closes the screen on success.
 * Every subscription goes into one CompositeDisposable that onDestroy disposes, so no callback
 * touches the views after the screen is gone.
 */
package com.obdatix.customer.login.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Sets a new password for a phone, proved by an SMS code; then the user logs in with it.
 */
public class ForgotPwdActivity extends AbsBackActivity<Object> {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText phoneEdit, codeEdit, passwordEdit;
    private TextView getCodeButton;

    @Override
    public int getLayoutId() {
        return R.layout.login_forgot_pwd_activity;
    }

    @Override
    public void initView() {
        setTitle(R.string.login_forgot_pwd_title);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.et_password);
        getCodeButton = findViewById(R.id.tv_get_code);
        getCodeButton.setOnClickListener(v -> getCode());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void getCode() {
        String phone = phoneEdit.getText().toString();
        // An invalid phone stops here, before any request is sent.
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        disposables.add(LoginHelper.sendSmsCode(phone, null, new LoginHelper.SmsCallback() {
            @Override
            public void onSent() {
                // Disabled so that repeated taps cannot ask for another code while the countdown
                // runs.
                getCodeButton.setEnabled(false);
                // The first lambda gets the seconds left and writes them into the button text. The
                // second runs when the countdown ends, restores the label and re-enables the
                // button.
                disposables.add(LoginHelper.countDown(
                        seconds -> getCodeButton.setText(getString(R.string.me_login_get_verify_code_countdown, seconds)),
                        () -> {
                            getCodeButton.setText(R.string.me_login_get_verify_code_again);
                            getCodeButton.setEnabled(true);
                        }));
            }

            @Override
            public void onNeedCaptcha(String msg) {
                // When a captcha is required, this screen only shows the message and sends no
                // code.
                ToastUtils.showShortStr(msg);
            }
        }));
    }

    private void submit() {
        String phone = phoneEdit.getText().toString();
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        // Either an empty code or a short password is rejected before any request; for example, a
        // 5-character password stops here.
        if (TextUtils.isEmpty(codeEdit.getText()) || passwordEdit.getText().length() < 6) {
            ToastUtils.showShortStr("请输入验证码和至少6位的新密码");
            return;
        }
        // Sends the phone, code and password as they stand at the moment of the tap.
        disposables.add(LoginHelper.request(LoginHelper.service().resetPassword(phone, codeEdit.getText().toString(),
                passwordEdit.getText().toString())).subscribeWith(new LoginObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShortStr("密码已重置，请用新密码登录");
                finish();
            }
        }));
    }

    @Override
    public void onDestroy() {
        // Disposed before super, so a running countdown or a pending request stops and cannot
        // reach the views afterwards.
        disposables.dispose();
        super.onDestroy();
    }
}
