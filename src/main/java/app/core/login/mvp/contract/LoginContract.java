package app.core.login.mvp.contract;

import android.content.Context;
import android.content.Intent;

import shared.core.common.mvp.base.BaseContract;

/**
 * The phone login screen (LoginActivity): a phone gets an SMS code, typed on the code page, or QQ
 * and WeChat sign-in.
 */
public interface LoginContract {

    interface Presenter {
        /** work to start once the screen is up */
        void task();

        void getSms(String phone);

        void thirdQQ();

        void thirdWeChat();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface IView extends BaseContract.BaseView<Presenter> {
        void showProgress();

        void hideProgress();

        Context getViewActivity();

        /** opened with isNewLogin, as the way in from the guide */
        boolean isFromDirect();
    }
}
