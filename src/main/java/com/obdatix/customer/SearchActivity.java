/*
 * Searches part-time jobs by keyword, work type, district and sort order. Results arrive page by
 * page into a swipe-menu list, and the first page is mirrored into a local store through
 * DAOManager. Typing, popup choices, pull-to-refresh, load-more and the retry view each lead to
 * initData, which fetches on a worker thread and applies the reply on the UI thread through
 * addData or the empty and network views. When there is no network and nothing is loaded yet, it
 * reads stored rows instead. mList is shared by the adapter, item clicks, collect and saveData.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.Xswipemenulistview.XSwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obdatix.adapter.CompanyAdapter;
import com.obdatix.adapter.SimpleTextAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.DiQuClass;
import com.obdatix.mode.SortClass;
import com.obdatix.mode.WorkClass;
import com.obdatix.mode.WorkMode;
import com.obdatix.untils.DAOManager;
import com.obdatix.untils.HttpFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 兼职搜索界面
 * 
 */
public class SearchActivity extends BaseActivity{
	/**
	 * Replaced on page 0 and appended to on later pages; the adapter is built around this same
	 * list object, so appended rows show after notifyDataSetChanged.
	 */
	private List<WorkClass> mList = new ArrayList<WorkClass>();
	// 当前的页数
	private int pageNo;
	private  XSwipeMenuListView list_main;
	private TextView work, diqu, sort;
	/**
	 * Filter values sent with each request; an empty string means no filter on that field.
	 */
	private String area = "", workType = "", sortType = "",wageSettle="";
	/**
	 * Filter options from the sort extra; the popups and to_search read work types, districts and
	 * sort types from it.
	 */
	private SortClass mSortClass;
	// popupwindow及其自带的listview
	private PopupWindow mPopupWindow;
	private ListView mListView;
	// 选择类型，0为工作类型。1为地区，2为排序方式
	private int index;
	private CompanyAdapter mAdapter;
	private View selection;
	private View datenullView;
	private TextView nulldata, add_button;
	EditText search_text;
	// 当前城市Id
	private int cityId;
	private DAOManager manager;
	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.search_activity);
		setTitleVisibility(View.GONE);
		Bundle mBundle = getIntent().getExtras();
		// With no extras only a toast is shown: the views are not bound and no listeners are
		// attached.
		if (mBundle == null) {
			showToast("参数异常");
		} else {
			mSortClass = (SortClass) mBundle.getSerializable("sort");
			manager = DAOManager.getInstance(this);
			initView();
			search_text.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Only a non-empty query starts a fetch from page 0; clearing the text leaves
					// the current list as it is.
					if(!BaseUtils.isEmpty(search_text.getText().toString())){
						pageNo = 0;
						initData();
					}
				}
			});
			
		}
	}
	public void to_finish(View view){
		dismissProgressDialog();
		finish();
	}
	/**
	 * Resets work and district to 不限 and the sort to the first sort option, so a keyword search
	 * starts unfiltered, then loads page 0; mSortClass must hold at least one sort type for
	 * get(0).
	 */
	public void to_search(){

		if(!work.getText().equals("不限")){
			workType="";
			work.setText("不限");
		}
		if(!diqu.getText().equals("不限")){
			area="";
			diqu.setText("不限");
		}
		if(!sortType.equals(mSortClass.getSortTypes().get(0))){
			sortType = mSortClass.getSortTypes().get(0);
			sort.setText(sortType);
		}
		pageNo = 0;
		showLoading("努力加载中...");
		initData();
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		search_text = (EditText) findViewById(R.id.search_text);
		cityId = BaseUtils.getCityId(getApplicationContext());
		work = (TextView) findViewById(R.id.work);
		diqu = (TextView) findViewById(R.id.diqu);
		sort = (TextView) findViewById(R.id.sort);

		list_main = (XSwipeMenuListView) findViewById(R.id.main_list);
		// Load-more stays off until a page returns more than 6 rows.
		list_main.setPullLoadEnable(false);

		selection = (View) findViewById(R.id.selection);
		datenullView = (View) findViewById(R.id.default_view);
		nulldata = (TextView) findViewById(R.id.nulldata);
		 add_button =  (TextView) findViewById(R.id.add_button);
		
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(R.color.origion);
				openItem.setWidth(BaseUtils.dp2px(SearchActivity.this, 90));
				openItem.setTitle("收藏");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
				
			}
		};
		list_main.setMenuCreator(creator);
		list_main.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// 收藏
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							collect(position);
						}
					}).start();
					// collect shows the toast once the background write has succeeded. A
					// SQLException there is only printed.
					break;

				default:
					break;
				}
				return false;
			}
		});
		list_main.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Positions include header rows, so the header count is subtracted; e.g. with one
				// header, position 3 maps to mList index 2. Rows past the end of mList, such as a
				// footer, are ignored.
				if (mList.size() > position - list_main.getHeaderViewsCount()) {
					Intent intent = new Intent(SearchActivity.this,WorkDetailActivity.class);
			        intent.putExtra("id",mList.get(position-list_main.getHeaderViewsCount()).getId());
			        startActivity(intent);
				}
			}});
		list_main.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageNo = 0;
				initData();
			}

			@Override
			public void onLoadMore() {
				// Advances to the next page; initData steps back again if the fetch returns null.
				pageNo += 1;
				initData();
			}

		});
	}
	/**
	 * 更新listview
	 */
	private void initData() {
		if (BaseUtils.isNetWork(getApplicationContext())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// area, pageNo, sortType and the search text are read when the thread runs,
					// not when it was started.
					final WorkMode mode = HttpFactory.getInstance().postStudentJobs2(getApplicationContext(), area, cityId, pageNo, sortType, wageSettle, search_text.getText().toString());

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dismissProgressDialog();
							list_main.stopLoadMore();
							list_main.stopRefresh();
							if (mode == null) {
								showToast("与服务器失去连接，请稍后重试");
								// A failed later page rolls pageNo back so the next load-more
								// retries it; a failed first page shows the network view instead.
								if (pageNo > 0) {
									pageNo -= 1;
								} else {
									net_null();
								}
							} else {
								if (mode.getErrcode() == 4200) {
									// An empty reply turns load-more off; on page 0 it shows the
									// empty view, otherwise the end of the results has been
									// reached.
									if(mode.getResult()==null||mode.getResult().size()==0){
										list_main.setPullLoadEnable(false);
										if(pageNo==0){
											data_null();
										}else{
											showToast("已经到底了");
										}
										
									}else{
										// A first page replaces mList, saves a snapshot locally
										// and drops the adapter so that addData builds a new one
										// around the new list.
										if (pageNo == 0) {
											mList = mode.getResult();
											saveData(-1);
											mAdapter = null;
										}else{
											mList.addAll(mode.getResult());
										}
										// More than 6 rows enables load-more; with 6 or fewer the
										// setting is left as it was.
										if(mode.getResult().size()>6){
											list_main.setPullLoadEnable(true);
										}
										addData();
									}
								}
							}
						}
					});
				}
			}).start();
		} else {
			// Offline with nothing loaded, the stored rows are read instead; offline with rows
			// already loaded, the network view replaces the list.
			if (BaseUtils.isEmpty(mList)) {
				showToast("网络异常，正在为您加载本地数据，请稍后");
				getLocalData();
			} else {
				dismissProgressDialog();
				list_main.stopLoadMore();
				list_main.stopRefresh();
				net_null();
			}
		}
	}

	/**
	 * 更新adapter
	 */
	private void addData() {
		// The first call after a reset creates the adapter; later calls only notify it of rows
		// appended to the same list.
		if (BaseUtils.isEmpty(mList)) {
			data_null();
		} else {
			data_ok();
			if (mAdapter == null) {
				mAdapter = new CompanyAdapter(getApplicationContext(), mList);
				list_main.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 选择工作
	 * 
	 * @param view
	 */
	public void change_work(View view) {
		if (mPopupWindow == null) {
			createPop();
		}
		// The popup opens only when that option list exists; index tells the shared item listener
		// which filter is being picked.
		if (mSortClass != null && mSortClass.getWorkTypes() != null) {
			index = 0;
			mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(), mSortClass.getWorkTypes(), workType));
			mPopupWindow.showAsDropDown(selection);
		}
	}

	/**
	 * 选择区域
	 */
	public void change_diqu(View view) {
		if (mPopupWindow == null) {
			createPop();
		}
		if (mSortClass != null && mSortClass.getSdistricts() != null) {
			index = 1;
			mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(), area, mSortClass.getSdistricts()));
			mPopupWindow.showAsDropDown(selection);
		}
	}

	/**
	 * 选择排序方式
	 */
	public void change_sort(View view) {
		if (mPopupWindow == null) {
			createPop();
		}
		if (mSortClass != null && mSortClass.getSortTypes() != null) {
			index = 2;
			mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(),mSortClass.getSortTypes(), sortType));
			mPopupWindow.showAsDropDown(selection);
		}
	}

	/**
	 * 收藏
	 */
	private void collect(int position) {
		try {
			// position comes straight from the swipe menu and is used as an mList index; the id is
			// added before the row's data is updated.
			manager.add(mList.get(position).getId());
			manager.update(mList.get(position));
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("收藏成功");
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void createPop() {
		View view = getLayoutInflater().inflate(R.layout.pop_home, null);
		// The popup covers the whole screen, and tapping an option or diss closes it.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
		mListView = (ListView) view.findViewById(R.id.mlist);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				mPopupWindow.dismiss();
				if (index == 0) {
					workType = mSortClass.getWorkTypes().get(position);
					work.setText(workType);
				} else if (index == 1) {
					// Districts are objects, so only their name is used as the area filter.
					area = mSortClass.getSdistricts().get(position).getName();
					diqu.setText(area);
				} else if (index == 2) {
					sortType = mSortClass.getSortTypes().get(position);
					sort.setText(sortType);
				}
				// Every pick resets to page 0 and refetches with the new filter.
				pageNo = 0;
				showLoading("努力加载中...");
				initData();
			}
		});
		
	}

	public void diss(View view){
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
		}
	}
	/**
	 * 保存到本地，需要开启一个子线程
	 */
	private void saveData(final int position) {
		// Copies mList first so the worker thread writes a fixed snapshot even if mList is
		// replaced or appended to meanwhile. A negative position saves every row; otherwise only
		// that row's id and data are saved.
		final List<WorkClass> items = new ArrayList<WorkClass>(mList);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if(position<0){
						manager.add(items);
					}else{
						manager.add(items.get(position).getId());
						manager.update(items.get(position));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 读取本地数据
	 */
	private void getLocalData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// mList is replaced on the worker thread, and addData then runs on the UI
					// thread; a SQLException is only printed.
					mList = manager.quary();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissProgressDialog();
							addData();
						}
					});
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Retries the current pageNo only once the network is back; otherwise the tap does nothing.
	 */
	public void default_click(View view){
		if(BaseUtils.isNetWork(getApplicationContext())){
			initData();
		}
	}

	/**
	 * The empty-result view hides the retry button, while net_null shows it with the network
	 * message.
	 */
	private void data_null(){
		
		nulldata.setText("暂时没有相关的兼职信息");
		list_main.setVisibility(View.GONE);
		datenullView.setVisibility(View.VISIBLE);
		add_button.setVisibility(View.INVISIBLE);
	}
	private void data_ok(){
		list_main.setVisibility(View.VISIBLE);
		datenullView.setVisibility(View.GONE);
	}
	private void net_null(){
		nulldata.setText("网络不太给力，请稍后再试");
		add_button.setVisibility(View.VISIBLE);
		list_main.setVisibility(View.GONE);
		datenullView.setVisibility(View.VISIBLE);
	}
}
