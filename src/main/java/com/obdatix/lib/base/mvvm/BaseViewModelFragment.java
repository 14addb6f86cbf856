package com.obdatix.lib.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.obdatix.common.commonwidget.LoadProgressDialog;
import com.obdatix.lib.base.BaseFragment;

/**
 * Fragment base for view model pages: the view is inflated from getLayoutId.
 */
public abstract class BaseViewModelFragment extends BaseFragment {

    private LoadProgressDialog loadingDialog;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The view model scoped to this fragment. A BaseViewModel's loading requests show and hide
     * this fragment's loading dialog.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        T viewModel = getViewModel(this, modelClass);
        if (viewModel instanceof BaseViewModel) {
            ((BaseViewModel) viewModel).getLoading().observe(this, show -> {
                if (Boolean.TRUE.equals(show)) {
                    showDialogLoading(null);
                } else {
                    hideDialogLoading();
                }
            });
        }
        return viewModel;
    }

    /** The view model scoped to owner, for example the host activity to share it with. */
    public <T extends ViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        return new ViewModelProvider(owner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(modelClass);
    }

    /** A null text keeps the dialog's current text. */
    public void showDialogLoading(String text) {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadProgressDialog(activity);
        }
        if (text != null) {
            loadingDialog.setDialogText(text);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        hideDialogLoading();
        super.onDestroy();
    }

    public void hideDialogLoading() {
        FragmentActivity activity = getActivity();
        if (loadingDialog != null && loadingDialog.isShowing() && activity != null && !activity.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }
}
