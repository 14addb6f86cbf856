/*
 * First step of registration. It checks an 11-character phone number, requests an SMS code on a
 * background thread and keeps the server's code in validataCode. to_next continues only when the
 * typed code equals that value, passing phone and code to RegisteEditActivity with request code
 * 300. When that activity returns RESULT_OK, this one also sets RESULT_OK and finishes. A
 * 30-second countdown locks the resend button while it runs.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.ValiDataMode;
import com.obdatix.untils.HttpFactory;

public class RegisteActivity extends BaseActivity {
	EditText evMobile, evVerify;
	TextView btVerify;
	private String mobile, code, validataCode;

	/**
	 * Ticks once per second for 30 s. onTick disables and greys btVerify and shows the whole
	 * seconds left; for example, 29500 ms gives 29500/1000 = 29. onFinish restores the button.
	 */
	private CountDownTimer cuntDown = new CountDownTimer(30000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			btVerify.setClickable(false);
			btVerify.setTextColor(getResources().getColor(R.color.thrid_text));
			btVerify.setText("重发验证码("
					+ (millisUntilFinished / 1000) + ")");
		}

		@Override
		public void onFinish() {
			btVerify.setTextColor(getResources().getColor(R.color.height_green));
			btVerify.setText("重新获取");
			btVerify.setClickable(true);

		}
	};

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.registe_activity);
		setTitle("注册");
		evMobile = (EditText) findViewById(R.id.evMobile);
		evVerify = (EditText) findViewById(R.id.evVerify);
		btVerify = (TextView) findViewById(R.id.btVerify);
	}

	public void to_clear(View view) {
		if (evMobile != null) {
			evMobile.setText("");
		}
	}

	public void to_next(View view) {
		mobile = evMobile.getText().toString();
		if (mobile == null || mobile.length() != 11) {
			showToast("手机号码错误");
			return;
		}
		code = evVerify.getText().toString();
		// Until a code has arrived, validataCode is null, so no typed code can pass.
		if (code == null || validataCode == null || !code.equals(validataCode)) {
			showToast("验证码错误");
			return;
		}
		Bundle mBundle = new Bundle();
		mBundle.putString("validataCode", code);
		mBundle.putString("phone", mobile);
		// Request code 300 is the one onActivityResult matches to finish this screen with
		// RESULT_OK.
		BaseUtils.startActivityForResult(RegisteActivity.this,
				RegisteEditActivity.class, mBundle, 300);
	}

	public void get_validate(View view) {
		mobile = evMobile.getText().toString();
		if (mobile != null && mobile.length() == 11) {
			if (BaseUtils.isNetWork(RegisteActivity.this)) {
				// The countdown starts before the request is sent, so the button stays locked for
				// 30 s even if the request fails.
				cuntDown.start();
				new Thread(new Runnable() {

					@Override
					public void run() {
						final ValiDataMode mValiDataMode = HttpFactory
								.getInstance().postValiDataMode(
										RegisteActivity.this, mobile);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mValiDataMode == null) {
									showToast("服务器异常，请稍后重试");
								} else if (mValiDataMode.getErrcode() != 4200) {
									showToast(mValiDataMode.getErrmsg() + "");
								} else {
									// On failure, validataCode keeps its previous value: null, or
									// an earlier code.
									validataCode = mValiDataMode
											.getValidateCode();
								}
							}
						});
					}
				}).start();
			} else {
				showToast("网络未连接，请检查网络是否正常");
			}

		} else {
			showToast("手机号码错误");
		}

	}

	private void checkPhone() {

		code = evVerify.getText().toString();
		if (mobile == null || mobile.equals("") || mobile.length() != 11) {
			showToast("请输入正确的电话号码");
			return;
		}
		if (validataCode == null || validataCode.equals("")) {
			showToast("验证码错误，请重新输入");
			return;
		}
		if (code == null || code.equals("")) {
			showToast("请输入验证码");
			return;
		}
		if (!code.equals(validataCode)) {
			showToast("验证码错误，请重新输入");
			return;
		}
		Intent mIntent = new Intent(RegisteActivity.this,
				RegisteEditActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("moble", mobile);
		mBundle.putString("valicode", validataCode);
		mIntent.putExtras(mIntent);
		startActivity(mIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			// Only the RegisteEditActivity result propagates RESULT_OK back to this activity's
			// caller.
			if (requestCode == 300) {
				setResult(RESULT_OK);
				finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks that would otherwise update btVerify after the activity
		// is destroyed.
		cuntDown.cancel();
		super.onDestroy();
	}

}
