package lib.app.network.http;

import com.obdatix.network.observer.BaseObserver;

/** The observer of a request whose answer comes whole to onNext (see BaseObserver). */
public abstract class HttpSubscriber<T> extends BaseObserver<T> {
}
