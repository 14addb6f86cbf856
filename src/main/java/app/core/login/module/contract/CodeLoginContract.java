package app.core.login.module.contract;

import android.widget.EditText;

import shared.core.common.mvp.base.BaseContract;

/**
 * Login by phone and SMS code (LoginByCodeFragment).
 */
public interface CodeLoginContract {

    interface IPresenter {
        void getSms(String phone);

        /** asks for the SMS code again, with the image captcha the user typed */
        void afterCheckCode(String phone, String checkCode);

        void login(String phone, String code);
    }

    interface IView extends BaseContract.BaseView<IPresenter> {
        void setSmsBtnEnable(boolean enable);

        void refreshSmsBtnText(String text);

        /** msg: why the server asks for the image captcha */
        void showImageCode(String msg);

        void closeImageCode();

        EditText getPhoneEdit();

        EditText getCodeEdit();

        /** starts the SMS button's countdown */
        void countDown();

        /** stops the countdown */
        void dispose();
    }
}
