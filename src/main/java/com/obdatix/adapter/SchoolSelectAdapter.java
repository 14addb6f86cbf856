/*
 * Feeds a PinnedSectionListView with a flat list of SchoolClass entries, in which an id of 0 marks
 * a section header. getItemViewType maps headers to type 0 and all other rows to type 1, and
 * isItemViewTypePinned treats type 0 as the type that sticks to the top. getView builds a new
 * TextView on every call and ignores the recycled view.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baoyz.pinned.PinnedSectionListView;
import com.obdatix.mode.SchoolClass;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private List<SchoolClass> mList=new ArrayList<SchoolClass>();
    private Context mContext;
    private int colorItem;
    public SchoolSelectAdapter(Context context,List<SchoolClass> mClasses){
        mContext=context;
        mList=mClasses;
    }


    String[] mColors={"#e1320e","#0aa344","f09f47"};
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


        TextView mTextView=new TextView(mContext);
        mTextView.setTextSize(16);
        mTextView.setPadding(10,10,0,10);
        // Header rows get white text on a background chosen from mColors by colorItem % 3, which
        // keeps the index inside the three entries. Other rows get grey text on white.
        if(mList.get(position).getId()==0){
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundColor(Color.parseColor(mColors[colorItem%3]));
        }else{
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTextView.setBackgroundColor(Color.WHITE);
        }
        mTextView.setText(mList.get(position).getName());
        return mTextView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only headers (type 0) stay pinned while scrolling.
        return viewType==0;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the same id == 0 test as getView, so pinned rows and header styling always match.
        return (mList.get(position).getId()==0)?0:1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }
}
