/*
 * Company home page with three swipeable tabs: introduction, evaluations and the company's
 * part-time jobs. setupUI reads companyId (as an int or a long extra) and optional good/bad
 * counts, builds the pages and loads company info at once. The other two tabs load on selection
 * while their cursor field is still 0. Each list pages by keeping the id of its last row
 * (evaluationId, partJobId) and sending it as the start point; 0 means from the beginning, which
 * replaces the list and its adapter. Every request runs on a new thread through HttpFactory and
 * posts its result back with runOnUiThread.
 */
package com.obdatix.customer;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.Xswipemenulistview.XSwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdatix.adapter.CommentAdapter;
import com.obdatix.adapter.MyPagerAdapter;
import com.obdatix.adapter.TaskAdapter;
import com.obdatix.base.ActManager;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.CommentClass;
import com.obdatix.mode.CommentMode;
import com.obdatix.mode.CompanyClass;
import com.obdatix.mode.CompanyMode;
import com.obdatix.mode.CompanyTaskClass;
import com.obdatix.mode.TaskClass;
import com.obdatix.untils.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/***
 * 公司主页
 * Also the newer screens' company home (/jobs/rpo_company_home), which pass companyId as a long.
 * 
 */
@Route(path = "/jobs/rpo_company_home")
public class CompanyActivity extends BaseActivity {
	
	// pagerview
	private ViewPager mPager;
	/**
	 * Pages in fixed order: 0 introduction, 1 evaluations, 2 jobs. initPagerItemView and
	 * onPageSelected both rely on this order.
	 */
	private List<View> mViews = new ArrayList<View>();
	
	// 接受参数
	private int companyId;
	/**
	 * Counts passed by the caller. Absent extras give 0, and when both are 0 the counts from
	 * company info are shown instead.
	 */
	private int well, bad;
	
	// 头部展示信息
	private ImageView com_logo;
	private TextView com_info, com_name, well_num2, bad_num2;
	
	private View jj_line, pj_line, jz_line;
	private TextView jj_text, pj_text, jz_text;
	
	/***页面一**/
	// 公司信息
	private CompanyClass mCompanyClass;
	private TextView base_text;
	
	/***页面二**/
	// XListview
	private XSwipeMenuListView mListView1;
	/**
	 * Evaluation rows: replaced when the cursor is 0, appended otherwise, so the adapter is
	 * rebuilt whenever the list object changes.
	 */
	private List<CommentClass> mCommentClasses = new ArrayList<CommentClass>();
	private TextView pj_null;
	
	// Adapter
	private CommentAdapter commentAdapter;   
	
	// 记录当前界面接下来往下翻的起始评价ID
	private int evaluationId;
	
	/***页面三**/
	// XListview
	private XSwipeMenuListView mListView2;
	private List<TaskClass> mTaskClasses = new ArrayList<TaskClass>();
	private TextView jz_null;
	
	// Adapter
	private TaskAdapter mAdapter;
	
