package com.obdatix.lib.base;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Fragment base that tells subclasses when the page becomes visible to the user or stops being
 * visible (resumed, not hidden, and the current page of a pager), and ends Rx streams when the
 * fragment is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    private final PublishSubject<Boolean> destroyed = PublishSubject.create();
    private boolean fragmentVisible;

    /** Called each time the page turns visible or invisible. */
    public void onVisibilityChanged(boolean visible) {
    }

    public boolean isFragmentVisible() {
        return fragmentVisible;
    }

    /** Asks the page to reload its data when it is next shown; pages that reload override it. */
    public void pageResumeNeedRefresh() {
    }

    /** Disposes the stream when this fragment is destroyed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisibility(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisibility(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(true);
        super.onDestroy();
    }

    private void dispatchVisibility(boolean visible) {
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        onVisibilityChanged(visible);
    }
}
