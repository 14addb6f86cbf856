package app.core.login.module.mvp.presenter;

import android.content.Intent;

import com.obdatix.customer.login.common.ui.LoginNewActivity;

import app.core.login.module.helper.LoginHelper;
import app.core.login.module.helper.ThirdLoginHelper;
import app.core.login.module.mvp.contract.LoginNewContract;

public class LoginNewPresenter implements LoginNewContract.Presenter {
    private final LoginNewContract.LoginView view;

    public LoginNewPresenter(LoginNewContract.LoginView view) {
        this.view = view;
        view.withPresenter(this);
    }

    /** The code and password pages do their own work; nothing is loaded ahead of the user. */
    @Override
    public void task() {
    }

    @Override
    public void thirdWeChat() {
        ThirdLoginHelper.loginByWeChat(LoginHelper.activityOf(view));
    }

    @Override
    public void thirdQQ() {
        ThirdLoginHelper.loginByQQ(LoginHelper.activityOf(view), LoginNewActivity.REQUEST_CODE_THREE, view.isFromDirect());
    }

    @Override
    public String getMidSource() {
        String midSource = LoginHelper.activityOf(view).getIntent().getStringExtra("midSource");
        return midSource == null ? "" : midSource;
    }

    /** The bind page's answer is the view's to act on; the QQ stand-in answers without a result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
