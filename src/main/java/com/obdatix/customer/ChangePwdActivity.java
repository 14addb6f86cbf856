/*
 * Changes the signed-in user's password. to_commit reads the old, new and confirmation passwords,
 * rejects any that contain spaces or are empty, and requires the new and confirmation values to
 * match before calling to_change. to_change posts the stored phone number, new password and old
 * password on a worker thread. On errcode 4200 it saves the returned token, saves the identity
 * only if it is non-empty, and finishes; otherwise it shows errmsg, or a connection message for a
 * null result. afterTextChanged enables submit only while all three fields hold text.
 */
package com.obdatix.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements TextWatcher {
	private EditText old_pwd, new_pwd, sure_pwd;
	private TextView commit_button;
	private String old, sure, newString;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.change_pwd);
		setTitle("修改密码");
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		sure_pwd = (EditText) findViewById(R.id.sure_pwd);
		commit_button = (TextView) findViewById(R.id.commit_button);
		commit_button.setClickable(false);
		old_pwd.addTextChangedListener(this);
		new_pwd.addTextChangedListener(this);
		sure_pwd.addTextChangedListener(this);
	}

	public void to_commit(View view) {
		old = old_pwd.getText().toString();
		newString = new_pwd.getText().toString();
		sure = sure_pwd.getText().toString();
		// A space anywhere in any of the three fields is rejected before the emptiness checks run.
		if (old.contains(" ") || newString.contains(" ")
				|| sure.contains(" ")) {
			Toast.makeText(getApplicationContext(), "您的输入有误，请输入不包含空格的六位以上的密码",
					Toast.LENGTH_SHORT).show();
		} else {
			// The nesting order decides the message: an empty old password is reported first, then
			// an empty new one; an empty or mismatched confirmation shares one message.
			if (old != null && !old.equals("")) {
				if (newString != null && !newString.equals("")) {
					if (sure != null && !sure.equals("")) {
						if (sure.equals(newString)) {
							to_change();
						} else {
							Toast.makeText(getApplicationContext(), "新密码输入不一致，请重新输入",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "新密码输入不一致，请重新输入",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(), "请正确输入新密码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入原密码",
						Toast.LENGTH_SHORT).show();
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
					// The phone number comes from stored preferences, not from any input on this
					// screen.
					final BaseMode mode = HttpFactory
							.getInstance()
							.postUpDataPassword(
									ChangePwdActivity.this,
									BaseUtils
											.getPhone(getApplicationContext()),
									newString, old);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mode != null) {
								if (mode.getErrcode() == 4200) {
									showToast("密码修改成功");
									BaseUtils.setToken(
											getApplicationContext(),
											mode.getToken());
									// The token is always overwritten, but the identity only when
									// the server returns a non-empty value, so an existing
									// identity survives an empty reply.
									if (!BaseUtils.isEmpty(mode.getIdentity())) {
										BaseUtils.setIdentity(
												getApplicationContext(),
												mode.getIdentity());
									}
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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each field must hold at least one character for the button to become clickable and turn
		// green with white text.
		if (old_pwd.getText().length() < 1 || new_pwd.getText().length() < 1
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
