/*
 * Shows a list of T rows through one holder class, built by reflection in newHolder. With no rows
 * and an empty layout set, getItemCount reports a single row, which onCreateViewHolder inflates
 * from that layout and onBindViewHolder leaves alone. Binding the last data row posts a
 * LoadMoreListener.loadMore call and sets loadingMore. loadMoreComplete, loadMoreEnd or
 * setLoadMoreEnable clear that flag, so the caller must call one of them after each page, or no
 * further page is asked for. Holders are kept from attach to detach so callbacks and page returns
 * reach the rows on screen.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.commonadapter.listener.LoadMoreListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lib.common.base.adapter.holder.HolderCallback;

/**
 * Adapter whose rows all use one holder class. It can show an empty layout instead of an empty
 * list, and asks its LoadMoreListener for the next page when the last row is bound.
 */
public class CommonSimpleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: TYPE_ITEM for data rows, TYPE_EMPTY for the empty layout's lone row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private final Class<? extends ItemViewHolder<T>> holderClass;
    private final Context context;
    /**
     * Main-thread handler through which loadMore is posted out of onBindViewHolder.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<ItemViewHolder<?>> attachedHolders = new LinkedHashSet<>();
    private List<T> datas = new ArrayList<>();
    private HolderCallback holderCallback;
    private LoadMoreListener loadMoreListener;
    /**
     * Switch for asking for more pages, set by setLoadMoreEnable.
     */
    private boolean loadMoreEnable = true;
    /**
     * True from the moment a loadMore is posted until the caller answers, so one last-row bind
     * cannot post a second request.
     */
    private boolean loadingMore;
    /**
     * True after loadMoreEnd: no more pages are asked for until loadMoreComplete.
     */
    private boolean loadMoreEnd;
    /**
     * 0 means no empty layout: with no rows getItemCount is then 0.
     */
    @LayoutRes
    private int emptyLayoutId;

    public CommonSimpleAdapter(@NonNull Class<? extends ItemViewHolder<T>> holderClass, @NonNull Context context) {
        this.holderClass = holderClass;
        this.context = context;
    }

    public List<T> getDatas() {
        // Returns the adapter's live list; changing it needs a notify call.
        return datas;
    }

    /** The rows are copied; a null list clears them. */
    public void setDatas(List<T> datas) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Clears in place, so a list taken earlier from getDatas is emptied too.
        datas.clear();
        notifyDataSetChanged();
    }

    public void addDatas(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        int start = datas.size();
        datas.addAll(more);
        // A full refresh when the list was empty, because the empty layout's row may be on screen:
        // e.g. with an empty view showing one row, adding 3 rows gives 3 items, not 1 + 3 as an
        // insert would imply.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, more.size());
        }
    }

    public int getDataCount() {
        return datas.size();
    }

    /** Shown as the only row while there is no data. */
    public void setEmptyView(@LayoutRes int layoutId) {
        emptyLayoutId = layoutId;
        // The empty layout only shows while there are no rows, so only then is a refresh needed.
        if (datas.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void registerHolderCallBack(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
        for (ItemViewHolder<?> holder : attachedHolders) {
            holder.setHolderCallback(holderCallback);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Clears any pending request so that, once enabled again, the next last-row bind can ask
        // anew.
        loadingMore = false;
    }

    /** A page has arrived and more may follow. */
    public void loadMoreComplete() {
        loadingMore = false;
        loadMoreEnd = false;
    }

    /** The last page has arrived. */
    public void loadMoreEnd() {
        loadingMore = false;
        loadMoreEnd = true;
    }

    /** Passes the page's return to the rows on screen. */
    public void onPageResume() {
        for (ItemViewHolder<?> holder : new ArrayList<>(attachedHolders)) {
            holder.onPageResume();
        }
    }

    @Override
    public int getItemCount() {
        // E.g. no rows and an empty layout set: 1; no rows and none set: 0; 5 rows: 5.
        if (datas.isEmpty() && emptyLayoutId != 0) {
            return 1;
        }
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When there is no data the only row is the empty one, so every position is TYPE_EMPTY.
        return datas.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(emptyLayoutId, parent, false);
            // A plain ViewHolder, not an ItemViewHolder, so onBindViewHolder and
            // onViewAttachedToWindow pass it by.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return newHolder(holderClass, context, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty layout's row has nothing to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder<T> itemHolder = (ItemViewHolder<T>) holder;
        itemHolder.setHolderCallback(holderCallback);
        itemHolder.onBindViewHolder(datas.get(position), position);
        // E.g. with 20 rows, binding position 19 posts loadMore once; binding 19 again before
        // loadMoreComplete or loadMoreEnd posts nothing, since loadingMore is still true.
        if (position == datas.size() - 1 && loadMoreListener != null && loadMoreEnable
                && !loadingMore && !loadMoreEnd) {
            loadingMore = true;
            // Posted: the listener may change the data, which RecyclerView forbids during a bind.
            handler.post(() -> {
                // Checked again because the listener may have been cleared between posting and
                // running.
                if (loadMoreListener != null) {
                    loadMoreListener.loadMore();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            // Only item holders are tracked; the empty row never is.
            attachedHolders.add((ItemViewHolder<?>) holder);
            ((ItemViewHolder<?>) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Removing a holder that was never added, such as the empty row, changes nothing.
        attachedHolders.remove(holder);
    }

    /** Builds a holder through its (Context, ViewGroup) constructor. */
    static <H extends ItemViewHolder<?>> H newHolder(Class<H> holderClass, Context context, ViewGroup parent) {
        try {
            // getConstructor finds only public constructors, so the holder's (Context, ViewGroup)
            // constructor must be public.
            return holderClass.getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
        } catch (InvocationTargetException e) {
            // Passes on the exception the holder's own constructor threw, unwrapped.
            throw new IllegalStateException("cannot create " + holderClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            // Any other reflective failure, such as a missing constructor or an abstract holder
            // class.
            throw new IllegalStateException(holderClass.getName() + " needs a public (Context, ViewGroup) constructor", e);
        }
    }
}
