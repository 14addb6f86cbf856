/*
 * Supplies a ViewPager with one full-size ImageView per HomeAD entry and loads each entry's image
 * URL through the shared ImageLoader. instantiateItem builds a fresh view, adds it to the
 * container and returns the view itself as the page key. For that reason isViewFromObject compares
 * by identity, and destroyItem casts the key back to a View to remove it.
 */
package com.obdatix.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.mode.HomeAD;

import java.util.ArrayList;
import java.util.List;

public class HomeAdAdapter extends PagerAdapter {



    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list by reference.
     */
    private List<HomeAD> homead=new ArrayList<HomeAD>();

    public HomeAdAdapter(Activity tempactivity,List<HomeAD> temphomead){
        this.activity=tempactivity;
        this.homead=temphomead;

    }


    @Override
    public int getCount() {
        return  homead.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position){

        ImageView im=new ImageView(activity);
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(homead.get(position).getImgurl(), im);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast reports a 1-based index, so the page at position 0 reports ad 1.
                Toast.makeText(activity,"点击了    "+(position+1)+"  个广告图片 ",Toast.LENGTH_SHORT).show();
            }
        });


        container.addView(im);
        return im;
    }




    int[] ADimages;


}
