/*
 * Receives progress from the countdown that JobDetailActivity.startCountDown sets up. When the
 * reported percent is below 0.2 and the user has not scrolled, it marks the browse as nearly done
 * and stops the timer; the activity's scroll listener resumes it. On finish it posts
 * FinishRunnable 300 ms later.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Handler;

import com.obdatix.customer.jobs.job.entity.BrowserResp;

import com.obdatix.common.util.ToastUtils;
import lib.app.common.timer.CountDownTask;

public class BrowseCountDownCallback implements CountDownTask.Callback {

	public final JobDetailActivity activity;
	public final boolean browsed;
	public final BrowserResp resp;

	public BrowseCountDownCallback(JobDetailActivity activity, boolean browsed, BrowserResp resp) {
		this.activity = activity;
		this.browsed = browsed;
		this.resp = resp;
	}

	@Override
	public void onFinish() {
		new Handler().postDelayed(new FinishRunnable(this), 300L);
	}

	@Override
	public void onTick(float percent) {
		if (percent < 0.2 && !JobDetailActivity.isScrolled(activity)) {
			JobDetailActivity.setBrowseNearlyDone(activity, true);
			JobDetailActivity.getCountDownHelper(activity).stop();
			ToastUtils.shortToast("滑动页面才可倒计时哦~");
		}
	}
}
