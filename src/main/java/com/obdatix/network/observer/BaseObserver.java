package com.obdatix.network.observer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * The observer of a request. It is its own Disposable (subscribeWith hands it back to be kept and
 * disposed), and onError sorts the failure: a server answer that is not a success
 * (BusinessException) goes to onBusinessError, a failed connection, HTTP status or any other error
 * to onBadNetError.
 * As in Rx, a failed request ends in onError without onComplete.
 */
public abstract class BaseObserver<T> implements Observer<T>, Disposable {
    private volatile Disposable upstream;

    public BaseObserver() {
    }

    /** context: the screen the request belongs to; the observer does not use it */
    public BaseObserver(Context context) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof IOException || e instanceof HttpException) {
            onBadNetError(e);
        } else {
            onBadNetError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onBusinessError(BusinessException e) {
    }

    public void onBadNetError(Throwable e) {
    }

    @Override
    public void dispose() {
        Disposable d = upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        Disposable d = upstream;
        return d != null && d.isDisposed();
    }
}
