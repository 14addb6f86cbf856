package com.obdatix.customer.homepage.component;

import android.view.View;

import com.obdatix.common.commonwidget.convenientbanner.holder.CBViewHolderCreator;
import com.obdatix.common.commonwidget.convenientbanner.holder.Holder;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.viewholder.firstpage.FpBannerResourceHolder;

/** Makes the pages of the home banner: a resource image or the famous companies' entry. */
public class BannerHolderCreator implements CBViewHolderCreator {

    @Override
    public Holder<?> createHolder(View itemView) {
        return new FpBannerResourceHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fp_banner_resource_item;
    }
}
