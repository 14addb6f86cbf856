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
    private final MutableLiveData<ActionEvent> actionLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    /** the actions asked of the page, for a page that obtained this view model another way (ActionEvent) */
    public LiveData<ActionEvent> getActionLiveData() {
        return actionLiveData;
    }

    public void showLoading() {
        loading.setValue(true);
        actionLiveData.setValue(new ActionEvent(ActionEvent.SHOW_LOADING));
    }

    public void dismissLoading() {
        loading.setValue(false);
        actionLiveData.setValue(new ActionEvent(ActionEvent.DISMISS_LOADING));
    }
}
