package com.obdatix.lib.base.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * View model that works through one repository, created by initRepository when the view model is
 * built. initRepository runs from this constructor, before the subclass's own fields are set.
 */
public abstract class AbsRepositoryViewModel<T> extends BaseViewModel {

    protected T mRepository;

    public AbsRepositoryViewModel(@NonNull Application application) {
        super(application);
        mRepository = initRepository();
    }

    protected abstract T initRepository();

    public T getRepository() {
        return mRepository;
    }
}
