/*
 * Collects a name, password, confirmation, sex and school for the phone number and validation code
 * passed in by the previous screen, then posts the registration on a background thread. select_sex
 * and select_school open picker screens, and onActivityResult stores their answers in sex_code and
 * schoolId. to_commit checks the fields in order and stops at the first failure. On a 4200 reply
 * the account data is saved through BaseUtils and RESULT_OK goes back to the caller.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.UserMode;
import com.obdatix.untils.HttpFactory;

/**
 * 编辑注册信息
 * 
 */
public class RegisteEditActivity extends BaseActivity {

	// 姓名输入，密码输入，确认密码输入
	private EditText name, password, sure_password;
	// 性别选择,学校
	private TextView sex, school;
	// 电话号码--由上个页面传递过来
	private String moble;
	// 验证码
	private String valicode;
	// 性别代码，1为男，2为女
	private int sex_code;
	// 选择学校
	private int schoolId;
	// 请求码-选择性别
	private final int RESULT_SEXT = 3;
	// 请求码-学校
	private final int RESULT_SCHOOL = 5;
	//姓名
	private String nameString;
	//密码 和 确认密码
	private String pass,sure_pass;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.registe_info_activity);
		setTitle("注册");
		//接收上页面的值，看是否存在
		Bundle mBundle = getIntent().getExtras();
		// Without extras there is no phone or code to register with, so the screen closes and the
		// views are never bound.
		if (mBundle == null) {
			finish();
		} else {
			moble = mBundle.getString("phone");
			valicode = mBundle.getString("validataCode");
			name = (EditText) findViewById(R.id.name);
			sex = (TextView) findViewById(R.id.sex);
			school = (TextView) findViewById(R.id.school);
			password = (EditText) findViewById(R.id.password);
			sure_password = (EditText) findViewById(R.id.sure_password);

		}
	}



	public void select_sex(View view) {
		BaseUtils.startActivityForResult(this, SelectSex.class, RESULT_SEXT);
	}

	public void select_school(View view) {
		BaseUtils.startActivityForResult(this, SelectSchoolActivity.class, RESULT_SCHOOL);
	}

	/**
	 * 验证输入，发起注册请求
	 * @param view
	 */
	public void to_commit(View view) {
		nameString = name.getText().toString();
		// A name made only of spaces counts as empty, e.g. "  " becomes "" once the spaces are
		// removed.
		if(nameString==null||nameString.replaceAll(" ", "").equals("")){
			showToast("请输入姓名");
			return ;
		}
		pass = password.getText().toString();
		if(pass==null||pass.length()<6){
			showToast("请输入至少6位数密码");
			return ;
		}
		// sex_code and schoolId stay 0 until a picker returns, so 0 means nothing has been chosen
		// yet.
		if(sex.getText()==null||sex_code==0){
			showToast("请选择性别");
			return ;
		}
		if(school.getText()==null||schoolId==0){
			showToast("请选择学校");
			return ;
		}
		sure_pass = sure_password.getText().toString();
		// The confirmation must equal the password exactly; a short or mismatched value gets the
		// same message.
		if(sure_pass==null||sure_pass.length()<6||!sure_pass.equals(pass)){
			showToast("两次密码验证不正确，请重新输入");
			return ;
		}
		//发起注册请求

		showLoading2("正在注册...");
		new Thread(new Runnable() {

			@Override
			public void run() {


				// Runs off the main thread; a null result stands for no usable reply.
				final UserMode mode =HttpFactory.getInstance().postRegiste(getApplicationContext(), moble, pass, valicode, nameString, sex_code, schoolId);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						if(mode==null){
							showToast("与服务器失去连接，请稍后重试");
						}else{
							// 4200 is the success code: phone, token, identity and name are
							// stored, and the student id only when it is not 0.
							if(mode.getErrcode()==4200){
								BaseUtils.setPhone(getApplicationContext(), moble);
								BaseUtils.setToken(getApplicationContext(), mode.getToken());
								BaseUtils.setIdentity(getApplicationContext(), mode.getIdentity());
								BaseUtils.setName(getApplicationContext(), mode.getName());
								if(mode.getSystemId()!=0){
									BaseUtils.setStudentId(getApplicationContext(), mode.getSystemId());
									
								}
								setResult(Activity.RESULT_OK);
								finish();
								
							}
							// The server's message is shown whether or not the code was 4200.
							showToast(mode.getErrmsg());
						}
					}
				});
				
			}
		}).start();
		

	}

	/**
	 * 清空姓名数据
	 * 
	 * @param view
	 */
	public void to_clear(View view) {
		name.setText("");
		nameString="";
	}

	/**
	 * 接收页面传递的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_SEXT) {
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					sex.setText("" + mBundle.get("sex"));
					// Any value other than 男 maps to 2, so after a pick sex_code is 1 or 2.
					if (mBundle.get("sex").equals("男")) {
						sex_code = 1;
					} else {
						sex_code = 2;
					}
				}

			} else if (requestCode == RESULT_SCHOOL) {
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					// A missing school_id reads as 0, which to_commit treats as not chosen.
					schoolId = mBundle.getInt("school_id");
					school.setText(mBundle.getString("school_name"));
				}
			}
		}
	}
}
