package app.core.login.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.customer.login.ui.LoginActivity;
import com.obdatix.router.base.core.helper.RouterHelper;

import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.ThirdLoginHelper;
import app.core.login.mvp.contract.LoginContract;

public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.IView view;

    public LoginPresenter(LoginContract.IView view) {
        this.view = view;
        view.withPresenter(this);
    }

    /** The screen waits for the user's phone; nothing is loaded ahead. */
    @Override
    public void task() {
    }

    /** Texts a code to the phone and opens the code page ("phone"), which logs in with it. */
    @Override
    public void getSms(String phone) {
        if (!LoginHelper.checkPhone(phone)) {
            return;
        }
        view.showProgress();
        LoginHelper.sendSmsCode(phone, null, new LoginHelper.SmsCallback() {
            @Override
            public void onSent() {
                view.hideProgress();
                RouterHelper.newInstance("/login/login_code").withString("phone", phone)
                        .navigation((Activity) view.getViewActivity(), LoginActivity.REQUEST_CODE_ONE);
            }

            @Override
            public void onNeedCaptcha(String msg) {
                ToastUtils.showShortStr(msg);
            }

            @Override
            public void onFailed() {
                view.hideProgress();
            }
        });
    }

    @Override
    public void thirdQQ() {
        ThirdLoginHelper.loginByQQ((Activity) view.getViewActivity(), LoginActivity.REQUEST_CODE_THREE, view.isFromDirect());
    }

    @Override
    public void thirdWeChat() {
        ThirdLoginHelper.loginByWeChat((Activity) view.getViewActivity());
    }

    /** The code, password and bind pages' answers are the view's to act on. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
