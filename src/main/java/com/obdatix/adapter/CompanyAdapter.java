/*
 * A list adapter that fills jianzhi_item rows from WorkClass job records: title, wage with its
 * unit, work time, address and logo. A job whose booked count equals its recruitment count gets a
 * gray background and the 已报满 label; any other job shows both counts on white. Values passed to
 * modeify are kept in mIntegers, and any row whose getId is in that list is also grayed. A marker
 * view is shown only for jobs whose wage settlement is 日结.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.customer.R;
import com.obdatix.mode.WorkClass;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {

	private List<WorkClass> mList = new ArrayList<WorkClass>();
	/**
	 * Holds the values recorded by modeify; getView compares them with each record's getId. The
	 * shown code only adds to this list and never removes from it.
	 */
	private List<Integer > mIntegers = new ArrayList<Integer>();
	private Context mContext;
	
	public CompanyAdapter(Context context,List<WorkClass > list) {
		mContext = context;
		// The list reference is stored itself; a null list gives zero rows.
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0 ;
	}

	@Override
	public Object getItem(int arg0) {
		return mList != null ? mList.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Records p once and redraws the list; a repeated value is ignored and causes no refresh. The
	 * int is boxed, so contains compares by value.
	 */
	public void modeify(int p){
		if (!mIntegers.contains(p)) {
			mIntegers.add(p);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View convertView = arg1;
		ViewHolder mHolder;
		// A new row is inflated only when there is no view to reuse; every view state below is set
		// on each binding, so reused rows do not keep old colors or visibility.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jianzhi_item, null);
			
			mHolder.bg = (View) convertView.findViewById(R.id.bg);
			mHolder.peo_out = (View) convertView.findViewById(R.id.peo_out);
			mHolder.company_image = (ImageView) convertView.findViewById(R.id.company_image);
			mHolder.com_type = (TextView) convertView.findViewById(R.id.com_type);

			mHolder.jianzhi_title = (TextView) convertView.findViewById(R.id.jianzhi_title);
			mHolder.sale = (TextView) convertView.findViewById(R.id.sale);
			mHolder.time = (TextView) convertView.findViewById(R.id.time);
			mHolder.address = (TextView) convertView.findViewById(R.id.address); // 地址
			mHolder.totle_people = (TextView) convertView.findViewById(R.id.totle_people); 
			mHolder.ready_people = (TextView) convertView.findViewById(R.id.ready_people);
			mHolder.wage_unit = (TextView) convertView.findViewById(R.id.wage_unit);
			mHolder.sal_type = (View) convertView.findViewById(R.id.sal_type);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		WorkClass mClass = mList.get(position);
		// A null entry skips all binding, and the view is returned as it was.
		if (mClass != null) {
			mHolder.jianzhi_title.setText(mClass.getRecruitmentTitle()+"");
			mHolder.sale.setText(mClass.getWage());
			// Builds the unit text with 元 in front, for example a unit of 天 gives 元/天.
			mHolder.wage_unit.setText("元"+"/"+mClass.getWageUnit());
			mHolder.time.setText(mClass.getWorkTime());
			mHolder.address.setText(mClass.getWorkAddress());
			
			// Only exact equality counts as full: 10 of 10 shows 已报满 and hides the counts, while
			// 11 of 10 still shows 11 and 10.
			if (mClass.getBespokeAmount() == mClass.getRecruitmentAmount()) { //已经报满
				mHolder.bg.setBackgroundColor(Color.parseColor("#f2f2f2"));
				mHolder.com_type.setText("已报满");
				mHolder.com_type.setVisibility(View.VISIBLE);
				mHolder.peo_out.setVisibility(View.GONE);
			}else{
				mHolder.bg.setBackgroundColor(Color.WHITE);
				mHolder.ready_people.setText(mClass.getBespokeAmount()+"");
				mHolder.totle_people.setText(mClass.getRecruitmentAmount()+"");
				mHolder.com_type.setVisibility(View.GONE);
				mHolder.peo_out.setVisibility(View.VISIBLE);
			}
			
			// This check comes after the full/not-full block so that its gray overrides the white
			// background set there.
			if (mIntegers.contains(mClass.getId())) { // 已标记的条目
				mHolder.bg.setBackgroundColor(Color.parseColor("#f2f2f2"));
			}
			
			// The settlement text must match 日结 exactly for the marker to show; any other value
			// hides it.
			if (mClass.getWageSettle().equals("日结")) { // 判断是否是日结
				mHolder.sal_type.setVisibility(View.VISIBLE);
			}else{
				mHolder.sal_type.setVisibility(View.GONE);
			}
			
			ImageLoader.getInstance().displayImage(mClass.getLogoPhoto(), mHolder.company_image);// 图片
		}
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView company_image;
		View bg,peo_out,sal_type;
		TextView com_type, jianzhi_title,sale,time,address;
		TextView totle_people,ready_people,wage_unit;
	}
}
