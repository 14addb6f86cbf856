/*
 * Shows the detail page of one job, reached through the "/jobs/workdetail" route. onCreate parses
 * the launch extras into JobDetailInfoViewModel, sets up the views, registers the LiveData
 * observers in dataObserver, and only then requests the job. Each detail response goes through
 * showJobDetail, which creates the hosted native or FlutterBoost fragment once and rebinds the
 * bottom action widget and the apply chain. An RxBus subscription handles refresh, login, chat and
 * Flutter-draw events. A browse countdown, fed by a server response or a count_down_time extra,
 * runs only after the detail is shown and pauses near its end until the user scrolls.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.InsuranceData;
import com.obdatix.common.entity.SignCourseBean;
import com.obdatix.common.event.FlutterPageFrameDrawFinishEvent;
import com.obdatix.common.event.JobDetailInsureLoadCompleteEvent;
import com.obdatix.common.event.JobDetailRequestErrorEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.CircleCountDownNewView;
import com.obdatix.component_greenbeanshop.api.IGreenBeanShopProvider;
import com.obdatix.component_greenbeanshop.entity.UnlockEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.apply.JobApplyDetail;
import com.obdatix.customer.jobs.job.apply.chain.DirectChatApplyChain;
import com.obdatix.customer.jobs.job.apply.chain.NormalApplyChain;
import com.obdatix.customer.jobs.job.component.WorkDetailBottomActionWidget;
import com.obdatix.customer.jobs.job.dialog.BrowseUnlockDialog;
import com.obdatix.customer.jobs.job.dialog.ContactDialog;
import com.obdatix.customer.jobs.job.dialog.InsuranceDialog;
import com.obdatix.customer.jobs.job.dialog.NewCoinDialog;
import com.obdatix.customer.jobs.job.dialog.NormalBrowseUnlockDialog;
import com.obdatix.customer.jobs.job.dialog.NormalRewardTipsDialog;
import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity;
import com.obdatix.customer.jobs.job.entity.BrowserFinishEntity;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.JobDetail;
import com.obdatix.customer.jobs.job.entity.JobDetailComponent;
import com.obdatix.customer.jobs.job.entity.LayoutInfo;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh;
import com.obdatix.customer.jobs.job.event.ContactIMEvent;
import com.obdatix.customer.jobs.job.event.JobDetailRefreshFromFlutter;
import com.obdatix.customer.jobs.job.event.JobProtocolEvent;
import com.obdatix.customer.jobs.job.util.WorkDetailTraceDataUtil;
import com.obdatix.customer.jobs.job.vm.JobDetailInfoViewModel;
import com.obdatix.customer.jobs.job.vm.NoticeSignInViewModel;
import com.obdatix.customer.jobs.job.vm.WorkDetailBottomActionViewModel;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvvm.BaseViewModelActivity;
import com.obdatix.lib.base.permission.PermissionComplianceManager;
import com.obdatix.msgBus.domain.UpdateLogin;
import com.obdatix.msgBus.domain.ViewJobFinishEvent;
import com.obdatix.msgBus.domain.ViewJobUnfinishedEvent;
import com.quanovan.mobile.qpm.QPM;

import lib.app.common.util.AdUtils;
import lib.app.common.util.CalendarUtils;
import com.obdatix.core.utils.LocationHelper;
import com.obdatix.common.util.WindowUtils;
import com.obdatix.common.util.ScreenUtils;
import com.obdatix.common.util.LogoutChecker;
import lib.app.common.util.EarnMoneyUtils;
import com.obdatix.common.util.PermissionUtils;
import lib.core.common.util.DateUtils;
import platform.base.config.remote.AppConfig;
import com.obdatix.common.util.ToastUtils;
import com.obdatix.common.util.UiExecutor;
import com.obdatix.common.dataengine.report.TraceReporter;
import com.obdatix.customer.jobs.job.apply.ApplyChainEntity;
import lib.app.jobs.module.core.apply.ApplyResult;
import lib.app.jobs.module.core.dialog.InsuranceRecommendDialog;
import lib.app.jobs.module.core.page.ResumeRefreshable;
import lib.app.jobs.module.core.window.BrowseWindow;
import lib.app.jobs.module.core.util.BrowserUtils;
import com.obdatix.customer.jobs.job.util.JobJumpUtil;
import com.obdatix.click.ClickProxy;
import lib.app.network.http.HttpSubscriber;
import com.obdatix.lib.base.permission.LocationPermissionManager;
import com.obdatix.lib.base.permission.PermissionListener;
import com.obdatix.lib.base.permission.PermissionCallback;
import com.obdatix.router.base.core.helper.RouterHelper;
import app.core.router.api.base.util.BundleParser;
import lib.app.event.intent.BackJobIntentionEvent;
import lib.app.common.countdown.CountDownHelper;
import lib.app.common.timer.CountDownTask;
import lib.app.launch.stats.LaunchCounter;
import lib.support.bus.RxBus;
import lib.aspect.runtime.reflect.ClickInvocation;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Route(path = "/jobs/workdetail")
public class JobDetailActivity extends BaseViewModelActivity implements ResumeRefreshable {
	/**
	 * Used both when opening location settings (through AppUtil.toLocation or the app-details
	 * screen) and when matching permission results. onActivityResult and
	 * onRequestPermissionsResult start location updates when they see this code.
	 */
	public static final int REQUEST_CODE_LOCATION = 1882;
	public WorkDetailBottomActionWidget actionWidget;
	public ViewGroup container;
	public CircleCountDownNewView countDownView;
	/**
	 * The helper is built only in startCountDown. countDownStarted is set before every
	 * startCountDown call, and the lifecycle code checks it together with a non-null helper before
	 * it shows, starts, stops or finishes the timer.
	 */
	public CountDownHelper countDownHelper;
	public boolean countDownStarted;
	public BrowseWindow browseWindow;
	public NormalBrowseUnlockDialog browseUnlockDialog;
	public NormalRewardTipsDialog rewardTipsDialog;
	public GestureDetector gestureDetector;
	/**
	 * scrolled turns true on the first scroll gesture and is never cleared. browseNearlyDone is
	 * set by BrowseCountDownCallback when it pauses the timer because no scroll has happened yet;
	 * the gesture listener reads it to decide whether to resume.
	 */
	public boolean scrolled;
	public boolean browseNearlyDone;
	/**
	 * Set by onDetailShow. startCountDown and onDetailShow each start the timer only if the other
	 * has already run, so whichever of the two happens second starts it.
	 */
	public boolean detailShown;
	public View defaultView;
	public ImageView nullDataImage;
	public TextView nullDataText;
	public TextView addButton;
	public ClickProxy clickProxy;
	/**
	 * browseSecond holds the browse duration from the server and stays 0 until a browse response
	 * arrives. browseFinished and finishEvent are filled by the browse-finish observer. reportExit
	 * posts finishEvent when the browse has finished and a ViewJobUnfinishedEvent otherwise.
	 */
	public int browseSecond;
	public boolean browseFinished = false;
	public ViewJobFinishEvent finishEvent;
	public InsuranceRecommendDialog insuranceRecommendDialog;
	public InsuranceDialog insuranceDialog;

	public Fragment detailFragment;
	public final LocationPermissionManager permissionHelper = new LocationPermissionManager();
	public JobDetailInfoViewModel jobDetailViewModel;
	public WorkDetailBottomActionViewModel bottomActionViewModel;
	public NoticeSignInViewModel noticeSignInViewModel;
	/**
	 * A value of 1 routes asynchronous apply-insurance data to normalApplyChain, and any other
	 * value routes it to directChatApplyChain. startNormalApply and startDirectApply set it just
	 * before their chains start.
	 */
	public int applyType = 1;
	/**
	 * Set to true when either apply flow starts and in onStop; nothing here sets it back. Once it
	 * is true, the insurance-load event no longer shows insuranceDialog.
	 */
	public boolean applyInProgress = false;
	public String flutterRoute = "";
	public final PermissionComplianceManager calendarPermission = new PermissionComplianceManager(PermissionComplianceManager.getCODE_ACTIVITY(), Manifest.permission.WRITE_CALENDAR);
	public final TraceData exposureTraceData = new TraceData(8245L, 2135L, -1L);
	public WorkDetailTraceDataUtil traceDataUtil;
	public NormalApplyChain normalApplyChain;
	public DirectChatApplyChain directChatApplyChain;
	public Disposable eventSubscription;
	/**
	 * exitHandled makes reportExit act only once, even though both onBackPressed and finish call
	 * it. firstDrawPending makes the launch measurement end only on the first Flutter frame-drawn
	 * event.
	 */
	public boolean exitHandled = false;
	public boolean firstDrawPending = true;

	/**
	 * Package-level accessors through which BrowseCountDownCallback and FinishRunnable reach the
	 * activity's scroll flag, timer helper, view model and unlock flow. setBrowseNearlyDone
	 * returns the value it stored.
	 */
	public static boolean isScrolled(JobDetailActivity activity) {
		return activity.scrolled;
	}

	public static boolean setBrowseNearlyDone(JobDetailActivity activity, boolean browseNearlyDone) {
		activity.browseNearlyDone = browseNearlyDone;
		return browseNearlyDone;
	}

	public static CountDownHelper getCountDownHelper(JobDetailActivity activity) {
		return activity.countDownHelper;
	}

	public static JobDetailInfoViewModel getJobDetailViewModel(JobDetailActivity activity) {
		return activity.jobDetailViewModel;
	}

	public static void startUnlockStatic(JobDetailActivity activity) {
		activity.startUnlock();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts a custom launch measurement, which the event subscription ends on the first
		// FlutterPageFrameDrawFinishEvent.
		QPM.getPageLaunchProbe().beginCustom("JobDetailActivity#QualityJobDetail");
		setContentView(R.layout.activity_job_detail);
		jobDetailViewModel = getViewModel(JobDetailInfoViewModel.class);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			jobDetailViewModel.parseBundle(extras);
		}
		// A first part-job id of 0 is treated as bad extras. The page shows a toast and finishes
		// before the bottom view model, the views, the observers or any request are set up, and
		// the return keeps those later steps from running.
		if (jobDetailViewModel.getFirstPartJobId() == 0) {
			ToastUtils.showShortStr(R.string.extras_error);
			finish();
			return;
		}
		bottomActionViewModel = getViewModel(WorkDetailBottomActionViewModel.class);
		WindowUtils.setImmersedMode(this, true);
		// Order matters here. initView subscribes to bus events and may start the browse request
		// or the intent countdown. dataObserver then registers the LiveData observers, and only
		// after both is the first detail request issued.
		initView();
		dataObserver();
		requestJobDetail(false);

		traceDataUtil = new WorkDetailTraceDataUtil();
		initAd();
		fetchInsuranceInfo();
	}

	public void initView() {
		container = findViewById(R.id.lay_workdetail_container);
		countDownView = findViewById(R.id.view_count_down_for_task);
		defaultView = findViewById(R.id.default_view);
		nullDataImage = (ImageView) findViewById(R.id.null_data_img);
		nullDataText = (TextView) findViewById(R.id.nulldata);
		addButton = (TextView) findViewById(R.id.add_button);
		// Retry button on the error view. When the click proxy reports the invocation as handled,
		// nothing else happens; otherwise the detail is requested again with force.
		addButton.setOnClickListener(v -> {
			if (clickProxy == null)
				clickProxy = new ClickProxy();
			if (clickProxy.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/jobs/job/ui/JobDetailActivity", "lambda$initView$1", new Object[]{v}))) {
				return;
			}
			requestJobDetail(true);
		});
		// Receives every touch from dispatchTouchEvent, but only the first scroll has an effect.
		// It sets scrolled and, if BrowseCountDownCallback had paused the timer for lack of
		// scrolling, resumes it; later scrolls change nothing.
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scrolled) {
					scrolled = true;
					if (browseNearlyDone && countDownHelper != null) {
						countDownHelper.resume();
					}
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		subscribeEvents();
		// Chooses the countdown source once per creation. In the new upload mode the server is
		// told that browsing began, with partJobId defaulting to 0 and actId to "1594", and the
		// reply on getBrowserRespLiveData starts the timer. Otherwise a remaining time passed in
		// the count_down_time extra is resumed.
		if (BrowserUtils.isNewUploadBrowser(this)) {
			jobDetailViewModel.browserBegin(String.valueOf(BundleParser.parse(getIntent().getExtras(), "partJobId", 0)), BundleParser.parse(getIntent().getExtras(), "actId", "1594"));
		} else {
			startCountDownFromIntent();
		}
	}

	/**
	 * Looks up the widget lazily and wires its listeners only on the first call; later calls
	 * return the cached widget. The sign-in notice check also runs only on that first call. It
	 * needs noticeSignInViewModel, which dataObserver assigns, and fires only outside new upload
	 * mode for a loaded job with apply status that is not a flash sale.
	 */
	public WorkDetailBottomActionWidget getActionWidget() {
		if (actionWidget == null) {
			actionWidget = findViewById(R.id.action_widget);
			actionWidget.setOnChatClickListener(new Function0<Unit>() {
				@Override
				public Unit invoke() {
					if (noticeSignInViewModel != null) {
						noticeSignInViewModel.stopNotice();
					}
					// A logged-out user is sent to the login route instead of applying. A
					// logged-in user gets the direct-chat apply flow only once a job detail has
					// loaded. Returning null satisfies the Unit-returning function type.
					if (LogoutChecker.isLogout(JobDetailActivity.this)) {//未登录
						RouterHelper.newInstance("/login/login").navigation(JobDetailActivity.this);
					} else {
						if (jobDetailViewModel.getJobDetail() != null) {
							startDirectApply();
						}
					}
					return null;
				}
			});
			actionWidget.setOnSignInClickListener(new Function0<Unit>() {
				@Override
				public Unit invoke() {
					if (noticeSignInViewModel != null) {
						noticeSignInViewModel.stopNotice();
					}
					startNormalApply();
					return null;
				}
			});
			actionWidget.setOnSetNoticeClickListener(new Function0<Unit>() {
				@Override
				public Unit invoke() {
					handleCalendarClick();
					return null;
				}
			});
			if (!BrowserUtils.isNewUploadBrowser(this) && noticeSignInViewModel != null
					&& jobDetailViewModel.getJobDetail() != null && jobDetailViewModel.getJobDetail().isApplyStatus()
					&& !jobDetailViewModel.getJobDetail().isFlashSale()) {
				noticeSignInViewModel.noticeSignIn();
			}
		}
		return actionWidget;
	}

	private void initAd() {
		// Ad setup runs on an IO thread, off the creation path.
		UiExecutor.Companion.io(() -> AdUtils.initAd(JobDetailActivity.this, null, null));
	}

	/**
	 * A null response is ignored. Otherwise the timer runs for the server's browse seconds as a
	 * browse task, so FinishRunnable reports completion instead of starting the unlock flow.
	 */
	private void startBrowseCountDown(BrowserResp resp) {
		if (resp == null) {
			return;
		}
		countDownStarted = true;
		startCountDown(resp, resp.getBrowserSeconds(), true);
	}

	/**
	 * Only callers that passed count_down_time get a timer here. The value is the remaining time
	 * that reportExit hands back under the same key, and it runs as a non-browse task.
	 */
	private void startCountDownFromIntent() {
		if (getIntent().hasExtra("count_down_time")) {
			countDownStarted = true;
			int leftTime = getIntent().getIntExtra("count_down_time", 0);
			startCountDown(null, leftTime, false);
		}
	}

	/**
	 * Reuses this activity for a new job. The intent is replaced so that later reads of partJobId,
	 * actId and count_down_time see the new values, and a forced request refreshes the data. The
	 * hosted fragment is not rebuilt, because showJobDetail creates one only while detailFragment
	 * is null.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getExtras() != null) {
			jobDetailViewModel.parseBundle(intent.getExtras());
		}
		requestJobDetail(true);
	}

	/**
	 * Posts the browse outcome and returns the remaining time, once per activity. An unfinished
	 * browse reports browseSecond with actId "1594" and the first part-job id. A finished browse
	 * reposts the event built by the finish observer.
	 */
	private void reportExit() {
		if (exitHandled) {
			return;
		}
		exitHandled = true;
		if (!browseFinished) {
			ViewJobUnfinishedEvent event = new ViewJobUnfinishedEvent();
			event.setBrowseSecond(browseSecond);
			event.setActId("1594");
			event.setPartJobId(jobDetailViewModel.getFirstPartJobId() + "");
			RxBus.getInstance().post(event);
		} else if (finishEvent != null) {
			RxBus.getInstance().post(finishEvent);
		}

		// Stopping first freezes the remaining time. Any value of 0 or more is returned with
		// RESULT_OK under count_down_time, the key that startCountDownFromIntent reads.
		if (countDownStarted && countDownHelper != null) {
			countDownHelper.stop();
			if (countDownHelper.getCountDownTime() >= 0) {
				Intent intent = new Intent();
				intent.putExtra("count_down_time", countDownHelper.getCountDownTime());
				setResult(RESULT_OK, intent);
			}
		}
		// The back-to-intention event is sent only when all of these hold: the launcher asked for
		// it, both category fields are present, the button status is not "2", the job line type is
		// not 1, and the user is logged in.
		boolean showBackJobIntentionReporting = getIntent().getBooleanExtra("isShowBackJobIntentionWindow", false);
		if (showBackJobIntentionReporting) {
			JobDetail detail = jobDetailViewModel.getJobDetail();
			if (detail != null && detail.getC1() != null && detail.getC2() != null) {
				if (!"2".equals(detail.getButtonStatus()) && detail.getJobLineType() != 1 && !LogoutChecker.isLogout(this)) {
					BackJobIntentionEvent event = new BackJobIntentionEvent();
					event.setC1(detail.getC1());
					event.setC2(detail.getC2());
					RxBus.getInstance().post(event);
				}
			}
		}
	}

	/**
	 * Configures the countdown, and starts it if the detail is already visible. The callback
	 * captures isBrowserTask and browserResp, which decide whether finishing reports completion or
	 * starts the unlock flow. For a browse task the icon follows actId. With no actId extra, the
	 * default "1594" matches and gives the coin icon; any other id gives the bag icon.
	 */
	private void startCountDown(BrowserResp browserResp, int remainTime, boolean isBrowserTask) {
		countDownView.setDoDurationCallback(new BrowseCountDownCallback(this, isBrowserTask, browserResp));
		if (isBrowserTask && browserResp != null) {
			countDownView.setValue("");
			boolean isBrowse = BundleParser.parse(getIntent().getExtras(), "actId", "1594").equals("1594");
			if (isBrowse) {
				countDownView.setImBg(R.drawable.job_coin_icon);
			} else {
				countDownView.setImBg(R.drawable.job_bag_icon);
			}
		} else {
			countDownView.setValue("");
		}
		countDownHelper = new CountDownHelper(countDownView);
		// Runs each time the helper is about to show and builds a new BrowseWindow. The window is
		// labelled with the server's browse seconds for a browse task, or with remainTime
		// otherwise. The popup is placed only while the activity is alive and the container is
		// attached to a window, because showing a popup needs a window token.
		countDownHelper.setCountDownShowListener(new CountDownTask.ShowListener() {
			@Override
			public boolean beforeShow(@NonNull CountDownTask countDownTask) {
				browseWindow = new BrowseWindow(JobDetailActivity.this);
				if (isBrowserTask && browserResp != null) {
					boolean isBrowse = BundleParser.parse(getIntent().getExtras(), "actId", "1594").endsWith("1953");
					browseWindow.setText(browserResp.getBrowserSeconds(), true, isBrowse);
				} else {
					browseWindow.setText(remainTime, false, false);
				}
				if (!isDestroyed() && !isFinishing() && container.getWindowToken() != null) {
					browseWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
				}
				countDownHelper.showBrowseAnimal(countDownView, browseWindow, container);
				return true;
			}
		});
		// The helper keeps this as its remaining time, which the start call below and reportExit
		// read back.
		countDownHelper.setCountDownTime(remainTime);//默认倒计时的时间
		if (detailShown) {
			countDownHelper.show();
			countDownHelper.start(countDownHelper.getCountDownTime());
		}
	}

	/**
	 * Rebuilds the job state from a detail JSON pushed by the Flutter page. The JSON is read as
	 * JobDetailComponent, and layout info is parsed only when remarkObj is non-empty. Any
	 * exception, such as malformed JSON, is printed and the remaining steps are skipped. If only
	 * remarkObj fails, the view model already holds the new job while the widget and the apply
	 * chain keep the old data.
	 */
	private void parseJobDetail(String jobDetailInfoJson, boolean detail, String remarkObj) {
		Gson gson = new Gson();
		try {
			JobDetail jobDetail = gson.fromJson(jobDetailInfoJson, JobDetailComponent.class);
			jobDetailViewModel.setJobDetail(jobDetail);
			String partJobId = String.valueOf(jobDetail.getPartJobId());
			jobDetailViewModel.setCurrentPartJobId(partJobId);
			LayoutInfo layoutInfo = null;
			if (!TextUtils.isEmpty(remarkObj)) {
				layoutInfo = gson.fromJson(remarkObj, LayoutInfo.class);
				traceDataUtil.setLayoutInfo(layoutInfo);
			}

			getActionWidget().bindData(jobDetail, traceDataUtil, jobDetailViewModel.getScene(), jobDetailViewModel.getJobPropId(), jobDetailViewModel.getExtraInfo());
			// detail is passed as isFromUser. The only caller passes false, so existing apply
			// details get their status fields updated rather than reset.
			updateApplyChain(jobDetail, detail, layoutInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the normal apply flow on the cached chain. Insurance data is cleared and requested
	 * again before startApply, so the apply-insurance observer can fill it; applyType 1 routes
	 * that reply to this chain. Prop id and scene are copied only when positive, so values of 0 or
	 * less leave the chain's own values in place.
	 */
	private void startNormalApply() {
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		if (jobDetail != null) {
			ensureNormalApplyChain(jobDetail);
			normalApplyChain.applyChainEntity().resetInsurance();
			jobDetailViewModel.getApplyInsuranceInfo();
			applyInProgress = true;
			applyType = 1;
			normalApplyChain.applyChainEntity().setSwitchDetail(jobDetailViewModel.getApplySwitch());
			if (jobDetailViewModel.getApplySourceType() != null) {
				normalApplyChain.applyChainEntity().setApplySourceType(jobDetailViewModel.getApplySourceType());
			}
			if (jobDetailViewModel.getJobPropId() > 0) {
				normalApplyChain.applyChainEntity().setJobPropId(jobDetailViewModel.getJobPropId());
			}
			if (jobDetailViewModel.getScene() > 0) {
				normalApplyChain.applyChainEntity().setScene(jobDetailViewModel.getScene());
			}
			normalApplyChain.startApply();
		}
	}

	/**
	 * Takes the same steps as startNormalApply for the direct-chat flow, with two differences.
	 * Every call builds and registers a fresh DirectChatApplyChain from the current detail, and
	 * applyType 2 routes insurance replies to it.
	 */
	private void startDirectApply() {
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		if (jobDetail != null) {
			createDirectApplyChain(jobDetail);
			directChatApplyChain.applyChainEntity().resetInsurance();
			jobDetailViewModel.getApplyInsuranceInfo();
			applyInProgress = true;
			applyType = 2;
			directChatApplyChain.applyChainEntity().setSwitchDetail(jobDetailViewModel.getApplySwitch());
			if (jobDetailViewModel.getApplySourceType() != null) {
				directChatApplyChain.applyChainEntity().setApplySourceType(jobDetailViewModel.getApplySourceType());
			}
			if (jobDetailViewModel.getJobPropId() > 0) {
				directChatApplyChain.applyChainEntity().setJobPropId(jobDetailViewModel.getJobPropId());
			}
			if (jobDetailViewModel.getScene() > 0) {
				directChatApplyChain.applyChainEntity().setScene(jobDetailViewModel.getScene());
			}
			directChatApplyChain.startApply();
		}
	}

	/**
	 * 处理埋点
	 */
	private void traceExposure() {
		// The location-permission exposure is reported only while its dialog is visible. The
		// second event is always sent, with 1 when fine location is granted and 2 when it is not.
		if (permissionHelper != null && permissionHelper.getMDialog() != null && permissionHelper.getMDialog().isShowing()) {
			TraceReporter.traceExposureEvent(exposureTraceData);
		}
		TraceData traceData = new TraceData(2034L, 1008L, PermissionUtils.checkSystemPermissionStatus(this, Manifest.permission.ACCESS_FINE_LOCATION) ? 1L : 2L);
		TraceReporter.traceExposureEvent(traceData);
	}

	/**
	 * Location restarts on every resume while permission is held. The widget is resumed only once
	 * a job detail exists.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (hasLocationPermission()) {
			LocationHelper.getInstance(getApplicationContext()).startLocation();
		}
		if (jobDetailViewModel.getJobDetail() != null) {
			getActionWidget().onPageResume();
		}
		traceExposure();
	}

	/**
	 * Besides flagging an apply as in progress, a stop dismisses the location refusal dialog.
	 */
	@Override
	public void onStop() {
		super.onStop();
		applyInProgress = true;
		permissionHelper.refuseDialogDismiss();

	}

	/**
	 * Any RESULT_OK, or a request or result code of 102, forces a refresh of the current job. For
	 * example, coming back from settings with RESULT_CANCELED and REQUEST_CODE_LOCATION skips the
	 * refresh but starts location if permission was granted there.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			jobDetailViewModel.requestJobDetail(jobDetailViewModel.getCurrentPartJobId(), true);
		} else if (requestCode == 102 || resultCode == 102) {
			jobDetailViewModel.requestJobDetail(jobDetailViewModel.getCurrentPartJobId(), true);
		}
		if (requestCode == REQUEST_CODE_LOCATION) {
			if (hasLocationPermission()) {
				LocationHelper.getInstance(getApplicationContext()).startLocation();
			}
		}
	}

	/**
	 * Every touch reaches the gesture detector before normal dispatch, so scrolls inside the
	 * hosted fragment are still seen. The detector's result is ignored, so it never consumes the
	 * event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean hasLocationPermission() {
		return PermissionUtils.checkSystemPermissionStatus(this, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * reportExit runs before the fragment and the framework handle back. When that ends in
	 * finish(), the second reportExit call returns at once because exitHandled is already set.
	 */
	@Override
	public void onBackPressed() {
		reportExit();
		if (detailFragment instanceof FlutterBoostFragment) {
			((FlutterBoostFragment) detailFragment).onBackPressed();
		}
		super.onBackPressed();
	}

	/**
	 * Also reached from the bad-extras path in onCreate. The countdown helper is finished only if
	 * a timer was configured.
	 */
	@Override
	public void finish() {
		super.finish();
		reportExit();
		if (countDownStarted && countDownHelper != null) {
			countDownHelper.finish();
		}
	}

	/**
	 * Disposes the bus subscription and dismisses each window and dialog held in fields while the
	 * window still exists. It then detaches the apply chains from the lifecycle before the base
	 * class tears down.
	 */
	@Override
	public void onDestroy() {
		disposeSubscription();
		if (browseWindow != null) {
			browseWindow.dismiss();
		}
		if (browseUnlockDialog != null) {
			browseUnlockDialog.dismiss();
		}
		if (rewardTipsDialog != null) {
			rewardTipsDialog.dismiss();
		}
		if (insuranceDialog != null) {
			insuranceDialog.dismiss();
		}
		if (insuranceRecommendDialog != null) {
			insuranceRecommendDialog.dismiss();
		}
		if (normalApplyChain != null) {
			getLifecycle().removeObserver(normalApplyChain);
		}
		if (directChatApplyChain != null) {
			getLifecycle().removeObserver(directChatApplyChain);
		}
		super.onDestroy();
	}

	private void requestJobDetail(boolean isForceRequest) {
		if (jobDetailViewModel != null) {
			jobDetailViewModel.requestJobDetail(jobDetailViewModel.getCurrentPartJobId(), isForceRequest);
		}
	}

	/**
	 * Called for each detail response. The first call creates and attaches the hosted fragment: a
	 * native QualityJobDetailFragment when the job has a quality URL, otherwise a FlutterBoost
	 * page on the cached engine with the route "job/work_detail". Later calls only rebind the
	 * widget, the apply chain and the trace data.
	 */
	public void showJobDetail(JsonObject object) {
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		bindActionWidget(jobDetail);
		flutterRoute = "";
		if (detailFragment == null) {
			//这里判断是否有设计稿，如果有就跳到设计稿
			if (jobDetail != null && !TextUtils.isEmpty(jobDetail.getQualityUrl())) {
				detailFragment = new QualityJobDetailFragment();
			} else {
				// Parameters for the Flutter page: the first part-job id, the raw response as
				// JSON, the status bar height in dp, the seckill value, and whether this is the
				// first app open (open count 1). If reading the count throws, isFirstLaunch is
				// left out.
				HashMap<String, Object> params = new HashMap<>();
				params.put("partJobId", jobDetailViewModel.getFirstPartJobId());
				params.put("workDetailData", new Gson().toJson(object));
				params.put("statusBarHeight", ScreenUtils.px2dp(JobDetailActivity.this, WindowUtils.getStatusBarHeight(JobDetailActivity.this)));
				params.put("seckill", jobDetailViewModel.getSeckill());
				try {
					long launchCounter = LaunchCounter.getOpenCount(this, 1L);
					params.put("isFirstLaunch", launchCounter == 1L);
				} catch (Exception e) {

				}
				FlutterBoostFragment.CachedEngineFragmentBuilder builder = new FlutterBoostFragment.CachedEngineFragmentBuilder().url("job/work_detail");
				if (!params.isEmpty()) {
					builder.urlParams(params);
				}
				flutterRoute = "job/work_detail";
				detailFragment = builder.build();
			}

			// The fragment is committed into the container, and onDetailShow is posted 60 ms later
			// to start any pending countdown.
			getSupportFragmentManager().beginTransaction().replace(R.id.lay_workdetail_container, detailFragment, JobDetailActivity.class.getSimpleName()).commit();
			postDetailShow();
		}

		// Builds the normal chain on first use, then updates it without a reset so that apply
		// state survives refreshes.
		ensureNormalApplyChain(jobDetail);
		updateApplyChain(jobDetail, false, jobDetailViewModel.getLayoutInfo());
		traceDataUtil.setLayoutInfo(jobDetailViewModel.getLayoutInfo());
		// Virtual jobs tag their trace data with specialJobType "1".
		if (jobDetail != null && jobDetail.isVirtualJob()) {
			traceDataUtil.getRemarkMap().put("specialJobType", "1");
		}
		getActionWidget().onPageResume();
	}

	public void showRequestError() {
		nullDataImage.setImageResource(R.drawable.no_connect_img);
		nullDataText.setVisibility(View.GONE);
		addButton.setText("加载失败，再试试");
		addButton.setVisibility(View.VISIBLE);
		defaultView.setVisibility(View.VISIBLE);
	}

	@Override
	public void pageResumeNeedRefresh() {
		super.pageResumeNeedRefresh();
		requestJobDetail(true);
	}

	/**
	 * Builds the normal chain once, from the first detail, and ties it to the activity lifecycle.
	 * The callback records businessId from the applyDetail captured here, so it keeps the part-job
	 * id of that first detail.
	 */
	private void ensureNormalApplyChain(JobDetail jobDetail) {
		if (normalApplyChain == null) {
			JobApplyDetail applyDetail = JobApplyDetail.Companion.fromJobDetail(jobDetail);
			normalApplyChain = new NormalApplyChain(this, applyDetail);
			getLifecycle().addObserver(normalApplyChain);
			normalApplyChain.setGetRealJobCallback(detail -> {
				traceDataUtil.getRemarkMap().put("businessId", String.valueOf(applyDetail.getPartJobId()));
				return null;
			});
		}
	}

	private void createDirectApplyChain(JobDetail jobDetail) {
		JobApplyDetail applyDetail = JobApplyDetail.Companion.fromJobDetail(jobDetail);
		directChatApplyChain = new DirectChatApplyChain(this, applyDetail);
		getLifecycle().addObserver(directChatApplyChain);
	}

	/**
	 * Does nothing until the normal chain exists. A user-driven update resets the chain entity and
	 * installs a fresh apply detail. Otherwise only the button status, apply id, real part-job id
	 * and remaining pay time are copied into the existing detail, and all other apply state is
	 * kept.
	 */
	private void updateApplyChain(JobDetail jobDetail, boolean isFromUser, LayoutInfo layoutInfo) {
		if (jobDetail != null && normalApplyChain != null) {
			ApplyChainEntity applyChainEntity = normalApplyChain.applyChainEntity();
			applyChainEntity.setLayoutInfo(layoutInfo);
			if (isFromUser) {
				applyChainEntity.reset();
				applyChainEntity.setApplyDetail(JobApplyDetail.Companion.fromJobDetail(jobDetail));
			} else {
				JobApplyDetail applyDetail = applyChainEntity.getApplyDetail();
				if (applyDetail != null) {
					applyDetail.setButtonStatus(jobDetail.getButtonStatus());
					applyDetail.setPartJobApplyId(jobDetail.getPartJobApplyId());
					applyDetail.setRealPartJobId(jobDetail.getRealPartJobId());
					applyDetail.setRemainPayTime(jobDetail.getRemainPayTime());
				}
			}
		}
	}

	//展示浏览奖励弹框
	private void showRewardTipsStatic(BrowserFinishEntity browserFinishEntity) {
		// Nothing is shown without a loaded job and a configured countdown, because the coin
		// dialog needs the real countdown time.
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		if (jobDetail == null || countDownHelper == null) {
			return;
		}
		// Interaction mode "2" gets the coin dialog. Closing it reports the reward to the notice
		// view model only for actId "1594", and its sign button stops the notice and applies
		// through the widget. Other modes get the plain reward dialog, which is kept in a field so
		// onDestroy dismisses it.
		if (EarnMoneyUtils.getDailyEarnMoneyViewJobInteractions(JobDetailActivity.this).equals("2")) {
			NewCoinDialog newCoinDialog = new NewCoinDialog(this);
			newCoinDialog.setValues(browserFinishEntity, jobDetail.getSalaryRange(), countDownHelper.getRealCountDownTime(), jobDetail,
					bottomActionViewModel.getUserAgreementLiveData().getValue());
			newCoinDialog.setMClickCoinListener(new NewCoinDialog.ClickCoinListener() {
				@Override
				public void onCloseClick() {
					if (noticeSignInViewModel != null && "1594".equals(browserFinishEntity.getActId())) {
						noticeSignInViewModel.noticeFinish(browserFinishEntity.getMoney());
					}
				}

				@Override
				public void onSignClick() {
					if (noticeSignInViewModel != null) {
						noticeSignInViewModel.stopNotice();
					}
					getActionWidget().apply();
				}
			});
			newCoinDialog.show();
		} else {
			rewardTipsDialog = new NormalRewardTipsDialog(JobDetailActivity.this);
			rewardTipsDialog.setValues(browserFinishEntity, jobDetail);
			rewardTipsDialog.show();
		}
	}

	private void requestLocation() {
		if (!hasLocationPermission()) {//没有定位权限
			TraceReporter.traceExposureEvent(exposureTraceData);
			permissionHelper.buildDialog(this);
			permissionHelper.showDialog();
		} else if (AppUtil.isLocationAble(this)) {
			AppUtil.toLocation(this, REQUEST_CODE_LOCATION);
		}
	}

	/**
	 * Must run before getActionWidget can show the notice. Updates that arrive after the activity
	 * starts finishing are dropped. A true value shows the notice only while the widget is
	 * visible, and any other value dismisses it.
	 */
	private void observeNoticeSignIn() {
		noticeSignInViewModel = getViewModel(NoticeSignInViewModel.class);
		noticeSignInViewModel.getNoticeSignInLiveData().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				if (isFinishing() || isDestroyed()) {
					return;
				}
				if (aBoolean && actionWidget.getVisibility() == View.VISIBLE) {
					getActionWidget().showNoticeSignIn(null);
				} else {
					getActionWidget().dismissNotice();
				}
			}
		});
	}

	/**
	 * Asks for the organisation's user agreement status only for a logged-in user and a job with a
	 * non-empty organisation id. The reply arrives on getUserAgreementLiveData.
	 */
	private void fetchUserAgreement(JobDetail jobDetail) {
		if (jobDetail == null) {
			return;
		}
		if (LogoutChecker.isLogout(this)) {
			return;
		}
		if (jobDetail.getCompany() == null) {
			return;
		}
		if (TextUtils.isEmpty(jobDetail.getCompany().getOrganizationId())) {
			return;
		}
		bottomActionViewModel.getUserAgreementStatus(jobDetail.getCompany().getOrganizationId());
	}

	/**
	 * On a location denial with no rationale to show, which on Android means the user chose not to
	 * be asked again, the app's details settings open. If that intent fails, the general app list
	 * opens instead. Every result, whatever its request code, is then passed to both permission
	 * managers.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 请求被取消时结果数组为空
		if (REQUEST_CODE_LOCATION == requestCode && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LocationHelper.getInstance(getApplicationContext()).startLocation();
			} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
					try {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, REQUEST_CODE_LOCATION);
					} catch (Exception e) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivityForResult(intent, REQUEST_CODE_LOCATION);
					}
				}
			}
		}
		calendarPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Start path for a countdown that was configured before the detail appeared.
	 */
	@Override
	public void onDetailShow() {
		detailShown = true;
		if (countDownStarted && countDownHelper != null) {
			countDownHelper.show();
			countDownHelper.start(countDownHelper.getCountDownTime());
		}
	}

	/**
	 * Delays onDetailShow by 60 ms after the fragment commit, and skips it once the activity is
	 * finishing or destroyed.
	 */
	private void postDetailShow() {
		container.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && !isDestroyed()) {
					onDetailShow();
				}
			}
		}, 60L);
	}

	/**
	 * Runs on each apply-switch change and after a Flutter refresh. It fetches the user agreement
	 * again and pushes the switch to the widget and, if it has been built, to the normal chain.
	 */
	private void refreshApplySwitch() {
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		if (jobDetail == null) {
			return;
		}
		fetchUserAgreement(jobDetail);
		getActionWidget().setApplySwitch(jobDetailViewModel.getApplySwitch());
		if (normalApplyChain != null) {
			normalApplyChain.applyChainEntity().setSwitchDetail(jobDetailViewModel.getApplySwitch());

		}
	}

	/**
	 * Requests page insurance info only for a logged-in user, and only while the stored show count
	 * still allows the dialog. The reply goes to getDetailPageInsuranceData.
	 */
	private void fetchInsuranceInfo() {
		if (jobDetailViewModel == null) {
			return;
		}
		if (LogoutChecker.isLogout(this)) {
			return;
		}
		if (SPUtil.canJobDetailInsureDialogShow(this.getApplication())) {
			jobDetailViewModel.getDetailPageInsuranceInfo();
		}
	}

	/**
	 * Reached from FinishRunnable for a non-browse timer. The unlock provider is looked up through
	 * ARouter. An error shows a toast with the server message, or a generic text when there is
	 * none. A reply with data hides the countdown view and shows the unlock dialog.
	 */
	private void startUnlock() {
		IGreenBeanShopProvider unlockProvider = (IGreenBeanShopProvider) ARouter.getInstance().build("/greenbeanshop/provider").navigation();
		unlockProvider.unlock(this, String.valueOf(BundleParser.parse(getIntent().getExtras(), "partJobId", 0)), new HttpSubscriber<BaseResponse<UnlockEntity>>() {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (!TextUtils.isEmpty(e.getMessage())) {
					ToastUtils.showShortStr(e.getMessage());
				} else {
					ToastUtils.showShortStr("服务器错误，请稍后重试");
				}
			}

			@Override
			public void onNext(@NonNull BaseResponse<UnlockEntity> unlockEntityBaseResponse) {
				if (unlockEntityBaseResponse.getData() != null) {
					countDownView.setVisibility(View.INVISIBLE);
					showUnlockDialog(unlockEntityBaseResponse.getData());
				}
			}
		});
	}

	/**
	 * Shown only for a loaded job whose apply status is true. Mode "2" builds a new local
	 * BrowseUnlockDialog each time, and its sign button starts the normal apply. Other modes reuse
	 * the NormalBrowseUnlockDialog field.
	 */
	private void showUnlockDialog(UnlockEntity unlockEntity) {
		JobDetail jobDetail = jobDetailViewModel.getJobDetail();
		if (jobDetail == null) {
			return;
		}
		if (jobDetail.isApplyStatus()) {
			if (EarnMoneyUtils.getDailyEarnMoneyViewJobInteractions(JobDetailActivity.this).equals("2")) {
				BrowseUnlockDialog browseUnlockDialog = new BrowseUnlockDialog(this);
				browseUnlockDialog.setValues(unlockEntity, jobDetail);
				browseUnlockDialog.setMClickCoinListener(new BrowseUnlockDialog.ClickCoinListener() {
					@Override
					public void onCloseClick() {

					}

					@Override
					public void onSignClick() {
						if (noticeSignInViewModel != null) {
							noticeSignInViewModel.stopNotice();
						}
						startNormalApply();
					}
				});
				browseUnlockDialog.show();
			} else {
				if (browseUnlockDialog == null) {
					browseUnlockDialog = new NormalBrowseUnlockDialog(this);
				}
				browseUnlockDialog.setValues(unlockEntity, jobDetail);
				browseUnlockDialog.show();
			}
		}
	}

	/**
	 * Registers every LiveData observer with this activity as the owner, then the location
	 * permission callbacks, and finally the sign-in notice view model. Called once from onCreate,
	 * before the first request.
	 */
	private void dataObserver() {
		// For page insurance, only a recommendation that has a product matters. With bizType 0 and
		// an insurance config, userElementsExist FALSE shows the recommendation dialog, but only
		// if AppUtil finds the payment app installed, and that showing is counted. TRUE or null
		// goes to showInsuranceDialog; for example, null fails Boolean.FALSE.equals and takes that
		// branch. bizType 4 always shows the recommendation.
		jobDetailViewModel.getDetailPageInsuranceData().observe(this, jobDetailInsuranceData -> {
			if (Boolean.TRUE.equals(jobDetailInsuranceData.getDoRecommend()) && jobDetailInsuranceData.getRecommendProduct() != null) {
				if (jobDetailInsuranceData.getBizType() == 0) {
					if (jobDetailInsuranceData.getRecommendProduct().getInsuranceConfig() != null) {
						if (Boolean.FALSE.equals(jobDetailInsuranceData.getRecommendProduct().getUserElementsExist())) {
							//先判断是否安装了支付宝
							if (AppUtil.checkAliPayInstalled(getApplication())) {
								showInsuranceRecommend(jobDetailInsuranceData);
								//弹窗计数
								SPUtil.setJobDetailInsureDialogShowCount(getApplicationContext());
							}
						} else {
							showInsuranceDialog(jobDetailInsuranceData);
						}
					}
				} else if (jobDetailInsuranceData.getBizType() == 4) {
					showInsuranceRecommend(jobDetailInsuranceData);
				}
			}
		});

		// Apply insurance is ignored until the normal chain exists. When the user's elements
		// exist, the chain selected by applyType preloads its insurance page. The data is then
		// stored on that chain, and if the chain is already waiting (getInsuranceNow true) its
		// interceptor handles it at once. With applyType 2, directChatApplyChain is already set,
		// because startDirectApply builds it before requesting.
		jobDetailViewModel.getApplyInsuranceData().observe(this, jobDetailInsuranceData -> {
			if (normalApplyChain == null) {
				return;
			}
			//绑定推荐的H5页面
			if (jobDetailInsuranceData != null && Boolean.TRUE.equals(jobDetailInsuranceData.getDoRecommend())
					&& jobDetailInsuranceData.getRecommendProduct() != null && Boolean.TRUE.equals(jobDetailInsuranceData.getRecommendProduct().getUserElementsExist())) {
				if (applyType == 1) {
					//提前拼接
					normalApplyChain.getInsuranceIP().insuranceDialogLoadUrl(jobDetailInsuranceData, normalApplyChain.getJobDetail(), normalApplyChain);
				} else {
					directChatApplyChain.getInsuranceIP().insuranceDialogLoadUrl(jobDetailInsuranceData, directChatApplyChain.getJobDetail(), directChatApplyChain);
				}
			}
			if (applyType == 1) {
				normalApplyChain.applyChainEntity().setInsuranceDataBack(true);
				normalApplyChain.applyChainEntity().setInsuranceData(jobDetailInsuranceData);
				if (Boolean.TRUE.equals(normalApplyChain.applyChainEntity().getInsuranceNow())) {
					normalApplyChain.getInsuranceIP().handleIntercept(normalApplyChain.applyChainEntity().getApplyDetail(),
							jobDetailInsuranceData, normalApplyChain);
				}
			} else {
				directChatApplyChain.applyChainEntity().setInsuranceDataBack(true);
				directChatApplyChain.applyChainEntity().setInsuranceData(jobDetailInsuranceData);
				if (Boolean.TRUE.equals(directChatApplyChain.applyChainEntity().getInsuranceNow())) {
					directChatApplyChain.getInsuranceIP().handleIntercept(directChatApplyChain.applyChainEntity().getApplyDetail(),
							jobDetailInsuranceData, directChatApplyChain);
				}
			}
		});

		// A true value hides the default view; false turns it into the retry page.
		jobDetailViewModel.getRequestWorkInfoLiveData().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				if (aBoolean) {
					defaultView.setVisibility(View.GONE);
				} else {
					//请求报错 显示加载去请求页面
					showRequestError();
				}
			}
		});

		jobDetailViewModel.getJobDetailRespLD().observe(this, new Observer<JsonObject>() {
			@Override
			public void onChanged(JsonObject jsonObject) {
				showJobDetail(jsonObject);
			}
		});

		// Browse replies are handled 500 ms later on the UI thread, and dropped if the page is
		// closing or browsing is not granted. The contact dialog appears at most once per day: the
		// day string is stored when it is shown, and when the stored value equals today's, the
		// timer starts directly. The dialog also needs the daily-contract setting, the isEdu extra
		// and a contract extra, and it starts the timer itself.
		jobDetailViewModel.getBrowserRespLiveData().observe(this, new Observer<BrowserResp>() {
			@Override
			public void onChanged(BrowserResp browserResp) {
				UiExecutor.Companion.uiDelay(500L, new Runnable() {
					@Override
					public void run() {
						if (isFinishing() || isDestroyed()) {
							return;
						}
						if (browserResp != null && browserResp.getBrowser()) {
							browseSecond = browserResp.getBrowserSeconds();
							SignCourseBean contract = (SignCourseBean) getIntent().getSerializableExtra("contract");
							@SuppressLint("SimpleDateFormat")
							String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); //获取当前日期
							boolean isEdu = getIntent().getBooleanExtra("isEdu", false);
							boolean bReport = !currentTime.equals(SPUtil.getShowContactGuidePopWindow(JobDetailActivity.this));
							if (EarnMoneyUtils.isShowDailyEarnMoneyContract(JobDetailActivity.this) && isEdu
									&& contract != null && bReport) {
								SPUtil.setShowContactGuidePopWindow(JobDetailActivity.this, currentTime);
								showContactDialog(browserResp, contract);
							} else {
								startBrowseCountDown(browserResp);
							}
						}

					}
				});
			}
		});

		// When the browse finishes, this hides the timer, shows the reward dialog and builds the
		// event that reportExit will post.
		jobDetailViewModel.getBrowserFinishLiveData().observe(this, new Observer<BrowserFinishEntity>() {
			@Override
			public void onChanged(BrowserFinishEntity browserFinishEntity) {
				countDownView.setVisibility(View.INVISIBLE);
				showRewardTipsStatic(browserFinishEntity);
				browseFinished = true;
				finishEvent = new ViewJobFinishEvent();
				finishEvent.setActId("1594");
				finishEvent.setPartJobId(jobDetailViewModel.getFirstPartJobId() + "");
				finishEvent.setMoney(browserFinishEntity.getMoney());
				finishEvent.setTargetMoney(browserFinishEntity.getTargetMoney());
				finishEvent.setRemainMoney(browserFinishEntity.getRemainMoney());
				finishEvent.setNextTaskType(browserFinishEntity.getNextTaskType());

			}
		});

		// A result of 1 or 2 with a remark posts a JobProtocolEvent. Every non-null reply is then
		// passed to the widget.
		bottomActionViewModel.getUserAgreementLiveData().observe(this, new Observer<SignInProtocolEntity>() {
			@Override
			public void onChanged(SignInProtocolEntity signInProtocolEntity) {
				if (signInProtocolEntity != null) {
					Integer result = signInProtocolEntity.getResult();
					String remark = signInProtocolEntity.getRemark();
					if (result != null && (result == 1 || result == 2)) {
						if (!TextUtils.isEmpty(remark)) {
							RxBus.getInstance().post(new JobProtocolEvent(remark));
						}
					}
					if (getActionWidget() != null) {
						getActionWidget().initAgreement(signInProtocolEntity);
					}
				}
			}
		});

		jobDetailViewModel.getApplySwitchLiveData().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean torf) {
				refreshApplySwitch();
			}
		});

		// For direct chat, the ids start from the loaded detail, or 0 when it is missing, and are
		// replaced by the normal chain's apply result when there is one. If partJobId parses but
		// partJobApplyId does not, businessId already holds the new value while partJobApplyId
		// keeps the detail's. A failure shows a toast with the server message, or a generic text
		// when there is none.
		bottomActionViewModel.getChatConditionLiveData().observe(this, new Observer<BaseResponse<MemberChatEntity>>() {
			@Override
			public void onChanged(BaseResponse<MemberChatEntity> memberChatEntityBaseResponse) {
				if (memberChatEntityBaseResponse.getSuccess() && memberChatEntityBaseResponse.getData() != null) {
					long businessId = 0;
					long partJobApplyId = 0;
					JobDetail jobDetail = jobDetailViewModel.getJobDetail();
					if (jobDetail != null) {
						businessId = jobDetail.getPartJobId();
						Long jobApplyId = jobDetail.getPartJobApplyId();
						if (jobApplyId != null) {
							partJobApplyId = jobApplyId;
						}
					}
					if (normalApplyChain != null) {
						ApplyResult applyResult = normalApplyChain.applyChainEntity().getApplyResult();
						if (applyResult != null) {
							ApplySuccessEntity applySuccessEntity = applyResult.getApplySuccessEntity();
							if (applySuccessEntity != null) {
								try {
									businessId = Long.parseLong(applySuccessEntity.getPartJobId());
									partJobApplyId = Long.parseLong(applySuccessEntity.getPartJobApplyId());
								} catch (Exception e) {

								}
							}
						}
					}
					JobJumpUtil.INSTANCE.jump2Cheat(JobDetailActivity.this, memberChatEntityBaseResponse.getData().getTengxunId(), businessId, partJobApplyId);
				} else {
					if (!TextUtils.isEmpty(memberChatEntityBaseResponse.getMsg())) {
						ToastUtils.showShortStr(memberChatEntityBaseResponse.getMsg());
					} else {
						ToastUtils.showShortStr("服务器错误，请稍后重试");
					}
				}
			}
		});

		// Outcomes of the location dialog: allowing starts location, a match closes the dialog,
		// and refusing or never-ask shows the refusal dialog.
		permissionHelper.setPermissionListener(new PermissionCallback() {
			@Override
			public void onAllow() {
				LocationHelper.getInstance(getApplicationContext()).startLocation();
			}

			@Override
			public void onMatch() {
				permissionHelper.dialogDismiss();
			}

			@Override
			public void onNeverAsk() {
				permissionHelper.showRefuseDialog(JobDetailActivity.this);
			}

			@Override
			public void onRefuse() {
				permissionHelper.showRefuseDialog(JobDetailActivity.this);
			}
		});

		observeNoticeSignIn();
	}

	private void bindActionWidget(JobDetail jobDetail) {
		getActionWidget().bindData(jobDetail, traceDataUtil, jobDetailViewModel.getScene(), jobDetailViewModel.getJobPropId(), jobDetailViewModel.getExtraInfo());
	}

	/**
	 * Any exception during the check counts as no permission.
	 */
	private boolean hasCalendarPermission() {
		try {
			return PermissionUtils.checkSystemPermissionStatus(this, Manifest.permission.WRITE_CALENDAR);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns true unless the dialog was already shown today, by comparing the stored yyyy-MM-dd
	 * string with today's date. A missing value counts as not shown.
	 */
	private boolean shouldShowCalendarPermission() {
		Date currentTime = new Date();
		@SuppressLint("SimpleDateFormat")
		String currentTimeDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
		String historyTimeDate = SPUtil.getStringPopupValue(this, "JOB_SQUARE_CALENDAR_PERMISSION_DIALOG", null);
		return historyTimeDate == null || !historyTimeDate.equals(currentTimeDate);
	}

	/**
	 * With calendar permission, the reminder is added at once. Without it, the explanation dialog
	 * is shown at most once a day, today's date is stored, and the listener adds the reminder if
	 * permission is granted. On other days only a toast appears.
	 */
	private void handleCalendarClick() {
		if (hasCalendarPermission()) {
			addSeckillCalendar();
		} else {
			if (shouldShowCalendarPermission()) {
				calendarPermission.showJobSquareCalendarPermissionDialog(this, (dialog, which) -> {
					ToastUtils.shortToast("请在设置页面打开日历权限哦～");
				}, (dialog, which) -> {
				}).show();
				Date currentTime = new Date();
				@SuppressLint("SimpleDateFormat")
				String currentTimeDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
				SPUtil.setStringPopupValue(this, "JOB_SQUARE_CALENDAR_PERMISSION_DIALOG", currentTimeDate);
				calendarPermission.setPermissionListener(new PermissionListener() {

					@Override
					public void onDenied(List<String> list) {
						ToastUtils.shortToast("请在设置页面打开日历权限哦～");
					}

					@Override
					public void onGranted() {
						addSeckillCalendar();
					}
				});
			} else {
				ToastUtils.shortToast("请在设置页面打开日历权限哦～");
			}
		}
	}

	/**
	 * Needs a loaded job with a seckill begin time and id. The begin time is formatted with
	 * milliseconds for the calendar helper, and the seckill title, when present, is put in front
	 * of the default title. After the event is added, the server is told through setNotice.
	 */
	private void addSeckillCalendar() {
		if (jobDetailViewModel.getJobDetail() != null && jobDetailViewModel.getJobDetail().getSeckillInfo() != null && jobDetailViewModel.getJobDetail().getSeckillInfo().getBeginTime() != null &&
				jobDetailViewModel.getJobDetail().getSeckillInfo().getId() != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(jobDetailViewModel.getJobDetail().getSeckillInfo().getBeginTime());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS", Locale.getDefault());
			String startDate = sdf.format(calendar.getTime());
			String title = "优质急招职位上新啦！";
			if (jobDetailViewModel.getJobDetail().getSeckillInfo().getTitle() != null) {
				title = jobDetailViewModel.getJobDetail().getSeckillInfo().getTitle() + "-" + title;
			}
			CalendarUtils.addCalendarEvent(this, DateUtils.getTimeType(startDate, false), title,
					"", calendar, -1);
			bottomActionViewModel.setNotice(jobDetailViewModel.getJobDetail().getSeckillInfo().getId(), String.valueOf(jobDetailViewModel.getJobDetail().getPartJobId()));
		}
	}

	/**
	 * Requires misc data and a scene config; the caller has already checked that a recommended
	 * product exists. This method counts the showing and only loads the page. The dialog is shown
	 * later, on JobDetailInsureLoadCompleteEvent, if no apply is in progress.
	 */
	private void showInsuranceDialog(InsuranceData jobDetailInsuranceData) {
		if (jobDetailInsuranceData.getMiscData() == null) {
			return;
		}
		if (jobDetailInsuranceData.getSceneConfig() == null) {
			return;
		}
		SPUtil.setJobDetailInsureDialogShowCount(this);
		insuranceDialog = new InsuranceDialog(this);
		insuranceDialog.loadUrl(AppConfig.H5_BASE_URL + "app/insureGift?ruleId=" + jobDetailInsuranceData.getRuleId()
				+ "&bizType=" + jobDetailInsuranceData.getBizType() + "&bizId=" + jobDetailInsuranceData.getBizId()
				+ "&sceneGroup=" + jobDetailInsuranceData.getRecommendProduct().getSceneGroup()
				+ "&outAppKey=QUANOVAN_ANDROID_USER&categoryId=" + jobDetailInsuranceData.getMiscData().getJobLeafCategoryId()
				+ "&channel=" + AppConfig.CHANNEL
				+ "&partJobId=" + jobDetailViewModel.getCurrentPartJobId()
				+ "&qtsSceneCode=xiangqingye"
				+ "&clientType=android"
				+ "&outSceneDomain=" + jobDetailInsuranceData.getRecommendProduct().getOutSceneDomain()
				+ "&outSceneCode=" + jobDetailInsuranceData.getRecommendProduct().getOutSceneCode()
				+ "&insurancePopupMainBtn=" + jobDetailInsuranceData.getSceneConfig().getInsurancePopupMainBtn()
				+ "&insurancePopupSubBtn=" + jobDetailInsuranceData.getSceneConfig().getInsurancePopupSubBtn()
				+ "&aliAppletInsuranceProductSceneId=" + jobDetailInsuranceData.getRecommendProduct().getAliAppletInsuranceProductSceneIdStr()
				+ "&insuranceProductSceneId=" + jobDetailInsuranceData.getRecommendProduct().getInsuranceProductSceneIdStr());

	}

	/**
	 * A single recommendation dialog is reused and refilled with the current part-job id each time
	 * it is shown.
	 */
	private void showInsuranceRecommend(InsuranceData jobDetailInsuranceData) {
		if (insuranceRecommendDialog == null) {
			insuranceRecommendDialog = new InsuranceRecommendDialog(this);
		}
		insuranceRecommendDialog.setData(jobDetailViewModel.getCurrentPartJobId(), jobDetailInsuranceData);
		insuranceRecommendDialog.show();
	}

	/**
	 * The timer starts from the dialog's render callback, not from this method.
	 */
	private void showContactDialog(BrowserResp browserResp, SignCourseBean contract) {
		ContactDialog contactDialog = new ContactDialog(this);
		contactDialog.render(contract, () -> startBrowseCountDown(browserResp));
		contactDialog.show();
	}

	/**
	 * Subscribes only when no subscription exists or the old one has been disposed; onDestroy
	 * disposes it.
	 */
	private void subscribeEvents() {
		if (eventSubscription == null || eventSubscription.isDisposed()) {
			eventSubscription = RxBus.getInstance()
					.toObservable(this, ActionWorkDetailRefresh.class, SignSuccessEvent.class, UpdateLogin.class, ContactIMEvent.class,
							FlutterPageFrameDrawFinishEvent.class, JobDetailRefreshFromFlutter.class, JobDetailRequestErrorEvent.class, JobDetailInsureLoadCompleteEvent.class)
					.subscribe(msgForSubscriber -> {
						// For a chat request, a button status of "6" only shows a toast. Otherwise
						// the IM status check is sent, and its reply arrives on
						// getChatConditionLiveData.
						if (msgForSubscriber instanceof ContactIMEvent) {
							JobDetail jobDetail = jobDetailViewModel.getJobDetail();
							if (jobDetail == null)
								return;
							if (jobDetail.getButtonStatus() != null && jobDetail.getButtonStatus().equals("6")) {
								ToastUtils.shortToast("点击下方报名后，享受专属顾问服务～");
							} else {
								bottomActionViewModel.checkIMContactStatus(String.valueOf(jobDetail.getPartJobId()));
							}
						} else if (msgForSubscriber instanceof FlutterPageFrameDrawFinishEvent) {
							// Once the Flutter page has drawn, the loading indicator is hidden and
							// the bottom widget is revealed.
							hideDialogLoading();
							getActionWidget().setVisibility(View.VISIBLE);
							if (firstDrawPending) {
								QPM.getPageLaunchProbe().endCustomActivity(QPM.pageIdProvider.getPageId(this));
								firstDrawPending = false;
							}
						} else if (msgForSubscriber instanceof JobDetailRefreshFromFlutter) {
							JobDetailRefreshFromFlutter event = (JobDetailRefreshFromFlutter) msgForSubscriber;
							if (!TextUtils.isEmpty(event.jobDetail)) {
								// Payloads for another job or another seckill value are not
								// applied, but any non-empty payload still hides the loading
								// indicator.
								if (jobDetailViewModel.getCurrentPartJobId().equals(event.partJobId) && jobDetailViewModel.getSeckill() == event.seckill) {
									parseJobDetail(event.jobDetail, false, event.layoutInfo);
									refreshApplySwitch();
								}
								hideDialogLoading();
							}
						} else if (msgForSubscriber instanceof JobDetailRequestErrorEvent) {
							//请求失败，关闭进度条即可
							if (jobDetailViewModel.getCurrentPartJobId().equals(((JobDetailRequestErrorEvent) msgForSubscriber).getPartJobId())) {
								hideDialogLoading();
							}
						} else if (msgForSubscriber instanceof ActionWorkDetailRefresh || msgForSubscriber instanceof SignSuccessEvent) {
							String partJobId = "";
							if (msgForSubscriber instanceof ActionWorkDetailRefresh) {
								partJobId = ((ActionWorkDetailRefresh) msgForSubscriber).partJobId;
							} else if (msgForSubscriber instanceof SignSuccessEvent) {
								partJobId = ((SignSuccessEvent) msgForSubscriber).getPartJobId();
							}
							// The native page refreshes itself with a forced request. For the
							// Flutter page, a loading indicator is shown when the event's job
							// matches the refresh id. It is hidden later by a
							// JobDetailRefreshFromFlutter with a non-empty payload, or by a
							// JobDetailRequestErrorEvent for the current job.
							if (detailFragment instanceof QualityJobDetailFragment) {
								//调用原生刷新逻辑
								jobDetailViewModel.requestJobDetail(jobDetailViewModel.getCurrentPartJobId(), true);
							} else if (jobDetailViewModel.getRefreshJobId() != null && jobDetailViewModel.getRefreshJobId().equals(partJobId)) {
								showDialogLoading("加载中");
							}
						} else if (msgForSubscriber instanceof UpdateLogin) {
							// After a login, only the native page requests the job again.
							if (detailFragment instanceof QualityJobDetailFragment) {
								jobDetailViewModel.requestJobDetail(jobDetailViewModel.getCurrentPartJobId(), true);
							}
						} else if (msgForSubscriber instanceof JobDetailInsureLoadCompleteEvent) {
							if (insuranceDialog != null && !applyInProgress) {
								insuranceDialog.show();
							}
						}
					});
		}
	}

	private void disposeSubscription() {
		if (eventSubscription != null) {
			eventSubscription.dispose();
		}
	}

}
