package com.obdatix.lib.base.mvvm;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obdatix.common.commonwidget.LoadProgressDialog;

/**
 * Activity base for view model screens. Subclasses set their own content view.
 */
public abstract class BaseViewModelActivity extends AppCompatActivity {

    private LoadProgressDialog loadingDialog;

    /**
     * The view model scoped to this activity. A BaseViewModel's loading requests show and hide
     * this activity's loading dialog.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        T viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(modelClass);
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel) viewModel).getLoading().observe(this, show -> {
                if (Boolean.TRUE.equals(show)) {
                    showDialogLoading();
                } else {
                    hideDialogLoading();
                }
            });
        }
        return viewModel;
    }

    public void showDialogLoading() {
        showDialogLoading(null);
    }

    /** A null text keeps the dialog's current text. */
    public void showDialogLoading(String text) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadProgressDialog(this);
        }
        if (text != null) {
            loadingDialog.setDialogText(text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialogLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    /** A page that shows data from the server reloads it here when it is asked to refresh on its return. */
    public void pageResumeNeedRefresh() {
    }
}
