package com.obdatix.click;

import android.os.SystemClock;

import lib.aspect.runtime.reflect.ClickInvocation;

/**
 * Consumes repeated clicks: a click handler asks it first, and stops when it answers true, which it
 * does when the same handler was entered less than INTERVAL_MS before.
 */
public class ClickProxy {
    static final long INTERVAL_MS = 500;

    private String lastSignature;
    private long lastTime;

    public boolean onClickProxy(ClickInvocation invocation) {
        long now = SystemClock.elapsedRealtime();
        String signature = invocation.getSignature();
        if (signature.equals(lastSignature) && now - lastTime < INTERVAL_MS) {
            return true;
        }
        lastSignature = signature;
        lastTime = now;
        return false;
    }
}
