package app.core.network.observer;

import android.content.Context;

import com.obdatix.network.observer.BaseObserver;

/**
 * The observer of a request whose answer comes whole to onNext (see BaseObserver).
 */
public abstract class SimpleObserver<T> extends BaseObserver<T> {

    public SimpleObserver(Context context) {
        super(context);
    }
}
