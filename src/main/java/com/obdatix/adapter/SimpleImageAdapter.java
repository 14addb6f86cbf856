/*
 * Shows an array of image URLs as cells in a grid. getView inflates simple_image_view only for a
 * new cell, sets the image height to half of the screen width minus 24dp, caches the ImageView in
 * a ViewHoiler tag, and loads the URL for the current position through the shared ImageLoader.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseUtils;
import com.obdatix.customer.R;

public class SimpleImageAdapter extends BaseAdapter {

    private String[] mStrings;
    private Context mContext;
    public SimpleImageAdapter(Context context,String[]mStrings){
        mContext=context;
        this.mStrings=mStrings;
    }

    public int getCount() {
        // A null array gives zero cells, so getView is never called with it.
        return (mStrings!=null)?mStrings.length:0;
    }

    public Object getItem(int position) {
        return (mStrings!=null)?mStrings[position]:null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View conView, ViewGroup parent) {
        ViewHoiler mHoiler;
        if(conView==null){
            mHoiler=new ViewHoiler();
            conView= LayoutInflater.from(mContext).inflate(R.layout.simple_image_view,null);
            mHoiler.mImageView=(ImageView)conView.findViewById(R.id.simple_image);
            // For example, a 720px-wide screen at density 2 gives 24dp = 48px, so the height is
            // (720 - 48) / 2 = 336px. This runs only on first inflation.
            mHoiler.mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(BaseUtils.getScreenWidth(mContext)- BaseUtils.dp2px(mContext,24))/2));
            conView.setTag(mHoiler);
        }else {
            mHoiler=(ViewHoiler)conView.getTag();
        }
        // Each bind loads the URL again, which replaces the image left from a recycled cell.
        ImageLoader.getInstance().displayImage(mStrings[position],mHoiler.mImageView);
        return conView;
    }

    class ViewHoiler{
        ImageView mImageView;
    }
}
