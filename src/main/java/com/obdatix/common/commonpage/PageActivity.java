package com.obdatix.common.commonpage;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.common.commonpage.control.PageStateControl;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Activity base for pages that load data: Rx streams end when the page is destroyed, and state
 * pages (empty, error, no network) are shown over the container given to setPageStateView.
 */
public abstract class PageActivity extends AppCompatActivity {

    private final PublishSubject<Boolean> destroyed = PublishSubject.create();
    private PageStateControl pageStateControl;

    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    /** The container the state pages cover. */
    public void setPageStateView(ViewGroup stateContainer) {
        pageStateControl = new PageStateControl(stateContainer, this);
    }

    /** One of PageStateControl's STATE_ constants; ignored until setPageStateView is called. */
    public void setPageState(int state) {
        if (pageStateControl != null) {
            pageStateControl.setPageState(state);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed.onNext(true);
        super.onDestroy();
    }
}
