/*
 * Displays a paged, pull-to-refresh list of work entries for the category ids passed in the
 * launching intent, under a collapsing toolbar whose title and header image come from intent
 * extras. onCreate reads the extras before building views, so initView can already use title and
 * listType. The first load and swipe-to-refresh both go through onRefresh, which resets pageNum to
 * 1, while the adapter's load-more callback calls loadJobList with the current pageNum. The
 * response observer replaces data on page 1, appends on later pages, and advances pageNum only
 * while the server reports more pages.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.commonpage.PageActivity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.viewholder.RoundJobItemHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;

import com.obdatix.common.commonadapter.listener.LoadMoreListener;
import base.app.common.data.observer.ModuleObserver;
import support.app.common.transformer.ResponseTransformer;
import base.app.common.rx.transformer.PageStateTransformer;
import base.core.common.util.CollectionUtil;
import base.core.common.util.DisplayUtil;
import app.core.common.util.StatusBarUtil;
import shared.core.network.ServiceFactory;
import base.app.module.jobs.data.service.JobModuleService;

import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

/**
 *
 * 主播列表
 */
@Route(path = "/jobs/game_anchor_list_job")
public class GameAnchorListActivity extends PageActivity implements View.OnClickListener,
		LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	public String title;
	/**
	 * Sent unchanged as the classIds request parameter; it stays null when the launching intent
	 * has no such extra.
	 */
	public String classIds;
	/**
	 * Next page to request: starts at 1, is reset to 1 by onRefresh, and is incremented only after
	 * a page that is not the last.
	 */
	public int pageNum = 1;
	public int pageSize = 20;
	/**
	 * Picks the header image; values 1 to 5 each map to a drawable, and any other value leaves the
	 * image as the layout set it.
	 */
	public int listType = 1;
	public ImageView backIcon;
	public SwipeRefreshLayout refreshLayout;
	public CommonSimpleAdapter<WorkEntity> adapter;
	public ImageView anchorImage;
	/**
	 * Stays true until a result is delivered, so only requests before the first success show the
	 * loading dialog and page-state checks; a failed first load keeps it true for the retry.
	 */
	public boolean showLoading = true;
	public TrackPositionIdEntity trackPosition;

	@Override
	public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setImmersedMode(this,true);
		setContentView(R.layout.activity_game_anchor_list);
		if (getIntent() != null) {
			classIds = getIntent().getStringExtra("classIds");
			listType = getIntent().getIntExtra("type", 1);
			title = getIntent().getStringExtra("title");
			// A missing or empty title extra falls back to the default heading.
			if (TextUtils.isEmpty(title)) {
				title = "主播列表";
			}
		}
		initView();
	}

	private void initView() {
		// When the status bar height is known, the toolbar grows by it and is padded down so its
		// content sits below the bar, e.g. 50dp at 3x density is 150px, so a 24px bar gives 174px.
		int status_height = StatusBarUtil.getStatusBarHeight(this);
		backIcon = findViewById(R.id.iv_back);
		if (status_height > 0) {
			Toolbar toolbar = findViewById(R.id.toolbar);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
			layoutParams.height = DisplayUtil.dp2px(this,50) + status_height;
			toolbar.setLayoutParams(layoutParams);
			//设置toolbar往下平移状态栏的高度
			toolbar.setPadding(0, status_height, 0, 0);

			ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) backIcon.getLayoutParams();
			// The back icon is shifted by the same height so it lines up with the padded toolbar.
			iconParams.topMargin = status_height;
			backIcon.setLayoutParams(iconParams);
		}

		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);

		anchorImage = findViewById(R.id.iv_img);
		FrameLayout frameLayout = findViewById(R.id.fl_content);
		RecyclerView recyclerView = findViewById(R.id.rv_icon_list);
		refreshLayout = findViewById(R.id.swipe_refresh);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_v46));
		backIcon.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new CommonSimpleAdapter<>(RoundJobItemHolder.class, this);
		adapter.setLoadMoreListener(this);
		recyclerView.setAdapter(adapter);

		setPageStateView(frameLayout);
		collapsingToolbarLayout.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
		collapsingToolbarLayout.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
		collapsingToolbarLayout.setTitle(title);
		// The first request starts only after the adapter and refresh layout it writes to exist.
		onRefresh();
		updateAnchorImage(listType);
		trackPosition = new TrackPositionIdEntity(3007L, 1001L);

		// The holder asks this callback for the tracking position each time it needs it, so it
		// sees the current trackPosition field, and item images are turned off for every row.
		adapter.registerHolderCallBack(new RoundJobItemHolder.JobItemCallBack() {
			@Nullable
			@Override
			public TrackPositionIdEntity getTrackPositionIdEntity() {
				return trackPosition;
			}

			@Override
			public boolean isRuleShowImage() {
				return false;
			}
		});
	}

	private void updateAnchorImage(int type) {
		switch (type) {
			case 1:
				anchorImage.setImageResource(R.drawable.jobs_icon_anchor_one);
				break;
			case 2:
				anchorImage.setImageResource(R.drawable.jobs_icon_anchor_two);
				break;
			case 3:
				anchorImage.setImageResource(R.drawable.jobs_icon_anchor_three);
				break;
			case 4:
				anchorImage.setImageResource(R.drawable.jobs_icon_anchor_four);
				break;
			case 5:
				anchorImage.setImageResource(R.drawable.jobs_icon_anchor_five);
				break;
		}
	}

	@Override
	public void loadMore() {
		loadJobList();
	}

	@Override
	public void onClick(View v) {
		ViewClickAgent.onClick(v);
		if (v == backIcon) {
			onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-resume handling is forwarded to the adapter only once it holds data.
		if (adapter != null && adapter.getDataCount() > 0) {
			adapter.onPageResume();
		}
	}

	public void loadJobList() {
		// All paging parameters travel inside one module entry added under id 1042; actualTownId
		// comes from the stored location city.
		final HashMap<String, String> param = new HashMap<>();
		GeneralModule generalModule = new GeneralModule();
		param.put("pageNum", pageNum + "");
		param.put("pageSize", pageSize + "");
		param.put("classIds", classIds);
		param.put("actualTownId", "" + SPUtil.getLocationCityId(this));
		generalModule.addModule(1042L, param);
		Observable observable = ServiceFactory.create(JobModuleService.class).getModuleList(generalModule.getModuleJsonData())
				.compose(new ResponseTransformer<>(this))
				.compose(bindToLifecycle());
		// The loading dialog and page-state checks wrap only early requests; later pages and
		// refreshes load without them.
		if (showLoading) {
			observable = observable.compose(PageStateTransformer.Factory.loadingDialog(this))
					.compose(PageStateTransformer.Factory.checkPageState(this));
		}
		observable.subscribe(new ModuleObserver<JobModuleEntry>(this) {
			@Override
			public void onComplete() {
				super.onComplete();
				// Stops the pull-to-refresh spinner whether the request was a refresh or a
				// load-more.
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);
				// On failure the load-more state is released and the spinner stopped, so the user
				// can pull or scroll again to retry the same pageNum.
				adapter.loadMoreComplete();
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onResult(SparseArray<Object> result) {
				showLoading = false;
				// The result is looked up under the same id the request was added with.
				Object object = result.get(1042);
				if (object instanceof WorkListEntity) {
					WorkListEntity jobListEntity = (WorkListEntity) object;
					if (CollectionUtil.isNotEmpty(jobListEntity.getResults())) {
						if (pageNum == 1) {
							adapter.setDatas(jobListEntity.getResults());
						} else {
							adapter.addDatas(jobListEntity.getResults());
						}
					} else if (pageNum == 1) {
						adapter.setDatas(new ArrayList<>());
						adapter.setEmptyView(R.layout.common_layout_list_empty);
					}
					// E.g. after page 1 loads with isEnd false, pageNum becomes 2 and the next
					// load-more asks for page 2; once isEnd is true, further load-more is stopped.
					if (!jobListEntity.isEnd()) {
						adapter.loadMoreComplete();
						pageNum++;
					} else {
						adapter.loadMoreEnd();
					}
				} else {
					// For any other result type pageNum is not advanced, so the next load-more
					// requests the same page again.
					if (pageNum == 1) {
						adapter.setDatas(new ArrayList<>());
						adapter.setEmptyView(R.layout.common_layout_list_empty);
					}
					adapter.loadMoreComplete();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		loadJobList();
	}
}
