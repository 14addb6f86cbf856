/*
 * Screen that completes a QQ or WeChat sign-in by binding a phone number. The user enters a phone
 * number and an SMS code, ticks the privacy agreement and submits. initView wires the views,
 * builds a BindPhonePresenter from the launch extras, starts the background animation and then
 * calls presenter.task(). The contract callbacks near the end update the SMS button, the
 * image-code dialog and the title. A login tap without the privacy tick does not submit: it shakes
 * the privacy row and shows a tip for 1.5 seconds, and timerDisposable holds the timer that hides
 * that tip.
 */
package com.obdatix.customer.login.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import app.core.base.anim.AnimUtil;
import com.obdatix.router.base.core.helper.RouterHelper;
import app.core.common.util.StatisticsUtil;
import app.core.common.util.StatusBarUtil;
import app.core.common.util.StringUtil;
import app.core.login.module.contract.BindPhoneContract;
import app.core.login.module.dialog.ImageCodeDialog;
import app.core.login.module.helper.KeyboardHelper;
import app.core.login.module.presenter.BindPhonePresenter;
import platform.base.config.remote.AppConfig;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/login/bind_phone", name = "绑定手机号")
public class LoginBindPhoneActivity extends AbsBackActivity<BindPhoneContract.IPresenter> implements BindPhoneContract.IView {
    public TextView getCodeButton; // 验证码
    public TextView loginButton;
    public TextView loginTypeTitle;
    public ImageView checkImage;
    public Context context;
    public ImageView backButton;
    public EditText phoneEdit;
    public EditText codeEdit;
    public LinearLayout checkLayout;
    /**
     * Only a result for this request code with RESULT_OK closes this screen in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    public RelativeLayout rootLayout;
    public ImageCodeDialog imageCodeDialog;
    /**
     * Timer that hides the privacy tip. It is replaced on every unticked login tap and released in
     * onDestroy.
     */
    public Disposable timerDisposable;
    /**
     * Starts unticked, so the first login tap always shakes the privacy row until the user ticks
     * the box.
     */
    public boolean privacyChecked = false;
    public ImageView privacyTipsImage;
    public LinearLayout privacyRootLayout; // 弹动的相关布局
    public LottieAnimationView bgAnimationView;
    /**
     * Set by setThirdTitle. Read only by the "don't agree" analytics event, which maps 1 to 3 and
     * any other value to 4.
     */
    public int thirdLoginType;

    @Override
    public int getLayoutId() {
        return R.layout.login_bind_phone_activity;
    }

