/*
 * Shows a swipeable row of banner images, each loading its picture from the entry's image address
 * and, on tap, reporting a click event and jumping to the page described by that same entry. The
 * pager asks for pages through getCount and instantiateItem, and the view returned from
 * instantiateItem is also the key it later compares in isViewFromObject and removes in
 * destroyItem. setBannerList swaps in a new list and, because getItemPosition reports every page
 * as changed, all visible pages are rebuilt from the new entries.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;

import base.core.common.util.CollectionUtil;
import app.core.common.util.TextUtil;
import app.core.common.util.StatisticsUtil;
import com.obdatix.lib.router.api.util.PageJumper;
import app.support.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignSuccessBannerAdapter extends PagerAdapter {

    /**
     * Backs every page; getCount treats a null or empty list as zero pages.
     */
    public List<JumpEntity> bannerList = new ArrayList<>();
    public Context context;
    public TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1083, 1004);

    public SignSuccessBannerAdapter(Context context, List<JumpEntity> list){
        this.context = context;
        this.bannerList = list;
    }

    @Override
    public int getCount() {
        if (!CollectionUtil.isEmpty(bannerList)) {
            return bannerList.size();
        } else {
            return 0;
        }
    }

    public JumpEntity getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (container != null && object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking each page as no longer present makes notifyDataSetChanged destroy and recreate
        // every page, so images change after setBannerList even when the count stays the same.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // With no entries a blank image view is still added so a view is returned, but it has no
        // image and no click handler.
        if (CollectionUtil.isEmpty(bannerList)) {
            container.addView(iv);
        } else {
            String image = bannerList.get(position).image;
            if (!TextUtil.isEmpty(image)) {
                ImageLoader.getLoader().displayImage(iv, image);
            }
            // The lambda reads the list at tap time, so after a list swap it uses the current
            // list's entry at this position.
            iv.setOnClickListener(v -> {
                trackBannerClick(position);
                PageJumper.jump(context, bannerList.get(position));
            });
            container.addView(iv);
        }
        return iv;
    }

    private void trackBannerClick(int position) {
        JumpEntity entity = new JumpEntity();
        // Falls back to an empty entity when the position is past the end of the list, so the
        // event is still sent instead of throwing.
        if (bannerList != null && bannerList.size() > position) {
            entity = bannerList.get(position);
        }
        // Positions are reported one-based: the first banner (position 0) is sent as 1.
        StatisticsUtil.statisticNewEventActionC(trackPosition, position + 1, entity);
    }

    /**
     * A null or empty list is ignored and the current banners stay. Otherwise the previously held
     * list object, unless it is the one passed, is emptied before the reference is replaced,
     * including one passed to the constructor.
     */
    public void setBannerList(List<JumpEntity> list) {
        if (list != null && list.size() > 0) {
            if (bannerList != null && bannerList != list) {
                bannerList.clear();
            }
            bannerList = list;
            notifyDataSetChanged();
        }
    }

}
