/*
 * Signs a user up for one job in a single screen. It shows the job passed in as the "detail" extra
 * and collects phone, name, sex, school, an SMS code and a message. get_code asks the server for a
 * code on a background thread and keeps the returned code in validataCode; to_sign compares the
 * typed code against it before posting the sign-up. Sex and school are picked in SelectSex and
 * SelectSchoolActivity and come back through onActivityResult with request codes 3 and 5. On
 * success, identity, token, name and phone are saved through BaseUtils, SignDetailActivity is
 * opened and the tracked activities are finished.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdatix.base.ActManager;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.CommitSignMode;
import com.obdatix.mode.ValiDataMode;
import com.obdatix.mode.WorkDetailClass;
import com.obdatix.untils.HttpFactory;

public class QuicklySignActivity extends BaseActivity {
	private EditText phone, name, valicode,liuyan;
	private TextView jobname, jobcompany, jobaddress, jobwage, jobtime, total,
			already, sex, school;
	private WorkDetailClass mDetailClass;
	private String mobile, validataCode, nameString, code;
	/**
	 * sex_code stays -1 until a sex is picked (1 for "男", 2 for anything else); schoolId stays 0
	 * until a non-zero id comes back. to_sign rejects either default.
	 */
	int sex_code=-1,schoolId;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.quickly_sign);
		// initView runs before the extras are checked, so the input fields are bound even when the
		// job detail is missing.
		initView();
		setTitle("快速报名");
		Bundle mBundle = getIntent().getExtras();
		// Without extras only a toast is shown, and mDetailClass stays null, which makes to_sign
		// return without any message.
		if (mBundle == null) {
			showToast("参数错误");
		} else {
			mDetailClass = (WorkDetailClass) mBundle.getSerializable("detail");
			if (mDetailClass != null) {
				jobaddress = (TextView) findViewById(R.id.jobaddress);
				jobwage = (TextView) findViewById(R.id.jobwage);
				jobtime = (TextView) findViewById(R.id.jobtime);
				jobcompany = (TextView) findViewById(R.id.jobcompany);
				jobname = (TextView) findViewById(R.id.jobname);
				total = (TextView) findViewById(R.id.total);
				already = (TextView) findViewById(R.id.already);
				total.setText("共" + mDetailClass.getRecruitmentAmount() + "名");
				// Remaining places are the recruitment amount minus the bespoke amount; for
				// example, 10 and 3 show 7.
				already.setText("剩余"
						+ (mDetailClass.getRecruitmentAmount() - mDetailClass
								.getBespokeAmount()) + "名");
				jobaddress.setText("地点：" + mDetailClass.getWorkAddress());
				jobwage.setText(mDetailClass.getWage() + "/"
						+ mDetailClass.getWageUnit());
				jobtime.setText("时间：" + mDetailClass.getWorkTime());
				jobcompany.setText("招聘单位：" + mDetailClass.getCompanyName());
				jobname.setText("岗位：" + mDetailClass.getRecruitmentTitle());

			}
		}
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		name = (EditText) findViewById(R.id.name);
		valicode = (EditText) findViewById(R.id.valicode);
		liuyan=(EditText) findViewById(R.id.liuyan);
		sex = (TextView) findViewById(R.id.sex);
		school = (TextView) findViewById(R.id.school);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK, or that carry any other request code, are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 3) {
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					sex.setText(mBundle.get("sex") + "");
					if(mBundle.get("sex").equals("男")){
						sex_code=1;
					}else{
						sex_code=2;
					}
				}
			} else if (requestCode == 5) {
				Bundle mBundle = data.getExtras();
				if (mBundle != null) {
					schoolId=mBundle.getInt("school_id");
					// An id of 0 leaves the school label unchanged, so to_sign still treats the
					// school as unselected.
					if(schoolId!=0){
						school.setText(mBundle.get("school_name") + "");
					}
				}
			}
		}
	}

	public void to_sex(View view) {
		BaseUtils.startActivityForResult(this, SelectSex.class, 3);
	}

	public void to_school(View view) {
		BaseUtils.startActivityForResult(this, SelectSchoolActivity.class, 5);
	}

	public void get_code(View view) {
		// 获取验证码
		mobile = phone.getText().toString();
		// Only the length is checked: exactly 11 characters, with no check on the characters
		// themselves.
		if (mobile != null && mobile.length() == 11) {
			if (BaseUtils.isNetWork(QuicklySignActivity.this)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						final ValiDataMode mValiDataMode = HttpFactory
								.getInstance().postQuicklyValiDataMode(
										QuicklySignActivity.this,mobile);
						// The result is handled on the UI thread, so validataCode is written on
						// the same thread where to_sign reads it.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mValiDataMode == null) {
									showToast("服务器异常，请稍后重试");
								} else if (mValiDataMode.getErrcode() != 4200) {
									showToast(mValiDataMode.getErrmsg() + "");
								} else {
									showToast("验证码发生成功，请注意查收");
									// Each successful request overwrites the stored code; after a
									// failed request, the previous value is kept.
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

	public void to_sign(View view) {
		// 短信报名
		if (mDetailClass == null) {
			return;
		}
		if (!BaseUtils.isNetWork(getApplicationContext())) {
			showToast("网络未连接，请检查网络是否正常");
			return;
		}
		mobile = phone.getText().toString();
		if (mobile == null || mobile.length() != 11) {
			showToast("手机号码错误");
			return;
		} else {
			// The phone must be valid and a code must have been fetched before any other field is
			// checked.
			if (validataCode == null) {
				showToast("请先获取验证码");
				return;
			}
		}
		nameString = name.getText().toString();
		// Spaces are removed before the empty test, so a name made only of spaces is rejected.
		if (nameString == null || nameString.replaceAll(" ", "").equals("")) {
			showToast("请输入姓名");
			return;
		}
		if (BaseUtils.isEmpty(sex.getText().toString())||sex_code==-1) {
			showToast("请选择性别");
			return;
		}
		if (BaseUtils.isEmpty(school.getText().toString())||schoolId==0) {
			showToast("请选择学校");
			return;
		}
		code = valicode.getText().toString();
		if (BaseUtils.isEmpty(code)) {
			showToast("请输入正确的验证码");
			return;
		} else {
			// The typed code must exactly equal the code the server returned in get_code.
			if (!code.equals(validataCode)) {
				showToast("请输入正确的验证码");
				return;
			}
		}
		// The request runs off the UI thread. It reads the fields mobile, code, nameString,
		// sex_code and schoolId as they were when validation passed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final CommitSignMode mode = HttpFactory.getInstance()
						.quicklySign(getApplicationContext(),mobile, code, nameString,sex_code,schoolId,mDetailClass.getPartJobId(),
								liuyan.getText().toString());
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mode == null) {
							showToast("与服务器失去连接，请稍后重试");
						} else if (mode.getErrcode() == 4200) {
							showToast("报名成功");
							BaseUtils.setIdentity(getApplicationContext(), mode
									.getResult().getIdentity());
							BaseUtils.setName(getApplicationContext(),
									nameString);
							BaseUtils.setPhone(getApplicationContext(), mobile);
							BaseUtils.setToken(getApplicationContext(),
									mode.getResult().getToken());
							Bundle mBundle = new Bundle();
							mBundle.putInt("jobStaffId", mode.getResult()
									.getJobStaffId());
							mBundle.putInt("companyId",
									mDetailClass.getCompanyId());
							mBundle.putInt("partJobId", mode.getResult()
									.getPartJobId());
							mBundle.putBoolean("fromSign", true);
							BaseUtils.startActivity(QuicklySignActivity.this,
									SignDetailActivity.class, mBundle);
							// SignDetailActivity is started first, then the tracked activities and
							// this one are finished.
							ActManager.getAppManager().finishAllActivity();
							finish();

						} else {
							// For error code 4004, LoadingActivity is also started; the server's
							// message is shown for every non-success code.
							if (mode.getErrcode() == 4004) {
								BaseUtils.startActivity(
										QuicklySignActivity.this,
										LoadingActivity.class);
							}
							showToast(mode.getErrmsg());
						}
					}
				});
			}
		}).start();
	}
}
