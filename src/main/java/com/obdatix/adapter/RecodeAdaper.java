/*
 * Lists RecodeBean records as two-line text rows: the record type description, then the
 * modification time formatted as yyyy-MM-dd HH:mm:ss. getView inflates recode_item only for a new
 * row, caches the text view and the divider line in a ViewHolder tag, and reuses them on recycled
 * rows. The divider is hidden under the last row.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.base.BaseUtils;
import com.obdatix.customer.R;
import com.obdatix.mode.RecodeBean;

import java.util.ArrayList;
import java.util.Date;

public class RecodeAdaper extends BaseAdapter {

    private ArrayList<RecodeBean> mList;
    private Context mContext;
    public RecodeAdaper(Context context,ArrayList<RecodeBean> mBeans){
        mContext=context;
        mList=mBeans;
    }

    @Override
    public int getCount() {
        return (mList!=null)?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return (mList!=null)?mList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {

        ViewHolder mHolder=null;
        if(conView==null){
            mHolder=new ViewHolder();
            conView= LayoutInflater.from(mContext).inflate(R.layout.recode_item,null);
            mHolder.mTextView=(TextView)conView.findViewById(R.id.sign_time);
            mHolder.line=conView.findViewById(R.id.line1);
            conView.setTag(mHolder);
        }else {
            mHolder=(ViewHolder)conView.getTag();
        }
        // Visibility is set in both branches because a recycled row may have been the last row
        // before. With one item, position 0 is also the last, so its divider is hidden.
        if(position==mList.size()-1){
            mHolder.line.setVisibility(View.GONE);
        }else{
             mHolder.line.setVisibility(View.VISIBLE);
        }
        // getModifyTime is passed to new Date, so it is read as milliseconds since the epoch.
        String text=new StringBuilder().append(mList.get(position).getRecordTypeDesc()).append("\n").append(BaseUtils.formatDate("yyyy-MM-dd HH:mm:ss",new Date(mList.get(position).getModifyTime()))).toString();
        mHolder.mTextView.setText(text);
        return conView;
    }

    class ViewHolder{
        TextView mTextView;
        View line;
    }
}
