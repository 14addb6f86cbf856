/*
 * RecyclerView adapter that shows a list of WorkEntity jobs, each bound through a
 * CommonJobItemHolder subclass. The adapter owns its item list. setData replaces the contents
 * without any notify call, while addDataAndNotify appends entries and notifies only the inserted
 * range. Each bind stores the position and entity on the holder and sets a click handler that
 * forwards both to the click listener. Attaching a holder to the window reports the stored
 * position and entity to the show listener.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.viewholder.CommonJobItemHolder;
import com.obdatix.customer.jobs.R;

import base.core.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WorkTagAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setData copies entries into this list instead of keeping the caller's
     * list.
     */
    public List<WorkEntity> items = new ArrayList<>();

    public static final int VIEW_TYPE_JOB = 2;

    public int horizontalSpacing;//每个job子项的水平间距

    public int verticalSpacing;//垂直间距

    public int innerPadding;//内间距

    public WorkTagAdapter(Context context, List<WorkEntity> items) {
        horizontalSpacing = DisplayUtil.dp2px(context, 4);
        verticalSpacing = DisplayUtil.dp2px(context, 3);
        innerPadding = DisplayUtil.dp2px(context, 6);
        // Kept so that onCreateViewHolder can build each holder with it.
        this.context = context;
        setData(items);
    }

    public Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type yields a JobItemViewHolder, which fits getItemViewType always returning
        // VIEW_TYPE_JOB.
        return new JobItemViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The click lambda captures this bind's position and entity. It reads clickListener at
        // click time, so a listener set after binding still receives clicks.
        final WorkEntity entity = items.get(position);
        ((JobItemViewHolder) holder).bindData(position,entity);
        ((JobItemViewHolder) holder).itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, entity);
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure fires on every attach, so a row that scrolls out and back in is reported again,
        // using the values from its latest bindData.
        if(holder != null && holder instanceof JobItemViewHolder){
            ((JobItemViewHolder)holder).onItemShow();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_JOB;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setData(List<WorkEntity> items) {
        // Clearing first makes this a replacement rather than an append. Passing a null list makes
        // addAll throw a NullPointerException.
        this.items.clear();
        this.items.addAll(items);
    }

    public void addDataAndNotify(@NonNull List<WorkEntity> entities) {
        this.items.addAll(entities);
        // The start index is computed after the append. For example, with 10 items and 5 added,
        // size becomes 15 and the range notified starts at 10 with a count of 5.
        notifyItemRangeInserted(items.size() - entities.size(), entities.size());
    }
    public ItemClickListener clickListener;
    public ItemShowListener showListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
    public void setOnItemShowListener(ItemShowListener listener){
        this.showListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, WorkEntity entity);
    }

    public interface ItemShowListener {
        void onItemShow(int position, WorkEntity entity);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.ivBanner);
        }
    }


    /**
     * An inner, non-static class, so onItemShow can read the adapter's showListener.
     */
    public class JobItemViewHolder extends CommonJobItemHolder {

        public int position = 0;
        public WorkEntity entity;

        public JobItemViewHolder(@NotNull Context context, @Nullable ViewGroup parent) {
            super(context, parent);
        }

        public void bindData(int position, WorkEntity entity){
            this.position = position;
            this.entity = entity;
            // Delegates to CommonJobItemHolder's onBindViewHolder, which takes the entity first
            // and the position second.
            onBindViewHolder(entity,position);
        }

        public void onItemShow(){
            if(showListener != null){
                showListener.onItemShow(position, entity);
            }
        }
    }

}
