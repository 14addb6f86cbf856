/*
 * Runs the phone login screen: it switches between a code-login and a password-login fragment in
 * one container, offers third-party login through the presenter, and keeps a privacy-agreement
 * checkbox whose state callers read through getIsCheckPrivacy. Launch flags isNewLogin and
 * isNewOrigin come from intent extras in initView and later decide which close control is shown
 * and where finish sends the user. After a login, navigateAfterLogin may open the main screen and
 * close the quick-login page; it is reached from finish, onActivityResult and onPause, and the
 * mainScreenOpened flag keeps the main screen from opening twice. Analytics events are sent for
 * clicks, the privacy toggle and permission states on each resume.
 */
package com.obdatix.customer.login.common.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.ui.LoginByCodeFragment;
import com.obdatix.customer.login.ui.LoginByPassFragment;
import com.obdatix.customer.login.ui.LoginFragment;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.obdatix.common.dataengine.report.TraceReporter;
import com.obdatix.common.tools.UserUtil;
import app.core.common.util.NotificationUtil;
import app.core.common.util.TextUtil;
import app.core.common.util.UiThreadUtil;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StatisticsUtil;
import app.core.login.module.mvp.contract.LoginNewContract;
import app.core.login.module.mvp.presenter.LoginNewPresenter;
import app.core.base.anim.AnimUtil;
import lib.base.login.quick.QuickLoginHelper;
import com.obdatix.router.base.core.helper.RouterHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/normal_login" , name = "快捷注册登录")
public class LoginNewActivity extends AbsBackActivity<LoginNewContract.Presenter> implements LoginNewContract.LoginView {
    public LinearLayout rootLayout, wxLoginLayout, qqLoginLayout, loginCheckLayout, privacyRootLayout;
    public LinearLayout cutLayout, codeTitleLayout, passwordTitleLayout;
    public TextView clauseText;
    public LoginCheckListener loginCheckListener;
    public ImageView checkIcon, privacyTipsIcon;
    public boolean isNewLogin = false, isNewOrigin = false, isPrivacyChecked = false, isCodeLoginMode = true;
    public Disposable timerDisposable;
    public ImageView cutIcon, closeButton;
    public TextView jumpOverText;
    public View dividerView;
    public FrameLayout loginModeContainer;
    public Context appContext;
    public LoginByCodeFragment codeFragment;
    public LoginByPassFragment passwordFragment;
    /**
     * Set once the main screen has been opened, so later calls to navigateAfterLogin from finish,
     * onPause or onActivityResult skip that step.
     */
    private boolean mainScreenOpened = false;

    /**
     * The four request codes whose RESULT_OK in onActivityResult is treated as a finished login.
     */
    public static final int REQUEST_CODE_ONE = 1;
    public static final int REQUEST_CODE_TWO = 2;
    public static final int REQUEST_CODE_THREE = 3;
    public static final int REQUEST_CODE_FOUR = 4;

    @Override
    public int getLayoutId() {
        return R.layout.login_new_activity;
    }

