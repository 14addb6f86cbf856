/*
 * Lists the user's collected jobs from local storage. getData loads them through DAOManager on a
 * worker thread, then addData on the UI thread switches between the list and the empty-state text
 * and creates the adapter only once. Each row has a single swipe action that deletes the entry
 * from the database and then from mList. The title button clears every entry, and tapping a row
 * opens WorkDetailActivity with that item's id.
 */
package com.obdatix.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.Xswipemenulistview.XSwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obdatix.adapter.CompanyAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.WorkClass;
import com.obdatix.untils.DAOManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 */
public class CollectActivity extends BaseActivity {
	private XSwipeMenuListView mListView;
	private List<WorkClass> mList;
	private CompanyAdapter mAdapter;
	private TextView nullData, right_text;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.base_swip_list_layout);
		setTitle("我的收藏");
		mListView = (XSwipeMenuListView) findViewById(R.id.base_list);
		// Pull-to-refresh and load-more are both off; the list is loaded only once, in setupUI.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		nullData = (TextView) findViewById(R.id.data_null);
		nullData.setText("您还没有收藏兼职哦，赶紧去收藏吧");
		mList = new ArrayList<WorkClass>();
		right_text = (TextView) findTitleChildViewById(R.id.right_text);
		right_text.setText("清空");
		right_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showToast("清空收藏列表");
					// This clear-all database call runs on the UI thread, unlike the load and
					// single-delete calls.
					DAOManager.getInstance(getApplicationContext())
							.delCollectAll();
					// The adapter shares the mList reference, so clearing it and notifying empties
					// the visible rows.
					mList.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					mListView.setVisibility(View.GONE);
					nullData.setVisibility(View.VISIBLE);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(R.color.origion);
				openItem.setWidth(BaseUtils.dp2px(CollectActivity.this, 100));
				openItem.setTitle("取消收藏");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// Index 0 is the only menu item the creator adds.
						switch (index) {
						case 0:
							// This thread only calls dele, which checks the bounds and starts its
							// own worker for the database delete.
							new Thread(new Runnable() {
								@Override
								public void run() {
									dele(position);
								}
							}).start();
							break;
						}
						return false;
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position counts header rows, so they are subtracted; with one header,
				// arg2 = 3 maps to mList index 2, and any position at or past the list size is
				// ignored.
				if (mList.size() > (arg2 - mListView.getHeaderViewsCount())) {
					Intent intent = new Intent(CollectActivity.this,
							WorkDetailActivity.class);
					intent.putExtra("id",
							mList.get(arg2 - mListView.getHeaderViewsCount())
									.getId());
					startActivity(intent);
				}
			}
		});
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A fresh list from the database replaces mList, and addData later hands it to
					// the adapter.
					mList = DAOManager.getInstance(getApplicationContext())
							.findCollect();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							addData();
						}
					});

				} catch (SQLException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	// 添加列表数据
	private void addData() {
		if (BaseUtils.isEmpty(mList)) {
			mListView.setVisibility(View.GONE);
			nullData.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			nullData.setVisibility(View.GONE);
			// The adapter is built once around the current mList; later changes only notify it.
			if (mAdapter == null) {
				mAdapter = new CompanyAdapter(CollectActivity.this, mList);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void dele(final int position) {
		// The bounds check stops a stale position from reading past the end of the list.
		if (mList.size() > position) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						DAOManager
								.getInstance(getApplicationContext())
								.delCollect(mList.get(position).getId());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The row is removed from memory only after the database delete
								// succeeds; addData then shows the empty text if it was the last
								// row.
								mList.remove(position);
								showToast("您已取消该兼职收藏");
								addData();
							}
						});
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}
}
