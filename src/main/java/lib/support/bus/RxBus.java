package lib.support.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: posted events reach the subscribers of their type on the main thread, until
 * the subscriber's lifecycle is destroyed (or, without a lifecycle, until the subscriber disposes).
 * A sticky event is also kept, the last one of each type, for subscribers that come later.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Observable<T> toObservable(LifecycleOwner owner, Class<T> type) {
        return toObservable(type).takeUntil(destroyed(owner));
    }

    /** the events of any of the types */
    public Observable<Object> toObservable(LifecycleOwner owner, Class<?>... types) {
        return bus.filter(event -> {
                    for (Class<?> type : types) {
                        if (type.isInstance(event)) {
                            return true;
                        }
                    }
                    return false;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyed(owner));
    }

    /** the last sticky event of the type first, if there is one, then the events posted after */
    public <T> Observable<T> toObservableSticky(LifecycleOwner owner, Class<T> type) {
        return Observable.defer(() -> {
                    Object sticky = stickyEvents.get(type);
                    Observable<T> events = bus.ofType(type);
                    return sticky == null ? events : events.startWith(type.cast(sticky));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyed(owner));
    }

    private static Observable<Object> destroyed(LifecycleOwner owner) {
        return Observable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            owner.getLifecycle().addObserver(observer);
            emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
        });
    }
}
