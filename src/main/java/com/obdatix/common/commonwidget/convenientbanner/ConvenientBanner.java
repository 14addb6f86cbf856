/*
 * Pages are a horizontal RecyclerView whose PagerSnapHelper settles each swipe on one page; the
 * inner PageAdapter makes holders through the CBViewHolderCreator and binds them from datas. When
 * scrolling comes to rest, the snapped page becomes current and is reported through
 * onPageSelected. startTurning posts the turn runnable, which scrolls to the page after current,
 * wrapping round, and posts itself again every TURN_MILLIS while turning is true; stopTurning
 * clears the flag and removes the post. Scroll events go on to the BannerPageChangeListener as
 * they come.
 */
package com.obdatix.common.commonwidget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.commonwidget.convenientbanner.holder.CBViewHolderCreator;
import com.obdatix.common.commonwidget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

import support.core.common.widget.banner.listener.BannerPageChangeListener;

/**
 * A banner: pages side by side that the user swipes one at a time, and that turn by themselves every
 * few seconds while turning is started (the last page turns back to the first).
 */
public class ConvenientBanner extends FrameLayout {
    /**
     * Time between turns, and before the first one after startTurning.
     */
    private static final long TURN_MILLIS = 3000;

    private final RecyclerView pages;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * The banner's own copy of the pages' data, filled by setPages.
     */
    private final List<Object> datas = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private BannerPageChangeListener onPageChangeListener;
    private boolean turning;
    /**
     * The page the banner last settled on; changed only by selectPage and setPages, and read by
     * turn to pick the next page.
     */
    private int current;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // After stopTurning the flag is false, so a run already under way neither scrolls nor
            // posts again.
            if (turning) {
                if (datas.size() > 1) {
                    // E.g. 4 pages with current 3: (3 + 1) % 4 = 0, back to the first page. With
                    // one page or none nothing scrolls, but the runnable still posts itself again.
                    pages.smoothScrollToPosition((current + 1) % datas.size());
                }
                postDelayed(this, TURN_MILLIS);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ConvenientBanner(@NonNull Context context) {
        this(context, null);
    }

    public ConvenientBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        pages.setAdapter(new PageAdapter());
        snapHelper.attachToRecyclerView(pages);
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(view, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(view, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The view the snap helper has settled on, or null when there is none.
                    View snapped = snapHelper.findSnapView(view.getLayoutManager());
                    int position = snapped == null ? RecyclerView.NO_POSITION : view.getChildAdapterPosition(snapped);
                    // Nothing is reported when no page is snapped, or when the list came back to
                    // rest on the page already current.
                    if (position != RecyclerView.NO_POSITION && position != current) {
                        selectPage(position);
                    }
                }
            }
        });
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the pages of datas, each through a holder the creator makes; the first page is shown. */
    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> datas) {
        this.creator = creator;
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        // The adapter reads datas directly, so it is told after the copy is made.
        pages.getAdapter().notifyDataSetChanged();
        pages.scrollToPosition(0);
        // Reset without calling onPageSelected.
        current = 0;
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(BannerPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    /** the layout manager of the pages' list; it must lay them out horizontally */
    public ConvenientBanner setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The scroll listener reads the list's layout manager each time, so a manager set here is
        // the one used to find the snapped page.
        pages.setLayoutManager(layoutManager);
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    public void startTurning() {
        // Stopping first removes any pending turn, so calling startTurning twice never leaves two
        // turns queued.
        stopTurning();
        turning = true;
        postDelayed(turn, TURN_MILLIS);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    private void selectPage(int position) {
        current = position;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder<Object>> {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Holder<Object> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The creator is set by setPages together with the data, so holders are only created
            // once there are pages.
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            return (Holder<Object>) creator.createHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder<Object> holder, int position) {
            holder.updateUI(datas.get(position));
            // The position is read at click time from getAdapterPosition, so it is the holder's
            // current position rather than the one it was bound at.
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
