/*
 * Shows the detail of one sign-up record. setupUI reads the ids from the launching extras,
 * initData fetches the record on a worker thread, and upDataUI fills the text views and wires the
 * action rows according to the record's status. The fetched SignDetailBean is kept in mSignClass,
 * which the click handlers, the popup from openPop and sendMsg read later. Screens started for a
 * result from here trigger a new fetch in onActivityResult when they return RESULT_OK, so upDataUI
 * can run several times on the same views. finish switches the main tabs back when the screen was
 * opened with fromSign.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.adapter.RecodeAdaper;
import com.obdatix.base.ActManager;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.SignDetailBean;
import com.obdatix.mode.SignDetailMode;
import com.obdatix.untils.HttpFactory;

import com.obdatix.common.component.NoScrollListView;

/** 报名单详情 **/
public class SignDetailActivity extends BaseActivity
{
	private TextView stu_msg;
	private TextView job_name, pass_time, work_address, sign_type,company_name;
	private TextView call_text, sec_text, thrid_text;
	private ImageView thrid_img, call_img, sec_img;
	/**
	 * Three action rows. layout1 opens ComplainActivity unless the record has a reason
	 * description, while the handlers and labels of layout2 and layout3 are chosen per status in
	 * upDataUI.
	 */
	private View layout1, layout2, layout3;
	private NoScrollListView mListView;
	/**
	 * Copied from the launching extras; Bundle.getInt yields 0 for a missing key, and to_company
	 * treats 0 as no company.
	 */
	private int jobStaffId;
	private int companyId;
	/**
	 * True only when the caller passed fromSign; finish reads it to decide whether to switch tabs
	 * before closing.
	 */
	private boolean fromSign;
	private int partjobId;
	/**
	 * Record from the last successful fetch; null until one succeeds, and the click handlers read
	 * it at click time rather than when they were set.
	 */
	SignDetailBean mSignClass;

	@Override
	public void setupUI(Bundle savedInstanceState)
	{
		setContentView(R.layout.sign_detail_activity);
		setTitle("\u62a5\u540d\u5355\u8be6\u60c5");
		Bundle mBundle = getIntent().getExtras();
		// Without extras, initView is never run, so the view fields stay null and no fetch starts.
		if (mBundle == null)
			showToast("\u53c2\u6570\u5f02\u5e38");
		else
		{
			// The dialog shown here is dismissed by initData on both the offline path and the
			// fetched path.
			showLoading("\u52aa\u529b\u52a0\u8f7d\u4e2d...");
			jobStaffId = mBundle.getInt("jobStaffId");
			companyId = mBundle.getInt("companyId");
			partjobId = mBundle.getInt("partJobId");
			fromSign = mBundle.getBoolean("fromSign", false);
			// Views must be looked up before initData, because its callback calls upDataUI, which
			// writes to them.
			initView();
			initData();
		}
	}

	private void initView()
	{
		job_name = (TextView) findViewById(R.id.job_name);
		pass_time = (TextView) findViewById(R.id.pass_time);
		work_address = (TextView) findViewById(R.id.work_address);
		 company_name=(TextView) findViewById(R.id.company_name);
		layout1 = findViewById(R.id.layout1);
		layout2 = findViewById(R.id.layout2);
		layout3 = findViewById(R.id.layout3);
		call_img = (ImageView) findViewById(R.id.call_img);
		sec_img = (ImageView) findViewById(R.id.sec_img);
		thrid_img = (ImageView) findViewById(R.id.thrid_img);
		call_text = (TextView) findViewById(R.id.call_text);
		sec_text = (TextView) findViewById(R.id.sec_text);
		thrid_text = (TextView) findViewById(R.id.thrid_text);
		sign_type = (TextView) findViewById(R.id.sign_type);
		stu_msg = (TextView) findViewById(R.id.stu_msg);
		mListView = (NoScrollListView) findViewById(R.id.recode_list);
	}

	public void to_company(View view)
	{
		// Example: when the extras lacked companyId, getInt gave 0 and the tap does nothing.
		if (companyId != 0)
		{
			Bundle mBundle = new Bundle();
			mBundle.putInt("companyId", companyId);
			ActManager.getAppManager().addActivity(this);
			BaseUtils.startActivity(this, CompanyActivity.class, mBundle);
		}
	}

