package com.obdatix.common.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

import io.reactivex.functions.Action;

/**
 * Counts the wait for the punch time down on a text ("提醒我打卡  01:02:03"), tells each tick's
 * seconds left to the listener and runs the action at the end. A new count replaces the running one.
 */
public class PunchCountdown {
    public interface CountdownTickListener {
        void eachTime(long secondsLeft);
    }

    private CountDownTimer timer;

    public void setUpTime(long waitingSeconds, TextView view, String keyword, CountdownTickListener listener, Action onEnd) {
        onDestroy();
        timer = new CountDownTimer(waitingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                view.setText(keyword + String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                listener.eachTime(s);
            }

            @Override
            public void onFinish() {
                try {
                    onEnd.run();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }.start();
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
