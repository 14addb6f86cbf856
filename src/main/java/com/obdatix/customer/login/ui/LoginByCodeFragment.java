/*
 * Fragment for logging in with a phone number and an SMS code inside LoginNewActivity, which
 * supplies the keyboard hiding and the privacy-tick state. initView creates a CodeLoginPresenter
 * and wires the buttons to it. The presenter's contract calls drive the SMS button, the 60-second
 * countdown, the image-code dialog and the phone prefill. The countdown subscription is kept in
 * countDownDisposable and released by dispose() when the view or the fragment is destroyed.
 * Page-view analytics fire on resume and whenever the fragment is shown again.
 */
package com.obdatix.customer.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.customer.login.R;
import com.obdatix.customer.login.common.ui.LoginNewActivity;

import app.core.common.util.StatisticsUtil;
import app.core.common.util.StringUtil;
import app.core.login.module.contract.CodeLoginContract;
import app.core.login.module.dialog.ImageCodeDialog;
import app.core.login.module.presenter.CodeLoginPresenter;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LoginByCodeFragment extends LoginFragment<CodeLoginContract.IPresenter> implements CodeLoginContract.IView {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeButton;
    public TextView loginButton;
    public ImageCodeDialog imageCodeDialog;
    /**
     * Holds the running countdown. It is null before countDown is first called and after
     * dispose().
     */
    public Disposable countDownDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_by_code_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // presenter is assigned here, before any listener below can call it.
        presenter = new CodeLoginPresenter(this);
        phoneEdit = view.findViewById(R.id.et_phone);
        codeEdit = view.findViewById(R.id.et_code);
        getCodeButton = view.findViewById(R.id.tv_get_code);
        loginButton = view.findViewById(R.id.btn_login);
        // Focuses the phone field when the view is created.
        phoneEdit.requestFocus();

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                presenter.getSms(phoneEdit.getText().toString());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);
                // The cast assumes the host is LoginNewActivity. With no host attached, the tap
                // does nothing.
                if (getActivity() != null) {
                    ((LoginNewActivity) getActivity()).hideSoft(v);
                    // If privacy is not ticked, the tap stops here without an analytics event or a
                    // login call.
                    if(!((LoginNewActivity) getActivity()).getIsCheckPrivacy()){
                        return;
                    }
                    StatisticsUtil.statisticEventActionC(new TrackPositionIdEntity(1701L, 1001L),1L);
                    presenter.login(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
            }
        });

        addFontSizeWatcher(phoneEdit);
        addFontSizeWatcher(codeEdit);
    }

    /**
     * 登录按钮状态
     */
    private boolean isInputValid() {
        // Enables login only for an 11-character phone and a 6-character code. The length checks
        // already exclude empty input.
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())
                && phoneEdit.getText().toString().length() == 11
                && !TextUtils.isEmpty(codeEdit.getText().toString())
                && codeEdit.getText().length() == 6) {
            return true;
        }
        return false;
    }

    private void showKeyboard(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard only as a soft request.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private void addFontSizeWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows 14sp regular text, and a non-empty one shows 22sp fake-bold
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
                // Both fields share this check, so an edit to either one refreshes the button.
                loginButton.setEnabled(isInputValid());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe to call after onDestroyView's dispose, because dispose nulls the field.
        dispose();
    }

    @Override
    public void setSmsBtnEnable(boolean enable) {
        getCodeButton.setEnabled(enable);
        // Uses the deep colour when enabled and the light colour when disabled.
        getCodeButton.setTextColor(ContextCompat.getColor(getContext(), enable ? R.color.login_deep_color : R.color.login_light_color));
    }

    @Override
    public void refreshSmsBtnText(String text) {
        getCodeButton.setText(text);
    }

    @Override
    public void showImageCode(String msg) {
        // The dialog is created once and reused. The callback is reset on every show and reads the
        // phone field when a code is entered.
        if (imageCodeDialog == null) {
            imageCodeDialog = new ImageCodeDialog(getActivity());
        }
        imageCodeDialog.setCodeCallBack(new ImageCodeDialog.CodeCallBack() {
            @Override
            public void onCodeCallBack(String checkCode) {
                presenter.afterCheckCode(phoneEdit.getText().toString(), checkCode);
            }
        });
        imageCodeDialog.show();
        imageCodeDialog.refresh(phoneEdit.getText().toString());
    }

    @Override
    public void closeImageCode() {
        if (imageCodeDialog != null && imageCodeDialog.isShowing()) {
            imageCodeDialog.dismiss();
        }
    }

    @Override
    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    @Override
    public EditText getCodeEdit() {
        return codeEdit;
    }

    @Override
    public String getPhoneNum() {
        // Returns "" once onDestroyView has cleared the field.
        return phoneEdit != null ? phoneEdit.getText().toString() : "";
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        if (phoneEdit != null) {
            // Emptiness is tested on the trimmed value, but the untrimmed value is written to the
            // field.
            if (!StringUtil.isEmpty(phoneNum.trim())) {
                phoneEdit.setText(phoneNum);
                Editable etext = phoneEdit.getText();
                // Puts the cursor at the end of the prefilled number.
                phoneEdit.setSelection(etext.length());
                // A number shorter than 11 characters keeps focus on the phone field. Otherwise
                // focus moves straight to the code field, since the phone looks complete.
                if (phoneEdit.getText().length() < 11) {
                    phoneEdit.requestFocus();
                    showKeyboard(phoneEdit);
                } else {
                    if (codeEdit != null) {
                        codeEdit.requestFocus();
                        showKeyboard(codeEdit);
                    }
                }
            } else {
                phoneEdit.requestFocus();
                showKeyboard(phoneEdit);
            }
        }
    }

    @Override
    public void countDown() {
        // interval(0, 1s) with take(61) emits 0 through 60, one per second starting at once. The
        // text therefore counts 60, 59, … 0 before onComplete.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setSmsBtnEnable(false))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so dispose() can stop the countdown early.
                        countDownDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Example: the third tick (aLong=2) formats 58 into the countdown string.
                        refreshSmsBtnText(String.format(getString(R.string.me_login_get_verify_code_countdown), 60 - aLong));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Restores the "get again" text and re-enables the button after the final
                        // 0 tick.
                        refreshSmsBtnText(getString(R.string.me_login_get_verify_code_again));
                        setSmsBtnEnable(true);
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Records the page view only when the fragment becomes visible. onResume below covers
            // the first display.
            StatisticsUtil.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.statisticEventActionP(new TrackPositionIdEntity(1701L, 1001L), 1L);
    }

    @Override
    public void dispose() {
        // Idempotent: the field is nulled, so a second call does nothing.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispose();
        // Clears the view references so the fragment does not hold views past onDestroyView. Later
        // calls to getPhoneNum and setPhoneNum then see null fields.
        phoneEdit = null;
        codeEdit = null;
        getCodeButton = null;
        loginButton = null;
    }
}
