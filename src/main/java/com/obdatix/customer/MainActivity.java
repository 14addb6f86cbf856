/*
 * Hosts three tabs, each backed by its own activity launched through an Intent, and uses three
 * ImageViews from the layout as the tab bar. Clicking an image switches tabs. The second and third
 * tabs are reachable only when BaseUtils.isLogined returns true; otherwise a toast is shown and
 * LoginActiviy is started instead. A tab-change listener swaps each image between two drawables so
 * the bar follows the current tab.
 */
package com.obdatix.customer;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.obdatix.base.BaseUtils;

@SuppressLint("ShowToast")
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Public and static, so it can be reached without an instance; it holds the host from the most
	 * recent onCreate.
	 */
	public static TabHost mTabHost;
	ImageView jianzhi_image, baoming_image, me_image;
	/**
	 * Created once in onCreate and reused by both login-gated branches of onClick.
	 */
	Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabHost = getTabHost();
		mToast = Toast.makeText(getApplicationContext(), "您还未登陆，请先登陆",
				Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);

		// 定义TabHost标签
		TabHost.TabSpec jianzhiSpec = mTabHost.newTabSpec("jianzhi"); // 创建标签，并设置标签的标签标识"jianzhi"
		TabHost.TabSpec baomingSpec = mTabHost.newTabSpec("baoming");// 创建标签，并设置标签的标签标识"baoming"
		TabHost.TabSpec meSpec = mTabHost.newTabSpec("me");// 创建标签，并设置标签的标签标识"me"

		// 设置页面切换
		jianzhiSpec.setIndicator("jianzhi").setContent(
				new Intent(this, HomeJianZhiActivity.class));
		baomingSpec.setIndicator("baoming").setContent(
				new Intent(this, HomeBaoMingActivity.class));
		meSpec.setIndicator("me").setContent(new Intent(this, HomeMeActivity.class));

		// 添加显示
		mTabHost.addTab(jianzhiSpec);
		mTabHost.addTab(baomingSpec);
		mTabHost.addTab(meSpec);

		// This runs before the listener is registered, so the listener is not invoked for this
		// first selection.
		mTabHost.setCurrentTab(0);
		// The images must be looked up before the listener is attached, because the listener
		// dereferences all three.
		jianzhi_image = (ImageView) findViewById(R.id.jianzhi_image);
		jianzhi_image.setOnClickListener(this);
		baoming_image = (ImageView) findViewById(R.id.baoming_image);
		baoming_image.setOnClickListener(this);
		me_image = (ImageView) findViewById(R.id.me_image);
		me_image.setOnClickListener(this);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The current tab's image gets the drawable without the trailing 1 and the others
				// get the 1 variant. Any tag other than "me" or "baoming", including "jianzhi",
				// falls to the last branch.
				if (tabId.equals("me")) {
					jianzhi_image
							.setImageResource(R.drawable.jianzhi1);
					baoming_image.setImageResource(R.drawable.baoming1);
					me_image.setImageResource(R.drawable.me);
				} else if (tabId.equals("baoming")) {
					jianzhi_image
							.setImageResource(R.drawable.jianzhi1);
					baoming_image.setImageResource(R.drawable.baoming);
					me_image.setImageResource(R.drawable.me1);
				} else {
					jianzhi_image
							.setImageResource(R.drawable.jianzhi);
					baoming_image.setImageResource(R.drawable.baoming1);
					me_image.setImageResource(R.drawable.me1);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.jianzhi_image) {
			mTabHost.setCurrentTab(0);
		} else if (id == R.id.baoming_image) {
			// When not logged in, the current tab stays as it is; the user must click again after
			// logging in.
			if (!BaseUtils.isLogined(getApplicationContext())) {
				mToast.show();
				BaseUtils.startActivity(this, LoginActiviy.class);
			} else if (mTabHost.getCurrentTab() != 1) {
				mTabHost.setCurrentTab(1);
			}

		} else if (id == R.id.me_image) {
			if (!BaseUtils.isLogined(getApplicationContext())) {
				mToast.show();
				BaseUtils.startActivity(this, LoginActiviy.class);
			} else if (mTabHost.getCurrentTab() != 2) {
				mTabHost.setCurrentTab(2);
			}
		}
	}

}
