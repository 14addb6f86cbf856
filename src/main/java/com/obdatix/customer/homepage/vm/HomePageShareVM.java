package com.obdatix.customer.homepage.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home page and its tab pages (scoped to the activity): whether the home page is
 * visible to the user.
 */
public class HomePageShareVM extends ViewModel {
    private final MutableLiveData<Boolean> homeVisible = new MutableLiveData<>();

    public LiveData<Boolean> getHomeVisible() {
        return homeVisible;
    }

    public void onVisibleChange(boolean visible) {
        homeVisible.setValue(visible);
    }
}
