package com.obdatix.network.observer;

import android.content.Context;

/**
 * The observer of a request whose answer comes whole to onNext (see BaseObserver).
 */
public abstract class ResponseObserver<T> extends BaseObserver<T> {

    public ResponseObserver() {
    }

    public ResponseObserver(Context context) {
        super(context);
    }
}
