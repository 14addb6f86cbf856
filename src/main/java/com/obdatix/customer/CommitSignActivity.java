/*
 * Shows a signup form for one part-time job that arrives as a serialized "detail" extra, filled in
 * with the stored user's name, phone, city and head image, and submits it with the typed message.
 * setupUI must find that job detail or the screen closes; only then are the views bound and filled
 * by initData. to_sign, the submit click handler, calls HttpFactory on a worker thread and handles
 * the reply back on the UI thread. On success it opens SignDetailActivity with the new staff id,
 * calls ActManager's finishAllActivity and closes itself; error code 4004 also opens the login
 * screen.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.ActManager;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.CommitSignMode;
import com.obdatix.mode.WorkDetailClass;
import com.obdatix.untils.HttpFactory;

/***
 * 提交报名单
 * 
 *
 */
public class CommitSignActivity extends BaseActivity {
	
	// 基础信息
	private ImageView student_img;
	private TextView stu_school, stu_name, phone;
	
	// 报名留言
	private EditText liuyan;
	
	// 任务信息
	private TextView jobname, jobwage, jobtime, jobaddress, jobcompany, total,
			already;
	
	/**
	 * Job being signed up for. Every later step reads it, so setupUI closes the screen when it is
	 * missing.
	 */
	private WorkDetailClass mDetailClass;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.commit_sign_activity);
		setTitle("提交报名单");
		Bundle mBundle = getIntent().getExtras();
		// Missing extras or a missing detail object both show an error toast and finish before any
		// view lookup, so initData never runs on unbound fields.
		if (mBundle == null) {
			showToast("参数错误");
			finish();
		} else {
			mDetailClass = (WorkDetailClass) mBundle.getSerializable("detail");
			if (mDetailClass == null) {
				showToast("参数错误");
				finish();
			} else {
				student_img = (ImageView) findViewById(R.id.student_img);
				liuyan = (EditText) findViewById(R.id.liuyan);
				stu_name = (TextView) findViewById(R.id.stu_name);
				phone = (TextView) findViewById(R.id.phone);
				stu_school = (TextView) findViewById(R.id.stu_school);
				jobname = (TextView) findViewById(R.id.jobname);
				jobwage = (TextView) findViewById(R.id.jobwage);
				jobtime = (TextView) findViewById(R.id.jobtime);
				jobaddress = (TextView) findViewById(R.id.jobaddress);
				jobcompany = (TextView) findViewById(R.id.jobcompany);
				total = (TextView) findViewById(R.id.total);
				already = (TextView) findViewById(R.id.already);
				// Runs only after every view is bound, because initData writes into each one.
				initData();
			}
		}
	}
	
	private void initData() {
		stu_name.setText(BaseUtils.getName(getApplicationContext()));
		phone.setText(BaseUtils.getPhone(getApplicationContext()));
		stu_school.setText(BaseUtils.getCityName(getApplicationContext()));
		// The head image loads only when the stored URL is non-empty; otherwise the layout's own
		// image stays.
		if (!BaseUtils.isEmpty(BaseUtils
				.getHeadImage(getApplicationContext()))) {
			ImageLoader.getInstance().displayImage(
					BaseUtils.getHeadImage(getApplicationContext()),
					student_img);
		}
		jobname.setText("招聘岗位：" + mDetailClass.getRecruitmentTitle());
		jobwage.setText("薪        资：" + mDetailClass.getWage() + "元/"
				+ mDetailClass.getWageUnit());
		jobtime.setText("工作时间：" + mDetailClass.getWorkTime());
		jobaddress.setText("工作地点：" + mDetailClass.getWorkAddress());
		jobcompany.setText("招聘单位：" + mDetailClass.getCompanyName());
		total.setText("共" + mDetailClass.getRecruitmentAmount() + "名");
		// Remaining places are the recruitment amount minus the bespoke amount, e.g. 10 and 3 show
		// 7.
		already.setText("剩余"
				+ (mDetailClass.getRecruitmentAmount() - mDetailClass
						.getBespokeAmount()) + "名");
	}
	
	/***
	 * 提交报名单
	 * 
	 * @param view
	 */
	public void to_sign(View view) {
		// A part job id of 0 counts as lost data, so the screen closes instead of sending the
		// request.
		if (mDetailClass == null || mDetailClass.getPartJobId() == 0) {
			showToast("数据丢失，请重试");
			finish();
		} else {
			// The network check runs before showLoading, so no dialog is left open when offline.
			if (!BaseUtils.isNetWork(getApplicationContext())) {
				showToast("网络异常，请检查网络后重试");
			} else {
				showLoading("提交报名中...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Blocking call on the worker thread; the message text is read from the
						// EditText here, at send time.
						final CommitSignMode mode = HttpFactory.getInstance()
								.signInJob(getApplicationContext(),
										mDetailClass.getPartJobId(),
										liuyan.getText().toString());
						CommitSignActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The dialog is dismissed on every outcome, including a null
								// reply.
								dismissProgressDialog();
								if (mode == null) {
									showToast("与服务器失去连接，请稍后重试");
								} else {
									// Any code other than 4200 shows the server's message; 4004
									// additionally sends the user to login.
									if (mode.getErrcode() != 4200) {
										showToast(mode.getErrmsg());
										if (mode.getErrcode() == 4004) {
											BaseUtils.startActivity(CommitSignActivity.this, LoginActiviy.class);
										}
									} else {
										showToast("报名成功");
										// Passes the new jobStaffId from the reply with the
										// company and job ids, and fromSign set to true.
										Bundle mBundle = new Bundle();
										mBundle.putInt("jobStaffId",
												mode.getResult()
														.getJobStaffId());
										mBundle.putInt("companyId",
												mDetailClass.getCompanyId());
										mBundle.putInt("partJobId",
												mDetailClass.getPartJobId());
										mBundle.putBoolean("fromSign", true);
										BaseUtils.startActivity(
												CommitSignActivity.this,
												SignDetailActivity.class,
												mBundle);
										// The next screen is started before the other activities
										// and this one are finished.
										ActManager.getAppManager()
												.finishAllActivity();
										finish();
									}
								}
							}
						});
					}
				}).start();
			}
		}
	}
}
