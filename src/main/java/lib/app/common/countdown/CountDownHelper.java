package lib.app.common.countdown;

import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.view.CircleCountDownNewView;

import lib.app.common.timer.CountDownTask;
import lib.app.jobs.module.core.window.BrowseWindow;

/**
 * Runs a browse task's count-down on its view (CircleCountDownNewView): the view shows the time left
 * and hands each tick to its callback. getCountDownTime is the time left, getRealCountDownTime the
 * seconds actually counted.
 */
public class CountDownHelper {
    private static final long TIP_MILLIS = 2000L;
    private final CircleCountDownNewView view;
    private CountDownTask.ShowListener showListener;
    private CountDownTask task;
    private int countDownTime;
    private boolean shown;

    public CountDownHelper(CircleCountDownNewView view) {
        this.view = view;
    }

    public void setCountDownShowListener(CountDownTask.ShowListener showListener) {
        this.showListener = showListener;
    }

    public void setCountDownTime(int seconds) {
        countDownTime = seconds;
    }

    /** the seconds left */
    public int getCountDownTime() {
        return task == null ? countDownTime : task.getRemainSeconds();
    }

    /** the seconds counted so far */
    public long getRealCountDownTime() {
        return task == null ? 0 : task.getTotalSeconds() - task.getRemainSeconds();
    }

    /** Shows the count-down once, asking its show listener first. */
    public void show() {
        if (shown) {
            return;
        }
        if (showListener == null || showListener.beforeShow(task == null ? new CountDownTask(countDownTime, null) : task)) {
            shown = true;
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Starts counting seconds down; the view follows each tick. */
    public void start(int seconds) {
        if (task != null) {
            task.stop();
        }
        countDownTime = seconds;
        CountDownTask.Callback callback = view.getDoDurationCallback();
        task = new CountDownTask(seconds, new CountDownTask.Callback() {
            @Override
            public void onTick(float percent) {
                view.setProgress(percent, task.getRemainSeconds());
                if (callback != null) {
                    callback.onTick(percent);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        view.setProgress(1f, seconds);
        task.start();
    }

    public void stop() {
        if (task != null) {
            task.stop();
        }
    }

    public void resume() {
        if (task != null) {
            task.resume();
        }
    }

    /** Ends the count-down for good. */
    public void finish() {
        stop();
        task = null;
    }

    /** The tip of the browse task shows over the page for a moment, then goes. */
    public void showBrowseAnimal(CircleCountDownNewView countDownView, BrowseWindow browseWindow, ViewGroup container) {
        container.postDelayed(browseWindow::dismiss, TIP_MILLIS);
    }
}
