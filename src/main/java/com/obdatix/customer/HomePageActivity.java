/*
 * Builds a home screen as a pull-to-refresh list whose single header holds a subscribe banner, a
 * paged grid of job tags, an auto-rotating ad pager and three featured pictures. onCreate reads
 * the screen width first, then initView finds the header views and sizes them against a 640-unit
 * design width, and initData fills them with hard-coded tags, ads and image URLs. Each pager keeps
 * a row of indicator dots and a current-page field that its page-change listener updates. The ad
 * index is also advanced by a five-second Timer that posts its work to the UI thread, and
 * onDestroy cancels that Timer.
 */
package com.obdatix.customer;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.Xswipemenulistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.adapter.HomeAdAdapter;
import com.obdatix.adapter.HomeTagAdapter;
import com.obdatix.adapter.HomeXListViewAdapter;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.HomeAD;
import com.obdatix.mode.HomeTag;
import com.obdatix.untils.DAOManager;
import com.readystatesoftware.viewbadger.BadgeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends FragmentActivity  implements android.view.View.OnClickListener
{
	private String TAG = "HomePageActivity";
	
	private int cityId;
	private DAOManager manager;
	/**
	 * Formats the last refresh time as 24-hour hours and minutes, for example 14:05; used by
	 * loadComplete.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");  
	
	private RelativeLayout homepage_subscribe_layout;
	private XListView homepage_xlistview; 
	private ViewPager home_viewpager;
	private LinearLayout tipsBox;
	private ViewPager home_viewpager_ad;
	private FrameLayout home_viewpager_ad_layout;
	private FrameLayout home_viewpager_tag_layout;
	private LinearLayout tagtipsBox;
	private Button homepage_subscribe;
	private ImageView homepage_message;
	private LinearLayout home_xlistdata_headlayout;
	
	private ImageView home_Famous_Recruitment1;
	private ImageView home_Famous_Recruitment2;
	private ImageView home_Famous_Recruitment3;
	private LinearLayout home__Famous_Recruitment_layout;
	private TextView   home__Famous_Recruitment_text;
		
	 private int screenwidth;
	 
	 /**
	  * One dot per ad page; ADcurrentPage indexes into it and is shared by the ad page listener
	  * and the auto-play timer, both of which touch it on the UI thread.
	  */
	 private ImageView[] ADtips;
	 private ImageView[] TAGtips;
	 /**
	  * Both indices start at 0 because initData paints dot 0 as selected and each pager opens on
	  * its first page.
	  */
	 private int ADcurrentPage = 0;
	 private int TAGcurrentPage = 0;
	 private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage_activity);
		
		//获取屏幕宽度
		WindowManager wm = this.getWindowManager();
		// Raw pixel width of the default display; read before initView because every header size
		// below is scaled from it.
		screenwidth = wm.getDefaultDisplay().getWidth();
		cityId = BaseUtils.getCityId(getApplicationContext());
		manager = DAOManager.getInstance(this); 
			
		initView();
		initData();
	}
	
	private void initView()
	{
		homepage_message = (ImageView)findViewById(R.id.homepage_message);
		homepage_message.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Log.v(TAG,"homepage_messagehomepage_messagehomepage_message");
			}
		});
		
		homepage_xlistview = (XListView)findViewById(R.id.homepage_xlistview);
		// Pull-to-load-more is switched off and pull-to-refresh on; the onLoadMore callback below
		// has an empty body.
		homepage_xlistview.setPullLoadEnable(false);	
		homepage_xlistview.setPullRefreshEnable(true);
		// The header is inflated with no parent and is not yet attached, so its views are looked
		// up on this inflated view rather than through the activity's findViewById.
		View xlistview_header = LayoutInflater.from(this).inflate(R.layout.homepage_listview_header,null);		
		homepage_subscribe_layout = (RelativeLayout)xlistview_header.findViewById(R.id.homepage_subscribe_layout);
		homepage_subscribe = (Button)xlistview_header.findViewById(R.id.homepage_subscribe);	
		home_viewpager_ad_layout = (FrameLayout)xlistview_header.findViewById(R.id.home_viewpager_ad_layout);
		home_viewpager_ad = (ViewPager)xlistview_header.findViewById(R.id.home_viewpager_ad);
		home_viewpager = (ViewPager)xlistview_header.findViewById(R.id.home_viewpager);
		home_viewpager_tag_layout = (FrameLayout)xlistview_header.findViewById(R.id.home_viewpager_tag_layout);
		tagtipsBox = (LinearLayout)xlistview_header.findViewById(R.id.tagtipsBox);
		tipsBox = (LinearLayout)xlistview_header.findViewById(R.id.tipsBox);
		
		home_Famous_Recruitment1 = (ImageView)xlistview_header.findViewById(R.id.home_Famous_Recruitment1);
		home_Famous_Recruitment2 = (ImageView)xlistview_header.findViewById(R.id.home_Famous_Recruitment2);
		home_Famous_Recruitment3 = (ImageView)xlistview_header.findViewById(R.id.home_Famous_Recruitment3);
		home__Famous_Recruitment_layout = (LinearLayout)xlistview_header.findViewById(R.id.home__Famous_Recruitment_layout);
		home__Famous_Recruitment_text = (TextView)xlistview_header.findViewById(R.id.home__Famous_Recruitment_text);
		home_xlistdata_headlayout = (LinearLayout)xlistview_header.findViewById(R.id.home_xlistdata_headlayout);
		
		// Added before setAdapter; on older platform versions a ListView accepts header views only
		// before an adapter is set.
		homepage_xlistview.addHeaderView(xlistview_header);
		
		HomeXListViewAdapter homexlistviewadapter = new HomeXListViewAdapter();
		homepage_xlistview.setAdapter(homexlistviewadapter); 
				
		homepage_xlistview.setXListViewListener(new XListView.IXListViewListener() 
		{
            @Override
            public void onRefresh() 
            {
                // Nothing is reloaded: a pull immediately ends the refresh and stamps the current
                // time.
                loadComplete();
            }
            
            @Override
            public void onLoadMore() 
            {
            }
        });
					
		//订阅按钮
		LinearLayout.LayoutParams homepage_subscribeParams = new LinearLayout.LayoutParams(screenwidth,screenwidth*252/640);    												
		// Sizes follow a 640-pixel-wide design scaled to the real width, multiplying before
		// dividing to keep integer precision. At 720 px the banner is 720*252/640 = 283 high
		// (283.5 truncated) with a 22 px bottom gap.
		homepage_subscribeParams.setMargins(0,0,0,screenwidth*20/640);
		homepage_subscribe_layout.setLayoutParams(homepage_subscribeParams);	
		
		//兼职标签
		LinearLayout.LayoutParams home_viewpagertagParams = new LinearLayout.LayoutParams(screenwidth,(int)(screenwidth*0.45));    												
		// Tag pager height is 45% of the width, cast to int: 324 px on a 720 px screen.
		home_viewpagertagParams.setMargins(0, 0, 0, screenwidth*20/640);							//底部20	
		home_viewpager_tag_layout.setLayoutParams(home_viewpagertagParams);
		
		//ad
		LinearLayout.LayoutParams home_viewpageradParams = new LinearLayout.LayoutParams(screenwidth,(screenwidth*1)/4);						
		// The ad strip is a quarter of the width, 180 px at 720.
		home_viewpageradParams.setMargins(0, 0, 0,screenwidth*20/640);
		home_viewpager_ad_layout.setLayoutParams(home_viewpageradParams);
		
		//著名派遣 大图
		LinearLayout.LayoutParams home__Famous_Recruitment_layoutParams = new LinearLayout.LayoutParams(screenwidth,screenwidth*400/640);    												
		// The featured picture block is 400/640 of the width, 450 px at 720.
		home__Famous_Recruitment_layoutParams.setMargins(0,0,0,screenwidth*20/640);
		home__Famous_Recruitment_layout.setLayoutParams(home__Famous_Recruitment_layoutParams);	
		
		//著名派遣  文字layout
		LinearLayout.LayoutParams home__Famous_Recruitment_text_layoutParams = new LinearLayout.LayoutParams(screenwidth,screenwidth*90/640);    												
		// The text row is 90/640 of the width (101 px at 720) with side margins of 10/640 each (11
		// px).
		home__Famous_Recruitment_text_layoutParams.setMargins(screenwidth*10/640,0,screenwidth*10/640,0);
		home__Famous_Recruitment_text.setLayoutParams(home__Famous_Recruitment_text_layoutParams);	
		
		//列表头部 layout
		LinearLayout.LayoutParams home_xlistdata_headlayout_layoutParams = new LinearLayout.LayoutParams(screenwidth,screenwidth*90/640);    												
		home_xlistdata_headlayout_layoutParams.setMargins(screenwidth*10/640,0,screenwidth*10/640,0);
		home_xlistdata_headlayout.setLayoutParams(home_xlistdata_headlayout_layoutParams);
	}
	
	private void initData()
	{		
		BadgeView viewvv = new BadgeView(this, homepage_message);//给消息按钮加小红点  
		viewvv.setText("88"); 								//设置到上面的数字也可以是别的数字、文字  
		viewvv.setTextSize(12.f);																		//设置字的大小  
		viewvv.show();																					//显示  
		
		/////////////////////////////////////////////////////////////////
		//兼职 标签 网络
		List<HomeTag> nethometag = new ArrayList<HomeTag>();
		// Network tags pass 2 and 0 together with an image URL, while the fixed tags below pass 1
		// and a drawable id.
		HomeTag HomeTag_1 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职1");
		HomeTag HomeTag_2 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职2");
		HomeTag HomeTag_3 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职3");
		HomeTag HomeTag_4 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职4");
		HomeTag HomeTag_5 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职5");
		HomeTag HomeTag_6 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职6");
		HomeTag HomeTag_7 = new HomeTag(2, 0, "http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg", "兼职7");
		nethometag.add(HomeTag_1);
		nethometag.add(HomeTag_2);
		nethometag.add(HomeTag_3);
		nethometag.add(HomeTag_4);
		nethometag.add(HomeTag_5);
		nethometag.add(HomeTag_6);
		nethometag.add(HomeTag_7);
		
		//兼职 标签 固定
		HomeTag HomeTag_all = new HomeTag(1, R.drawable.category_all, "", "全部兼职");
		HomeTag HomeTag_new = new HomeTag(1, R.drawable.category_new, "", "最新兼职");
		HomeTag HomeTag_24 = new HomeTag(1, R.drawable.category_24, "", "只看日结");
		HomeTag HomeTag_near = new HomeTag(1, R.drawable.category_near, "", "附近兼职");

		//兼职 标签 页卡1： 全部兼职 最新兼职 只看日结 附近兼职 + 网络第一个开始 共4个
		List<HomeTag> HomeTag_page1 = new ArrayList<HomeTag>();
		HomeTag_page1.add(HomeTag_all);
		HomeTag_page1.add(HomeTag_new);
		HomeTag_page1.add(HomeTag_24);
		HomeTag_page1.add(HomeTag_near);
		
		//兼职 标签 页卡2： 网络第五个开始的其余标签
		List<HomeTag> HomeTag_page2 = new ArrayList<HomeTag>();
		
		/*
		 * 处理 兼职标签的页卡
		 */
		if(nethometag.size() > 0)
		{
			// Indices 0 to 3 fill page 1 after the four fixed tags, and the rest go to page 2.
			// With the seven tags above, page 1 holds 8 tags and page 2 holds 3.
			for(int i = 0; i < nethometag.size(); i++)
			{
				if(i <= 3)
				{
					HomeTag_page1.add(nethometag.get(i));
				}
				else
				{
					HomeTag_page2.add(nethometag.get(i));
				}
			}
		}

		//兼职 标签 所有页卡:  page1 + page2
		List<List<HomeTag>> allhometaglist = new ArrayList<List<HomeTag>>();
		allhometaglist.add(HomeTag_page1);
		// With four or fewer network tags, page 2 stays empty and is left out, so the pager and
		// its dot row show a single page.
		if(HomeTag_page2.size() > 0)				//page2 有数据才加
		{
			allhometaglist.add(HomeTag_page2);	
		}

		HomeTagAdapter hometagadapter = new HomeTagAdapter(HomePageActivity.this, allhometaglist);
		home_viewpager.setAdapter(hometagadapter);
		
		//页卡指示点
		TAGtips = new ImageView[allhometaglist.size()];
		// One dot per page list, sized from the same list handed to the adapter, so a selected
		// position indexes straight into TAGtips.
		for(int i=0; i<TAGtips.length; i++)
		{
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			TAGtips[i] = img;
			if(i == 0)
			{
				img.setBackgroundResource(R.drawable.homead_choose);
			}
			else
			{
				img.setBackgroundResource(R.drawable.homead_nochoose);
			}
			
			// Dot size follows the 640 design width: 15 px there, 16 px at 720 (16.875 truncated).
			// These params replace the 10 by 10 params set above when the view is added.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenwidth*15/640, screenwidth*15/640));  
	
			params.leftMargin = 5;  
			params.rightMargin = 5;  
			tagtipsBox.addView(img, params);
		}
			
		/*
		 * 兼职 标签 pagechange 
		 */
		home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{@Override
		public void onPageSelected(int arg0) 
		{
			// Clears the previously selected dot before recording the new page, so exactly one dot
			// stays highlighted.
			TAGtips[TAGcurrentPage].setBackgroundResource(R.drawable.homead_nochoose);
	        TAGcurrentPage=arg0;
	        TAGtips[arg0].setBackgroundResource(R.drawable.homead_choose);
		}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		/////////////////////////////////////////////////////////////////////////
		
		
		//广告
		List<HomeAD> listimagead = new ArrayList<HomeAD>();
		
		HomeAD HomeAD_1 = new HomeAD();
		HomeAD_1.setImgurl("http://203.0.113.10/image/store/20150620/20150620041419093_478.jpg");
		
		HomeAD HomeAD_2 = new HomeAD();
		HomeAD_2.setImgurl("http://203.0.113.10/image/store/20150620/20150620041137609_82.jpg");
		
		HomeAD HomeAD_3 = new HomeAD();
		HomeAD_3.setImgurl("http://203.0.113.10/image/store/20150625/20150625023934318_116.png");
		
		HomeAD HomeAD_4 = new HomeAD();
		HomeAD_4.setImgurl("http://203.0.113.10/image/store/20150618/20150618023109882_952.jpg");
		
		listimagead.add(HomeAD_1);
		listimagead.add(HomeAD_2);
		listimagead.add(HomeAD_3);
		listimagead.add(HomeAD_4);
		
		// Dots are built before the adapter and the timer exist, so ADtips is filled before the
		// timer first reads it.
		ADtips = new ImageView[listimagead.size()];
		for(int i=0; i<ADtips.length; i++)
		{
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
			ADtips[i] = img;
			if(i == 0)
			{
				img.setBackgroundResource(R.drawable.homead_choose);
			}
			else
			{
				img.setBackgroundResource(R.drawable.homead_nochoose);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenwidth*15/640, screenwidth*15/640));  
	
			params.leftMargin = 5;  
			params.rightMargin = 5;  
			tipsBox.addView(img, params);
		}

		HomeAdAdapter homeadadapter = new HomeAdAdapter(HomePageActivity.this, listimagead);
		home_viewpager_ad.setAdapter(homeadadapter);
		home_viewpager_ad.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
        	@Override
        	public void onPageSelected(int arg0) 
        	{
        		// A user swipe updates ADcurrentPage too, so auto-play continues from the page the
        		// user left.
        		ADtips[ADcurrentPage].setBackgroundResource(R.drawable.homead_nochoose);
        		ADcurrentPage=arg0;
        		ADtips[arg0].setBackgroundResource(R.drawable.homead_choose);
        	}
        	
        	@Override
        	public void onPageScrolled(int arg0, float arg1, int arg2) 
        	{
  		
        	}
        	
			@Override
			public void onPageScrollStateChanged(int arg0) 
			{
				
			}
		});
		
		//广告 自动播放 
		timer = new Timer();
		// First run after 5 s, then every 5 s. Timer tasks run on a background thread, so the work
		// is posted to the UI thread, where the views and ADcurrentPage are touched.
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ADtips[ADcurrentPage].setBackgroundResource(R.drawable.homead_nochoose);
						// Wraps after the last page: with four ads, the index goes 0, 1, 2, 3, 0.
						if(ADcurrentPage == ADtips.length - 1)							//最后一页后 回到第一页
						{							
							ADcurrentPage = 0;
						}
						else
						{
							ADcurrentPage++;
						}
						ADtips[ADcurrentPage].setBackgroundResource(R.drawable.homead_choose);
						// Moving the pager also fires onPageSelected, which repaints the same dot
						// and leaves ADcurrentPage unchanged.
						home_viewpager_ad.setCurrentItem(ADcurrentPage);
					}
				});
			}
		}, 5000,5000);
	
		/*
		 * 著名派遣
		 */
		//著名派遣 ImageView
		ImageLoader.getInstance().displayImage("http://203.0.113.10/image/store/20150618/20150618023109882_952.jpg",
					home_Famous_Recruitment1);
		ImageLoader.getInstance().displayImage("http://203.0.113.10/image/store/20150618/20150618023109882_952.jpg",
				home_Famous_Recruitment2);
		ImageLoader.getInstance().displayImage("http://203.0.113.10/image/store/20150618/20150618023109882_952.jpg",
				home_Famous_Recruitment3);
	}
		
	private void loadComplete() 
	{
		// Ends both the load-more and refresh indicators, then shows the current time, for example
		// 09:30, as the last refresh time.
		homepage_xlistview.stopLoadMore();
		homepage_xlistview.stopRefresh();
		// SimpleDateFormat.format(Object) accepts a Number as epoch milliseconds, which is why the
		// value is wrapped in a Long.
		String time = dateFormat.format(Long.valueOf(new Date().getTime()));
		homepage_xlistview.setRefreshTime(time);
	}
	
	@Override
	protected void onDestroy() 
	{
		// Cancelled before super.onDestroy so no further ticks are scheduled once the screen is
		// gone.
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) 
	{
		// No view id has a case, so every click falls through to default and returns.
		switch (v.getId()) 
		{
			default:
				return;
		}
	}
}
