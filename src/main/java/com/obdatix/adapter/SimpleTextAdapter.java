/*
 * Lists plain strings in simple_text_item rows and highlights any row equal to the selected value
 * with the c_line color. One constructor builds its own list from the names of DiQuClass entries.
 * The other takes a ready string list. getView caches the text view in a ViewHolde tag and resets
 * the background on every bind.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdatix.customer.R;
import com.obdatix.mode.DiQuClass;

import java.util.ArrayList;
import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {

    private List<String>mList=new ArrayList<String>();
    private Context mContext;
    private String selected;

    /**
     * Copies each DiQuClass name, in order, into this adapter's own list. A null mClasses would
     * throw from the for-each loop.
     */
    public SimpleTextAdapter(Context context,String selectedItem,List<DiQuClass> mClasses){
        mContext=context;
        selected=selectedItem;
        for(DiQuClass mQuClass:mClasses){
            mList.add(mQuClass.getName());
        }
    }



    /**
     * Keeps the caller's list by reference. Note that the argument order differs from the other
     * constructor: the list comes before the selected item.
     */
    public SimpleTextAdapter(Context mContext,List<String> mList,String selectedItem) {
        this.mContext=mContext;
        this.mList=mList;
        selected=selectedItem;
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

        ViewHolde mHolde=null;
        if(conView==null){
            mHolde=new ViewHolde();
            conView= LayoutInflater.from(mContext).inflate(R.layout.simple_text_item,null);
            mHolde.mTextView=(TextView)conView.findViewById(R.id.simple_text);
            conView.setTag(mHolde);
        }else {
            mHolde=(ViewHolde)conView.getTag();
        }
        mHolde.mTextView.setText(mList.get(position));
        // Uses String.equals, so every entry equal to selected is highlighted, including
        // duplicates. A null selected highlights nothing.
        if(mList.get(position).equals(selected)){
            mHolde.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.c_line));
        }else {
            // Resets the background so that a recycled row that was highlighted before does not
            // stay highlighted.
            mHolde.mTextView.setBackgroundColor(Color.WHITE);
        }
        return conView;
    }

    class ViewHolde{
        TextView mTextView;
    }


}
