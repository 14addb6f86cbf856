/*
 * Logs in by phone and SMS code. getSms checks the phone and otherwise sends focus back to the
 * phone field. afterCheckCode resends with the image captcha's text. On a sent code, the shared
 * smsCallback hands the countdown to the view. login checks the phone and code before asking the
 * server, and a returned user goes to LoginHelper.loggedIn.
 */
package app.core.login.module.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.ToastUtils;

import app.core.login.module.contract.CodeLoginContract;
import app.core.login.module.entity.UserEntity;
import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;

public class CodeLoginPresenter implements CodeLoginContract.IPresenter {
    private final CodeLoginContract.IView view;
    private final LoginHelper.SmsCallback smsCallback;

    public CodeLoginPresenter(CodeLoginContract.IView view) {
        this.view = view;
        view.withPresenter(this);
        smsCallback = new LoginHelper.SmsCallback() {
            @Override
            public void onSent() {
                // The captcha closes and the view's dispose runs before its countDown. Focus then
                // moves to the code field so the code can be typed at once.
                view.closeImageCode();
                view.dispose();
                view.countDown();
                view.getCodeEdit().requestFocus();
            }

            @Override
            public void onNeedCaptcha(String msg) {
                ToastUtils.showShortStr(msg);
                // Unlike the bind page, this page passes the server's message on to the captcha
                // view as well.
                view.showImageCode(msg);
            }
        };
    }

    @Override
    public void getSms(String phone) {
        if (LoginHelper.checkPhone(phone)) {
            LoginHelper.sendSmsCode(phone, null, smsCallback);
        } else {
            view.getPhoneEdit().requestFocus();
        }
    }

    @Override
    public void afterCheckCode(String phone, String checkCode) {
        LoginHelper.sendSmsCode(phone, checkCode, smsCallback);
    }

    @Override
    public void login(String phone, String code) {
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortStr("请输入验证码");
            return;
        }
        // No loading dialog is shown here; on failure only LoginObserver's toast appears.
        LoginHelper.request(LoginHelper.service().loginByCode(phone, code)).subscribe(new LoginObserver<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                LoginHelper.loggedIn(LoginHelper.activityOf(view), user);
            }
        });
    }
}