	public void call(View view)
	{
		// Does nothing until a record has loaded with a phone number; ACTION_CALL places the call
		// directly instead of opening the dialer.
		if (mSignClass != null && mSignClass.getContactPhone() != null)
		{
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mSignClass.getContactPhone()));
			startActivity(intent);
		}
	}
	public void sendMsg(View view)
	{
		// The smsto: URI opens a messaging screen addressed to the contact phone; the view
		// argument is unused, which is why openPop can pass null.
		Uri smsToUri = Uri.parse("smsto:"+mSignClass.getContactPhone());
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		startActivity(sendIntent);
	}

	private void initData()
	{
		// When offline, the dialog is closed and no request is made.
		if (!BaseUtils.isNetWork(getApplicationContext()))
		{
			showToast(getString(R.string.net_work_msg));
			dismissProgressDialog();
		} else
		{
			// The HTTP call blocks a plain worker thread; all view work is posted back with
			// runOnUiThread because views may only be touched on the UI thread.
			new Thread(new Runnable()
			{
				public void run()
				{
					final SignDetailMode mode = HttpFactory.getInstance().getSignDetail(getApplicationContext(), jobStaffId);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							dismissProgressDialog();
							if (mode == null)
								showToast(getString(R.string.thread_err));
							else if (mode.getErrcode() != 4200)
							{
								// Any errcode other than 4200 shows the server's message; 4004
								// additionally starts LoadingActivity with request code 300.
								showToast(mode.getErrmsg());
								if (mode.getErrcode() == 4004)
								{
									BaseUtils.startActivityForResult(SignDetailActivity.this, LoadingActivity.class, 300);
								}
							} else
							{
								// Only the 4200 path replaces mSignClass, so a failed refresh
								// leaves the previous record in place.
								mSignClass = mode.getResult();
								upDataUI();
							}
						}
					});
				}
			}).start();
		}
	}

	private void upDataUI()
	{
		if (mSignClass != null)
		{

			// Each label is a string resource followed by the record value; by Java string
			// concatenation, a null value appears as the text null.
			job_name.setText(getString(R.string.sign_name) + mSignClass.getJobTitle());
			pass_time.setText(getString(R.string.sign_time) + mSignClass.getWorkTime());
			work_address.setText(getString(R.string.sign_address) + mSignClass.getWorkAddress());
			if (!BaseUtils.isEmpty(mSignClass.getRemarks()))
			{
				stu_msg.setText("\u7559\u8a00\uff1a" + mSignClass.getRemarks());
				stu_msg.setVisibility(View.VISIBLE);
			}
			if (!BaseUtils.isEmpty(mSignClass.getCompanyName()))
			{
				company_name.setText(mSignClass.getCompanyName());
			}
			// An empty record list hides the list instead of attaching an adapter with no rows.
			if (BaseUtils.isEmpty(mSignClass.getRecords()))
				mListView.setVisibility(View.GONE);
			else
				mListView.setAdapter(new RecodeAdaper(this, mSignClass.getRecords()));
			if (!BaseUtils.isEmpty(mSignClass.getReasonDesc()))
			{
				layout1.setClickable(false);
				call_img.setVisibility(View.GONE);
				call_text.setText(getString(R.string.have_imfore));
				sign_type.setText(getString(R.string.evlution_msg) + mSignClass.getReasonDesc());
			} else
			{
				layout1.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(SignDetailActivity.this, ComplainActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("companyId", companyId);
						mBundle.putInt("jobId", partjobId);
						mBundle.putInt("jobStaffId", jobStaffId);
						intent.putExtras(mBundle);
						// Request code 325 is shared by every screen started from here;
						// onActivityResult does not inspect it and fetches again on any RESULT_OK.
						startActivityForResult(intent, 325);
					}
				});

			}

			// Status dispatch. 1 and 5 share one layout and differ only in the message, 2 shows
			// the evaluation, and 4 offers cancel and evaluate. Every other value, for example 0
			// or 3, falls to the waiting layout with the reminder popup.
			if (mSignClass.getStatus() == 1 || mSignClass.getStatus() == 5)
			{
				if (mSignClass.getStatus() == 1)
					sign_type.setText("\u6211\u5df2\u53d6\u6d88\u62a5\u540d\u8be5\u517c\u804c");
				else
					sign_type.setText("\u5f88\u62b1\u6b49\uff0c\n\u5546\u5bb6\u8ba4\u4e3a\u60a8"
							+ "\u4e0e\u6b64\u5c97\u4f4d\u4e0d\u5339\u914d");
				// INVISIBLE keeps layout2's space, so layout3 does not shift position.
				layout2.setVisibility(View.INVISIBLE);
				thrid_text.setText("\u770b\u770b\u5176\u4ed6");
				thrid_img.setImageResource(R.drawable.search);
				layout3.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// Switches MainActivity to its first tab through the static mTabHost, then
						// closes this screen through the overridden finish.
						MainActivity.mTabHost.setCurrentTab(0);
						finish();
					}
				});

			} else if (mSignClass.getStatus() == 2)
			{
				// A score of 1 uses the first message in the origion color; any other score uses
				// the second message without changing the color.
				if (mSignClass.getScore() == 1)
				{
					sign_type.setTextColor(getResources().getColor(R.color.origion));
					sign_type.setText("\u5df2\u597d\u8bc4" + "\n" + mSignClass.getEvaluation());
				} else
					sign_type.setText("\u5df2\u5dee\u8bc4" + "\n" + mSignClass.getEvaluation());
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.VISIBLE);
				sec_text.setText("\u8ffd\u52a0\u8bc4\u8bba");
				sec_img.setImageResource(R.drawable.pingjia);
				thrid_img.setImageResource(R.drawable.gongzuo);
				// Opens EvaluteActivity seeded with the current evaluation, score and staff id.
				layout2.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(SignDetailActivity.this, EvaluteActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("evaluation", mSignClass.getEvaluation());
						mBundle.putInt("jobStaffId", jobStaffId);
						mBundle.putInt("score", mSignClass.getScore());
						intent.putExtras(mBundle);
						startActivityForResult(intent, 325);
					}
				});
				thrid_text.setTextColor(getResources().getColor(R.color.origion));
				thrid_text.setText("\u770b\u770b\u5176\u4ed6");
				thrid_img.setImageResource(R.drawable.search);
				layout3.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						MainActivity.mTabHost.setCurrentTab(0);
						finish();
					}
				});
			} else if (mSignClass.getStatus() == 4)
			{
				sign_type.setText("\u5df2\u88ab\u5f55\u7528,\n" + "\u53c2\u52a0\u5b8c\u5de5\u4f5c\u540e\u70b9\u51fb\u6211\u5df2\u5de5\u4f5c\u8fdb\u884c\u8bc4\u8bba");
				layout2.setVisibility(View.VISIBLE);
				sec_text.setText(getString(R.string.to_reset));
				sec_img.setImageResource(R.drawable.quxiao);
				// Status 4 and the default branch both open CancleSignActivity from layout2 with
				// the staff and job ids.
				layout2.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(SignDetailActivity.this, CancleSignActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("jobStaffId", jobStaffId);
						mBundle.putInt("jobId", partjobId);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 325);
					}
				});
				thrid_text.setTextColor(getResources().getColor(R.color.thrid_text));
				thrid_text.setText(getString(R.string.to_evlution));
				thrid_img.setImageResource(R.drawable.gongzuo);
				layout3.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(SignDetailActivity.this, EvaluteActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("evaluation", mSignClass.getEvaluation());
						mBundle.putInt("jobStaffId", jobStaffId);
						mBundle.putInt("score", mSignClass.getScore());
						intent.putExtras(mBundle);
						startActivityForResult(intent, 325);
					}
				});
			} else
			{

				sign_type.setText("\u7b49\u5f85\u5546\u5bb6\u5f55\u53d6\u3002\u3002\u3002\n" + "\u5982\u679c\u5546\u5bb6\u8fdf\u8fdf\u672a\u5904\u7406\uff0c\u8bf7\u53ca\u65f6\u63d0\u9192\u5546\u5bb6");
				thrid_text.setTextColor(getResources().getColor(R.color.origion));
				thrid_text.setText("\u63d0\u9192\u5546\u5bb6");
				thrid_img.setImageResource(R.drawable.tixing);
				layout3.setClickable(true);
				layout3.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// openPop builds the popup once and shows the same instance on later taps.
						openPop();
					}
				});
				layout2.setVisibility(View.VISIBLE);
				sec_text.setText(getString(R.string.to_reset));
				sec_img.setImageResource(R.drawable.quxiao);
				layout2.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						Intent intent = new Intent(SignDetailActivity.this, CancleSignActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("jobStaffId", jobStaffId);
						mBundle.putInt("jobId", partjobId);
						intent.putExtras(mBundle);
						startActivityForResult(intent, 325);
					}
				});
			}
		}
	}

	/**
	 * Created lazily on the first openPop and reused afterwards, so the option listeners below are
	 * attached only once.
	 */
	private PopupWindow mPopupWindow;
	private View first, sec, thrid, foure;

	private void openPop()
	{
		if (mPopupWindow == null)
		{
			final View view = getLayoutInflater().inflate(R.layout.notice_company_pop, null);
			// MATCH_PARENT in both directions, together with the translucent background set below,
			// makes the popup cover the whole window.
			mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Focusable lets the popup take key focus, so the back key closes it while a
			// background drawable is set.
			mPopupWindow.setFocusable(true);
			first = view.findViewById(R.id.first);
			sec = view.findViewById(R.id.sec);
			thrid = view.findViewById(R.id.thrid);
			foure = view.findViewById(R.id.foure);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
			first.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Each option dismisses the popup before acting; this one reuses call, which
					// does nothing until a record with a phone has loaded.
					mPopupWindow.dismiss();
					call(null);
				}
			});
			sec.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					mPopupWindow.dismiss();
					sendMsg(null);
				}
			});
			thrid.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					mPopupWindow.dismiss();
					// Unlike the first option, this dials a fixed number rather than the record's
					// contact.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					startActivity(intent);
				}
			});
			foure.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					if (mPopupWindow != null)
						mPopupWindow.dismiss();
				}
			});
		}
		// job_name serves only as the anchor that supplies the window token; BOTTOM gravity with
		// zero offsets.
		mPopupWindow.showAtLocation(job_name, Gravity.BOTTOM, 0, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK triggers a new fetch; requestCode is not inspected, so results for 300
		// and 325 are handled alike.
		if (resultCode == RESULT_OK)
		{
			initData();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish()
	{
		// When opened with fromSign, closing selects MainActivity's second tab and
		// HomeBaoMingActivity's second page, both through static fields.
		if (fromSign)
		{
			if (MainActivity.mTabHost.getCurrentTab() != 1)
				MainActivity.mTabHost.setCurrentTab(1);
			HomeBaoMingActivity.mPager.setCurrentItem(1);
		}
		super.finish();
	}
}
