/*
 * Pages a grid of shortcut tags in a ViewPager. The outer list holds one inner list per page, and
 * each page shows up to eight tags in the eight fixed slots of home_tag_layout. instantiateItem
 * inflates a new page, fills slot n from the nth tag of that page's list, and hides the slots
 * beyond the list's size. It then attaches click handlers, adds the page to the container and
 * returns the page view as its key. isViewFromObject and destroyItem both rely on that key being
 * the view itself.
 */
package com.obdatix.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.customer.R;
import com.obdatix.mode.HomeTag;

import java.util.ArrayList;
import java.util.List;

public class HomeTagAdapter extends PagerAdapter {

    /**
     * Holds one entry per page, and getCount returns its size, so splitting the tags into pages of
     * at most eight is up to the caller. The constructor swaps this empty list for the caller's
     * list by reference.
     */
    private List<List<HomeTag>> allhometag=new ArrayList<List<HomeTag>>();
    private Activity activity;

    public HomeTagAdapter(Activity activity,List<List<HomeTag>> alltemptag){
        this.activity=activity;
        this.allhometag=alltemptag;
    }


    @Override
    public int getCount() {
        // Each page corresponds to one inner list, so three inner lists give three swipeable
        // pages.
        return allhometag.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added. The pager therefore keeps only the
        // pages it is holding attached, and each page is rebuilt from scratch when it comes back.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Because the page is inflated with a null parent, the layout_* attributes on the root of
        // home_tag_layout are not applied. A new page is inflated on every call, with no reuse.
        View view= LayoutInflater.from(activity).inflate(R.layout.home_tag_layout,null);
        LinearLayout home_tag_layout1 = (LinearLayout) view.findViewById(R.id.home_tag_layout1);
        ImageView iv1 = (ImageView) view.findViewById(R.id.home_tag_iv1);
        TextView tv1 = (TextView) view.findViewById(R.id.home_tag_tv1);
        LinearLayout home_tag_layout2 = (LinearLayout) view.findViewById(R.id.home_tag_layout2);
        ImageView iv2 = (ImageView) view.findViewById(R.id.home_tag_iv2);
        TextView tv2 = (TextView) view.findViewById(R.id.home_tag_tv2);
        LinearLayout home_tag_layout3 = (LinearLayout) view.findViewById(R.id.home_tag_layout3);
        ImageView iv3 = (ImageView) view.findViewById(R.id.home_tag_iv3);
        TextView tv3 = (TextView) view.findViewById(R.id.home_tag_tv3);
        LinearLayout home_tag_layout4 = (LinearLayout) view.findViewById(R.id.home_tag_layout4);
        ImageView iv4 = (ImageView) view.findViewById(R.id.home_tag_iv4);
        TextView tv4 = (TextView) view.findViewById(R.id.home_tag_tv4);
        LinearLayout home_tag_layout5 = (LinearLayout) view.findViewById(R.id.home_tag_layout5);
        ImageView iv5 = (ImageView) view.findViewById(R.id.home_tag_iv5);
        TextView tv5 = (TextView) view.findViewById(R.id.home_tag_tv5);
        LinearLayout home_tag_layout6 = (LinearLayout) view.findViewById(R.id.home_tag_layout6);
        ImageView iv6 = (ImageView) view.findViewById(R.id.home_tag_iv6);
        TextView tv6 = (TextView) view.findViewById(R.id.home_tag_tv6);
        LinearLayout home_tag_layout7 = (LinearLayout) view.findViewById(R.id.home_tag_layout7);
        ImageView iv7 = (ImageView) view.findViewById(R.id.home_tag_iv7);
        TextView tv7 = (TextView) view.findViewById(R.id.home_tag_tv7);
        LinearLayout home_tag_layout8 = (LinearLayout) view.findViewById(R.id.home_tag_layout8);
        ImageView iv8 = (ImageView) view.findViewById(R.id.home_tag_iv8);
        TextView tv8 = (TextView) view.findViewById(R.id.home_tag_tv8);
        // Declared final so that the click listeners below can still read this page's tags when a
        // click arrives after the method has returned.
        final List<HomeTag> temphometag=allhometag.get(position);

        //每一页有八个tag标签，如果不足八个就要进行隐藏操作
        if(temphometag.size()>0){
            // The slot is made visible explicitly for a filled tag, which pairs with the INVISIBLE
            // branch below.
            home_tag_layout1.setVisibility(View.VISIBLE);
            String text = temphometag.get(0).getText();
            int imgtype = temphometag.get(0).getImgtype();
            tv1.setText(text);
            // An imgtype of 1 means the icon is a bundled drawable resource id taken from
            // getImgid. Any other value loads getImgurl asynchronously through the shared
            // ImageLoader. Every slot below follows this same rule.
            if(imgtype==1){
                iv1.setImageResource(temphometag.get(0).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(0).getImgurl(), iv1);
            };
        }else{
            // INVISIBLE, unlike GONE, keeps the empty slot's space in the layout, so the filled
            // slots keep their places on a page that is not full.
            home_tag_layout1.setVisibility(View.INVISIBLE);
        }

        // Slot n is filled only when the page has at least n tags. For example, with a page list
        // of size 5, the tests size()>0 through size()>4 pass, and slots 6 to 8 fail their tests
        // and go invisible.
        if(temphometag.size()>1){
            home_tag_layout2.setVisibility(View.VISIBLE);
            String text = temphometag.get(1).getText();
            int imgtype = temphometag.get(1).getImgtype();
            tv2.setText(text);
            if(imgtype==1){
                iv2.setImageResource(temphometag.get(1).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(1).getImgurl(), iv2);
            };
        }else{
            home_tag_layout2.setVisibility(View.INVISIBLE);
        }

        if(temphometag.size()>2){
            home_tag_layout3.setVisibility(View.VISIBLE);
            String text = temphometag.get(2).getText();
            int imgtype = temphometag.get(2).getImgtype();
            tv3.setText(text);
            if(imgtype==1){
                iv3.setImageResource(temphometag.get(2).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(2).getImgurl(), iv3);
            };
        }else{
            home_tag_layout3.setVisibility(View.INVISIBLE);
        }
        if(temphometag.size()>3){
            home_tag_layout4.setVisibility(View.VISIBLE);
            String text = temphometag.get(3).getText();
            int imgtype = temphometag.get(3).getImgtype();
            tv4.setText(text);
            if(imgtype==1){
                iv4.setImageResource(temphometag.get(3).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(3).getImgurl(), iv4);
            };
        }else{
            home_tag_layout4.setVisibility(View.INVISIBLE);
        }

        if(temphometag.size()>4){
            home_tag_layout5.setVisibility(View.VISIBLE);
            String text = temphometag.get(4).getText();
            int imgtype = temphometag.get(4).getImgtype();
            tv5.setText(text);
            if(imgtype==1){
                iv5.setImageResource(temphometag.get(4).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(4).getImgurl(), iv5);
            };
        }else{
            home_tag_layout5.setVisibility(View.INVISIBLE);
        }

        if(temphometag.size()>5){
            home_tag_layout6.setVisibility(View.VISIBLE);
            String text = temphometag.get(5).getText();
            int imgtype = temphometag.get(5).getImgtype();
            tv6.setText(text);
            if(imgtype==1){
                iv6.setImageResource(temphometag.get(5).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(5).getImgurl(), iv6);
            };
        }else{
            home_tag_layout6.setVisibility(View.INVISIBLE);
        }
        if(temphometag.size()>6){
            home_tag_layout7.setVisibility(View.VISIBLE);
            String text = temphometag.get(6).getText();
            int imgtype = temphometag.get(6).getImgtype();
            tv7.setText(text);
            if(imgtype==1){
                iv7.setImageResource(temphometag.get(6).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(6).getImgurl(), iv7);
            };
        }else{
            home_tag_layout7.setVisibility(View.INVISIBLE);
        }

        // Slot 8 reads index 7, so any tag at index 8 or above in a page list is never shown.
        if(temphometag.size()>7){
            home_tag_layout8.setVisibility(View.VISIBLE);
            String text = temphometag.get(7).getText();
            int imgtype = temphometag.get(7).getImgtype();
            tv8.setText(text);
            if(imgtype==1){
                iv8.setImageResource(temphometag.get(7).getImgid());
            }else{
                ImageLoader.getInstance().displayImage(temphometag.get(7).getImgurl(), iv8);
            };
        }else{
            home_tag_layout8.setVisibility(View.INVISIBLE);
        }

        //设置点击事件
        home_tag_layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read when the click happens, not when the page is built. The toast
                // shows "clicked button 1" followed by that tag's text.
                Toast.makeText(activity,"点击了 第   1 个  按钮 " + temphometag.get(0).getText(), Toast.LENGTH_SHORT).show();
            }
        });

        home_tag_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the first listener but reads index 1 and reports button 2.
                Toast.makeText(activity,"点击了 第   2  个  按钮 "+temphometag.get(1).getText(),Toast.LENGTH_SHORT).show();
            }
        });


        // The page must be added to the container before it is returned, because destroyItem later
        // removes the returned object from that same container.
        container.addView(view);

        return view;
    }
}
