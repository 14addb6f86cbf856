/*
 * Signs a user in with a mobile number and password. to_login checks the input and the network,
 * then runs the login request on a new thread. Back on the UI thread it saves the returned profile
 * through BaseUtils, opens MainActivity and finishes with RESULT_OK. The register and
 * change-password screens are started with request code 300, and a successful result from either
 * also closes this screen.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.UserMode;
import com.obdatix.untils.HttpFactory;

public class LoginActiviy extends BaseActivity {

	EditText evVerify;
	EditText evMobile;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		setTitle("登录");
		evVerify = (EditText) findViewById(R.id.evVerify);
		evMobile = (EditText) findViewById(R.id.evMobile);
	}

	public void to_login(View v) {
		// Checks length only: any 11-character entry passes, and a 10-character one is rejected.
		if (evMobile.getText().toString().length() != 11) {
			showToast("手机号错误,请重新输入");
			return;
		}

		// Rejects a password shorter than 6 characters, the shortest that registration takes.
		if (evVerify.getText().toString().length() < 6) {
			showToast("密码不能小于六位");
			return;
		}

		if (!BaseUtils.isNetWork(this.getApplicationContext())) {
			showToast("网络异常，请检查网络后重试");
			return;
		}

		showLoading2("正在登录...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread; a null result is treated as no response from the server.
				final UserMode mode = HttpFactory.getInstance().postLogin(getApplicationContext(),
						evMobile.getText().toString(),
						evVerify.getText().toString());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						if (mode == null) {
							showToast("与服务器失去连接，请稍后重试");
							return;
						}

						// Any errcode other than 4200 counts as failure, and the server's errmsg
						// is shown.
						if (mode.getErrcode() != 4200) {
							showToast(mode.getErrmsg());
							return;
						}

						BaseUtils.setPhone(getApplicationContext(), mode.getMobile());
						BaseUtils.setToken(getApplicationContext(), mode.getToken());
						BaseUtils.setIdentity(getApplicationContext(), mode.getIdentity());
						BaseUtils.setName(getApplicationContext(), mode.getName());
						BaseUtils.startActivity(LoginActiviy.this, MainActivity.class);
						BaseUtils.setStudentId(getApplicationContext(), mode.getSystemId());
						BaseUtils.setInfoFull(LoginActiviy.this, false);

						if (!BaseUtils.isEmpty(mode.getHeadphoto())) {
							BaseUtils.setHeadImg(getApplicationContext(), mode.getHeadphoto());
						}

						// Set before finish so a caller that started this screen for a result sees
						// success.
						setResult(RESULT_OK);
						finish();

					}
				});
			}
		}).start();
	}

	/**
	 * 注册
	 * 
	 * @param v
	 */
	public void to_regiest(View v) {
		// Shares request code 300 with to_change_pwd, so onActivityResult handles a result from
		// either screen the same way.
		BaseUtils.startActivityForResult(this, RegisteActivity.class, 300);
	}

	public void to_change_pwd(View v) {
		BaseUtils.startActivityForResult(this, ChangeByPhoneActivity.class, 300);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from a child closes this screen; a cancelled child leaves the login
		// form open.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == 300)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void to_clear(View v) {
		if (evMobile != null)
			evMobile.setText("");
	}

}
