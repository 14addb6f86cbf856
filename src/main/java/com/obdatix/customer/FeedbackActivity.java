/*
 * Sends the feedback text to the server on a worker thread and reports the outcome on the UI
 * thread. The screen closes only after success.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

/** The older screens' feedback form: the text goes to the server. */
public class FeedbackActivity extends BaseActivity {
    private EditText feedback;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.feedback_activity);
        setTitle("意见反馈");
        feedback = findViewById(R.id.feedback_text);
    }

    /**
     * Takes a View so it can serve as a click handler. When BaseUtils.isEmpty reports the text
     * empty, it toasts a prompt and sends nothing.
     */
    public void to_commit(View view) {
        final String text = feedback.getText().toString();
        if (BaseUtils.isEmpty(text)) {
            showToast("请输入您的意见");
            return;
        }
        // feedBack returns its result directly, so it is called off the main thread, and the
        // answer is brought back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseMode mode = HttpFactory.getInstance().feedBack(getApplicationContext(), text, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result gets the lost-connection toast. An errcode other than 4200
                        // shows the server's errmsg and keeps the form open. Only 4200 thanks the
                        // user and finishes.
                        if (mode == null) {
                            showToast("与服务器失去连接，请稍后重试");
                        } else if (mode.getErrcode() != 4200) {
                            showToast(mode.getErrmsg());
                        } else {
                            showToast("感谢您的反馈");
                            finish();
                        }
                    }
                });
            }
        }).start();
    }
}