	// 记录当前界面接下来往下翻的起始兼职ID
	private int partJobId;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.company_activity);
		setTitle("公司主页");
		Bundle mBundle = getIntent().getExtras();
		if (mBundle == null) {
			showToast("参数异常");
			finish();
		} else {
			// An int extra wins; otherwise the default comes from a long extra narrowed to int,
			// e.g. 42L gives 42. With neither present the id is 0 and the screen closes.
			companyId = mBundle.getInt("companyId", (int) mBundle.getLong("companyId", 0));
			if (companyId == 0) {
				showToast("参数异常");
				finish();
			} else {
				well = mBundle.getInt("well");
				bad = mBundle.getInt("bad");
				// initView must run first, because the company info reply writes into the views it
				// binds.
				initView();
				initDataItem0();
			}
		}
	}
	
	private void initView() {
		mViews.add(getLayoutInflater().inflate(R.layout.base_text_layout, null));
		// Pages 1 and 2 share one layout, so their inner views are looked up inside each page view
		// rather than through the activity.
		mViews.add(getLayoutInflater().inflate(R.layout.base_swip_list_layout, null));
		mViews.add(getLayoutInflater().inflate(R.layout.base_swip_list_layout, null));
		initPagerItemView();
		mPager = (ViewPager) findViewById(R.id.com_pager);
		com_logo = (ImageView) findViewById(R.id.com_logo);
		com_info = (TextView) findViewById(R.id.com_info);
		com_name = (TextView) findViewById(R.id.com_name);
		well_num2 = (TextView) findViewById(R.id.well_num2);
		well_num2.setText(well + "");
		bad_num2 = (TextView) findViewById(R.id.bad_num2);
		bad_num2.setText(bad + "");
		jj_text = (TextView) findViewById(R.id.jj_text);
		pj_text = (TextView) findViewById(R.id.pj_text);
		jz_text = (TextView) findViewById(R.id.jz_text);
		jj_line = findViewById(R.id.jj_line);
		pj_line = findViewById(R.id.pj_line);
		jz_line = findViewById(R.id.jz_line);
		mPager.setAdapter(new MyPagerAdapter(mViews));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
				
            }

			@Override
            public void onPageSelected(int position) {
				// Each case highlights its own tab and greys the others. Page 0 reloads only while
				// no company info has arrived. Pages 1 and 2 load while their cursor is 0, and an
				// empty first reply leaves it at 0, so reselecting repeats the request.
				switch (position) {
				case 0:
					jj_text.setTextColor(getResources().getColor(
							R.color.height_green));
					jj_line.setBackgroundColor(getResources().getColor(
							R.color.height_green));
					pj_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					pj_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					jz_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					jz_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					if (mCompanyClass == null) {
						initDataItem0();
					}
					break;
				case 1:
					jj_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					jj_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					pj_text.setTextColor(getResources().getColor(
							R.color.height_green));
					pj_line.setBackgroundColor(getResources().getColor(
							R.color.height_green));
					jz_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					jz_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					if (evaluationId == 0) {
						showLoading("努力加载中...");
						initDataItem1();
					}
					break;
				case 2:
					jj_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					jj_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					pj_text.setTextColor(getResources().getColor(
							R.color.sec_text));
					pj_line.setBackgroundColor(getResources().getColor(
							R.color.c_line));
					jz_text.setTextColor(getResources().getColor(
							R.color.height_green));
					jz_line.setBackgroundColor(getResources().getColor(
							R.color.height_green));
					if (partJobId == 0) {
						showLoading("努力加载中...");
						initDataItem2();
					}
					break;
				}
            }

			@Override
            public void onPageScrollStateChanged(int arg0) {
				
            }
		});
	}
	
	/***
	 * 初始化三个页面
	 */
	private void initPagerItemView() {
		base_text = (TextView) mViews.get(0).findViewById(R.id.base_text);
		pj_null = (TextView) mViews.get(1).findViewById(R.id.data_null);
		pj_null.setText("该公司还没有评价");
		mListView1 = (XSwipeMenuListView) mViews.get(1).findViewById(R.id.base_list);
		mListView1.setDividerHeight(BaseUtils.dp2px(getApplicationContext(), 10));
		jz_null = (TextView) mViews.get(2).findViewById(R.id.data_null);
		jz_null.setText("该公司还没发不过兼职");
		mListView2 = (XSwipeMenuListView) mViews.get(2).findViewById(R.id.base_list);
		mListView2.setDividerHeight(BaseUtils.dp2px(getApplicationContext(), 10));
		// Load-more stays off until a page of evaluations comes back with more than 4 rows.
		mListView1.setPullLoadEnable(false);
		mListView1.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Refresh resets the cursor and the list, so the reply replaces rather than
				// appends, and addItem1 builds a new adapter.
				evaluationId = 0;
				mCommentClasses = new ArrayList<CommentClass>();
				initDataItem1();
			}
			
			@Override
			public void onLoadMore() {
				// Sends the last row's id as the start of the next page.
				evaluationId = mCommentClasses.get(mCommentClasses.size() - 1).getEvaluationId();
				initDataItem1();
			}
		});
		mListView2.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
					
					@Override
					public void onRefresh() {
						partJobId = 0;
						mTaskClasses = new ArrayList<TaskClass>();
						initDataItem2();
					}
					
					@Override
					public void onLoadMore() {
						partJobId = mTaskClasses.get(mTaskClasses
								.size() - 1).getPartJobId();
						initDataItem2();
					}
				});
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (BaseUtils.isEmpty(mTaskClasses)) {
					return;
				} else {
					// Click positions count header views, so the row index is the position minus
					// the header count, e.g. one header and position 3 give row 2; the range check
					// skips headers and out-of-range positions.
					if (arg2 >= mListView2.getHeaderViewsCount() && mTaskClasses.size() > arg2 - mListView2.getHeaderViewsCount()) {
						// Registers this screen with ActManager, then opens the job detail by that
						// row's part job id.
						ActManager.getAppManager().addActivity(CompanyActivity.this);
						Bundle mBundle = new Bundle();
						mBundle.putInt("id", mTaskClasses.get(arg2 - mListView2.getHeaderViewsCount()).getPartJobId());
						BaseUtils.startActivity(CompanyActivity.this, WorkDetailActivity.class, mBundle);
					}
				}
			}
		});
	}
	
	public void to_jj(View view) {
		// Changing the page fires onPageSelected, which does the highlighting and any first load.
		mPager.setCurrentItem(0, true);
	}

	public void to_pj(View view) {
		mPager.setCurrentItem(1, true);
	}

	public void to_jz(View view) {
		mPager.setCurrentItem(2, true);
	}
	
	/**
	 * 获取公司信息接口
	 */
	private void initDataItem0() {
		// Shown here for company info; the list loaders leave the dialog to their callers, so
		// pull-to-refresh shows none.
		showLoading("努力加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				final CompanyMode mode = HttpFactory.getInstance().getCompanyInfo(
						getApplicationContext(), companyId);
				CompanyActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgressDialog();
						if (mode == null) {
							showToast("与服务器失去连接，请稍后重试");
						} else {
							if (mode.getErrcode() != 4200) {
								showToast(mode.getErrmsg());
							} else {
								mCompanyClass = mode.getResult();
								com_info.setText(mCompanyClass.getCompanyName());
								// A null address shows just the label, and a null introduction
								// shows a centred placeholder on the background colour.
								if (mCompanyClass.getAddress() == null) {
									com_name.setText("地址:");
								} else {
									com_name.setText("地址："
											+ mCompanyClass.getAddress());
								}
								if (mCompanyClass.getIntroduction() == null) {
									base_text.setText("该公司还没有简介");
									base_text.setGravity(Gravity.CENTER);
									base_text.setBackgroundColor(getResources().getColor(R.color.c_bg));
								} else {
									base_text.setText(mCompanyClass
											.getIntroduction());
								}
								// Server counts are used only when the caller passed none.
								if (well + bad == 0) {
									well_num2.setText(mCompanyClass.getGoodEvaluationCount() + "");
									bad_num2.setText(mCompanyClass.getBadEvaluationCount() + "");
								}
								ImageLoader.getInstance().displayImage(
										mCompanyClass.getLogoPhoto(), com_logo);
							}
						}
					}
				});
			}
		}).start();

	}
	
	/**
	 * 初始化评价列表
	 */
	private void initDataItem1() {
		// Offline: only the dialog opened by onPageSelected is closed; no request is made and the
		// cursor is unchanged.
		if (!BaseUtils.isNetWork(getApplicationContext())) {
			dismissProgressDialog();
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					final CommentMode mode = HttpFactory.getInstance().getCommentList(CompanyActivity.this, companyId, evaluationId);
					CompanyActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissProgressDialog();
							// Both indicators are stopped, since the call may come from either
							// refresh or load-more.
							mListView1.stopLoadMore();
							mListView1.stopRefresh();
							if (mode == null) {
								showToast("与服务器失去连接，请稍后重试");
							} else {
								if (mode.getErrcode() != 4200) {
									showToast(mode.getErrmsg());
								} else {
									// An empty reply turns off load-more; the empty view appears
									// only when this was the first page.
									if (BaseUtils.isEmpty(mode.getResult())) {
										mListView1.setPullLoadEnable(false);
										if (evaluationId == 0) {
											pj_null.setVisibility(View.VISIBLE);
											mListView1.setVisibility(View.GONE);
										}
									} else {
										if (evaluationId == 0) {
											mCommentClasses = mode.getResult();
										} else {
											mCommentClasses.addAll(mode
													.getResult());
										}
										// A page of 5 or more rows turns load-more on; a shorter
										// page leaves the setting unchanged.
										if (mode.getResult().size() > 4) {
											mListView1.setPullLoadEnable(true);
										}
										addItem1();
									}
								}
							}
						}
					});
				}
			}).start();
		}
	}
	
	private void addItem1() {
		if (mCommentClasses == null || mCommentClasses.size() == 0) {
			pj_null.setVisibility(View.VISIBLE);
			mListView1.setVisibility(View.GONE);
		} else {
			mListView1.setVisibility(View.VISIBLE);
			pj_null.setVisibility(View.GONE);
			// A new adapter is needed when none exists or the list was replaced; an appended list
			// only needs notifyDataSetChanged.
			if (commentAdapter == null || evaluationId == 0) {
				commentAdapter = new CommentAdapter(getApplicationContext(),
						mCommentClasses);
				mListView1.setAdapter(commentAdapter);
			} else {
				commentAdapter.notifyDataSetChanged();
			}
			// Advances the cursor to the last row's id for the next page.
			evaluationId = mCommentClasses.get(mCommentClasses.size() - 1).getEvaluationId();
		}
	}
	
	/**
	 * 初始化兼职列表
	 */
	private void initDataItem2() {
		if (!BaseUtils.isNetWork(getApplicationContext())) {
			dismissProgressDialog();
		} else {
			// Load-more is switched off before every request and turned on again only by a reply
			// with more than 6 rows, e.g. 7.
			mListView2.setPullLoadEnable(false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					final CompanyTaskClass mode = HttpFactory.getInstance().getCompanyJobs(
							getApplicationContext(), companyId, partJobId);
					CompanyActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissProgressDialog();
							mListView2.stopLoadMore();
							mListView2.stopRefresh();
							if (mode == null) {
								showToast("与服务器失去连接，请稍后重试");
							} else {
								if (mode.getErrcode() != 4200) {
									showToast(mode.getErrmsg());
								} else {
									if (BaseUtils.isEmpty(mode.getResult())) {
										// An empty first page shows the empty view; an empty later
										// page shows a toast that the end has been reached.
										if (partJobId == 0) {
											jz_null.setVisibility(View.VISIBLE);
											mListView2.setVisibility(View.GONE);
										} else {
											showToast("已经到底啦");
										}
										mListView2.setPullLoadEnable(false);
									} else {
										// Cursor 0 means a first page or a refresh, so the rows
										// replace the list; otherwise they are appended.
										if (partJobId == 0) {
											mTaskClasses = mode.getResult();
										} else {
											mTaskClasses.addAll(mode
													.getResult());
										}
										if (mode.getResult().size() > 6) {
											mListView2.setPullLoadEnable(true);
										}
										addItem2();
									}
								}
							}
						}
					});
				}
			}).start();
		}
	}
	
	private void addItem2() {
		if (mTaskClasses == null || mTaskClasses.size() == 0) {
			jz_null.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.GONE);
		} else {
			mListView2.setVisibility(View.VISIBLE);
			jz_null.setVisibility(View.GONE);
			// The same rule as addItem1: a replaced list gets a new TaskAdapter, an appended one
			// is only notified.
			if (mAdapter == null || partJobId == 0) {
				mAdapter = new TaskAdapter(getApplicationContext(), mTaskClasses);
				mListView2.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			// Stores the last job's id as the start of the next page.
			partJobId = mTaskClasses.get(mTaskClasses.size() - 1).getPartJobId();
		}
	}
	
}
