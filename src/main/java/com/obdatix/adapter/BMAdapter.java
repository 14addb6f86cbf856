/*
 * A list adapter that fills baoming_item rows from SignClass records and picks each row's status
 * label and the actions of its layout2 and layout3 areas by the record's status. The layout1 area
 * offers a complaint screen only while the record has no expose reason. Row actions either start
 * EvaluteActivity, CancleSignActivity or ComplainActivity with request code 325 through the
 * context cast to Activity, or switch MainActivity's tab host to tab 0. For status 3, layout3
 * calls openPop, which builds one shared PopupWindow on first use and anchors it on parentView,
 * the last row getView inflated. All label strings are read from resources once, in the
 * constructor.
 */
package com.obdatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseUtils;
import com.obdatix.customer.CancleSignActivity;
import com.obdatix.customer.ComplainActivity;
import com.obdatix.customer.EvaluteActivity;
import com.obdatix.customer.MainActivity;
import com.obdatix.customer.R;
import com.obdatix.mode.SignClass;

import java.util.ArrayList;
import java.util.List;

public class BMAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, which may be null; getCount
	 * and getItem check for null, and getView only runs for positions below getCount.
	 */
	private List<SignClass > mList = new ArrayList<SignClass>();
	private Context mContext;
	/**
	 * Created lazily by openPop and reused for every row; first, sec, thrid and foure are its four
	 * buttons, looked up once when the popup is built.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * parentView is only an anchor for showAtLocation; getView updates it whenever it inflates a
	 * new row, not when it reuses one.
	 */
	private View parentView,first,sec,thrid,foure;
	/**
	 * These labels and the ones below are resolved once here, so getView can set row text without
	 * resource lookups.
	 */
	private String  no_sign,sign_ok,new_sign,sign_over,del_sign_text;
	private String  to_imfore,have_imfore,to_look,to_reset;
	private String  notice_company,to_evlution,add_evlution,// 提醒公司/去评价/添加评论
					well_evlution,bad_evlution;//好评/差评
	
	/**
	 * Stores the list reference itself, so the caller's later edits to that list appear after
	 * notifyDataSetChanged; the context must be an Activity because every click handler casts it
	 * to one.
	 */
	public BMAdapter(Context context,List<SignClass > list) {
		mContext = context;
		mList = list;
		no_sign =  mContext.getResources().getString(R.string.no_sign);
		sign_ok =   mContext.getResources().getString(R.string.sign_ok);
		new_sign = mContext.getResources().getString(R.string.new_sign);
		sign_over = mContext.getResources().getString(R.string.sign_over);
		del_sign_text = mContext.getResources().getString(R.string.del_sign_text);
		to_imfore = mContext.getResources().getString(R.string.to_imfore);
		have_imfore = mContext.getResources().getString(R.string.have_imfore);
		to_look = mContext.getResources().getString(R.string.to_look);
		to_reset = mContext.getResources().getString(R.string.to_reset);
		notice_company = mContext.getResources().getString(R.string.notice_company);
		to_evlution = mContext.getResources().getString(R.string.to_evlution);
		add_evlution = mContext.getResources().getString(R.string.add_evlution);
		well_evlution = mContext.getResources().getString(R.string.well_evlution);
		bad_evlution = mContext.getResources().getString(R.string.bad_evlution);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never asks for a row.
		return mList != null ? mList.size() : 0 ;
	}

	@Override
	public Object getItem(int arg0) {
		return mList != null ? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids follow positions rather than records when the list
		// changes.
		return arg0;
	}
	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View convertView = arg1;
		ViewHolder mHolder;
		// A new row is inflated only when there is no view to reuse; its holder is kept in the
		// tag, so every field set below must be overwritten on each binding, or a reused row shows
		// the previous record.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.baoming_item, null);
			
			mHolder.bm_img = (ImageView) convertView.findViewById(R.id.bm_img);
			mHolder.rj_type = (ImageView) convertView.findViewById(R.id.rj_type);// 是否是日结
			mHolder.call_img = (ImageView) convertView.findViewById(R.id.call_img);
			mHolder.com_img = (ImageView) convertView.findViewById(R.id.com_img);
			mHolder.ok_img = (ImageView) convertView.findViewById(R.id.ok_img);
			
			mHolder.bm_type = (TextView) convertView.findViewById(R.id.bm_type);// 报名状态
			mHolder.bm_name = (TextView) convertView.findViewById(R.id.bm_name); // 工作名称
			mHolder.sale = (TextView) convertView.findViewById(R.id.sale); // 工资
			mHolder.sale_type = (TextView) convertView.findViewById(R.id.sale_type); // 工资单位
			mHolder.type = (TextView) convertView.findViewById(R.id.type); // 福利
			mHolder.date_time = (TextView) convertView.findViewById(R.id.date_time); // 时间
			mHolder.address = (TextView) convertView.findViewById(R.id.address); // 地址
			mHolder.call_text = (TextView) convertView.findViewById(R.id.call_text); 
			mHolder.comment_text = (TextView) convertView.findViewById(R.id.comment_text); 
			mHolder.ok_text = (TextView) convertView.findViewById(R.id.ok_text); 
			
			mHolder.layout1 = (View) convertView.findViewById(R.id.layout1); 
			mHolder.layout2 = (View) convertView.findViewById(R.id.layout2); 
			mHolder.layout3 = (View) convertView.findViewById(R.id.layout3); 
			parentView = convertView;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// c is final so that each click listener set below captures the record of this binding;
		// when the row is reused, new listeners replace those listeners.
		final SignClass c = mList.get(position);
		mHolder.bm_name.setText(c.getJobTitle()); //工作名称
		mHolder.sale.setText(c.getWage());// 工资
		mHolder.sale_type.setText("/" + c.getWageUnit());// 小时日月
		mHolder.type.setText(c.getWelfare());// 福利
		mHolder.date_time.setText(c.getSignupTime());// 时间
		mHolder.address.setText(c.getWorkAddress());// 地址
		ImageLoader.getInstance().displayImage(c.getLogoPhoto(), mHolder.bm_img);// 图片
		
		// Statuses 1 and 5 share one layout, with layout2 hidden and layout3 going to tab 0; they
		// differ only in the label, status 1 showing del_sign_text and 5 showing no_sign.
		if (c.getStatus() == 1 || c.getStatus() == 5) {
			
			if (c.getStatus() == 1)
				mHolder.bm_type.setText(del_sign_text);
			else
				mHolder.bm_type.setText(no_sign);

			mHolder.layout2.setVisibility(View.GONE);
			mHolder.ok_img.setImageResource(R.drawable.search);
			mHolder.ok_text.setTextColor(mContext.getResources().getColor(R.color.origion));
			mHolder.ok_text.setText(to_look);
			mHolder.layout3.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					// MainActivity.mTabHost is a static field and must already be set when the row
					// is tapped.
					MainActivity.mTabHost.setCurrentTab(0);
				}
			});
			
		} else if (c.getStatus() == 2) { // 已上班完成
			
			mHolder.bm_type.setText(sign_over);

			// to_look is replaced straight away by the score test: score 1 shows well_evlution,
			// and any other score, for example 0 or 2, shows bad_evlution.
			mHolder.ok_text.setText(to_look);
			if (c.getScore() == 1) {
				mHolder.ok_text.setText(well_evlution);
			} else {
				mHolder.ok_text.setText(bad_evlution);
			}
			mHolder.ok_text.setTextColor(mContext.getResources().getColor(R.color.origion));
			mHolder.bm_type.setText(sign_over);
			// layout2 has to be shown again here because a reused row may come from a status 1 or
			// 5 binding that hid it.
			mHolder.layout2.setVisibility(View.VISIBLE);
			mHolder.ok_img.setImageResource(R.drawable.search);
			mHolder.comment_text.setText(add_evlution);
			mHolder.com_img.setImageResource(R.drawable.quxiao); // 添加评论
			
			mHolder.layout2.setOnClickListener(new OnClickListener() { // 添加评论
						
						public void onClick(View arg0) {
							// Sends the evaluation text, jobStaffId and score, the same extras the
							// status 4 layout3 action sends to this screen.
							Intent intent = new Intent(mContext,
									EvaluteActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("evaluation", c.getEvaluation());
							mBundle.putInt("jobStaffId", c.getJobStaffId());
							mBundle.putInt("score", c.getScore());
							intent.putExtras(mBundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((Activity) mContext).startActivityForResult(intent, 325);
						}
					});
			
			mHolder.layout3.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					MainActivity.mTabHost.setCurrentTab(0);
				}
			});

		} else if (c.getStatus() == 3) {
			// Status 3 uses layout2 to cancel the sign-up and layout3 to open the contact popup.
			mHolder.bm_type.setText(new_sign);
			mHolder.layout2.setVisibility(View.VISIBLE);
			mHolder.comment_text.setText(to_reset);
			mHolder.com_img.setImageResource(R.drawable.quxiao); // 取消报名

			mHolder.layout2.setOnClickListener(new OnClickListener() {// 取消报名
						public void onClick(View arg0) {
							// The cancel screen gets jobStaffId and, under the key jobId, the
							// record's getPartJobId value.
							Intent intent = new Intent(mContext,
									CancleSignActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putInt("jobStaffId", c.getJobStaffId());
							mBundle.putInt("jobId", c.getPartJobId());
							intent.putExtras(mBundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((Activity) mContext).startActivityForResult(intent, 325);
						}
					});

			mHolder.ok_text.setTextColor(mContext.getResources().getColor(R.color.origion));
			mHolder.ok_text.setText(notice_company);
			mHolder.ok_img.setImageResource(R.drawable.tixing);
		
			mHolder.layout3.setOnClickListener(new OnClickListener() { // 提醒公司方法
						public void onClick(View arg0) {
							// Only the position is captured; openPop reads the record from mList
							// again when a popup button is tapped.
							openPop(position);
						}
					});
		} else if (c.getStatus() == 4) { // 已报名状态
			// Status 4 has the same cancel action as status 3, but layout3 opens the evaluation
			// screen, and its text uses the thrid_text color instead of origion.
			mHolder.bm_type.setText(sign_ok);
			mHolder.layout2.setVisibility(View.VISIBLE);
			mHolder.comment_text.setText(to_reset);
			mHolder.com_img.setImageResource(R.drawable.quxiao); // 取消报名

			mHolder.layout2.setOnClickListener(new OnClickListener() {// 取消报名
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext,
									CancleSignActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putInt("jobStaffId", c.getJobStaffId());
							mBundle.putInt("jobId", c.getPartJobId());
							intent.putExtras(mBundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((Activity) mContext).startActivityForResult(intent, 325);
						}
					});

			mHolder.ok_text.setTextColor(mContext.getResources().getColor(R.color.thrid_text));
			mHolder.ok_text.setText(to_evlution);
			mHolder.ok_img.setImageResource(R.drawable.gongzuo);

			mHolder.layout3.setOnClickListener(new OnClickListener() { //////////////去评价
						public void onClick(View arg0) {

							Intent intent = new Intent(mContext,
									EvaluteActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putString("evaluation", c.getEvaluation());
							mBundle.putInt("jobStaffId", c.getJobStaffId());
							mBundle.putInt("score", c.getScore());
							intent.putExtras(mBundle);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((Activity) mContext).startActivityForResult(intent, 325);
						}
					});
		} 
		
		// A record whose expose reason BaseUtils.isEmpty accepts gets the complaint action; any
		// other record shows have_imfore.
		if (BaseUtils.isEmpty(c.getExposeReason())) { 
			mHolder.call_text.setText(to_imfore);						//未爆料
			// Clicks are turned on again because a reused row may come from the branch below,
			// which turns them off.
			mHolder.layout1.setClickable(true);
			
			mHolder.layout1.setOnClickListener(new OnClickListener() { ///爆料
				
				@SuppressWarnings("static-access")
				public void onClick(View arg0) {
					
					Intent intent = new Intent(mContext,ComplainActivity.class);
					Bundle mBundle = new Bundle();
					// The complaint screen gets the company id, the part-job id as jobId, and
					// jobStaffId.
					mBundle.putInt("companyId", c.getCompanyId());
					mBundle.putInt("jobId", c.getPartJobId());
					mBundle.putInt("jobStaffId", c.getJobStaffId());
					intent.putExtras(mBundle);
					intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
					((Activity) mContext).startActivityForResult(intent, 325);
				}
			});
		} else {
			mHolder.call_text.setText(have_imfore);			/// 爆料
			// Turns off clicks on layout1 for records that already have an expose reason.
			mHolder.layout1.setClickable(false);
		}
			
		return convertView;
	}

	class ViewHolder {
		ImageView bm_img, rj_type, call_img, com_img, ok_img;
		TextView bm_type, bm_name, sale, type, date_time, address,sale_type;
		TextView call_text, comment_text, ok_text;
		View layout1,layout2,layout3;
	}
	
	/**
	 * Shows the contact popup for the row at index; all four buttons close the popup.
	 */
	private void openPop(final int index){
		// The first call inflates notice_company_pop at full width and height and makes it
		// focusable so it takes touch and key input; later calls reuse the same window and button
		// views.
		if (mPopupWindow == null) {
			  View view1 =  LayoutInflater.from( mContext ).inflate( R.layout.notice_company_pop, null );
			  mPopupWindow = new PopupWindow( view1 , LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			  mPopupWindow.setFocusable(true);
			  first = view1.findViewById(R.id.first);
			  sec = view1.findViewById(R.id.sec);
			  thrid = view1.findViewById(R.id.thrid);
			  foure = view1.findViewById(R.id.foure);
			  mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		}
		// Listeners are set again on every call so they capture the current index and replace the
		// ones from the previous row.
		first.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				// The call starts only if the list exists, the index is still in range and the
				// contact mobile is not null; for example, index 3 on a list of size 2 only closes
				// the popup. ACTION_CALL needs the CALL_PHONE permission.
				if (mList != null && index < mList.size()&& mList.get(index).getContactMobile() != null) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + mList.get(index).getContactMobile()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			}
		});
		
		sec.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				if (mList != null && index < mList.size() && mList.get(index).getContactMobile() != null) {
				// Opens a text message to the same contact mobile through an smsto: URI, with the
				// same checks as the call button.
				Uri smsToUri = Uri.parse("smsto:"
						+ mList.get(index).getContactMobile());
				Intent inInt = new Intent(Intent.ACTION_SENDTO, smsToUri);
				inInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(inInt);
				}
			}
		});
		
		thrid.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				// Dials the fixed number written here and does not read from the list.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "4000000000"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		foure.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		// Shown at the bottom, with no offset, in the window of parentView; this works because the
		// popup is only opened from a row, so getView has already inflated at least one row.
		mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	

}
