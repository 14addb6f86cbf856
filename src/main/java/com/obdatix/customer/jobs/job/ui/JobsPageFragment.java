/*
 * Hosts a ViewPager over PartJobListFragment, OnlineJobListFragment and HomePageInternFragment
 * pages, with three header tabs and a search button above it. initViews wires the views, then
 * initViewPager fills the shared fragments list and adapter and installs a listener that restyles
 * the headers on each page change. A broadcast receiver registered in onResume adds or removes the
 * third page and shows or hides its tab, changing the same list the adapter reads and then
 * notifying it. Tab clicks and onTabChange select pages by index, and the search button opens the
 * search route with a tab derived from the current page.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.base.BaseFragment;

import base.app.common.tab.TabChangeListener;
import app.core.common.util.StatusBarUtil;

import com.obdatix.router.base.core.helper.RouterHelper;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab父fragment
 *
 */
public class JobsPageFragment extends BaseFragment implements View.OnClickListener, TabChangeListener {

	/**
	 * Set from getActivity in onCreate; used to register and unregister the receiver, read colors
	 * and navigate.
	 */
	public Context context;
	public View rootView;
	public RelativeLayout internTab;
	public TextView jianzhiTabText;
	public TextView internTabText;
	public View jianzhiTabLine;
	public View internTabLine;
	public TextView onlineTabText;
	public View onlineTabLine;

	public InternReceiver internReceiver;
	/**
	 * The adapter holds this same list, so adding or removing entries here changes the pages once
	 * notifyDataSetChanged is called.
	 */
	public List<Fragment> fragments = new ArrayList<>();
	public JobsPagerAdapter pagerAdapter;
	public ViewPager viewPager;
	/**
	 * Kept so the same instance can be re-added after the third page was removed and queried for a
	 * specified town id on search.
	 */
	public HomePageInternFragment internFragment;

