/*
 * Logs in by phone and password. After the phone check and a non-empty password check, it shows a
 * loading dialog and sends the request. It hides the dialog when the request ends and hands a
 * returned user to LoginHelper.loggedIn.
 */
package app.core.login.mvp.presenter;

import android.text.TextUtils;

import com.obdatix.common.util.ToastUtils;

import app.core.login.module.entity.UserEntity;
import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.LoginObserver;
import app.core.login.mvp.contract.LoginWithPwdContract;

public class LoginWithPwdPresenter implements LoginWithPwdContract.Presenter {
    private final LoginWithPwdContract.IView view;

    public LoginWithPwdPresenter(LoginWithPwdContract.IView view) {
        this.view = view;
        view.withPresenter(this);
    }

    @Override
    public void login(String phone, String password) {
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        // A null or empty password stops here with a toast, before any dialog is shown.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortStr("请输入密码");
            return;
        }
        view.showLoadingDialog();
        LoginHelper.request(LoginHelper.service().loginByPassword(phone, password)).subscribe(new LoginObserver<UserEntity>() {
            @Override
            public void onSuccess(UserEntity user) {
                view.hideProgress();
                LoginHelper.loggedIn(LoginHelper.activityOf(view), user);
            }

            // LoginObserver calls onFailed after any error, so the dialog is also hidden after a
            // failed login.
            @Override
            public void onFailed() {
                view.hideProgress();
            }
        });
    }
}
