/*
 * Overrides setContentView so every BaseActivity subclass gets a toolbar shell: the shared layout
 * goes in, its toolbar becomes the support action bar whose up arrow calls onBackPressed, and the
 * requested layout is inflated beneath it.
 */
package com.obdatix.lib.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.obdatix.common.R;

/**
 * BaseActivity with a toolbar: a back button and the activity's title (setTitle); the page's layout
 * (getLayoutId) goes below it.
 */
public abstract class BaseBackActivity extends BaseActivity {
    private TextView toolbarTitle;

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is not set directly, so BaseActivity.onCreate's
        // setContentView(getLayoutId()) lands inside absBackContent, under the toolbar.
        super.setContentView(R.layout.ui_bases_abs_back_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ViewGroup content = findViewById(R.id.absBackContent);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Skipped while toolbarTitle is null, that is, before setContentView has run.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }
}
