package app.core.login.module.mvp.contract;

import android.content.Intent;

import shared.core.common.mvp.base.BaseContract;

/**
 * The login screen of code and password login (LoginNewActivity) with QQ and WeChat sign-in.
 */
public interface LoginNewContract {

    interface Presenter {
        /** work to start once the screen is up */
        void task();

        void thirdWeChat();

        void thirdQQ();

        /** the page that asked for the login midway ("midSource" extra), "" when none */
        String getMidSource();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface LoginView extends BaseContract.BaseView<Presenter> {
        /** opened as the app's way in from the guide (isNewOrigin) */
        boolean isFromDirect();
    }
}
