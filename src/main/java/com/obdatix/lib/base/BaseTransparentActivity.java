/*
 * Base FragmentActivity that supplies a loading dialog, an Rx lifecycle binder and status-bar
 * spacing. The dialog and the binder are each built on first use and then shared by later calls.
 * onDestroy notifies the binder and drops it. The dialog's show and dismiss paths check whether
 * the activity is finishing or destroyed first.
 */
package com.obdatix.lib.base;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.R;

import com.obdatix.common.util.WindowUtils;
import lib.app.common.lifecycle.rx.PageLifecycleBinder;
import lib.app.common.widget.dialog.LoadingDialog;

import io.reactivex.ObservableTransformer;

/**
 * 功能描述:透明activity 基类
 */
public abstract class BaseTransparentActivity extends FragmentActivity {
    public LoadingDialog loadingDialog;
    public PageLifecycleBinder lifecycleBinder;

    public <T> ObservableTransformer<T, T> bindUtilDestroy() {
        if (lifecycleBinder == null) {
            lifecycleBinder = new PageLifecycleBinder();
        }
        return lifecycleBinder.bindUtilDestroy();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder().build(this);
        }
        // Nothing is shown on a finishing or destroyed activity, and no second show happens while
        // the dialog is visible.
        if (!this.isFinishing() && !this.isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            // msg is applied only when the dialog is first built; an existing dialog is reused
            // with its original message.
            loadingDialog = new LoadingDialog.Builder().setLoadingMsg(msg).build(this);
        }
        if (!this.isFinishing() && !this.isDestroyed() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (!this.isDestroyed() && !this.isFinishing()) {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public boolean isShowLoading() {
        Dialog dialog = loadingDialog;
        return dialog != null && dialog.isShowing();
    }

    public void setImmersed(boolean isLight) {
        // Needs a view with id vStatebarSpacing; without it the method returns before the window
        // mode is changed.
        View contentView = findViewById(R.id.vStatebarSpacing);
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        WindowUtils.setImmersedMode(this, isLight);
        int statusBarHeight = WindowUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        lp.height = statusBarHeight;
    }

    @Override
    public void onDestroy() {
        if (lifecycleBinder != null) {
            // The binder is notified before super.onDestroy and then nulled, so a later
            // bindUtilDestroy builds a new one.
            lifecycleBinder.onPageDestroy();
            lifecycleBinder = null;
        }
        super.onDestroy();
    }

    public void dismissLoadingEarly() {
        // Unlike dismissLoadingDialog, this still dismisses while the activity is finishing.
        if (!this.isDestroyed()) {
            Dialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
