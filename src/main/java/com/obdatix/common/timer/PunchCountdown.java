package com.obdatix.common.timer;

import android.widget.TextView;

import com.app.common.countdown.CountDownHelper;

import io.reactivex.functions.Action;

/**
 * Counts the wait for the punch time down on a text ("提醒我打卡  01:02:03"), tells each tick's
 * seconds left to the listener and runs the action at the end. A new count replaces the running one.
 */
public class PunchCountdown extends CountDownHelper {
    public void setUpTime(long waitingSeconds, TextView view, String keyword, CountdownTickListener listener, Action onEnd) {
        count(waitingSeconds, view, keyword, listener, null, onEnd);
    }
}
