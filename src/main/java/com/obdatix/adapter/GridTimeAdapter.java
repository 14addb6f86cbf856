/*
 * A grid adapter with 21 cells, one for each character of a string made by joining the morning,
 * noon and night strings. A cell's image is visible when its character is '1' and invisible for
 * any other character. change rebuilds the string from an array and refreshes the grid.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdatix.customer.R;

public class GridTimeAdapter extends BaseAdapter{

	private String mString;
	private Context mContext;
	
	public GridTimeAdapter(Context context,String morning,String noon,String night) {
		mContext = context;
		// The joined string must have at least 21 characters, because getView and getItem read one
		// character per cell; for example, three 7-character strings give exactly 21.
		mString = morning+noon+night;
	}
	
	@Override
	public int getCount() {
		// The cell count is fixed and does not depend on the length of mString.
		return 21;
	}

	@Override
	public Object getItem(int arg0) {
		return mString.charAt(arg0)+"";
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View convertView = arg1;
		ImageView mImageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.time_item,
					null);
			mImageView = (ImageView) convertView.findViewById(R.id.griditem);
			// The tag holds the ImageView itself, so no separate holder class is needed.
			convertView.setTag(mImageView);
		} else {
			mImageView = (ImageView) convertView.getTag();
		}
		
		if ((mString.charAt(position) + "").equals("1")) {
			mImageView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the cell's space, so the grid layout does not shift.
			mImageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	public void change(String[] strings) {
		// Joins the array in order; an empty array leaves an empty string, and the call to
		// notifyDataSetChanged redraws every cell.
		mString = "";
		for (String str : strings) {
			mString += str;
		}
		notifyDataSetChanged();
	}
	
}
