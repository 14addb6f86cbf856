/*
 * Shows a list of TemplateData rows, each through the holder class registered for its template.
 * registerItemHolder fills two tables keyed by template; getItemViewType returns the row's
 * template; onCreateViewHolder builds the registered holder through CommonSimpleAdapter.newHolder;
 * onBindViewHolder casts the row's data to the registered data class before binding. Holders are
 * kept in a set from attach to detach, so registerHolderCallBack and onPageResume reach the rows
 * on screen. A template must be registered before any row using it is shown.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.commonadapter.simple.TemplateData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lib.common.base.adapter.holder.HolderCallback;

/**
 * Adapter for rows of several kinds: each row is a TemplateData, and its template picks the holder
 * class registered for it with registerItemHolder.
 */
public class CommonMuliteAdapter extends RecyclerView.Adapter<ItemViewHolder<?>> {

    private final Context context;
    private final SparseArray<Class<? extends ItemViewHolder<?>>> holderClasses = new SparseArray<>();
    private final SparseArray<Class<?>> dataClasses = new SparseArray<>();
    /**
     * Holders from onViewAttachedToWindow until onViewDetachedFromWindow; registerHolderCallBack
     * and onPageResume walk this set.
     */
    private final Set<ItemViewHolder<?>> attachedHolders = new LinkedHashSet<>();
    /**
     * May be the caller's own list, since setDatas keeps the list it is given.
     */
    private List<? extends TemplateData> datas = new ArrayList<>();
    private HolderCallback holderCallback;

    public CommonMuliteAdapter(@NonNull Context context) {
        this.context = context;
    }

    /** Rows of this template are shown by holderClass, with their data cast to dataClass. */
    public <D> void registerItemHolder(int template, Class<? extends ItemViewHolder<D>> holderClass, Class<D> dataClass) {
        // Registering a template again replaces both its holder class and its data class, so the
        // two tables stay keyed alike, which onBindViewHolder relies on.
        holderClasses.put(template, holderClass);
        dataClasses.put(template, dataClass);
    }

    /** The list is kept, not copied: notify this adapter after changing it. */
    public void setDatas(List<? extends TemplateData> datas) {
        // Null becomes an empty list, so getItemCount returns 0 instead of throwing.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void registerHolderCallBack(HolderCallback holderCallback) {
        this.holderCallback = holderCallback;
        // Reaches only the holders on screen now; holders bound later get the callback in
        // onBindViewHolder.
        for (ItemViewHolder<?> holder : attachedHolders) {
            holder.setHolderCallback(holderCallback);
        }
    }

    public void onPageResume() {
        // Loops over a copy, so a holder whose onPageResume changes what is attached cannot
        // disturb the loop.
        for (ItemViewHolder<?> holder : new ArrayList<>(attachedHolders)) {
            holder.onPageResume();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The template is the view type, so RecyclerView reuses a holder only for rows of the same
        // template.
        return datas.get(position).getTemplate();
    }

    @NonNull
    @Override
    public ItemViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Class<? extends ItemViewHolder<?>> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            // A row whose template has no registered holder fails here, e.g. template 7 when only
            // 1 and 2 were registered.
            throw new IllegalStateException("no holder registered for template " + viewType);
        }
        return CommonSimpleAdapter.newHolder(holderClass, context, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ItemViewHolder<?> holder, int position) {
        TemplateData item = datas.get(position);
        // Class.cast throws ClassCastException when the row's data is not of the registered class;
        // null data passes as null.
        Object data = dataClasses.get(item.getTemplate()).cast(item.getData());
        // Set on every bind because a recycled holder may have been bound before the callback
        // changed.
        holder.setHolderCallback(holderCallback);
        ((ItemViewHolder<Object>) holder).onBindViewHolder(data, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemViewHolder<?> holder) {
        attachedHolders.add(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemViewHolder<?> holder) {
        attachedHolders.remove(holder);
    }
}
