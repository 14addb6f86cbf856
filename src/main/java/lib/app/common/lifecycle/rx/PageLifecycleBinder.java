package lib.app.common.lifecycle.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Ends a page's streams when the page is destroyed: bindUtilDestroy's streams complete on onPageDestroy.
 */
public class PageLifecycleBinder {
    private final PublishSubject<Object> destroyed = PublishSubject.create();

    public <T> ObservableTransformer<T, T> bindUtilDestroy() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    public void onPageDestroy() {
        destroyed.onNext(this);
    }
}
