/*
 * Shows PhotoBean entries as thumbnails in a grid and draws any entry without a path as the
 * add-photo placeholder. getView inflates simple_image_view only for a new cell and sets the image
 * height to a quarter of the screen width minus 40dp. It caches the ImageView in a ViewHoiler
 * stored as the tag, which recycled cells then reuse.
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
import com.obdatix.mode.PhotoBean;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhotoBean> mList;

    public PhotoAdapter(Context context, List<PhotoBean> mList){
        mContext=context;
        this.mList=mList;
    }

    public int getCount() {
        // A list of up to eight entries shows all of them, and a list of exactly nine shows eight,
        // so the ninth entry is never bound. A null list, or one with more than nine entries,
        // shows none.
        if(mList!=null&&mList.size()<9){
            return mList.size();
        }else if(mList!=null&&mList.size()==9){
            return 8;
        }else {
            return 0;
        }
    }

    public Object getItem(int position) {
        return (mList!=null)?mList.get(position):null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        ViewHoiler mHoiler=null;
        if(conView==null){
            mHoiler=new ViewHoiler();
            conView= LayoutInflater.from(mContext).inflate(R.layout.simple_image_view,null);
            mHoiler.mImageView=(ImageView)conView.findViewById(R.id.simple_image);
            // For example, a 1080px-wide screen at density 3 gives 40dp = 120px, so the height is
            // (1080 - 120) / 4 = 240px. This height is set only when the cell is first inflated.
            mHoiler.mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(BaseUtils.getScreenWidth(mContext)- BaseUtils.dp2px(mContext,40))/4));
            conView.setTag(mHoiler);
        }else {
            mHoiler=(ViewHoiler)conView.getTag();
        }
        PhotoBean mBean=mList.get(position);
        // A non-empty path is loaded through ImageLoader. An empty path shows the add_photo
        // drawable instead, which also replaces any image left from a recycled cell.
        if(!BaseUtils.isEmpty(mBean.getPath())){
            ImageLoader.getInstance().displayImage(mBean.getPath(), mHoiler.mImageView);
        }else{
            mHoiler.mImageView.setImageResource(R.drawable.add_photo);
        }
        return conView;
    }

    class ViewHoiler{
        ImageView mImageView;
    }
}