	/**
	 * Only selectedIndex is stored, in the arguments, where initViewPager reads it to choose the
	 * starting page.
	 */
	public static JobsPageFragment newInstance(Context context, int selectedIndex) {
		JobsPageFragment fragment = new JobsPageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("selectedIndex", selectedIndex);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and reused across view recreations; it is detached from
		// any previous parent first because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.jobs_fragment_home_page, container, false);
			initViews(rootView);
		}
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		int status_height = StatusBarUtil.getStatusBarHeight(getContext());
		// Top padding equal to the status bar height is reapplied on every call so content starts
		// below the bar.
		rootView.setPadding(0, status_height, 0, 0);
		rootView.setBackgroundColor(Color.parseColor("#ffffff"));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so onDestroy always completes.
		try {
			context.unregisterReceiver(internReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check keeps the receiver to one registration per fragment, even though onResume
		// runs repeatedly.
		if (internReceiver == null) {
			internReceiver = new InternReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("UPDATE_HAS_INTERN");
			context.registerReceiver(internReceiver, filter);
		}
	}

	private void initViews(View view) {
		viewPager = view.findViewById(R.id.home_page_viewpager);
		RelativeLayout homeJianZhiTab = view.findViewById(R.id.home_jianzhi_tab);
		internTab = view.findViewById(R.id.home_intern_tab);
		RelativeLayout onlineTab = view.findViewById(R.id.home_online_tab);

		rootView.findViewById(R.id.search_iv).setOnClickListener(this);
		homeJianZhiTab.setOnClickListener(this);
		internTab.setOnClickListener(this);
		onlineTab.setOnClickListener(this);

		jianzhiTabText = view.findViewById(R.id.home_jianzhi_tab_text);
		internTabText = view.findViewById(R.id.home_intern_tab_text);
		jianzhiTabLine = view.findViewById(R.id.home_jianzhi_tab_line);
		internTabLine = view.findViewById(R.id.home_intern_tab_line);
		onlineTabText = view.findViewById(R.id.home_online_tab_text);
		onlineTabLine = view.findViewById(R.id.home_online_tab_line);
		initViewPager();
	}

	private void initViewPager() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Each case colors the chosen tab's text and underline green, resets the other two
				// to gray text with a white underline, and bolds only the chosen tab.
				switch (position) {
					case 0:
						jianzhiTabText.setTextColor(context.getResources().getColor(R.color.green_v46));
						jianzhiTabLine.setBackgroundResource(R.color.green_v46);
						onlineTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						onlineTabLine.setBackgroundResource(R.color.white);
						internTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						internTabLine.setBackgroundResource(R.color.white);
						styleTab(jianzhiTabText, true);
						styleTab(onlineTabText, false);
						styleTab(internTabText, false);
						break;
					case 1:
						onlineTabText.setTextColor(context.getResources().getColor(R.color.green_v46));
						onlineTabLine.setBackgroundResource(R.color.green_v46);
						jianzhiTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						jianzhiTabLine.setBackgroundResource(R.color.white);
						internTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						internTabLine.setBackgroundResource(R.color.white);
						styleTab(jianzhiTabText, false);
						styleTab(onlineTabText, true);
						styleTab(internTabText, false);
						break;
					case 2:
						internTabText.setTextColor(context.getResources().getColor(R.color.green_v46));
						internTabLine.setBackgroundResource(R.color.green_v46);
						jianzhiTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						jianzhiTabLine.setBackgroundResource(R.color.white);
						onlineTabText.setTextColor(context.getResources().getColor(R.color.c_3c3c3c));
						onlineTabLine.setBackgroundResource(R.color.white);
						styleTab(jianzhiTabText, false);
						styleTab(onlineTabText, false);
						styleTab(internTabText, true);
						break;
					default:
				}
			}
		});

		// Insertion order fixes the page indices 0, 1 and 2 that onClick, onTabChange and
		// setInternTabVisible's remove(2) depend on.
		fragments.add(PartJobListFragment.newInstance());
		fragments.add(OnlineJobListFragment.newInstance());

		fragments.add(internFragment = HomePageInternFragment.newInstance(false, "", 0, 0));
		// The adapter is created once; a later call only notifies the existing adapter about the
		// list it already holds.
		if (pagerAdapter == null) {
			pagerAdapter = new JobsPagerAdapter(getChildFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		// Starts on the page given at creation, or page 0 when no arguments are set.
		viewPager.setCurrentItem(getArguments() != null ? getArguments().getInt("selectedIndex", 0) : 0);
	}

	private void styleTab(TextView tab, boolean isSelected) {
		if (isSelected) {
			// Both the typeface and the paint's fake-bold flag are set, so selected and unselected
			// tabs always look different.
			tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			tab.getPaint().setFakeBoldText(true);
		} else {
			tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tab.getPaint().setFakeBoldText(false);
		}
	}


	@Override
	public void onClick(View v) {
		ViewClickAgent.onClick(v);
		// The intern tab maps to page 2 and the online tab to page 1, matching the fragment order
		// in initViewPager.
		if (v.getId() == R.id.home_jianzhi_tab) {
			viewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.home_intern_tab) {
			viewPager.setCurrentItem(2);
		} else if (v.getId() == R.id.home_online_tab) {
			viewPager.setCurrentItem(1);
		} else if (v.getId() == R.id.search_iv) {
			//如果实习fragment指定了城市，则记录该城市id
			if (internFragment != null && internFragment.getSpecifiedTownId() > 0) {
				DBUtil.setFilterCityId(context, internFragment.getSpecifiedTownId());
			}
			// The search screen gets tab 1 when the intern page (index 2) is showing and tab 0 for
			// pages 0 and 1.
			RouterHelper routerPostcard = RouterHelper.newInstance("/jobs/search");
			if (viewPager != null) {
				routerPostcard.withInt("HOME_PAGE_SEARCH_TAB_KEY", viewPager.getCurrentItem() > 1 ? 1 : 0);
			}
			routerPostcard.navigation(context);
		}
	}

	public class InternReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without extras are ignored entirely, including the static flag update.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Every broadcast with extras sets this static flag on PartJobListFragment,
				// whatever has_intern holds.
				PartJobListFragment.hasInternUpdated = true;
				// A missing has_intern value counts as false and hides the third tab.
				boolean hasIntern = extras.getBoolean("has_intern", false);
				setInternTabVisible(hasIntern);
			}
		}
	}

	/**
	 * 根据是否包含实习，更新实习tab的显示状态，与相应的fragment实例数组中的数据。
	 */
	private void setInternTabVisible(boolean hasIntern) {
		// The size checks make repeat broadcasts harmless: the page is added only when two or
		// fewer remain, and only index 2 is removed when more exist.
		if (hasIntern) {
			internTab.setVisibility(View.VISIBLE);
			if (fragments.size() <= 2) {
				// The existing instance is reused when present, so its state survives
				// hide-and-show cycles.
				fragments.add(internFragment != null ? internFragment : (internFragment = HomePageInternFragment.newInstance(false, "", 0, 0)));
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		} else {
			internTab.setVisibility(View.GONE);
			if (fragments.size() > 2) {
				fragments.remove(2);
				if (pagerAdapter != null) {
					pagerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public class JobsPagerAdapter extends FragmentPagerAdapter {
		public List<Fragment> fragments;

		public JobsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragments = fragmentList;
		}

		private void setFragments(List<Fragment> fragments) {
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		/**
		 * Returning POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged,
		 * so removing or re-adding the third fragment takes effect.
		 */
		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onTabChange(int index) {
		// Indexes past the current page count are ignored, e.g. index 2 while the third page is
		// removed.
		if (index < fragments.size()) {
			viewPager.setCurrentItem(index);
		}
	}
}
