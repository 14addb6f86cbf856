/*
 * Banner page holder that shows one of two layouts for a resource item. One is a row of up to five
 * circular company logos with a hiring line for the first company; the other is a single banner
 * image loaded with Glide. updateUI uses the views that initView looks up, so initView has to run
 * first.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdatix.common.commonwidget.convenientbanner.holder.Holder;
import com.obdatix.customer.homepage.R;
import com.obdatix.customer.homepage.entity.ResourcesItemEntity;

import com.obdatix.common.util.ScreenUtils;
import app.support.image.ImageLoader;
import com.bumptech.glide.Glide;

public class FpBannerResourceHolder extends Holder<ResourcesItemEntity> {


    public ConstraintLayout categoryLayout,companyLayout;
    public LinearLayout companyLogosLayout;
    public ImageView bannerImage;
    public TextView companyDesc;


    public FpBannerResourceHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        categoryLayout = view.findViewById(R.id.clCategory);
        companyLayout = view.findViewById(R.id.clCompany);
        companyLogosLayout = view.findViewById(R.id.ll_company);
        bannerImage = view.findViewById(R.id.ivBannerItem);
        companyDesc = view.findViewById(R.id.tv_company_desc);
    }

    @Override
    public void updateUI(ResourcesItemEntity data) {
        // A null item leaves the previous content in place.
        if (data == null) return;

        // The company layout is chosen whenever the company list is non-empty, and the category
        // layout is hidden; an empty or null list does the opposite.
        if (data.getFamousCompanies()!=null && data.getFamousCompanies().size() > 0) {
            categoryLayout.setVisibility(View.GONE);
            companyLayout.setVisibility(View.VISIBLE);
            // Clears the logos from an earlier bind so they don't pile up.
            companyLogosLayout.removeAllViews();
            int logoSize = ScreenUtils.dp2px(companyLayout.getContext(),22);
            // One 22dp square params object with a 6dp end margin is shared by every logo view.
            LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(logoSize, logoSize);
            logoLayoutParams.setMarginEnd(ScreenUtils.dp2px(companyLayout.getContext(), 6));
            StringBuilder companyDescBuilder = new StringBuilder();

            // at most five company logos are shown
            for (int i = 0; i < data.getFamousCompanies().size(); i++) {
                if (i>4){
                    break;
                }
                ImageView logoView = new ImageView(companyLayout.getContext());
                ImageLoader.getLoader().displayCircleImage(logoView,data.getFamousCompanies().get(i).getFamousLogo());
                // The first logo is fully opaque and the rest are drawn at 70% alpha.
                if (i == 0){
                    logoView.setAlpha(1f);
                }else {
                    logoView.setAlpha(0.7f);
                }
                companyLogosLayout.addView(logoView, logoLayoutParams);
                companyDescBuilder.append(data.getFamousCompanies().get(i).getFamousId());
            }
            // The text uses the first company only: its name followed by its job count inside the
            // Chinese label, for example X「在招职位12个」.
            companyDesc.setText(data.getFamousCompanies().get(0).getFamousName()+"「在招职位"+data.getFamousCompanies().get(0).getJobCount()+"个」");
        } else{
            categoryLayout.setVisibility(View.VISIBLE);
            companyLayout.setVisibility(View.GONE);
            // Links ending in "gif" are loaded as animated GIFs. Both branches size the request to
            // the ImageView's current width and height and show the placeholder until the image
            // arrives.
            if (data.image.endsWith("gif")) {
                Glide.with(bannerImage).asGif().load(data.image).override(bannerImage.getWidth(), bannerImage.getHeight()).placeholder(R.drawable.qts_image_placeholder).into(bannerImage);
            } else {
                Glide.with(bannerImage).load(data.image).override(bannerImage.getWidth(), bannerImage.getHeight()).placeholder(R.drawable.qts_image_placeholder).into(bannerImage);
            }
        }
    }
}
