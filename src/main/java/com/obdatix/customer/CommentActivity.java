/*
 * Holds a comment form with two reason options and a text box. score records which option is
 * chosen, and to_1 and to_2 swap the selected and radio images to match. initView finds the views
 * and attaches a watcher that shows how many characters remain.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;

/**
 * 评价
 */
public class CommentActivity extends BaseActivity {
	private ImageView reason1, reason2;
	/**
	 * score is 1 or 2 and starts at 1.
	 */
	private int score = 1;
	private EditText mEditText;
	private TextView nums;

	@Override
	public void setupUI(Bundle savedInstanceState) {

	}

	private void initView() {
		reason1 = (ImageView) findViewById(R.id.reason1);
		reason2 = (ImageView) findViewById(R.id.reason2);
		nums = (TextView) findViewById(R.id.nums);
		mEditText = (EditText) findViewById(R.id.medit);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// After each edit the counter is 150 minus the current length, so 40 typed characters
			// show 110.
			@Override
			public void afterTextChanged(Editable s) {
				// 剩余可输入字数，上限 150
				nums.setText("还可以输入"
						+ (150 - mEditText.getText().length()) + "字");
			}
		});
	}

	public void to_1(View view) {
		// Nothing changes when the option that is already chosen is tapped again.
		if (score != 1) {
			reason1.setImageResource(R.drawable.selected);
			reason2.setImageResource(R.drawable.radio);
			score = 1;
		}
	}

	public void to_2(View view) {
		if (score != 2) {
			reason2.setImageResource(R.drawable.selected);
			reason1.setImageResource(R.drawable.radio);
			score = 2;
		}
	}
}
