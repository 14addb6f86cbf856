package com.app.common.countdown;

import android.os.CountDownTimer;
import android.widget.TextView;

import io.reactivex.functions.Action;

/**
 * Counts a sale's time down on a text ("01:02:03") and runs the action when it ends. A new count
 * replaces the running one.
 */
public class CountDownHelper {
    private CountDownTimer timer;

    public void setUpTime(long leftSeconds, TextView view, Action onEnd) {
        onDestroy();
        timer = new CountDownTimer(leftSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                view.setText(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            }

            @Override
            public void onFinish() {
                view.setText("00:00:00");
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
