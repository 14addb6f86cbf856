/*
 * Runs once a countdown has finished, using the state held by BrowseCountDownCallback. A browse
 * task that has a server response reports completion through the view model. It reads partJobId
 * (default 0) and actId (default "1594") from the intent. A browse task with a null response does
 * nothing, and any other timer starts the unlock flow.
 */
package com.obdatix.customer.jobs.job.ui;

import com.obdatix.customer.jobs.job.vm.JobDetailInfoViewModel;

import app.core.router.api.base.util.BundleParser;

public class FinishRunnable implements Runnable {
	public final BrowseCountDownCallback callback;

	FinishRunnable(BrowseCountDownCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (this.callback.browsed) {
			if (callback.resp != null) {
				JobDetailInfoViewModel jobDetailViewModel = JobDetailActivity.getJobDetailViewModel(callback.activity);
				String partJobId = String.valueOf(BundleParser.parse(this.callback.activity.getIntent().getExtras(), "partJobId", 0));
				String actId = BundleParser.parse(this.callback.activity.getIntent().getExtras(), "actId", "1594");
				jobDetailViewModel.finishBrowser(partJobId, actId, this.callback.resp.getMoney());
			}
		} else {
			JobDetailActivity.startUnlockStatic(this.callback.activity);
		}
	}
}
