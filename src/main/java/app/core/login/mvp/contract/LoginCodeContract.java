package app.core.login.mvp.contract;

import shared.core.common.mvp.base.BaseContract;

/**
 * The code page (LoginCodeActivity): the code texted to the phone logs in as soon as it is typed.
 */
public interface LoginCodeContract {

    interface Presenter {
        /** shows the phone and counts down to the next code */
        void task();

        /** texts a new code */
        void getSmsCode();

        /** calls the phone to speak a code */
        void getSmsCodeByVoice();

        /** logs in with the whole code */
        void SmsCodeComplete(String code);

        void onDestroy();
    }

    interface IView extends BaseContract.BaseView<Presenter> {
        void showPhone(String phone);

        void showLoadingDialog();

        void hideProgress();

        void refreshSmsBtnText(String content);

        /** the note that a call is on its way */
        void refreshPhoneStatusVisible(boolean isVisible);

        void setSmsBtnEnable(boolean enable);
    }
}