    @Override
    public void initView() {
        // FLAG_SECURE keeps the window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,  WindowManager.LayoutParams.FLAG_SECURE);
        appContext = this;
        presenter = new LoginNewPresenter(this);
        StatusBarUtil.setImmersedMode(this, true);

        // The flags must be read before initCloseButton runs, since it picks the skip text or the
        // close icon from isNewLogin.
        if(getIntent() != null && getIntent().getExtras() != null) {
            isNewLogin = getIntent().getExtras().getBoolean("isNewLogin", false);
            isNewOrigin = getIntent().getExtras().getBoolean("isNewOrigin", false);
        }
        rootLayout = (LinearLayout)findViewById(R.id.rl_root);
        wxLoginLayout = (LinearLayout)findViewById(R.id.ll_login_wx);
        qqLoginLayout = (LinearLayout)findViewById(R.id.ll_login_qq);
        cutLayout = (LinearLayout)findViewById(R.id.ll_login_cut);
        codeTitleLayout = (LinearLayout)findViewById(R.id.ll_login_code_title);
        passwordTitleLayout = (LinearLayout)findViewById(R.id.ll_login_password_title);
        clauseText = (TextView) findViewById(R.id.tv_clause);
        checkIcon = (ImageView)findViewById(R.id.iv_login_check);
        loginCheckLayout = (LinearLayout)findViewById(R.id.ll_login_check);
        privacyRootLayout = (LinearLayout)findViewById(R.id.ll_root_privacy);
        privacyTipsIcon = (ImageView)findViewById(R.id.iv_privacy_tips);
        loginModeContainer = (FrameLayout)findViewById(R.id.fl_login_mode);
        closeButton = (ImageView)findViewById(R.id.iv_close);
        cutIcon = (ImageView)findViewById(R.id.iv_login_cut);
        jumpOverText = (TextView)findViewById(R.id.tv_jump_over);
        dividerView = (View) findViewById(R.id.btn_line);

        // Both fragments are created up front and kept for the screen's lifetime; switching only
        // shows and hides them, so each keeps its own state.
        codeFragment = new LoginByCodeFragment();
        passwordFragment = new LoginByPassFragment();
        // Needs the title layouts found above, so it must come after the findViewById calls.
        showCodeLoginMode();

        initCloseButton();
        initThirdPartyLogin();
        initLoginModeSwitch();
        initAgreementText();
        presenter.task();

        loginCheckLayout.setOnClickListener(v-> {
            togglePrivacyCheck();
        });
    }

