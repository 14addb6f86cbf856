package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout around a list (its child) that also asks for the next page: once the list has been
 * scrolled to its last row, with loading more enabled and nothing loading or refreshing, it turns loading on and calls
 * the load listener; the page's owner turns loading off when the page has come.
 */
public class LoadMoreSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private boolean pullLoadEnable;
    private boolean loading;

    public LoadMoreSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadMoreSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof AbsListView)) {
                continue; // the refresh circle
            }
            ((AbsListView) getChildAt(i)).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                    if (firstVisible > 0 && firstVisible + visibleCount >= totalCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (pullLoadEnable && !loading && !isRefreshing() && loadListener != null) {
            loading = true;
            loadListener.onLoad();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
