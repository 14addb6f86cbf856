package com.obdatix.lib.base.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * View model base. showLoading and dismissLoading ask the page that obtained this view model
 * through getViewModel(Class) to show or hide its loading dialog.
 */
public class BaseViewModel extends AndroidViewModel {

    /** getApplication(), as a field that Kotlin subclasses can read as application. */
    protected final Application application;
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void showLoading() {
        loading.setValue(true);
    }

    public void dismissLoading() {
        loading.setValue(false);
    }
}
