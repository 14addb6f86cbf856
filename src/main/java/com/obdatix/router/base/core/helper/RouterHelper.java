/*
 * Wraps one ARouter postcard built for a path. Each with call adds an extra or flags to that same
 * postcard and returns this builder, so calls chain. A navigation call ends the chain by starting
 * the route, so every extra has to be added before it.
 */
package com.obdatix.router.base.core.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * Opens the page of an ARouter path with the given extras:
 * {@code RouterHelper.newInstance("/jobs/workdetail").withLong("partJobId", id).navigation(context)}.
 */
public class RouterHelper {
    /**
     * Built once in the constructor and shared by every chained call.
     */
    private final Postcard postcard;

    private RouterHelper(String path) {
        postcard = ARouter.getInstance().build(path);
    }

    public static RouterHelper newInstance(String path) {
        return new RouterHelper(path);
    }

    public RouterHelper withString(String key, String value) {
        postcard.withString(key, value);
        return this;
    }

    public RouterHelper withInt(String key, int value) {
        postcard.withInt(key, value);
        return this;
    }

    public RouterHelper withLong(String key, long value) {
        postcard.withLong(key, value);
        return this;
    }

    public RouterHelper withBoolean(String key, boolean value) {
        postcard.withBoolean(key, value);
        return this;
    }

    public RouterHelper withSerializable(String key, Serializable value) {
        postcard.withSerializable(key, value);
        return this;
    }

    public RouterHelper withBundle(Bundle bundle) {
        postcard.with(bundle);
        return this;
    }

    public RouterHelper withFlags(int flags) {
        postcard.withFlags(flags);
        return this;
    }

    /**
     * Starts the route without a caller context and returns ARouter's navigation result unchanged.
     */
    public Object navigation() {
        return postcard.navigation();
    }

    /**
     * Same route, started from the given context; the result is again ARouter's, passed through as
     * is.
     */
    public Object navigation(Context context) {
        return postcard.navigation(context);
    }

    /** opens the page for a result, delivered to the activity's onActivityResult */
    public void navigation(Activity activity, int requestCode) {
        // The requestCode comes back to that activity's onActivityResult. SelectAddressActivity
        // opens the address search this way and checks for its own code there.
        postcard.navigation(activity, requestCode);
    }
}
