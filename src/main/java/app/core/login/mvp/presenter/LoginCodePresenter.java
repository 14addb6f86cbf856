/*
 * Drives the code page for the phone in the "phone" extra. task shows the phone and starts the
 * resend countdown straight away, because the login screen has just sent a code. getSmsCode texts
 * again and restarts the countdown once the code is sent. getSmsCodeByVoice asks for a spoken code
 * and shows the call note. SmsCodeComplete logs in with the whole code behind a loading dialog.
 * All requests and the countdown share one CompositeDisposable, which onDestroy disposes.
 */
package app.core.login.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.login.R;

import app.core.login.module.entity.UserEntity;
import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;
import app.core.login.mvp.contract.LoginCodeContract;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Extras: "phone", the number the login screen has just texted a code to.
 */
public class LoginCodePresenter implements LoginCodeContract.Presenter {
    private final LoginCodeContract.IView view;
    private final String phone;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LoginCodePresenter(LoginCodeContract.IView view, Bundle extras) {
        this.view = view;
        // Bundle.getString with a default gives "" when the key is missing or null, so phone is
        // never null.
        phone = extras == null ? "" : extras.getString("phone", "");
        view.withPresenter(this);
    }

    @Override
    public void task() {
        view.showPhone(phone);
        countDown();
    }

    private void countDown() {
        Activity activity = LoginHelper.activityOf(view);
        view.setSmsBtnEnable(false);
        // The button stays disabled while each tick shows the seconds left; at the end it reads
        // "get again" and is enabled.
        disposables.add(LoginHelper.countDown(
                seconds -> view.refreshSmsBtnText(activity.getString(R.string.me_login_get_verify_code_countdown, seconds)),
                () -> {
                    view.refreshSmsBtnText(activity.getString(R.string.me_login_get_verify_code_again));
                    view.setSmsBtnEnable(true);
                }));
    }

    @Override
    public void getSmsCode() {
        // This page has no image captcha: onNeedCaptcha only shows the server's message, so such a
        // resend stops there.
        disposables.add(LoginHelper.sendSmsCode(phone, null, new LoginHelper.SmsCallback() {
            @Override
            public void onSent() {
                countDown();
            }

            @Override
            public void onNeedCaptcha(String msg) {
                ToastUtils.showShortStr(msg);
            }
        }));
    }

    @Override
    public void getSmsCodeByVoice() {
        disposables.add(LoginHelper.request(LoginHelper.service().sendVoiceCode(phone))
                .subscribeWith(new LoginObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The call note appears only on success; a failure gets LoginObserver's
                        // toast.
                        view.refreshPhoneStatusVisible(true);
                    }
                }));
    }

    @Override
    public void SmsCodeComplete(String code) {
        // The dialog is hidden on success and in onFailed, which LoginObserver calls after any
        // error, so it never stays up.
        view.showLoadingDialog();
        disposables.add(LoginHelper.request(LoginHelper.service().loginByCode(phone, code))
                .subscribeWith(new LoginObserver<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity user) {
                        // The dialog is hidden before loggedIn takes the user on.
                        view.hideProgress();
                        LoginHelper.loggedIn(LoginHelper.activityOf(view), user);
                    }

                    @Override
                    public void onFailed() {
                        view.hideProgress();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
    }
}
