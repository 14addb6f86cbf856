/*
 * Shows a list of TaskClass records as task_item rows: each row gives the insert time, the
 * recruitment title, a sign-up count against the recruitment amount, and a status label coloured
 * by the stop value. A null list counts as empty, and views are recycled through a ViewHolder kept
 * in each row's tag.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.R;
import com.obdatix.mode.TaskClass;

import java.util.List;

public class TaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<TaskClass> mList;

	public TaskAdapter(Context context, List<TaskClass> mList) {
		this.mContext = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A fresh row is inflated and its four TextViews are looked up once; a recycled row reuses
		// the holder saved as its tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.task_item, null);
			mHolder.havd = (TextView) convertView.findViewById(R.id.have);
			mHolder.timeView = (TextView) convertView.findViewById(R.id.name);
			mHolder.jobName = (TextView) convertView.findViewById(R.id.jobname);
			mHolder.typeView = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TaskClass mClass = mList.get(position);
		// A null entry blanks all four fields, so a recycled row shows none of the previous task's
		// text.
		if (mClass == null) {
			mHolder.timeView.setText("");
			mHolder.jobName.setText("");
			mHolder.havd.setText("");
			mHolder.typeView.setText("");
			return convertView;
		} else {
			mHolder.timeView.setText(mClass.getInsertTime());
			mHolder.jobName.setText(mClass.getRecruitmentTitle());
			// Example: 3 sign-ups out of 10 wanted shows "已报名  3/10".
			mHolder.havd
					.setText("已报名  "+mClass.getSignUpAmount() + "/" + mClass.getRecruitmentAmount());
			// Stop 0 gives no label and the highlight colour; 1 labels the row "已结束"; any other
			// value labels it "暂停". Both of these use the secondary colour.
			if(mClass.getStop() == 0){
				mHolder.typeView.setText("");
				mHolder.havd.setTextColor(mContext.getResources().getColor(R.color.origion));
			}
			else if(mClass.getStop() == 1){
				mHolder.havd.setTextColor(mContext.getResources().getColor(R.color.sec_text));
				mHolder.typeView.setText("已结束");
			}
			else{
				mHolder.havd.setTextColor(mContext.getResources().getColor(R.color.sec_text));
				mHolder.typeView.setText("暂停");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView timeView, jobName, havd, typeView;
	}

}
