package com.obdatix.common.commonadapter.listener;

/** Asked for the next page when the list is scrolled to its last item. */
public interface LoadMoreListener {
    void loadMore();
}
