package com.obdatix.lib.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * The newer screens' base: the layout from getLayoutId, then initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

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
}
