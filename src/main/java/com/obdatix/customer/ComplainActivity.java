/*
 * Collects a complaint about a job: the user picks one of four fixed reasons, types a description
 * and taps the title-bar submit text. setupUI reads companyId, jobId and jobStaffId from the
 * launching intent and closes the screen when the ids are missing. The to_N handlers record the
 * chosen reason in reson and redraw the radio images. onClick checks the input, and toushu posts
 * it on a worker thread and handles the reply back on the UI thread. The submitting flag, shared
 * by these steps, stops a second request from starting while one is pending.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

public class ComplainActivity extends BaseActivity implements OnClickListener {
    /**
     * companyId and jobId must be nonzero for the screen to stay open; jobStaffId is read with no
     * check, so a missing extra gives 0 and is sent as is.
     */
    private int companyId, jobId, jobStaffId;
    TextView right_text;
    ImageView reason1, reason2, reason3, reason4;
    EditText reason_de;
    /**
     * Reason texts indexed 0 to 3 by to_1 through to_4; the chosen element itself is what gets
     * sent to the server.
     */
    private String[] mStrings = { "工资拖欠", "兼职期间遇到企业恶劣情况", "收取中介费", "其他" };
    /**
     * Null until a reason is tapped; onClick refuses to submit while it is null.
     */
    private String reson;
    private String reasonDesc;
    /**
     * Set on the UI thread before the worker starts and cleared only on failure, so after a
     * success the screen finishes with the flag still set.
     */
    private boolean submitting;

    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.complain_activity);
        setTitle("投诉举报");
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            companyId = mBundle.getInt("companyId", 0);
            jobId = mBundle.getInt("jobId", 0);
            jobStaffId = mBundle.getInt("jobStaffId");
            // Either id missing or 0 closes the screen after the error toast, before any view
            // lookup, so the reason images and the edit box stay null.
            if (companyId == 0 || jobId == 0) {
                showToast("参数错误");
                finish();
            } else {
                right_text = (TextView) findTitleChildViewById(R.id.right_text);
                right_text.setText("提交");
                right_text.setOnClickListener(this);
                initView();
            }
        } else {
            finish();
        }
    }

    private void initView() {
        reason1 = (ImageView) findViewById(R.id.reason1);
        reason2 = (ImageView) findViewById(R.id.reason2);
        reason3 = (ImageView) findViewById(R.id.reason3);
        reason4 = (ImageView) findViewById(R.id.reason4);
        reason_de = (EditText) findViewById(R.id.reason_de);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.right_text:

            if (reson == null) {
                showToast("请选择投诉理由");
            } else {
                reasonDesc = reason_de.getText().toString();
                // Only space characters are removed, so text made of spaces alone is rejected,
                // while a lone newline or tab counts as content.
                if (reasonDesc.replaceAll(" ", "").length() == 0)
                    showToast("请输入具体投诉理由");
                else {
                    toushu();
                }
            }
            break;
        }
    }

    private void toushu() {
        if (!BaseUtils.isNetWork(getApplicationContext())) {
            showToast("网络异常了，请检查网络连接后重试");
            return;
        }
        if (submitting)
            return;
        // Set here on the UI thread, so a second tap that arrives before the reply returns at the
        // check above instead of starting another thread.
        submitting = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final BaseMode baseMode = HttpFactory.getInstance()
                        .postComplian(ComplainActivity.this, companyId, jobId,
                                reson, reasonDesc, jobStaffId);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (baseMode != null) {
                            // Error code 4200 means success; any other code shows the server's
                            // message and clears the flag so the user can retry.
                            if (baseMode.getErrcode() == 4200) {
                                showToast("投诉成功");
                                HomeBaoMingActivity.to_refrash = true;
                                ComplainActivity.this.setResult(RESULT_OK);
                                ComplainActivity.this.finish();
                            } else {
                                submitting = false;
                                showToast(baseMode.getErrmsg());
                            }
                        } else {
                            // A null reply is treated as a lost connection and also allows a
                            // retry.
                            submitting = false;
                            showToast("与服务器失去连接，请检查网络后重试");
                        }
                    }
                });

            }
        }).start();
    }

    public void to_1(View v) {
        // Tapping the reason already chosen returns early; otherwise one image becomes selected,
        // the other three become radio, and reson takes that index's text, so to_3 stores
        // mStrings[2].
        if (reson != null && reson.equals(mStrings[0]))
            return;
        reason1.setImageResource(R.drawable.selected);
        reason2.setImageResource(R.drawable.radio);
        reason3.setImageResource(R.drawable.radio);
        reason4.setImageResource(R.drawable.radio);
        reson = mStrings[0];
    }

    public void to_2(View v) {
        if (reson != null && reson.equals(mStrings[1]))
            return;
        reason2.setImageResource(R.drawable.selected);
        reason1.setImageResource(R.drawable.radio);
        reason3.setImageResource(R.drawable.radio);
        reason4.setImageResource(R.drawable.radio);
        reson = mStrings[1];
    }

    public void to_3(View v) {
        if (reson != null && reson.equals(mStrings[2]))
            return;
        reason3.setImageResource(R.drawable.selected);
        reason2.setImageResource(R.drawable.radio);
        reason1.setImageResource(R.drawable.radio);
        reason4.setImageResource(R.drawable.radio);
        reson = mStrings[2];
    }

    public void to_4(View v) {
        if (reson != null && reson.equals(mStrings[3]))
            return;
        reason3.setImageResource(R.drawable.radio);
        reason2.setImageResource(R.drawable.radio);
        reason1.setImageResource(R.drawable.radio);
        reason4.setImageResource(R.drawable.selected);
        reson = mStrings[3];
    }
}
