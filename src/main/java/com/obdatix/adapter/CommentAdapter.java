/*
 * A list adapter that fills comment_item rows from CommentClass records. Each row gets the student
 * name, the evaluation text, the insert time and a line naming the recruitment title. The score
 * chooses between the well and bad marker images and label colors. The head photo is loaded
 * through ImageLoader, or replaced by the company drawable when the record has no photo. Rows are
 * reused through a ViewHolder kept in each view's tag.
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

import com.baoyz.pinned.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseUtils;
import com.obdatix.customer.R;
import com.obdatix.mode.CommentClass;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list; a null list gives zero
	 * rows.
	 */
	private List<CommentClass> mList = new ArrayList<CommentClass>();
	private Context mContext;
	
	public CommentAdapter(Context context,List<CommentClass> list) {
		mContext = context;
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
		// The position serves as the id, so ids are not tied to comments.
		return arg0;
	}
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		View convertView = arg1;
		ViewHolder mHolder;
		// A new row is inflated only when there is no view to reuse; reused rows get every field
		// set again below.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item, null);
			
			mHolder.student_head = (CircleImageView) convertView.findViewById(R.id.student_head);
			mHolder.comment_type = (ImageView) convertView.findViewById(R.id.comment_type);
			
			mHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			mHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
			mHolder.comment_info = (TextView) convertView.findViewById(R.id.comment_info);

			mHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time); 
			mHolder.jz_add = (TextView) convertView.findViewById(R.id.jz_add);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		CommentClass mClass = mList.get(position);
		mHolder.student_name.setText(mClass.getStudentName());
		mHolder.comment_info.setText(mClass.getEvaluation());
		mHolder.comment_time.setText(mClass.getInsertTime());
		// Places the recruitment title between two fixed phrases, for example a title of 服务员 gives
		// 参与了该公司的 服务员 职位.
		mHolder.jz_add.setText("参与了该公司的 "+ mClass.getRecruitmentTitle() +" 职位");
		// Only a score of exactly 1 shows the good marker with #f09f47 text; any other value, such
		// as 0 or 2, shows the bad marker with #999999.
		if (mClass.getScore() == 1) { // 好评
			mHolder.comment_type.setImageResource(R.drawable.well_img);
			mHolder.type_text.setText("好评");
			mHolder.type_text.setTextColor(Color.parseColor("#f09f47"));
		} else { // 差评
			mHolder.comment_type.setImageResource(R.drawable.bad_img);
			mHolder.type_text.setText("差评");
			mHolder.type_text.setTextColor(Color.parseColor("#999999"));
		}
		
		// The fallback drawable is set explicitly, so a reused row does not keep the previous
		// comment's photo.
		if (!BaseUtils.isEmpty(mClass.getHeadPhoto() )) {
			ImageLoader.getInstance().displayImage(mClass.getHeadPhoto(), mHolder.student_head);
		}else{
			mHolder.student_head.setImageResource(R.drawable.company);
		}
			
		
		return convertView;
	}

	class ViewHolder {
		CircleImageView student_head;
		ImageView comment_type;
		TextView student_name, type_text, comment_info,comment_time,jz_add;
	}
}
