/*
 * Inflates the password form, creates its presenter and, when the button is tapped, sends the
 * typed phone and password to presenter.login. The loading and progress calls made on this view
 * are passed on to the host LoginNewActivity. getPhoneNum and setPhoneNum let the host carry the
 * phone between login modes; they check for null so they still work after the view is destroyed.
 */
package com.obdatix.customer.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.customer.login.R;
import com.obdatix.customer.login.common.ui.LoginNewActivity;

import app.core.login.mvp.contract.LoginWithPwdContract;
import app.core.login.mvp.presenter.LoginWithPwdPresenter;

/**
 * Phone plus password login page of LoginNewActivity; like the code page, it logs in only once the
 * privacy agreement is ticked.
 */
public class LoginByPassFragment extends LoginFragment<LoginWithPwdContract.Presenter> implements LoginWithPwdContract.IView {
    private EditText phoneEdit;
    private EditText passwordEdit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_by_pass_fragment, container, false);
        // Created with this fragment as its view; the returned object is not kept here.
        new LoginWithPwdPresenter(this);
        phoneEdit = view.findViewById(R.id.et_pass_phone);
        passwordEdit = view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_pass_login).setOnClickListener(v -> {
            // This fragment must be hosted by LoginNewActivity, because this cast and the ones in
            // the progress methods depend on it.
            LoginNewActivity activity = (LoginNewActivity) getActivity();
            // The keyboard is hidden first, even when the privacy check then blocks the login.
            activity.hideSoft(v);
            // If the privacy agreement is not ticked, nothing is sent from here.
            if (activity.getIsCheckPrivacy()) {
                presenter.login(phoneEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> startActivity(new Intent(getActivity(), ForgotPwdActivity.class)));
        return view;
    }

    @Override
    public void showLoadingDialog() {
        ((LoginNewActivity) getActivity()).showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        ((LoginNewActivity) getActivity()).dismissLoadingEarly();
    }

    @Override
    public String getPhoneNum() {
        // Returns "" once onDestroyView has cleared the field.
        return phoneEdit != null ? phoneEdit.getText().toString() : "";
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        if (phoneEdit != null) {
            // Trims the phone, so a number with surrounding spaces is stored without them.
            phoneEdit.setText(phoneNum.trim());
            // Moves the cursor to the end of the filled-in number.
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the phone methods see null after the view is gone and do not hold on to
        // destroyed views.
        phoneEdit = null;
        passwordEdit = null;
    }
}
