/*
 * Verification-code entry screen. initView creates a LoginCodePresenter from the launch extras,
 * wires the resend button, the voice-code link and the code input, then calls task(). The code
 * input passes the entered code to presenter.SmsCodeComplete once it fires its completion
 * callback. The presenter drives the view back through showPhone, refreshSmsBtnText,
 * refreshPhoneStatusVisible and setSmsBtnEnable. onDestroy forwards teardown to the presenter
 * after the base class runs.
 */
package com.obdatix.customer.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.component.VerificationCodeInput;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.core.common.util.StatusBarUtil;
import app.core.login.mvp.contract.LoginCodeContract;
import app.core.login.mvp.presenter.LoginCodePresenter;

@Route(name = "验证码页面", path = "/login/login_code")
public class LoginCodeActivity extends AbsBackActivity<LoginCodeContract.Presenter> implements LoginCodeContract.IView {
    public TextView phoneText, smsButton, phoneStatusText;

    @Override
    public void initView() {
        StatusBarUtil.setImmersedMode(this,true);
        setTitle("");
        setToolbarDividerVisible(false);
        // The launch extras go straight to the presenter; this view reads none of them itself.
        new LoginCodePresenter(this,getIntent().getExtras());
        phoneText = findViewById(R.id.tvLoginCodeSend);
        smsButton = findViewById(R.id.tvLoginGetCodeButton);
        phoneStatusText = findViewById(R.id.tvLoginCodeShowCallStatus);
        TextView callPhone = findViewById(R.id.tvLoginCodeUseVoice);
        VerificationCodeInput verificationCodeInput = findViewById(R.id.verificationCodeInput);

        smsButton.setOnClickListener(view -> {
            presenter.getSmsCode();
        });
        verificationCodeInput.setOnCompleteListener(content -> {
            // The completed code goes to the presenter unchecked; no validation happens in the
            // view.
            presenter.SmsCodeComplete(content);
        });
        callPhone.setOnClickListener(view -> {
            presenter.getSmsCodeByVoice();
        });
        presenter.task();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so presenter cleanup runs after the base teardown.
        presenter.onDestroy();
    }

    @Override
    public void showPhone(String phone) {
        phoneText.setText(phone);
    }

    @Override
    public void hideProgress() {
        dismissLoadingEarly();
    }

    @Override
    public void refreshSmsBtnText(String content) {
        smsButton.setText(content);
    }

    @Override
    public void refreshPhoneStatusVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden status line takes no layout space.
        phoneStatusText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        smsButton.setEnabled(enable);
        // The text color tracks the enabled state: the theme color when enabled, the invalid color
        // when disabled.
        smsButton.setTextColor(ContextCompat.getColor(this, enable ? R.color.qts_ui_theme_color : R.color.qts_ui_text_invalid_color));

    }

    @Override
    public int getLayoutId() {
        return R.layout.login_code_activity;
    }
}
