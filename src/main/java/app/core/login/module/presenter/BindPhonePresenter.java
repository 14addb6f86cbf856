/*
 * Binds a QQ or WeChat account, given by the "thirdType" and "openId" extras, to a phone and logs
 * in with it. getSms and afterCheckCode ask for an SMS code through one shared smsCallback: a sent
 * code closes the image captcha and starts the button countdown, while a captcha demand shows the
 * image code. submit sends the phone, code, type and openId, and hands the returned user to
 * LoginHelper.loggedIn. Every request and the countdown go into one CompositeDisposable, which
 * onDestroy disposes.
 */
package app.core.login.module.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.login.R;

import app.core.login.module.contract.BindPhoneContract;
import app.core.login.module.entity.UserEntity;
import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Extras: "thirdType" (1 QQ, 2 WeChat) and "openId", the signed-in account to bind.
 */
public class BindPhonePresenter implements BindPhoneContract.IPresenter {
    private final BindPhoneContract.IView view;
    private final int thirdType;
    private final String openId;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LoginHelper.SmsCallback smsCallback;

    public BindPhonePresenter(BindPhoneContract.IView view, Bundle extras) {
        this.view = view;
        // With no extras, thirdType is 0 (neither QQ nor WeChat) and openId is null, and both go
        // unchanged into the title and the bind request.
        thirdType = extras == null ? 0 : extras.getInt("thirdType");
        openId = extras == null ? null : extras.getString("openId");
        view.withPresenter(this);
        // Both getSms and afterCheckCode share this callback, so a code sent after the captcha
        // ends the same way as a first one.
        smsCallback = new LoginHelper.SmsCallback() {
            @Override
            public void onSent() {
                view.closeImageCode();
                countDown();
            }

            @Override
            public void onNeedCaptcha(String msg) {
                ToastUtils.showShortStr(msg);
                view.showImageCode();
            }
        };
    }

    @Override
    public void task() {
        view.setThirdTitle(thirdType);
    }

    @Override
    public void getSms(String phone) {
        if (LoginHelper.checkPhone(phone)) {
            // The first try carries no captcha text (null); afterCheckCode repeats it with the
            // image code the user typed.
            disposables.add(LoginHelper.sendSmsCode(phone, null, smsCallback));
        }
    }

    @Override
    public void afterCheckCode(String phone, String checkCode) {
        disposables.add(LoginHelper.sendSmsCode(phone, checkCode, smsCallback));
    }

    private void countDown() {
        // The activity is taken once so that the tick and finish lambdas can read strings from it.
        Activity activity = LoginHelper.activityOf(view);
        view.setSmsBtnEnable(false);
        // Each tick writes the seconds left into the button; at the end the button reads "get
        // again" and is enabled again.
        disposables.add(LoginHelper.countDown(
                seconds -> view.refreshSmsBtnText(activity.getString(R.string.me_login_get_verify_code_countdown, seconds)),
                () -> {
                    view.refreshSmsBtnText(activity.getString(R.string.me_login_get_verify_code_again));
                    view.setSmsBtnEnable(true);
                }));
    }

    @Override
    public void submit(String phone, String code) {
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        // Adding the request to disposables lets onDestroy cancel it. A failure only shows
        // LoginObserver's toast, since nothing here was disabled.
        disposables.add(LoginHelper.request(LoginHelper.service().bindPhone(phone, code, thirdType, openId))
                .subscribeWith(new LoginObserver<UserEntity>() {
                    @Override
                    public void onSuccess(UserEntity user) {
                        LoginHelper.loggedIn(LoginHelper.activityOf(view), user);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // This also stops a countdown still running, and anything added later is disposed at once.
        disposables.dispose();
    }
}
