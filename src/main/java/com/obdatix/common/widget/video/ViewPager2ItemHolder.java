/*
 * Image page holder for the carousel: it inflates the image item layout, finds the image and cover
 * overlay views, and on bind makes both visible and loads the item's URI with a placeholder
 * drawable.
 */
package com.obdatix.common.widget.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.R;

import app.core.common.media.bean.MediaItem;
import app.support.image.ImageLoader;

public class ViewPager2ItemHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public View coverView;

    /** 普通图片类型 **/
    public ViewPager2ItemHolder(@NonNull View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself.
     */
    public static ViewPager2ItemHolder newInstance(ViewGroup parent) {
        return new ViewPager2ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_item_video_image_layout, parent, false));
    }

    public void initViews(View itemView) {
        imageView = itemView.findViewById(R.id.iv);
        coverView = itemView.findViewById(R.id.cover);
    }


    public void bindData(final MediaItem item) {
        // Visibility is reset on every bind because holders are recycled across positions.
        imageView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        ImageLoader.getLoader().displayImage(imageView, item.mediaUri(), R.drawable.qts_image_placeholder);
    }
}
