/*
 * Shows a paged list of jobs for the current city, filtered by work type, district and sort order,
 * with pull-to-refresh and load-more. setupUI starts two worker threads: getsortList fetches the
 * filter options, and initData fetches the first page through HttpFactory and hands it back to the
 * UI thread. When offline with nothing loaded, initData reads the list cached by DAOManager
 * instead. A first page replaces mList and is cached, later pages are appended, and addData
 * switches between the list and the empty or network notice. One shared popup serves all three
 * filters, and each filter choice resets paging and reloads.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeJianZhiActivity extends BaseActivity {
    private TextView add_button, work, sort, diqu, city_name, nulldata;
    /**
     * Filter options from getSeaList; null until getsortList's request returns, so the filter
     * buttons and the popup click handler read it only after it is set.
     */
    private SortClass mSortClass;
    private XSwipeMenuListView list_main;
    private CompanyAdapter mAdapter;
    private List<WorkClass> mList = new ArrayList<WorkClass>();
    /**
     * Current filter values passed to postStudentJobs; the empty string is what is sent until a
     * filter is chosen.
     */
    private String area = "", workType = "", sortType = "";
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private DAOManager manager;
    private View selection, datenullView;
    private int cityId;
    /**
     * index records which filter the shared popup is showing (0 work, 1 district, 2 sort); pageNo
     * is the page sent to the server, with 0 meaning the list is replaced rather than appended.
     */
    private int index, pageNo;
    /**
     * Static, so the double-back-press window is shared by every instance and is cleared by a
     * Timer thread.
     */
    private static Boolean isExit = false;

    /**
     * Order matters: cityId is read before getsortList's thread uses it, manager is created before
     * initData can fall back to getLocalData, and initView runs first because initData touches
     * list_main.
     */
    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.homejianzhi_activity);
        setTitleVisibility(View.GONE);
        showLoading("努力加载中...");
        cityId = BaseUtils.getCityId(getApplicationContext());
        getsortList();
        manager = DAOManager.getInstance(this);
        initView();
        initData();
    }

    private void initView() {
        city_name = (TextView) findViewById(R.id.city_name);
        cityId = BaseUtils.getCityId(getApplicationContext());
        city_name.setText(BaseUtils.getCityName(getApplicationContext()));
        work = (TextView) findViewById(R.id.work);
        diqu = (TextView) findViewById(R.id.diqu);
        sort = (TextView) findViewById(R.id.sort);
        list_main = (XSwipeMenuListView) findViewById(R.id.main_list);
        // Load-more stays off until a page returns more than six items.
        list_main.setPullLoadEnable(false);
        selection = findViewById(R.id.selection);
        datenullView = findViewById(R.id.default_view);
        nulldata = (TextView) findViewById(R.id.nulldata);
        add_button = (TextView) findViewById(R.id.add_button);

        // 滑动收藏菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The menu has exactly one item, so it arrives as index 0 in onMenuItemClick.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem
                        .setBackground(R.color.origion);
                // set item width
                openItem.setWidth(BaseUtils.dp2px(HomeJianZhiActivity.this, 90));
                // set item title
                openItem.setTitle(getString(R.string.collect_text));
                // set item title fontsize
                openItem.setTitleSize(17);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        list_main.setMenuCreator(creator);
        list_main.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                switch (index) {
                    case 0:// 收藏
                        // The database write runs off the UI thread, and collect shows the toast
                        // once the write has succeeded. A SQLException inside collect is only
                        // printed.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                collect(position);
                            }
                        }).start();

                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position counts header rows, so the header count is subtracted before
                // indexing mList; with one header, a tap at position 1 opens mList item 0.
                if (position - list_main.getHeaderViewsCount() >= 0
                        && mList.size() > position - list_main.getHeaderViewsCount()) {
                    Intent intent = new Intent(HomeJianZhiActivity.this,
                            WorkDetailActivity.class);
                    intent.putExtra("id", mList.get(position - list_main.getHeaderViewsCount()).getId());
                    startActivity(intent);
                    // Called only after the detail screen has been started, with the same item id.
                    mAdapter.modeify(mList.get(position - list_main.getHeaderViewsCount()).getId());
                }
            }
        });
        list_main.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes initData replace mList and rebuild the adapter instead
                // of appending.
                pageNo = 0;
                initData();
                list_main.setRefreshTime(BaseUtils.formatDate(
                        getString(R.string.date_format),
                        new Date()));
            }

            @Override
            public void onLoadMore() {
                // If this page's request returns null, initData decrements pageNo again, so a
                // retry asks for the same page.
                pageNo++;
                initData();

            }
        });

    }

    private void initData() {
        // Offline with an empty list, the cache is shown; offline with data already shown, the
        // spinners are stopped and the network notice replaces the list.
        if (!BaseUtils.isNetWork(getApplicationContext())) {
            if (BaseUtils.isEmpty(mList)) {
                showToast(getString(R.string.init_this_data));
                getLocalData();
            } else {
                dismissProgressDialog();
                list_main.stopLoadMore();
                list_main.stopRefresh();
                net_null();
            }
        } else {
            // The request uses the filter, city and page values as they are when the thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final WorkMode mode = HttpFactory.getInstance()
                            .postStudentJobs(getApplicationContext(), area,
                                    cityId, pageNo, sortType, workType);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            list_main.stopLoadMore();
                            list_main.stopRefresh();
                            // A null result on a later page only rolls pageNo back and keeps the
                            // rows already shown; only on page 0 is the network notice shown.
                            if (mode == null) {
                                showToast(getString(R.string.thread_err));
                                if (pageNo > 0) {
                                    pageNo--;
                                } else {
                                    net_null();
                                }
                            } else if (mode.getErrcode() == 4200) {
                                if (mode.getResult() != null
                                        && mode.getResult().size() != 0) {
                                    if (pageNo == 0) {
                                        // A first page replaces mList, is cached through
                                        // saveData(-1), and drops the adapter so addData builds a
                                        // new CompanyAdapter over the new list.
                                        mList = mode.getResult();
                                        saveData(-1);
                                        mAdapter = null;
                                    } else {
                                        mList.addAll(mode.getResult());
                                    }
                                    // Load-more is turned on when a page has more than six rows
                                    // (for example 10) but is not turned off for a short one (for
                                    // example 5); only an empty page turns it off.
                                    if (mode.getResult().size() > 6) {
                                        list_main.setPullLoadEnable(true);
                                    }

                                    addData();
                                } else {
                                    list_main.setPullLoadEnable(false);
                                    // An empty first page shows the no-data view, while an empty
                                    // later page keeps the list and only reports that there is no
                                    // more.
                                    if (pageNo == 0) {
                                        data_null();
                                    } else {
                                        showToast(getString(R.string.no_more_data));
                                    }
                                }

                            } else {
                                showToast(mode.getErrmsg());
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Runs on the UI thread after every load; the adapter is created lazily, so a null mAdapter
     * means the list was replaced.
     */
    private void addData() {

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
     * Request code 200 is the one onActivityResult checks for a changed city.
     */
    public void change_city(View view) {
        BaseUtils.startActivityForResult(HomeJianZhiActivity.this,
                SelectCityActivity.class, 200);
    }

    public void to_search(View view) {
        Bundle mBundle = new Bundle();
        // mSortClass is passed as is, so it is null if the filter options have not arrived yet.
        mBundle.putSerializable("sort", mSortClass);
        BaseUtils.startActivity(HomeJianZhiActivity.this,
                SearchActivity.class, mBundle);
    }

    /**
     * The popup is built once and shared by all three filters; nothing opens while the options are
     * still missing.
     */
    public void change_work(View view) {
        if (mPopupWindow == null) {
            createPop();
        }
        if (mSortClass != null && mSortClass.getWorkTypes() != null) {
            // Set before the popup is shown so createPop's click handler writes the chosen row
            // into workType.
            index = 0;
            mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(),
                    mSortClass.getWorkTypes(), workType));
            mPopupWindow.showAsDropDown(selection);
        }
    }

    public void change_diqu(View view) {
        if (mPopupWindow == null) {
            createPop();
        }
        if (mSortClass != null && mSortClass.getSdistricts() != null) {
            // Districts are objects, unlike the other two option lists, so the click handler
            // stores the chosen district's name in area.
            index = 1;
            mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(),
                    area, mSortClass.getSdistricts()));
            mPopupWindow.showAsDropDown(selection);
        }
    }

    public void change_sort(View view) {
        if (mPopupWindow == null) {
            createPop();
        }
        if (mSortClass != null && mSortClass.getSortTypes() != null) {
            index = 2;
            mListView.setAdapter(new SimpleTextAdapter(getApplicationContext(),
                    mSortClass.getSortTypes(), sortType));
            mPopupWindow.showAsDropDown(selection);
        }
    }

    /**
     * Runs on a worker thread from the swipe menu: it adds the item's id and then updates the
     * stored item, and posts the toast back to the UI thread.
     */
    private void collect(int position) {
        try {
            manager.add(mList.get(position).getId());
            manager.update(mList.get(position));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.collect_success));
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void createPop() {

        // Inflated without a parent, and the popup fills the screen over a colour-drawable
        // backdrop.
        View view = getLayoutInflater().inflate(R.layout.pop_home, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        mListView = (ListView) view.findViewById(R.id.mlist);
        // Focusable so the popup takes input, and outside touches do not dismiss it; diss() closes
        // it from the layout.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup closes first, then the filter named by index is set along with its
                // label, paging resets to 0 and the list reloads under a loading dialog.
                mPopupWindow.dismiss();
                if (index == 0) {
                    workType = mSortClass.getWorkTypes().get(position);
                    work.setText(workType);
                } else if (index == 1) {
                    area = mSortClass.getSdistricts().get(position).getName();
                    diqu.setText(area);
                } else if (index == 2) {
                    sortType = mSortClass.getSortTypes().get(position);
                    sort.setText(sortType);
                }
                pageNo = 0;
                showLoading(getString(R.string.loading_msg));
                initData();
            }
        });
    }

    private void getsortList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread with the cityId current at that moment; the result is
                // checked on the UI thread.
                mSortClass = HttpFactory.getInstance().getSeaList(
                        HomeJianZhiActivity.this.getApplicationContext(),
                        cityId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mSortClass == null) {
                            showToast(getString(R.string.thread_err));
                        } else if (mSortClass.getErrcode() != 4200) {
                            showToast(mSortClass.getErrmsg());
                        } else {

                            // The first district is renamed to the no-limit text, and area is set
                            // to the same text, so the district button's first row matches the
                            // default filter.
                            mSortClass
                                    .getSdistricts()
                                    .get(0)
                                    .setName(
                                            getString(R.string.no_limit));
                            area = getString(R.string.no_limit);
                            // Resets paging and the other two filters but does not reload; the
                            // caller's own initData does that.
                            pageNo = 0;
                            sortType = "";
                            workType = "";
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // Picking the city already shown returns at once, without reloading or
                    // refetching filters.
                    if (cityId == BaseUtils.getCityId(HomeJianZhiActivity.this))
                        return;
                    city_name.setText(BaseUtils
                            .getCityName(HomeJianZhiActivity.this));
                    cityId = BaseUtils
                            .getCityId(HomeJianZhiActivity.this);
                    // pageNo and the district filter are reset before initData, as the old district
                    // belongs to the old city. getsortList then resets the filters once the new
                    // city's options arrive.
                    pageNo = 0;
                    area = "";
                    initData();
                    getsortList();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void diss(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void saveData(final int position) {
        // The copy is taken on the calling thread before the worker starts, so pages appended
        // while the write runs do not change what is stored.
        final List<WorkClass> data = new ArrayList<WorkClass>(mList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A negative position stores a copy of the whole mList taken by the caller;
                    // otherwise only that one item is stored, as in collect.
                    if (position < 0) {
                        manager.add(data);
                    } else {
                        manager.add(mList.get(position).getId());
                        manager.update(mList.get(position));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * mList is reassigned on the worker thread and shown on the UI thread. On SQLException the
     * stack trace is printed and the network notice is shown.
     */
    private void getLocalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mList = manager.quary();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is dismissed in both outcomes; an empty cache
                            // leads addData to the no-data view.
                            dismissProgressDialog();
                            addData();
                        }
                    });
                } catch (SQLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            net_null();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The retry button on the empty view does nothing while offline, so the cached or notice view
     * stays as it is.
     */
    public void default_click(View view) {
        if (BaseUtils.isNetWork(getApplicationContext())) {
            initData();
        }
    }

    /**
     * Unlike net_null, this hides add_button with INVISIBLE, which keeps its layout space.
     */
    private void data_null() {
        nulldata.setText(getString(R.string.have_no_relation));
        list_main.setVisibility(View.GONE);
        datenullView.setVisibility(View.VISIBLE);
        add_button.setVisibility(View.INVISIBLE);
    }

    private void data_ok() {
        list_main.setVisibility(View.VISIBLE);
        datenullView.setVisibility(View.GONE);
    }

    /**
     * Shown both when offline and when a first-page request returns null, with add_button visible
     * to retry.
     */
    private void net_null() {
        nulldata.setText(getString(R.string.net_work_msg));
        add_button.setVisibility(View.VISIBLE);
        list_main.setVisibility(View.GONE);
        datenullView.setVisibility(View.VISIBLE);
    }

    /**
     * Back is consumed and routed to the double-press exit; every other key returns false here
     * without being handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitBy2Click(); // 调用双击退出函数
                result = true;
                break;
        }
        return result;

    }

    /**
     * The first press sets isExit and schedules a reset after 2000 ms; a second press within that
     * window finishes and ends the process. Presses at 0 s and 1.5 s exit, while presses at 0 s
     * and 2.5 s show the toast again.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标记

        } else {
            finish();
            System.exit(0);
        }
    }

}
