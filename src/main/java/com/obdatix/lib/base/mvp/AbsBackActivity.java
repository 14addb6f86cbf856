/*
 * Builds an MVP screen's shell in onCreate: the shared toolbar layout, the subclass layout
 * inflated under it, then initView. The presenter arrives through withPresenter, and one loading
 * dialog per activity is made lazily and reused by the show and dismiss methods.
 */
package com.obdatix.lib.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obdatix.common.R;
import com.obdatix.common.commonwidget.LoadProgressDialog;

import shared.core.common.mvp.base.BaseContract;

/**
 * MVP screen with a toolbar: a back button, the activity title centred (setTitle), and a divider
 * under it. The subclass layout (getLayoutId) goes below the toolbar, then initView runs.
 */
public abstract class AbsBackActivity<P> extends AppCompatActivity implements BaseContract.BaseView<P> {

    /**
     * Null until withPresenter runs; nothing in this class creates a presenter.
     */
    protected P presenter;
    private TextView toolbarTitle;
    private View toolbarDivider;
    private LoadProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shell is set here rather than through a setContentView override, so a subclass
        // calling setContentView itself would replace the whole shell, toolbar included.
        setContentView(R.layout.ui_bases_abs_back_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarDivider = findViewById(R.id.toolbarDivider);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewGroup content = findViewById(R.id.absBackContent);
        // attachToRoot true adds the page to absBackContent; initView comes after, so its view
        // lookups find the inflated page.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        initView();
    }

    @Override
    public void withPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * toolbarDivider is looked up in onCreate, so calling this earlier throws a
     * NullPointerException.
     */
    public void setToolbarDividerVisible(boolean visible) {
        toolbarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showLoadingDialog() {
        // No dialog is made or shown for a finishing or destroyed activity, whose window can no
        // longer host one.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadProgressDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing while finishing, and through dismissLoadingEarly also nothing after destroy
        // or before any dialog exists.
        if (!isFinishing()) {
            dismissLoadingEarly();
        }
    }

    /** Unlike dismissLoadingDialog, this also dismisses while the activity is finishing. */
    public void dismissLoadingEarly() {
        if (loadingDialog != null && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }
}
