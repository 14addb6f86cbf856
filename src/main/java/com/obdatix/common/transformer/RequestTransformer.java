package com.obdatix.common.transformer;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands its answer, as it is, to the main thread. An answer
 * that is not a success still goes to onNext; only a failed request goes to onError.
 */
public class RequestTransformer<T> implements ObservableTransformer<T, T> {

    /** context: the screen the request belongs to; the transformer does not use it */
    public RequestTransformer(Context context) {
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
