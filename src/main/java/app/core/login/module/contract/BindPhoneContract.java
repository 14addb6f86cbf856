package app.core.login.module.contract;

import shared.core.common.mvp.base.BaseContract;

/**
 * Binding a phone to a QQ or WeChat sign-in, which logs in (LoginBindPhoneActivity).
 */
public interface BindPhoneContract {

    interface IPresenter {
        void task();

        void getSms(String phone);

        /** asks for the SMS code again, with the image captcha the user typed */
        void afterCheckCode(String phone, String checkCode);

        void submit(String phone, String code);

        void onDestroy();
    }

    interface IView extends BaseContract.BaseView<IPresenter> {
        void setSmsBtnEnable(boolean enable);

        void refreshSmsBtnText(String text);

        void showImageCode();

        void closeImageCode();

        /** type: 1 QQ, 2 WeChat */
        void setThirdTitle(int type);
    }
}
