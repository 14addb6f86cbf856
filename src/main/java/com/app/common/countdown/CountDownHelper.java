package com.app.common.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import io.reactivex.functions.Action;

/**
 * Counts a sale's time down on a text ("01:02:03") and runs the action when it ends. A new count
 * replaces the running one.
 */
public class CountDownHelper {
    public interface CountdownTickListener {
        void eachTime(long secondsLeft);
    }

    private CountDownTimer timer;

    public void setUpTime(long leftSeconds, TextView view, Action onEnd) {
        count(leftSeconds, view, "", null, "00:00:00", onEnd);
    }

    /** Shows keyword + "HH:mm:ss" each second and tells the listener (if any); at the end shows endText (if any). */
    protected void count(long seconds, TextView view, String keyword, CountdownTickListener listener, String endText, Action onEnd) {
        onDestroy();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                view.setText(keyword + String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
                if (listener != null) {
                    listener.eachTime(s);
                }
            }

            @Override
            public void onFinish() {
                if (endText != null) {
                    view.setText(endText);
                }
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
