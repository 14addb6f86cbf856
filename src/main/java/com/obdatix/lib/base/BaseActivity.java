package com.obdatix.lib.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.commonwidget.LoadProgressDialog;
import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * The newer screens' base: the layout from getLayoutId, then initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private LoadProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /** true when an answer of the newer API came and succeeded */
    public boolean BaseTaskResultForNewApi(BaseResponse<?> response) {
        return response != null && response.getSuccess();
    }

    public Context getContext() {
        return this;
    }

    /** Shows the loading dialog with this text (one dialog a page). */
    public void showLoadingDialog(String text) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadProgressDialog(this);
        }
        loadingDialog.setDialogText(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }
}
