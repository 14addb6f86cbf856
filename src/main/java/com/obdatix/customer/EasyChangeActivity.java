/*
 * Edits one profile field chosen by the integer extra type and hands the new value back to the
 * caller. setupUI uses type to set the title, hint and input mode, and pre-fills the box from the
 * value extra; type 5 swaps the single-line box easy1 for easy2 with a remaining-character
 * counter, while types 1 to 4 use easy1. Tapping the title-bar submit text calls to_back, which
 * reads the same box, validates it and, when the text is new and valid, finishes with RESULT_OK
 * and one extra whose key depends on type.
 */
package com.obdatix.customer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;

public class EasyChangeActivity extends BaseActivity {
    private EditText easy1, easy2;
    private TextView text_num;
    /**
     * 1 major, 2 real name, 3 email, 4 phone, 5 signature; any other value leaves easy1 with no
     * title or hint, and to_back then does nothing.
     */
    private int type;
    /**
     * Original field text that to_back compares against to spot an unchanged entry; empty when the
     * extra is missing, thanks to the two-argument getString.
     */
    private String value;
    private TextView right_text;

    /**
     * The two-argument Bundle.getString used below needs API level 12.
     */
    @TargetApi(12)
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.easy_change_activity);
        Bundle mBundle = getIntent().getExtras();
        // Without extras only a toast is shown; the screen stays open and the submit text gets no
        // listener.
        if (mBundle == null) {
            showToast("参数异常");

        } else {
            right_text = (TextView) findViewById(R.id.right_text);
            right_text.setText("提交");
            right_text.setVisibility(View.VISIBLE);
            right_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    to_back();
                }
            });
            type = mBundle.getInt("type");
            value = mBundle.getString("value", "");
            easy1 = (EditText) findViewById(R.id.easy1);
            if (type == 5) {
                setTitle("个性签名");
                easy1.setVisibility(View.GONE);
                findViewById(R.id.sec).setVisibility(View.VISIBLE);
                easy2 = (EditText) findViewById(R.id.easy2);
                if (!BaseUtils.isEmpty(value))
                    easy2.setText(value);
                easy2.setHint("请输入");
                text_num = (TextView) findViewById(R.id.text_num);
                easy2.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                    }

                    // The listener is added after easy2 is pre-filled, so the count is first shown
                    // on the first edit; with 10 characters in the box it reads 130.
                    @Override
                    public void afterTextChanged(Editable s) {
                        // remaining characters out of 140
                        text_num.setText(String.valueOf(140
                                - easy2.getText().toString().length()));
                    }
                });
            } else if (type == 4) {
                setTitle("手机号码");
                if (!BaseUtils.isEmpty(value))
                    easy1.setText(value);
                // Only the keypad is set here; the number format is checked later by
                // BaseUtils.checkMobileNumber.
                easy1.setInputType(InputType.TYPE_CLASS_PHONE);
                easy1.setHint("请输入手机号");
            } else if (type == 3) {
                setTitle("邮箱");
                if (!BaseUtils.isEmpty(value))
                    easy1.setText(value);
                easy1.setHint("请输入邮箱号");
            } else if (type == 2) {
                setTitle("真实姓名");
                if (!BaseUtils.isEmpty(value))
                    easy1.setText(value);
                easy1.setHint("请输入真实姓名");
            } else if (type == 1) {
                setTitle("专业");
                if (!BaseUtils.isEmpty(value))
                    easy1.setText(value);
                easy1.setHint("请输入专业");
            }
        }
    }

    /**
     * Each case follows one pattern: empty input shows a toast and keeps the screen open; input
     * equal to value shows a success toast and finishes without setResult, so the caller gets the
     * default RESULT_CANCELED and no data; otherwise, after any format check, the text goes into
     * the result bundle and the screen finishes with RESULT_OK.
     */
    public void to_back() {
        Intent mIntent;
        Bundle mBundle;
        mIntent = new Intent();
        mBundle = new Bundle();
        switch (type) {
        case 2:
            String mString = easy1.getText().toString();
            // Emptiness is tested first inside the branch, so an empty entry gets the empty-input
            // toast even when value is also empty.
            if (BaseUtils.isEmpty(mString) || mString.equals(value)) {
                if (BaseUtils.isEmpty(mString))
                    showToast("请填写真是姓名");
                else {
                    showToast("修改成功");
                    this.finish();
                }
                return;
            }
            // Result keys differ by type: name, phone, mail, desition and major; the caller must
            // read the matching key.
            mBundle.putString("name", mString);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
            break;
        case 4:
            String mString3 = easy1.getText().toString();
            if (BaseUtils.isEmpty(mString3) || mString3.equals(value)) {
                if (BaseUtils.isEmpty(mString3))
                    showToast("请输入手机号");
                else {
                    showToast("修改成功");
                    this.finish();
                }
                return;
            }
            // A number that fails the format check keeps the screen open so it can be corrected.
            if (!BaseUtils.checkMobileNumber(mString3)) {
                showToast("手机号格式不正确，修改失败");
                return;
            }
            mBundle.putString("phone", mString3);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
            break;
        case 3:
            String mString4 = easy1.getText().toString();
            if (BaseUtils.isEmpty(mString4) || mString4.equals(value)) {
                if (BaseUtils.isEmpty(mString4))
                    showToast("请输入邮箱");
                else {
                    showToast("修改成功");
                    this.finish();
                }
                return;
            }
            if (!BaseUtils.checkEmail(mString4)) {
                showToast("邮箱格式不正确，修改失败");
                return;
            }
            mBundle.putString("mail", mString4);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
            break;
        case 5:
            // Reads easy2, since easy1 is hidden for this type.
            String mString5 = easy2.getText().toString();
            if (BaseUtils.isEmpty(mString5) || mString5.equals(value)) {
                if (BaseUtils.isEmpty(mString5))
                    showToast("请输入您的个性签名");
                else {
                    showToast("修改成功");
                    this.finish();
                }
                return;
            }
            mBundle.putString("desition", mString5);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
            break;

        case 1:
            String mString10 = easy1.getText().toString();
            if (BaseUtils.isEmpty(mString10) || mString10.equals(value)) {
                if (BaseUtils.isEmpty(mString10))
                    showToast("请输入专业");
                else {
                    showToast("修改成功");
                    this.finish();
                }
                return;
            }
            mBundle.putString("major", mString10);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
            break;

        default:
            break;
        }
    }

}