    /**
     * btn的enable状态
     */
    private boolean isInputValid() {
        // The length checks alone already rule out empty text. They count characters, not digits:
        // "1380013800a" passes as 11 characters.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                && phoneEdit.getText().toString().length() == 11
                && !TextUtils.isEmpty(codeEdit.getText().toString())
                && codeEdit.getText().length() == 6) {
            return true;
        }
        return false;
    }

    private void playLoginAnimation() {
        // A one-element array lets the inner Runnable assign the animator, because anonymous
        // classes can only capture effectively final locals.
        final ValueAnimator[] moveAnimation = new ValueAnimator[1];
        // The remote config value overrides the default animation URL. The animation is loaded
        // asynchronously, and onResult runs only once it arrives.
        String bgmUrl = AppConfig.getValue("loginBgmUrl", "https://static.example/login/animation/data_v1.json");
        LottieCompositionFactory.fromUrl(context, bgmUrl)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(final LottieComposition composition) {
                        bgAnimationView.setComposition(composition);
                        bgAnimationView.playAnimation();
                        final Rect bounds = composition.getBounds();
                        // Posting waits for layout, so getWidth and getHeight below return
                        // measured sizes rather than 0.
                        bgAnimationView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scales the composition to the view width and scrolls so the
                                // composition's vertical midpoint lines up with the view's.
                                // Example: right=750 and width=375 give div=2; bottom=3000 then
                                // gives temp=1500 and top=750; a height of 800 gives
                                // center=750-400=350.
                                double bottom = Math.abs((double) composition.getBounds().bottom);
                                double right = Math.abs((double) bounds.right);
                                double div = right / ((double) bgAnimationView.getWidth());
                                double temp = bottom / div;
                                // The cast binds before the division, so this is integer division
                                // of the truncated scaled height.
                                int top = (int) temp / 2;
                                int center = top - bgAnimationView.getHeight() / 2;
                                moveAnimation[0] = ValueAnimator.ofInt(0, center);
                                // Scrolls from 0 to center over 100 ms instead of jumping there.
                                moveAnimation[0].setDuration(100L);
                                moveAnimation[0].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        bgAnimationView.scrollTo(0, (int) animation.getAnimatedValue());
                                    }
                                });
                                moveAnimation[0].start();
                            }
                        });
                    }
                });
    }

    @Override
    public void initView() {
        // Stored for the later context uses: the animation loader, colours and the image-code
        // dialog.
        context = this;
        StatusBarUtil.setImmersedMode(this, true);

        // 控件
        rootLayout = findViewById(R.id.rl_root);  // 键盘监听
        codeEdit = findViewById(R.id.et_code);
        phoneEdit = findViewById(R.id.etLoginPhone);
        getCodeButton = findViewById(R.id.tv_get_code); // 获取验证码
        loginButton = findViewById(R.id.btn_login); // 登录
        backButton = findViewById(R.id.iv_back); // 返回键
        checkImage = findViewById(R.id.iv_login_check); // 选择图标
        checkLayout = findViewById(R.id.ll_login_check);
        loginTypeTitle = findViewById(R.id.tvLoginTypeTile); // 登录类型
        privacyTipsImage = findViewById(R.id.iv_privacy_tips); // 勾选隐私协议的提示
        privacyRootLayout = findViewById(R.id.llPrivacyRoot);
        bgAnimationView = findViewById(R.id.animation_bind_bg);

        // codeEdit、phoneEdit文字变化，btn变化
        addFontSizeWatcher(codeEdit);
        // The code field and the phone field each get the same watcher, so typing in either one
        // re-evaluates whether login is enabled.
        addFontSizeWatcher(phoneEdit);

        backButton.setOnClickListener(v -> {
            finish();
        });

        getCodeButton.setOnClickListener(v -> {
            presenter.getSms(phoneEdit.getText().toString());
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                // The keyboard is hidden before either branch, so it closes even when submission
                // is blocked.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (!privacyChecked) {
                    TranslateAnimation translateAnimation = AnimUtil.loginTranslateAnimation();
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            privacyTipsImage.setVisibility(View.VISIBLE);
                            // Disposing the previous timer restarts the 1.5 s window on repeated
                            // taps, so an older timer cannot hide the tip early.
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                                timerDisposable = null;
                            }
                            timerDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // Observable.timer emits a single 0L, so this check always
                                    // passes and the tip is hidden 1500 ms after it appears.
                                    if (aLong <= 0) {
                                        privacyTipsImage.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The tip and its timer are set up only when this shake ends, not when it
                    // starts.
                    privacyRootLayout.startAnimation(translateAnimation);
                } else {
                    presenter.submit(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
            }
        });

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                // Toggles the flag and swaps the checkbox drawable, so the image always matches
                // privacyChecked.
                privacyChecked = !privacyChecked;
                if (privacyChecked) {
                    checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_check));
                } else {
                    checkImage.setBackground(getResources().getDrawable(R.drawable.phone_login_privacy_uncheck));
                }
            }
        });

        TextView protocolTextView = findViewById(R.id.tvSignProtocol);
        // Both keywords become clickable spans in the accent colour. Each click opens the shared
        // web page route with a different agreement URL.
        protocolTextView.setText(StringUtil.changeKeywordColor(ContextCompat.getColor(context, R.color.login_deep_color), "已阅读并同意 用户协议 和 隐私协议", "用户协议", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                // Falls back to false when the activity has no intent or no extras.
                boolean isNewOrigin = getIntent()!=null&&getIntent().getExtras()!=null? getIntent().getExtras().getBoolean("isNewOrigin",false):false;
                RouterHelper.newInstance("/common/baseweb")
                        .withString("prdUrl","https://static.example/agreement/main.html")
                        .withBoolean("isNewOrigin",isNewOrigin)
                        .withString("currentId","LoginBindPhoneActivity")
                        .navigation();
            }
        }, "隐私协议", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickAgent.onClick(view);
                boolean isNewOrigin = getIntent()!=null&&getIntent().getExtras()!=null? getIntent().getExtras().getBoolean("isNewOrigin",false):false;
                RouterHelper.newInstance("/common/baseweb")
                        .withString("prdUrl", "https://static.example/agreement/main.html?tabNumb=2")
                        .withBoolean("isNewOrigin",isNewOrigin)
                        .withString("currentId","LoginBindPhoneActivity")
                        .navigation();
            }
        }));
        // Without LinkMovementMethod the clickable spans would not respond to taps.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Built from the launch extras before the presenter calls below. The new instance is not stored in
        // this method.
        new BindPhonePresenter(this, getIntent().getExtras());
        // The animation is started after the presenter is built and before presenter.task() runs.
        playLoginAnimation();
        presenter.task();

        KeyboardHelper helper = new KeyboardHelper();
        helper.addKeyBoardListener(rootLayout, this, 52);

        findViewById(R.id.tvDontAgree).setOnClickListener(v -> {
            // Records the "don't agree" choice, tagged 3 for QQ (type 1) and 4 otherwise, then
            // closes without binding.
            StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701L, 1010L),thirdLoginType == 1 ? 3L : 4L);
            finish();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result or request code leaves this screen open. super still runs in every
        // case.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 文字变化监听
     */
    private void addFontSizeWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows normal 14sp text, and a non-empty one shows 22sp fake-bold
                // text.
                if (s.length() == 0) {
                    editText.setTextSize(14);
                    editText.getPaint().setFakeBoldText(false); // 加粗
                } else {
                    editText.setTextSize(22);
                    editText.getPaint().setFakeBoldText(true);  // 加粗
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit in either field, so the button state always reflects both
                // current values.
                loginButton.setEnabled(isInputValid());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops it from touching privacyTipsImage after the activity is
        // destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        presenter.onDestroy();
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        // Uses the deep colour when enabled and the light colour when disabled.
        getCodeButton.setTextColor(ContextCompat.getColor(context, enable ? R.color.login_deep_color : R.color.login_light_color));
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void showImageCode() {
        // The dialog is created once and reused. Its callback is replaced on every show, and the
        // phone number is read when the code is submitted.
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodeDialog(context);
        }
        imageCodeDialog.setCodeCallBack(new ImageCodeDialog.CodeCallBack() {
            @Override
            public void onCodeCallBack(String checkCode) {
                presenter.afterCheckCode(phoneEdit.getText().toString(), checkCode);
            }
        });
        imageCodeDialog.show();
        // Reloads the image code for the phone number as it is now.
        imageCodeDialog.refresh(phoneEdit.getText().toString());
    }

    @Override
    public void closeImageCode() {
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.dismiss();
        }
    }

    /**
     * 设置第三方登录title
     * 1 : qq
     * 2 : 微信
     */
    @Override
    public void setThirdTitle(int type) {
        thirdLoginType = type;
        // Only type 1 shows the QQ title. Every other value shows the WeChat title.
        if (type == 1) {
            loginTypeTitle.setText("QQ授权成功");
        } else {
            loginTypeTitle.setText("微信授权成功");
        }
    }
}
