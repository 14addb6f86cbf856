/*
 * Shows a full-screen, swipeable gallery of images whose URLs come from the shared
 * AppContext.mString array, opening at the page given by the "index" extra. setupUI builds one
 * ImageView per URL up front, loads each through the image loader and makes a tap on any picture
 * close the screen. The pager adapter then just attaches and detaches those prebuilt views, and an
 * empty or missing array closes the screen at once.
 */
package com.obdatix.customer;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.base.BaseActivity;
import com.obdatix.untils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {

	private ViewPager mPager;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private int index;
	private String[] mString;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.pic_lock);

		setTitleVisibility(View.GONE);
		mPager = (ViewPager) findViewById(R.id.pager);
		mString = getIntent().getStringArrayExtra("pic");
		// Defaults to 0 when the extra is absent.
		index = getIntent().getIntExtra("index", 0);
		// The pages come from this shared array, which replaces the value read from the "pic"
		// extra above.
		mString = AppContext.mString;

		if (mString == null || mString.length == 0) {
			finish();
			return;
		}
		for (String s : mString) {
			ImageView mImageView = new ImageView(getApplicationContext());
			mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoader.getInstance().displayImage(s, mImageView);
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mImageViews.add(mImageView);
		}
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself as the page key, so a page matches only
				// its own view.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mString.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mImageViews.get(position));
				return mImageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mImageViews.get(position));
			}

		});
		mPager.setCurrentItem(index);
	}

}
