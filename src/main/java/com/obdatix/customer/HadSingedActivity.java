/*
 * Shows the user's past jobs in a pull-to-refresh list, loaded from the server page by page.
 * jobStaffId acts as the paging cursor. onResume and onRefresh reset it to 0 for the first page,
 * and onLoadMore sets it from the last loaded item. initData fetches on a background thread. On
 * the UI thread it then shows either the empty or no-network view, or it replaces or extends mList
 * and binds it through addData.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baoyz.Xswipemenulistview.XListView;
import com.obdatix.adapter.HadAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseJobBean;
import com.obdatix.mode.HadJobedMode;
import com.obdatix.untils.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 已兼职
 */
public class HadSingedActivity extends BaseActivity {

	private XListView mListView;
	/**
	 * 0 requests the first page; any other value is the jobStaffId of the last item already in
	 * mList.
	 */
	private int jobStaffId;
	private List<BaseJobBean> mList = new ArrayList<BaseJobBean>();
	private HadAdapter mAdapter;

	private View nulldataView;
	private TextView datanull;
	private TextView add_button;

	@Override
	public void setupUI(Bundle savedInstanceState) {
		setContentView(R.layout.base_list_layout);
		findViewById(R.id.contentView).setBackgroundResource(R.color.white);
		setTitle("工作经历");

		showLoading("努力加载中...");
		initView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.base_list);
		nulldataView = (View) findViewById(R.id.default_view);
		datanull = (TextView) findViewById(R.id.nulldata);
		add_button = (TextView) findViewById(R.id.add_button);

		// Load-more stays off until some page returns more than ten items.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				jobStaffId = 0;
				initData();
			}

			@Override
			public void onLoadMore() {
				// mList is non-empty here, because load-more is enabled only after a page of items
				// has been added.
				jobStaffId = mList.get(mList.size() - 1).getJobStaffId();
				initData();
			}
		});
	}

	private void initData() {
		if (!BaseUtils.isNetWork(getApplicationContext())) {
			dismissProgressDialog();
			showToast("网络异常，请检查网络后重试");
			net_null();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final HadJobedMode mode = HttpFactory.getInstance().havaJobList(
							HadSingedActivity.this, jobStaffId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Both indicators are stopped whichever gesture started the request.
							dismissProgressDialog();
							mListView.stopLoadMore();
							mListView.stopRefresh();
							if (mode == null) {
								showToast("与服务器失去连接，请稍后重试");
								net_null();
							} else if (mode.getErrcode() == 4200) {
								// An empty first page shows the empty view; an empty later page
								// just means no more items.
								if (BaseUtils.isEmpty(mode.getResult())) {
									if (jobStaffId == 0) {
										data_null();
									} else {
										showToast("已经到底了");
									}
								} else {
									// A first-page load replaces the list; later pages append to
									// it.
									if (jobStaffId == 0) {
										mList.clear();
										mList.addAll(mode.getResult());
									} else {
										mList.addAll(mode.getResult());
									}
									// For example, a page of 11 items turns load-more on; nothing
									// here turns it off again.
									if (mode.getResult().size() > 10) {
										mListView.setPullLoadEnable(true);
									}
									addData();
								}
							} else {
								showToast(mode.getErrmsg());
								// Errcode 4004 additionally opens the login screen after the
								// message is shown.
								if (mode.getErrcode() == 4004) {
									BaseUtils.startActivity(HadSingedActivity.this, LoginActiviy.class);
								}
							}
						}
					});
				}
			}).start();
		}
	}

	private void addData() {
		data_ok();
		// The adapter is built once around mList itself, so later loads only need
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new HadAdapter(this, mList);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Retry handler for the empty or no-network view; it does nothing while still offline and
	 * keeps the current jobStaffId.
	 */
	public void default_click(View v) {
		if (BaseUtils.isNetWork(getApplicationContext())) {
			showLoading("努力加载中...");
			initData();
		}
	}

	// 请求数据为空
	private void data_null() {
		datanull.setText("暂时没有相关的兼职信息");
		mListView.setVisibility(View.GONE);
		nulldataView.setVisibility(View.VISIBLE);
		// The retry button is hidden for an empty result and shown only in the no-network state.
		add_button.setVisibility(View.INVISIBLE);
	}

	// 请求数据不空
	private void data_ok() {
		mListView.setVisibility(View.VISIBLE);
		nulldataView.setVisibility(View.GONE);
	}

	// 无网络
	private void net_null() {
		datanull.setText("网络不太给力，请稍后再试");
		add_button.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		nulldataView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		// Data reloads from the first page on every resume.
		jobStaffId = 0;
		initData();
		super.onResume();
	}
}
