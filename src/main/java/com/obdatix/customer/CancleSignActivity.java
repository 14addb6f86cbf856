/*
 * Lets a user cancel a job sign-up. The screen needs nonzero jobStaffId and jobId extras, one of
 * four reason rows must be picked, and the title bar's submit text sends the cancellation. The
 * request runs on a worker thread and its answer is handled on the UI thread, where code 4200
 * closes the screen with RESULT_OK.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.untils.HttpFactory;

public class CancleSignActivity extends BaseActivity  implements View.OnClickListener {
	private int jobStaffId,jobId;
	ImageView reason1,reason2,reason3,reason4;
	EditText reason_de;
    TextView right_text;
	/**
	 * Text of the picked reason from mStrings, sent with the request; null until a row is chosen.
	 */
	private String reson;
	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.cancle_sign_activity);
		setTitle("取消报名");
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			// A missing extra reads as 0, which fails the check below and closes the screen with
			// an error toast.
			jobStaffId=mBundle.getInt("jobStaffId", 0);
			jobId=mBundle.getInt("jobId", 0);
			if(jobStaffId!=0&&jobId!=0){
				 right_text = (TextView) findTitleChildViewById(R.id.right_text);
				 right_text.setText("提交");
				 right_text.setOnClickListener(this);
				 initView();
			}else{
				showToast("参数错误");
				finish();
			}
		}else{
			// With no extras at all, the screen closes without a toast.
			finish();
		}
	}
	
	private void initView(){
		reason1=(ImageView) findViewById(R.id.reason1);
		reason2=(ImageView) findViewById(R.id.reason2);
		reason3=(ImageView) findViewById(R.id.reason3);
		reason4=(ImageView) findViewById(R.id.reason4);
		reason_de=(EditText) findViewById(R.id.reason_de);
	}
	
	 /**
	  * Indexes 0 to 3 match reason1 to reason4 and to_1 to to_4.
	  */
	 private String[] mStrings = {"与商家友好协议取消报名","我有其他打算","联系不上负者人","其他"};
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_text:
				// Submitting is refused until a reason has been picked.
				if(reson==null){
					showToast("请选择投诉理由");
				}else{
					cancle();
				}
				break;

			default:
				break;
			}
		}
		
		private void cancle(){
			// When offline, only a toast is shown: no dialog and no request.
			if (!BaseUtils.isNetWork(getApplicationContext())) {
				showToast("网络异常了，请检查网络连接后重试");
			} else {
				showLoading2(getString(R.string.loading_msg));
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The blocking call stays off the UI thread; its result goes back through
						// runOnUiThread because the toasts and finish must run on the main thread.
						final BaseMode baseMode = HttpFactory.getInstance()
								.cancleSign(CancleSignActivity.this,jobStaffId,jobId,reson);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissProgressDialog();
								// A null result means no reply, 4200 means success, and any other
								// code shows the server's error message.
								if(baseMode!=null){
									if(baseMode.getErrcode()==4200){
										showToast("取消成功");
										setResult(RESULT_OK);
										HomeBaoMingActivity.to_refrash = true;
										finish();
									}else{
										showToast(baseMode.getErrmsg());
									}
								}else {
									showToast("与服务器失去连接，请检查网络后重试");
								}
							}
						});
					}
				}).start();
			}
		}
		
	/**
	 * Marks row 1 selected and the rest unselected, then stores its reason; tapping the row
	 * already chosen changes nothing. to_2 to to_4 do the same for their rows.
	 */
	public void to_1(View v){
		if(reson==null||!reson.equals(mStrings[0])){
			reason1.setImageResource(R.drawable.selected);
			 reason2.setImageResource(R.drawable.radio);
			 reason3.setImageResource(R.drawable.radio);
			 reason4.setImageResource(R.drawable.radio);
			 reson=mStrings[0];
		}
	}
public void to_2(View v){
	if(reson==null||!reson.equals(mStrings[1])){
	reason1.setImageResource(R.drawable.radio);
	 reason2.setImageResource(R.drawable.selected);
	 reason3.setImageResource(R.drawable.radio);
	 reason4.setImageResource(R.drawable.radio);
	 reson=mStrings[1];
	}
	}
public void to_3(View v){
	if(reson==null||!reson.equals(mStrings[2])){
		reason1.setImageResource(R.drawable.radio);
		 reason2.setImageResource(R.drawable.radio);
		 reason3.setImageResource(R.drawable.selected);
		 reason4.setImageResource(R.drawable.radio);
		 reson=mStrings[2];
	}
	}
public void to_4(View v){
	if(reson==null||!reson.equals(mStrings[3])){
	reason1.setImageResource(R.drawable.radio);
	 reason2.setImageResource(R.drawable.radio);
	 reason3.setImageResource(R.drawable.radio);
	 reason4.setImageResource(R.drawable.selected);
	 reson=mStrings[3];
	}
	}
}
