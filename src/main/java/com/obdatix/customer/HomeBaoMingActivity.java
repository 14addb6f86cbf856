/*
 * Drives a three-page swipe screen where each page is a pull-to-refresh XListView of SignClass
 * rows filled from HttpFactory.getInstance().jobList, plus an empty-state view with a message and
 * a retry button. setupUI inflates the pages and initView wires the views and listeners. Only page
 * 0 loads at start; pages 1 and 2 load the first time they are selected while their list is empty.
 * Each initDataN call fetches on a new thread and hands the SignMode back to the UI thread, which
 * updates the page number, the list, the adapter and whether the list or the empty view is shown.
 * Tapping a row opens SignDetailActivity with the row's ids; onResume reloads all pages when the
 * static to_refrash flag is set, and Back must be pressed twice within two seconds to exit.
 */
package com.obdatix.customer;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.Xswipemenulistview.XListView;
import com.obdatix.adapter.BMAdapter;
import com.obdatix.adapter.MyPagerAdapter;
import com.obdatix.base.BaseActivity;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.SignClass;
import com.obdatix.mode.SignMode;
import com.obdatix.untils.HttpFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeBaoMingActivity extends BaseActivity {
    /**
     * Public and static, so it can be raised without a reference to this activity; onResume clears
     * it and reloads every page whose list view has been looked up.
     */
    public static boolean to_refrash = false;
    /**
     * The three page views inflated in setupUI; index 0, 1 and 2 match both the pager position and
     * the tag on that page's add_button.
     */
    private List<View> mViews = new ArrayList<View>();
    private XListView mListView0;
    private XListView mListView1;
    private XListView mListView2;
    /**
     * Public and static so the pager can be reached without the activity instance; it is assigned
     * in initView.
     */
    public static ViewPager mPager;
    private View datenullView0;
    private View datenullView1;
    private View datenullView2;
    private TextView nulldata0;
    private TextView nulldata1;
    private TextView nulldata2;
    /**
     * Zero-based page number for each tab's list: 0 means the next response replaces the list,
     * higher values append to it. It is raised on load-more and stepped back when the server
     * answers with an error code.
     */
    private int pageNo0;
    private int pageNo1;
    private int pageNo2;
    /**
     * Row data per tab. After a first-page response the field points at the list returned by
     * getResult(), and later pages are appended to that same list.
     */
    private List<SignClass> mList0 = new ArrayList<SignClass>();
    private List<SignClass> mList1 = new ArrayList<SignClass>();
    private List<SignClass> mList2 = new ArrayList<SignClass>();
    /**
     * A null adapter tells addDataN to build a new BMAdapter and attach it; otherwise the existing
     * one is only notified. Refresh and onResume null it so the reassigned list gets a fresh
     * adapter.
     */
    private BMAdapter mAdapter0;
    private BMAdapter mAdapter1;
    private BMAdapter mAdapter2;
    private TextView ok, doing, all, add_button0, add_button1, add_button2;
    private View ok_line, doing_line, all_line;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.baoming_activity);
        setTitle(getString(R.string.baoming_title));
        showLoading(getString(R.string.loading_msg));
        findTitleChildViewById(R.id.title_back_btn).setVisibility(View.GONE);
        // Three copies of the same layout, each with its own base_list, default_view, nulldata and
        // add_button, so the lookups in initView must go through mViews rather than findViewById
        // on the activity.
        for (int i = 0; i < 3; i++) {
            mViews.add(getLayoutInflater().inflate(R.layout.base_list_layout, null));
        }
        // initView must come before initData0 because the load callbacks touch mListView0 and the
        // empty-state views it assigns. The loading dialog shown above is dismissed by whichever
        // branch initData0 ends in.
        initView();
        initData0();

    }

    private void initView() {
        // The Runnable is invoked directly with run(), not posted or started on a thread, so these
        // lookups and addContral finish synchronously before the pager is set up below.
        new Runnable() {
            @Override
            public void run() {
                mListView0 = (XListView) mViews.get(0).findViewById(R.id.base_list);
                mListView1 = (XListView) mViews.get(1).findViewById(R.id.base_list);
                mListView2 = (XListView) mViews.get(2).findViewById(R.id.base_list);

                datenullView0 = mViews.get(0).findViewById(R.id.default_view);
                nulldata0 = (TextView) mViews.get(0).findViewById(R.id.nulldata);
                add_button0 = (TextView) mViews.get(0).findViewById(R.id.add_button);

                datenullView1 = mViews.get(1).findViewById(R.id.default_view);
                nulldata1 = (TextView) mViews.get(1).findViewById(R.id.nulldata);
                add_button1 = (TextView) mViews.get(1).findViewById(R.id.add_button);

                datenullView2 = mViews.get(2).findViewById(R.id.default_view);
                nulldata2 = (TextView) mViews.get(2).findViewById(R.id.nulldata);
                add_button2 = (TextView) mViews.get(2).findViewById(R.id.add_button);

                // Tags 0 to 2 let default_click tell which page's retry button was pressed.
                add_button0.setTag(0);
                add_button1.setTag(1);
                add_button2.setTag(2);
                // Called last because it attaches listeners to the three list views found just
                // above.
                addContral();
            }
        }.run();

        mPager = (ViewPager) findViewById(R.id.baoming_pager);
        ok = (TextView) findViewById(R.id.ok);
        doing = (TextView) findViewById(R.id.doing);
        all = (TextView) findViewById(R.id.all);
        ok_line = findViewById(R.id.ok_line);
        doing_line = findViewById(R.id.do_line);
        all_line = findViewById(R.id.all_line);
        // MyPagerAdapter receives the same mViews list, so pager position n shows the page whose
        // views were looked up from mViews.get(n).
        mPager.setAdapter(new MyPagerAdapter(mViews));

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Each case highlights one of the three header tabs in height_green and greys the
                // other two: position 0 highlights all, 1 doing and 2 ok. Page 0 is loaded at
                // startup, so only cases 1 and 2 fetch, and only while their list is still empty;
                // a page that has rows is not refetched by swiping back to it.
                switch (arg0) {
                    case 0:
                        all.setTextColor(getResources().getColor(R.color.height_green));
                        all_line.setBackgroundColor(getResources().getColor(R.color.height_green));
                        doing.setTextColor(getResources().getColor(R.color.sec_text));
                        doing_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        ok.setTextColor(getResources().getColor(R.color.sec_text));
                        ok_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        break;
                    case 1:
                        all.setTextColor(getResources().getColor(R.color.sec_text));
                        all_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        doing.setTextColor(getResources().getColor(R.color.height_green));
                        doing_line.setBackgroundColor(getResources().getColor(R.color.height_green));
                        ok.setTextColor(getResources().getColor(R.color.sec_text));
                        ok_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        if (BaseUtils.isEmpty(mList1)) {
                            showLoading(getString(R.string.loading_msg));
                            initData1();
                        }
                        break;
                    case 2:
                        all.setTextColor(getResources().getColor(R.color.sec_text));
                        all_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        doing.setTextColor(getResources().getColor(R.color.sec_text));
                        doing_line.setBackgroundColor(getResources().getColor(R.color.c_line));
                        ok.setTextColor(getResources().getColor(R.color.height_green));
                        ok_line.setBackgroundColor(getResources().getColor(R.color.height_green));
                        if (BaseUtils.isEmpty(mList2)) {
                            showLoading(getString(R.string.loading_msg));
                            initData2();
                        }
                        break;
                }
            }

        });
    }

    /**
     * These three take a View so they match the public void name(View) signature Android requires
     * of android:onClick handlers. The animated setCurrentItem call fires onPageSelected, which
     * recolors the tabs and may start a first load.
     */
    public void to_all(View v) {
        mPager.setCurrentItem(0, true);
    }

    public void to_doing(View v) {
        mPager.setCurrentItem(1, true);
    }

    public void to_ok(View v) {
        mPager.setCurrentItem(2, true);
    }

    private void addContral() {
        // Load-more starts disabled on every list; a load callback turns it on only after a page
        // of more than 4 rows.
        mListView0.setPullLoadEnable(false);
        mListView1.setPullLoadEnable(false);
        mListView2.setPullLoadEnable(false);
        mListView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Row positions include header views, so subtracting getHeaderViewsCount gives the
                // list index, which must be at least 0 and below mList0.size(); a tap on a header
                // or footer opens nothing. Example: with one header, position 3 maps to
                // mList0.get(2).
                if (mList0 != null && arg2 - mListView0.getHeaderViewsCount() >= 0 && mList0.size() > arg2 - mListView0.getHeaderViewsCount()) {
                    Bundle mBundle = new Bundle();
                    // SignDetailActivity receives three int extras, jobStaffId, partJobId and
                    // companyId, all read from the tapped SignClass.
                    mBundle.putInt("jobStaffId", mList0.get(arg2 - mListView0.getHeaderViewsCount()).getJobStaffId());
                    mBundle.putInt("partJobId", mList0.get(arg2 - mListView0.getHeaderViewsCount()).getPartJobId());
                    mBundle.putInt("companyId", mList0.get(arg2 - mListView0.getHeaderViewsCount()).getCompanyId());
                    BaseUtils.startActivity(HomeBaoMingActivity.this, SignDetailActivity.class, mBundle);
                }
            }
        });
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Same index mapping as page 0: the position minus the header count, which must be
                // below mList1.size().
                if (mList1 != null && mList1.size() > arg2 - mListView1.getHeaderViewsCount()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("jobStaffId", mList1.get(arg2 - mListView1.getHeaderViewsCount()).getJobStaffId());
                    mBundle.putInt("partJobId", mList1.get(arg2 - mListView1.getHeaderViewsCount()).getPartJobId());
                    mBundle.putInt("companyId", mList1.get(arg2 - mListView1.getHeaderViewsCount()).getCompanyId());
                    BaseUtils.startActivity(HomeBaoMingActivity.this, SignDetailActivity.class, mBundle);
                }
            }
        });

        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (mList2 != null && mList2.size() > arg2 - mListView2.getHeaderViewsCount()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("jobStaffId", mList2.get(arg2 - mListView2.getHeaderViewsCount()).getJobStaffId());
                    mBundle.putInt("partJobId", mList2.get(arg2 - mListView2.getHeaderViewsCount()).getPartJobId());
                    mBundle.putInt("companyId", mList2.get(arg2 - mListView2.getHeaderViewsCount()).getCompanyId());
                    BaseUtils.startActivity(HomeBaoMingActivity.this, SignDetailActivity.class, mBundle);
                }
            }
        });
        mListView0.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting the page to 0 makes the response replace mList0, and a null adapter
                // makes addData0 create and attach a new one for that list. The refresh time is
                // stamped as the request starts, since initData0 returns before the fetch ends.
                pageNo0 = 0;
                mAdapter0 = null;
                initData0();
                mListView0.setRefreshTime(BaseUtils.formatDate(getString(R.string.date_format), new Date()));
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before fetching; an error code in the response lowers
                // it again, so the next load-more asks for the same page. Example: pageNo0 2
                // becomes 3, the server answers with a code other than 4200, and it is back to 2.
                pageNo0++;
                initData0();
            }
        });
        mListView1.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo1 = 0;
                mAdapter1 = null;
                initData1();
                mListView1.setRefreshTime(BaseUtils.formatDate(getString(R.string.date_format), new Date()));
            }

            @Override
            public void onLoadMore() {
                pageNo1++;
                initData1();
            }
        });
        mListView2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo2 = 0;
                mAdapter2 = null;
                initData2();
                mListView2.setRefreshTime(BaseUtils.formatDate(getString(R.string.date_format), new Date()));
            }

            @Override
            public void onLoadMore() {
                pageNo2++;
                initData2();
            }
        });
    }

    private void initData0() {
        // Offline, page 0 shows the network message with its retry button and closes the loading
        // dialog without a toast; pages 1 and 2 also toast net_work_msg.
        if (!BaseUtils.isNetWork(this)) {
            net_null(0);
            dismissProgressDialog();
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread. The second argument selects the list (1 here, 2 for
                    // page 1, 3 for page 2), and pageNo0 is read when the thread runs.
                    final SignMode mode = HttpFactory.getInstance().jobList(getApplicationContext(), 1, pageNo0);

                    // All view and list changes happen inside runOnUiThread; the background thread
                    // only performs the request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog and both list indicators are stopped first so that every
                            // outcome, including a null response, ends the spinners.
                            dismissProgressDialog();
                            mListView0.stopLoadMore();
                            mListView0.stopRefresh();
                            // A null SignMode is handled like no connection: the page switches to
                            // the network message and the retry button.
                            if (mode == null) {
                                net_null(0);
                                return;
                            }

                            // 4200 is the only code treated as success. Any other code toasts
                            // errmsg (concatenating an empty string turns a null message into the
                            // text null), and 4004 also opens LoginActiviy. The list and adapter
                            // are left as they were.
                            if (mode.getErrcode() != 4200) {
                                if (pageNo0 > 0) {
                                    pageNo0--;
                                }
                                showToast(mode.getErrmsg() + "");
                                if (mode.getErrcode() == 4004) {
                                    BaseUtils.startActivity(HomeBaoMingActivity.this, LoginActiviy.class);
                                }
                                return;
                            }
                            // An empty or null result disables load-more. On the first page it
                            // shows the empty state; on later pages the existing rows stay and
                            // only a no_more_data toast appears, with pageNo0 not stepped back.
                            if (mode.getResult() == null || mode.getResult().size() == 0) {

                                mListView0.setPullLoadEnable(false);
                                if (pageNo0 == 0) {
                                    data_null(0);
                                    showToast(getString(R.string.ing_data_null));
                                } else {
                                    showToast(getString(R.string.no_more_data));
                                }
                            } else {

                                // Page 0 replaces the field with the returned list; later pages
                                // append to it.
                                if (pageNo0 == 0) {
                                    mList0 = mode.getResult();
                                } else {
                                    mList0.addAll(mode.getResult());
                                }
                                // More than 4 rows means another page may exist, so load-more is
                                // switched on; a page of 1 to 4 rows leaves the setting as it was,
                                // for example still off after a first page of 3.
                                if (mode.getResult().size() > 4) {
                                    mListView0.setPullLoadEnable(true);
                                }
                                addData0();
                            }

                        }
                    });
                }
            }).start();

        }

    }

    private void addData0() {
        // Chooses between the empty state and the list; data_ok runs before the adapter is created
        // or notified.
        if (BaseUtils.isEmpty(mList0)) {
            data_null(0);
        } else {
            data_ok(0);
            if (mAdapter0 == null) {
                mAdapter0 = new BMAdapter(this, mList0);
                mListView0.setAdapter(mAdapter0);
            } else {
                mAdapter0.notifyDataSetChanged();
            }

        }
    }

    private void initData1() {
        if (!BaseUtils.isNetWork(this)) {
            showToast(getString(R.string.net_work_msg));
            dismissProgressDialog();
            net_null(1);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same request as page 0, with 2 as the second argument and pageNo1 as the
                    // page.
                    final SignMode mode = HttpFactory.getInstance().jobList(getApplicationContext(), 2, pageNo1);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            mListView1.stopLoadMore();
                            mListView1.stopRefresh();
                            // Unlike page 0, a null response here also shows the thread_err toast
                            // before switching to the network message.
                            if (mode == null) {
                                showToast(getString(R.string.thread_err));
                                net_null(1);
                                return;
                            }

                            if (mode.getErrcode() != 4200) {
                                if (pageNo1 > 0) {
                                    pageNo1--;
                                }
                                showToast(mode.getErrmsg() + "");
                                if (mode.getErrcode() == 4004) {
                                    BaseUtils.startActivity(HomeBaoMingActivity.this, LoginActiviy.class);
                                }
                                return;
                            }
                            if (mode.getResult() == null || mode.getResult().size() == 0) {

                                mListView1.setPullLoadEnable(false);
                                if (pageNo1 == 0) {
                                    data_null(1);
                                    showToast(getString(R.string.ing_data_null));
                                } else {
                                    showToast(getString(R.string.no_more_data));
                                }
                            } else {

                                if (pageNo1 == 0) {
                                    mList1 = mode.getResult();
                                } else {
                                    mList1.addAll(mode.getResult());
                                }
                                if (mode.getResult().size() > 4) {
                                    mListView1.setPullLoadEnable(true);
                                }
                                addData1();
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The list view is made visible both when the adapter is first created and when an
     * existing adapter is notified.
     */
    private void addData1() {
        // An empty mList1 shows the empty state with the have_no_relation text and hides the retry
        // button.
        if (BaseUtils.isEmpty(mList1)) {
            data_null(1);
        } else {
            if (mAdapter1 == null) {
                mAdapter1 = new BMAdapter(this, mList1);
                mListView1.setAdapter(mAdapter1);
                data_ok(1);
            } else {
                data_ok(1);
                mAdapter1.notifyDataSetChanged();
            }
        }
    }

    private void initData2() {

        if (!BaseUtils.isNetWork(this)) {
            showToast(getString(R.string.net_work_msg));
            dismissProgressDialog();
            net_null(2);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Page 2 passes 3 to jobList along with pageNo2.
                    final SignMode mode = HttpFactory.getInstance().jobList(getApplicationContext(), 3, pageNo2);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            mListView2.stopLoadMore();
                            mListView2.stopRefresh();
                            if (mode == null) {
                                showToast(getString(R.string.thread_err));
                                net_null(2);
                                return;
                            }

                            if (mode.getErrcode() != 4200) {
                                if (pageNo2 > 0) {
                                    pageNo2--;
                                }
                                showToast(mode.getErrmsg() + "");
                                if (mode.getErrcode() == 4004) {
                                    BaseUtils.startActivity(HomeBaoMingActivity.this, LoginActiviy.class);
                                }
                                return;
                            }
                            if (mode.getResult() == null || mode.getResult().size() == 0) {

                                mListView2.setPullLoadEnable(false);
                                if (pageNo2 == 0) {
                                    data_null(2);
                                    // Page 2 toasts ok_data_null where pages 0 and 1 use
                                    // ing_data_null.
                                    showToast(getString(R.string.ok_data_null));
                                } else {
                                    showToast(getString(R.string.no_more_data));
                                }
                            } else {

                                if (pageNo2 == 0) {
                                    mList2 = mode.getResult();
                                } else {
                                    mList2.addAll(mode.getResult());
                                }
                                if (mode.getResult().size() > 4) {
                                    mListView2.setPullLoadEnable(true);
                                }
                                addData2();
                            }

                        }
                    });
                }
            }).start();
        }
    }

    private void addData2() {
        if (BaseUtils.isEmpty(mList2)) {
            data_null(2);
        } else {
            data_ok(2);
            if (mAdapter2 == null) {
                mAdapter2 = new BMAdapter(this, mList2);
                mListView2.setAdapter(mAdapter2);
            } else {
                mAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing while offline. The tag is the Integer set in initView, so 0 and 1 reload those
     * pages and any other value reloads page 2. The page number is not reset, so the retry asks
     * for whichever page is current.
     */
    public void default_click(View v) {
        if (BaseUtils.isNetWork(getApplicationContext())) {
            int tag = (Integer) v.getTag();
            if (tag == 0) {
                initData0();
            } else if (tag == 1) {
                initData1();
            } else {
                initData2();
            }
        }
    }

    /**
     * Empty-data state for one page: hides the list, shows default_view with the have_no_relation
     * text, and makes the retry button INVISIBLE, which keeps its layout space. Index 0 and 1
     * select those pages; any other value selects page 2.
     */
    private void data_null(int index) {

        if (index == 0) {
            nulldata0.setText(getString(R.string.have_no_relation));
            mListView0.setVisibility(View.GONE);
            datenullView0.setVisibility(View.VISIBLE);
            add_button0.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            nulldata1.setText(getString(R.string.have_no_relation));
            mListView1.setVisibility(View.GONE);
            datenullView1.setVisibility(View.VISIBLE);
            add_button1.setVisibility(View.INVISIBLE);
        } else {
            nulldata2.setText(getString(R.string.have_no_relation));
            mListView2.setVisibility(View.GONE);
            datenullView2.setVisibility(View.VISIBLE);
            add_button2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the list and hides default_view; the message text and retry button stay as the last
     * data_null or net_null left them.
     */
    private void data_ok(int index) {
        if (index == 0) {
            mListView0.setVisibility(View.VISIBLE);
            datenullView0.setVisibility(View.GONE);
        } else if (index == 1) {
            mListView1.setVisibility(View.VISIBLE);
            datenullView1.setVisibility(View.GONE);
        } else {
            mListView2.setVisibility(View.VISIBLE);
            datenullView2.setVisibility(View.GONE);
        }

    }

    /**
     * No-connection state: like data_null but with the net_work_msg text and a VISIBLE retry
     * button, whose tap reaches default_click.
     */
    private void net_null(int index) {

        if (index == 0) {
            nulldata0.setText(getString(R.string.net_work_msg));
            add_button0.setVisibility(View.VISIBLE);
            mListView0.setVisibility(View.GONE);
            datenullView0.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            nulldata1.setText(getString(R.string.net_work_msg));
            add_button1.setVisibility(View.VISIBLE);
            mListView1.setVisibility(View.GONE);
            datenullView1.setVisibility(View.VISIBLE);
        } else {
            nulldata2.setText(getString(R.string.net_work_msg));
            add_button2.setVisibility(View.VISIBLE);
            mListView2.setVisibility(View.GONE);
            datenullView2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        // The list views are looked up in initView. A page whose view is
        // still null is skipped, not reloaded.
        if (to_refrash) {
            // Cleared before reloading so the next onResume does not reload again. Each page
            // restarts at page 0 with a null adapter, so its first response rebuilds the list,
            // including pages 1 and 2 that may never have been opened.
            to_refrash = false;
            if (mListView0 != null) {
                pageNo0 = 0;
                mAdapter0 = null;
                initData0();
            }

            if (mListView1 != null) {
                pageNo1 = 0;
                mAdapter1 = null;
                initData1();
            }
            if (mListView2 != null) {
                pageNo2 = 0;
                mAdapter2 = null;
                initData2();
            }
        }

        super.onResume();
    }

    /**
     * Static, so the armed state is shared by every instance of this activity; true means one Back
     * press was seen within the last two seconds.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed here and routed to exitBy2Click; any other key returns false without
        // reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
            ret = true;

        }
        return ret;
    }

    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // The Timer runs its task on its own background thread and clears isExit after 2000
            // ms, so a press after that only shows the toast and arms the exit again.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // finish() closes this activity, and System.exit(0) then ends the whole process.
            finish();
            System.exit(0);
        }
    }

}
