/*
 * The presenter checks the input and logs in; the view only shows and hides a loading dialog
 * around the request.
 */
package app.core.login.mvp.contract;

import shared.core.common.mvp.base.BaseContract;

/**
 * Login by phone and password (LoginWithPwdActivity, LoginByPassFragment).
 */
public interface LoginWithPwdContract {

    interface Presenter {
        void login(String phone, String password);
    }

    interface IView extends BaseContract.BaseView<Presenter> {
        void showLoadingDialog();

        void hideProgress();
    }
}
