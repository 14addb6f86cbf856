package com.obdatix.common.commonadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.base.adapter.holder.HolderCallback;

/**
 * Holder of the common adapters. A subclass has a (Context, ViewGroup) constructor, which the
 * adapter calls, and passes its layout here.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context context;
    private HolderCallback holderCallback;

    public ItemViewHolder(@NonNull Context context, @Nullable ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
    }

    public abstract void onBindViewHolder(@NonNull T data, int position);

    /** A view registered with setOnClick was clicked. */
    public void onViewClick(int viewId) {
    }

    /** The item came on screen. */
    public void onViewAttachedToWindow() {
    }

    /** The page showing the list came back to the front. */
    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public Context getContext() {
        return context;
    }

    @Nullable
    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(@Nullable HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setOnClick(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(v -> onViewClick(viewId));
        }
    }

    public void setText(int viewId, @Nullable CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    /** Shows the view, or hides it with GONE. */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGone(int viewId, boolean gone) {
        setVisible(viewId, !gone);
    }
}
