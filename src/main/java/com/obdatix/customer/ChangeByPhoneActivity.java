/*
 * Resets the password with an SMS verification code. get_validate checks the phone number and the
 * network, starts a 30-second countdown that locks the resend button, and fetches a code on a
 * worker thread; when errcode is 4200 the code is kept in the code field. to_commit compares the
 * typed code against that stored code and validates the two new passwords, then calls to_change.
 * to_change posts the phone, new password and typed code, and on errcode 4200 saves the token,
 * identity and system id, returns RESULT_OK and finishes. Network results are applied back on the
 * UI thread through runOnUiThread.
 */
package com.obdatix.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.mode.ValiDataMode;
import com.obdatix.untils.HttpFactory;

/**
 * 通过短信息验证码重置密码
 */
public class ChangeByPhoneActivity extends BaseActivity implements
		TextWatcher {
	private EditText old_pwd, new_pwd, sure_pwd, phone_num;
	private TextView commit_button, btVerify;
	/**
	 * old holds the code typed into old_pwd, while code holds the one the server returned; code
	 * stays null until a request comes back with errcode 4200.
	 */
	private String old, sure, newString, code;

	/**
	 * Runs 30 000 ms in total and ticks every 1000 ms; the label shows whole seconds by integer
	 * division, so 29 400 ms left shows 29.
	 */
	private CountDownTimer cuntDown = new CountDownTimer(30 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btVerify.setClickable(false);
			btVerify.setTextColor(getResources().getColor(R.color.thrid_text));
			btVerify.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			// When the countdown ends the button gets its colour and text back and becomes
			// clickable again.
			btVerify.setTextColor(getResources().getColor(R.color.height_green));
			btVerify.setText("重新获取");
			btVerify.setClickable(true);
		}
	};

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.change_by_phone_activity);
		setTitle("忘记密码");
		phone_num = (EditText) findViewById(R.id.phone_num);
		btVerify = (TextView) findViewById(R.id.btVerify);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		sure_pwd = (EditText) findViewById(R.id.sure_pwd);
		commit_button = (TextView) findViewById(R.id.commit_button);
		// The button starts disabled until afterTextChanged sees every field filled.
		commit_button.setClickable(false);
		// The phone field is prefilled with the stored number, which the user can still edit.
		phone_num.setText(BaseUtils.getPhone(getApplicationContext()));

		old_pwd.addTextChangedListener(this);
		new_pwd.addTextChangedListener(this);
		sure_pwd.addTextChangedListener(this);
	}

	public void get_validate(View view) {
		if (!BaseUtils.checkMobileNumber(phone_num.getText().toString())) {
			showToast("请输入正确的手机号");
		} else {
			if (!BaseUtils.isNetWork(getApplicationContext())) {
				showToast("网络异常，请检查网络是否连接");
			} else {
				// The countdown starts before the request, so the button stays locked for 30 s
				// even if the request fails.
				cuntDown.start();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The blocking HTTP call runs off the UI thread and sends the phone number
						// as typed at this moment.
						final ValiDataMode mode = HttpFactory.getInstance()
								.postChangeValiDataMode(
										getApplicationContext(),
										phone_num.getText().toString());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null result is ignored and leaves any earlier code in place;
								// the + "" turns a null errmsg into the text "null".
								if (mode != null) {
									if (mode.getErrcode() != 4200) {
										showToast(mode.getErrmsg() + "");
									} else {
										code = mode.getValidateCode();
									}
								}
							}
						});
					}
				}).start();
			}
		}
	}

	public void to_commit(View view) {
		if (!BaseUtils.checkMobileNumber(phone_num.getText().toString())) {
			showToast("请输入正确的手机号");
		} else {
			old = old_pwd.getText().toString();
			newString = new_pwd.getText().toString();
			sure = sure_pwd.getText().toString();
			// Spaces are stripped before the emptiness test, so a code made only of spaces counts
			// as empty.
			if (old.replaceAll(" ", "").equals("")) {
				showToast("请输入有效验证码");
			} else {
				// No received code and a wrong code both show the same message.
				if (code != null) {
					if (old.equals(code)) {
						// The length rule is applied to sure, and sure must later equal newString,
						// so a new password such as "abc12" (5 characters) with a matching
						// confirmation is rejected here.
						if (newString.contains(" ") || sure.contains(" ")
								|| newString.length() < 0 || sure.length() < 6) {
							Toast.makeText(getApplicationContext(),
									"您的输入有误，请输入不包含空格的六位以上的密码",
									Toast.LENGTH_SHORT).show();
						} else {
							if (newString != null && !newString.equals("")) {
								if (sure != null && !sure.equals("")) {
									if (sure.equals(newString)) {
										to_change();
									} else {
										Toast.makeText(getApplicationContext(),
												"新密码输入不一致，请重新输入",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"新密码输入不一致，请重新输入",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"请正确输入新密码", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						showToast("验证码错误，请重新输入");
					}
				} else {
					showToast("验证码错误，请重新输入");
				}

			}
		}
	}

	private void to_change() {
		if (!BaseUtils.isNetWork(getApplicationContext())) {
			showToast("网络异常，请检查网络后重试");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends the phone field, the new password and the typed verification code
					// (old).
					final BaseMode mode = HttpFactory
							.getInstance()
							.postSetPassword(
									ChangeByPhoneActivity.this,
									phone_num.getText().toString(),
									newString, old);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mode != null) {
								if (mode.getErrcode() == 4200) {
									showToast("密码重置成功");
									BaseUtils.setToken(
											getApplicationContext(),
											mode.getToken());

									BaseUtils.setIdentity(
											getApplicationContext(),
											mode.getIdentity());
									BaseUtils.setStudentId(
											getApplicationContext(),
											mode.getSystemId());
									// RESULT_OK lets the calling screen know the reset succeeded.
									setResult(RESULT_OK);
									finish();
								} else {
									showToast(mode.getErrmsg());
								}
							} else {
								showToast("与服务器失去连接，请稍后重试");
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps onTick and onFinish from touching views after the activity is
		// gone.
		cuntDown.cancel();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the three password-side fields register this watcher, so a change to the phone
		// field alone does not re-run this check.
		if (phone_num.getText().length() < 1 || old_pwd.getText().length() < 1
				|| new_pwd.getText().length() < 1
				|| sure_pwd.getText().length() < 1) {
			commit_button.setClickable(false);
			commit_button.setBackgroundResource(R.drawable.tag_gray_bg_shape);
			commit_button.setTextColor(getResources().getColor(
					R.color.height_green));
		} else {
			commit_button.setClickable(true);
			commit_button.setBackgroundResource(R.drawable.softgreen_shape);
			commit_button.setTextColor(Color.WHITE);
		}
	}

}
