package lib.app.modules.arch.repository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Repository base: keeps the requests it started, so that clear() can cancel those still running. */
public class BaseRepository {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }
}