    private void togglePrivacyCheck() {
        // Flips the state and the icon together; the event remark carries the new state, for
        // example isCheckCommonLoginPrivacy:true after checking.
        isPrivacyChecked = !isPrivacyChecked;
        if (isPrivacyChecked) {
            checkIcon.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_check));
        } else {
            checkIcon.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_uncheck));
        }
        StatisticsUtil.statisticEventActionRemarkC(new TrackPositionIdEntity(1701, 1008), 2L, "isCheckCommonLoginPrivacy:" + isPrivacyChecked, false);
    }

    private void initLoginModeSwitch() {
        cutLayout.setOnClickListener(v->{
            // Switching modes always clears the privacy check, so the user must agree again in the
            // new mode; this reset sends no toggle event.
            isCodeLoginMode = !isCodeLoginMode;
            isPrivacyChecked = false;
            checkIcon.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_uncheck));
            if (isCodeLoginMode){
                // The icon shows the mode the user can switch to: in code mode it shows the
                // password icon.
                cutIcon.setBackground(getResources().getDrawable(R.drawable.login_password_icon));
                showCodeLoginMode();
            } else {
                cutIcon.setBackground(getResources().getDrawable(R.drawable.login_account_icon));
                showPasswordLoginMode();
            }
        });
    }

    private void initThirdPartyLogin() {
        wxLoginLayout.setOnClickListener(v->{
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701, 1005), 1L);
            presenter.thirdWeChat();
        });
        qqLoginLayout.setOnClickListener(v->{
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701, 1004), 1L);
            presenter.thirdQQ();
        });
    }

    private void showCodeLoginMode() {
        codeTitleLayout.setVisibility(View.VISIBLE);
        passwordTitleLayout.setVisibility(View.GONE);
        switchFragment(codeFragment, passwordFragment);
    }

    private void showPasswordLoginMode() {
        codeTitleLayout.setVisibility(View.GONE);
        passwordTitleLayout.setVisibility(View.VISIBLE);
        switchFragment(passwordFragment, codeFragment);
    }

    /**
     * The first time a fragment is shown it is added to the container, and after that it is only
     * shown again, so it is never added twice.
     */
    private void switchFragment(LoginFragment toFrgment, LoginFragment fromFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!toFrgment.isAdded()){
            transaction.add(R.id.fl_login_mode, toFrgment);
        }else {
            transaction.show(toFrgment);
        }

        if (fromFragment != null && fromFragment.isAdded()){
            transaction.hide(fromFragment);
        }
        // Commits synchronously, so the shown and hidden state is applied before the phone number
        // is copied over and before the method returns.
        transaction.commitNowAllowingStateLoss();
        if (fromFragment != null) {
            // Carries the typed phone number from the mode being left into the mode being shown.
            toFrgment.setPhoneNum(fromFragment.getPhoneNum());
        }
    }

    private void initCloseButton() {
        // A new-login launch shows a skip text instead of the close icon; both finish the screen
        // and send the same event, with value 1 for skip and 2 for close.
        if (isNewLogin) {
            jumpOverText.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            jumpOverText.setOnClickListener( v-> {
                StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701, 1009), 1L);
                finish();
            });
            StatisticsUtil.statisticEventActionP(new TrackPositionIdEntity(1701, 1009), 1L);
        } else {
            jumpOverText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener( v-> {
                StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701, 1009), 2L);
                finish();
            });
            StatisticsUtil.statisticEventActionP(new TrackPositionIdEntity(1701, 1009), 2L);
        }
    }

    private void initAgreementText() {
        // The keyword handlers make "用户协议" open the user agreement page and "隐私协议" open the
        // privacy page, each passing isNewOrigin and this screen's id. Tapping "已阅读并同意" toggles
        // the checkbox the same way as tapping the check row.
        clauseText.setText(TextUtil.changeKeywordColor(ContextCompat.getColor(appContext, R.color.login_green_text_color),
                "已阅读并同意 用户协议 和 隐私协议", "用户协议", view -> {
                    RouterHelper.newInstance("/common/baseweb")
                            .withString("prdUrl","https://cdn.example/agreement/user-main.html")
                            .withBoolean("isNewOrigin",isNewOrigin)
                            .withString("currentId","LoginNewActivity")
                            .navigation();
                }, "隐私协议", view -> {
                    RouterHelper.newInstance("/common/baseweb")
                            .withString("prdUrl", "https://cdn.example/agreement/privacy-main.html")
                            .withBoolean("isNewOrigin",isNewOrigin)
                            .withString("currentId","LoginNewActivity")
                            .navigation();
                }, "已阅读并同意", view -> {
                    togglePrivacyCheck();
                }, ContextCompat.getColor(appContext, R.color.white)));
        // Without LinkMovementMethod the clickable keyword spans would not receive taps.
        clauseText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean isFromDirect() {
        return isNewOrigin;
    }

    public boolean getIsCheckPrivacy() {
        // When unchecked, it plays the translate animation on the privacy row and then shows the
        // tip icon for 1500 ms; the return value is the current state either way.
        if (!isPrivacyChecked) {
            TranslateAnimation animation = AnimUtil.loginTranslateAnimation();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    privacyTipsIcon.setVisibility(View.VISIBLE);
                    // Any earlier timer is disposed first, so repeated taps restart the 1500 ms
                    // window and an older timer cannot hide the tip early.
                    if (timerDisposable != null) {
                        timerDisposable.dispose();
                        timerDisposable = null;
                    }
                    timerDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long integer) throws Exception {
                            // Observable.timer emits a single 0, so this branch runs once and
                            // hides the tip.
                            if (integer <= 0) {
                                privacyTipsIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            privacyRootLayout.startAnimation(animation);
        }
        return isPrivacyChecked;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so permission states are re-sent after the user returns from
        // settings.
        reportPermissionExposure();
    }

    private void reportPermissionExposure() {
        // Each event sends 1 when notifications are enabled or the permission is granted, and 2
        // otherwise.
        TraceReporter.instance.traceExposureEvent(new TraceData(2034L, 1007L, NotificationUtil.isNotificationEnabled(this) ? 1L : 2L));
        TraceReporter.instance.traceExposureEvent(new TraceData(2034L, 1008L,
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? 1L : 2));
        TraceReporter.instance.traceExposureEvent(new TraceData(2034L, 1009L,
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? 1L : 2L));
        TraceReporter.instance.traceExposureEvent(new TraceData(2034L, 1010L,
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1L : 2));
    }

    @Override
    public void finish(){
        if ( isNewLogin ) {
            // With no mid source the screen closes at once with a slide transition.
            if ( presenter == null || TextUtils.isEmpty(((LoginNewContract.Presenter)presenter).getMidSource()) ) {
                super.finish();
                overridePendingTransition(R.anim.quick_slide_in_from_right, R.anim.quick_slide_out_to_left);
            } else {
                // Otherwise it navigates first and closes 1000 ms later; the isFinishing check
                // skips the delayed close if the activity is already finishing by then.
                navigateAfterLogin();
                long delayTimeInMillis = 1000;
                UiThreadUtil.instance.uiDelay(delayTimeInMillis, () -> {
                    if (!isFinishing()) {
                        super.finish();
                    }
                });
            }
        } else {
            // Outside a new-login launch, a target_url extra is opened only if the user is logged
            // in when the screen closes, and the original extras are forwarded to it.
            String targetUrl = getIntent().getStringExtra("target_url");
            if (!TextUtil.isEmpty(targetUrl) && !UserUtil.isLogout(appContext)) {
                RouterHelper.newInstance(targetUrl).withBundle(getIntent().getExtras()).navigation();
            }
            super.finish();
        }
    }

    private void navigateAfterLogin() {
        // Opens the main screen only for isNewOrigin launches, when this is a new login or the
        // user is logged in.
        // The main screen is opened at most once for this screen.
        if (!mainScreenOpened && isNewOrigin && (isNewLogin || !UserUtil.isLogout(appContext))) {
            mainScreenOpened = true;
            Bundle bundle = null;
            // Forwards the launch extras to the main screen, or an empty bundle when there are
            // none.
            if (getIntent() != null && getIntent().getExtras() != null) {
                bundle = getIntent().getExtras();
            } else {
                bundle = new Bundle();
            }
            ARouter.getInstance().build("/main/mainfragment").with(bundle).navigation();
        }
        // Each call made while the user is logged in posts a close of the quick-login page after
        // 500 ms.
        if (appContext != null && !UserUtil.isLogout(appContext)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    QuickLoginHelper.getQuickLoginManager().finishLoginPage();
                }
            }, 500);
        }
    }

    public void hideSoft(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Does nothing when the view is null or the input service is not available.
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    // 登录验证监听
    public interface LoginCheckListener {
        void OnCheckListener(boolean isCheck);
    }

    public void setLoginCheckListener(LoginCheckListener loginCheckListener) {
        this.loginCheckListener = loginCheckListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, including cancelled ones; this screen only reacts
        // to RESULT_OK.
        presenter.onActivityResult(requestCode,resultCode,data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // For example, request code 3 with RESULT_OK closes the quick-login page, reports
                // OK to the caller, navigates and finishes, while any other code is left to the
                // presenter alone.
                if (requestCode == REQUEST_CODE_THREE || requestCode == REQUEST_CODE_ONE ||
                        requestCode == REQUEST_CODE_TWO || requestCode == REQUEST_CODE_FOUR) {
                    QuickLoginHelper.getQuickLoginManager().finishLoginPage();
                    LoginNewActivity.this.setResult(RESULT_OK);
                    navigateAfterLogin();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        dismissLoadingEarly();
        // Disposing the tip timer keeps its callback from touching the tip icon after the screen
        // is destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Catches exits that reach onPause while finishing; if finish already opened the main
        // screen, mainScreenOpened prevents a second launch.
        if (isFinishing()) {
            navigateAfterLogin();
        }
        super.onPause();
    }

}
