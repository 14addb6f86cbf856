/*
 * Builds a horizontal job row by inflating its layout into itself and keeping its five child
 * views; callers then fill the row through the setters, each of which updates one view.
 */
package com.obdatix.common.holderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdatix.customer.R;

import java.util.List;

import app.support.image.ImageLoader;

/**
 * A job row: logo, title and salary, where it is (or its company), and its labels.
 */
public class CommonJobItemView extends LinearLayout {
    private final ImageView logo;
    private final TextView title;
    private final TextView price;
    private final TextView desc;
    private final LinearLayout tags;

    public CommonJobItemView(Context context) {
        this(context, null);
    }

    public CommonJobItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attaching to this view puts the children inside it, so this must come before the
        // findViewById lookups below.
        LayoutInflater.from(context).inflate(R.layout.main_common_job_item_view, this);
        logo = findViewById(R.id.ivJobLogo);
        title = findViewById(R.id.tvJobItemTitle);
        price = findViewById(R.id.tvJobItemPrice);
        desc = findViewById(R.id.tvJobItemDesc);
        tags = findViewById(R.id.llJobItemTags);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setPrice(String text) {
        price.setText(text);
    }

    /**
     * GONE also frees the price's space in the row, which INVISIBLE would keep.
     */
    public void setPriceVisible(boolean visible) {
        price.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setJobDesc(String text) {
        desc.setText(text);
    }

    public void setLogoUrl(String url) {
        // Rounds the logo's corners with radius 8 and shows the placeholder while the image loads
        // or when it fails.
        ImageLoader.getLoader().displayRoundCornersImage(logo, url, 8, R.drawable.home_icon_placeholder, 0);
    }

    public void setTags(List<String> labels) {
        // Clearing first keeps a reused row from showing the previous job's tags; null labels
        // leave the row without tags.
        tags.removeAllViews();
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            // Inflating against the tag container without attaching it gives the tag that
            // container's layout params, and addView then adds it exactly once.
            TextView tag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.main_job_tag, tags, false);
            tag.setText(label);
            tags.addView(tag);
        }
    }
}
