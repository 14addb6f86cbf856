/*
 * Shows a horizontal carousel of images and videos with a "current/total" text indicator. bindData
 * strips the video-cover item into coverUrl and keeps the rest in items, and the adapter turns
 * each item into an image holder or a video holder according to isVideo. Selecting a page pauses
 * the video on the previously selected page and reports an exposure trace. When no item is a
 * video, AutoTurnTask advances one page per interval until the last page. Touches stop and restart
 * turning, and the host forwards pause, resume and destroy so the current page's player follows
 * the screen lifecycle.
 */
package com.obdatix.common.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.obdatix.common.R;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.TrackPositionIdEntity;

import app.core.common.media.bean.MediaItem;
import com.obdatix.common.dataengine.report.TraceReporter;
import app.core.common.trace.report.view.TraceUtils;
import app.core.common.util.NetworkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoViewPager extends FrameLayout {


    /**
     * View type ids returned by getItemViewType; any type other than the image one gets a video
     * holder.
     */
    public static int VIEW_TYPE_IMAGE = 1;
    public static int VIEW_TYPE_VIDEO = 2;
    /**
     * URI of the item flagged as video cover, handed to every video holder as its thumbnail; stays
     * null until a cover item is bound.
     */
    public String coverUrl = null;
    public List<MediaItem> items;
    public ViewPager2 viewPager;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public TextView indicatorView;
    /**
     * Set true by startTurning(int) once it schedules a turn; while it is true, touches stop and
     * restart turning.
     */
    public boolean autoTurnEnabled = false;
    public AutoTurnTask turnTask;
    public int turnIntervalMs = 5000;
    /**
     * True while a turn is scheduled; AutoTurnTask reposts only while it stays true.
     */
    public boolean turning;
    public boolean hasVideo;
    public TraceData traceData;
    /**
     * Page selected last; it is -1 until the first selection, so the first onPageSelected neither
     * pauses a video nor traces.
     */
    public int selectedPosition = -1;


    public VideoViewPager(Context context) {
        super(context);
        initView();
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Holds the pager weakly so a pending post does not keep the view alive. Each run moves one
     * page on and reposts itself after turnIntervalMs. With three items it goes 0, 1, 2, and the
     * next call asks for page 3. setCurrentItem sees 3 >= 3 and clears turning, so the run after
     * that does nothing.
     */
    public static class AutoTurnTask implements Runnable {
        public final WeakReference<VideoViewPager> pagerRef;

        public AutoTurnTask(VideoViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void run() {
            VideoViewPager pager = pagerRef.get();
            if (pager != null && pager.turning) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                pager.postDelayed(pager.turnTask, pager.turnIntervalMs);
            }
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.jobs_view_video_image_layout, this);
        viewPager = findViewById(R.id.view_pager);
        indicatorView = findViewById(R.id.tv_indicator);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public int getItemViewType(int position) {
                if (items.get(position).isVideo()) {
                    return VIEW_TYPE_VIDEO;
                } else {
                    return VIEW_TYPE_IMAGE;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Video holders get the cover URL before bindData because their bind reads it for
                // the thumbnail.
                if (holder instanceof ViewPager2ItemHolder) {
                    ((ViewPager2ItemHolder) holder).bindData(items.get(position));
                } else if (holder instanceof JobVideoItemHolder) {
                    JobVideoItemHolder jobVideoItemHolder = (JobVideoItemHolder) holder;
                    jobVideoItemHolder.setVideoCoverUrl(coverUrl);
                    jobVideoItemHolder.bindData(items.get(position));
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == VIEW_TYPE_IMAGE) {
                    return ViewPager2ItemHolder.newInstance(parent);
                } else {
                    return JobVideoItemHolder.JobVideoItemHolder(parent);
                }
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The old page's video is paused so it does not keep playing once swiped away;
                // trace failures are swallowed so they cannot stop the page change.
                if (selectedPosition >= 0) {
                    RecyclerView.ViewHolder viewHolder = getViewHolderAt(selectedPosition);
                    if (viewHolder instanceof JobVideoItemHolder) {
                        ((JobVideoItemHolder) viewHolder).onPause();
                    }
                    try {
                        pageTrace();
                    }catch (Exception e){

                    }
                }
                selectedPosition = position;
                // Fades the indicator in over 100 ms if its alpha was 0. updateIndicator takes a
                // 1-based number, so position 1 shows "2/5".
                if (indicatorView.getAlpha() == 0) {
                    indicatorView.animate()
                            .alpha(1)
                            .setDuration(100)
                            .start();
                }
                updateIndicator(position + 1);
            }
        });
    }

    private void updateIndicator(int position) {
        if (items != null && items.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setText(position + "/" + items.size());
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    public void bindData(List<MediaItem> items, TrackPositionIdEntity trackPositionIdEntity) {
        // Null or empty input returns at once and leaves the previous items, cover and trace
        // untouched.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = new ArrayList<>();
        for (MediaItem item : items) {
            // isVideo is checked before isVideoCover, so a cover that also reports video still
            // sets hasVideo, and bindData never clears it. For [cover, video, image], coverUrl
            // comes from the cover, items become [video, image] and hasVideo is true, so the
            // indicator shows "1/2" and auto-turn does not start.
            if (item.isVideo()) {
                hasVideo = true;
            }
            if (item.isVideoCover()) {
                coverUrl = item.mediaUri();
            } else {
                this.items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        // If every item was a cover, the whole view is hidden and nothing is traced or scheduled.
        if (this.items.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        // Keeps every page built, so getViewHolderAt can find the holder of any page and each page
        // is bound without being visited.
        viewPager.setOffscreenPageLimit(this.items.size());
        if (!hasVideo) {
            turnTask = new AutoTurnTask(this);
            startTurning();
        }
        updateIndicator(1);
        if (trackPositionIdEntity != null) {
            traceData = new TraceData(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 0L);
        }
        pageTrace();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pressing stops turning, and lifting, cancelling or touching outside restarts it, but
        // only after turning has been enabled once.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (autoTurnEnabled) {
                    stopTurning();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoTurnEnabled) {
                    startTurning();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 小窗播放器隐藏
     */
    public void exitMiniPlayer() {
        // getViewHolderAt returns null when the page is not laid out, and the instanceof check
        // then makes this a no-op.
        RecyclerView.ViewHolder viewHolder = getViewHolderAt(viewPager.getCurrentItem());
        if (viewHolder instanceof JobVideoItemHolder) {
            ((JobVideoItemHolder) viewHolder).exitMiniPlayer();
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        RecyclerView.ViewHolder viewHolder = getViewHolderAt(viewPager.getCurrentItem());
        if (viewHolder instanceof JobVideoItemHolder) {
            ((JobVideoItemHolder) viewHolder).destroy();
        }
        stopTurning();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the pending turn so AutoTurnTask does not fire against a detached view.
        stopTurning();
        super.onDetachedFromWindow();
    }

    /**
     * 暂停
     */
    public void onPause() {
        RecyclerView.ViewHolder viewHolder = getViewHolderAt(viewPager.getCurrentItem());
        if (viewHolder instanceof JobVideoItemHolder) {
            ((JobVideoItemHolder) viewHolder).onPause();
        }
        stopTurning();
    }

    /**
     * 继续
     */
    public void onResume() {
        RecyclerView.ViewHolder viewHolder = getViewHolderAt(viewPager.getCurrentItem());
        if (viewHolder instanceof JobVideoItemHolder) {
            ((JobVideoItemHolder) viewHolder).onResume();
        }
        // Carousels with a video stay still on resume, while image-only ones restart turning. The
        // exposure is re-reported only when TraceUtils reports the view as in the window.
        if (hasVideo) {
            stopTurning();
        } else {
            startTurning();
        }
        if (TraceUtils.checkViewIsInWindow(this)) {
            pageTrace();
        }
    }

    public void pageTrace() {
        int position = getCurrentItem();
        // Returns without tracing until bindData has set items and trace data, and also when the
        // current page is out of range.
        if (traceData == null || items == null || position < 0 || items.size() <= position) return;
        MediaItem mediaBean = items.get(position);
        boolean iS_VIDEO = mediaBean != null && mediaBean.isVideo();
        traceCurrentPage(false, position + 1, iS_VIDEO);
    }

    /**
     * 跳转展示位
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // Past the last page, turning stops instead of wrapping to page 0; otherwise the move is a
        // smooth scroll.
        if (position >= adapter.getItemCount()) {
            turning = false;
            removeCallbacks(turnTask);
            return;
        }
        viewPager.setCurrentItem(position, true);
    }

    public void setTracePosition(TrackPositionIdEntity trackPositionIdEntity) {
        if (trackPositionIdEntity != null) {
            traceData = new TraceData(trackPositionIdEntity.positionFir, trackPositionIdEntity.positionSec, 0L);
        }
    }

    /**
     * 小窗播放器显示
     */
    public void showMiniPlayer() {
        RecyclerView.ViewHolder viewHolder = getViewHolderAt(viewPager.getCurrentItem());
        if (viewHolder instanceof JobVideoItemHolder) {
            ((JobVideoItemHolder) viewHolder).showMiniPlayer();
        }
    }

    /**
     * 开始定时轮播
     */
    public void startTurning() {
        startTurning(turnIntervalMs);
    }

    /**
     * 停止轮播
     */
    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public void startTurning(int turnIntervalMs) {
        // Keeps one schedule at a time; a non-positive interval keeps the previous turnIntervalMs,
        // which defaults to 5000 ms.
        if (turning) {
            return; // 已经在自动轮播中
        }
        if (turnIntervalMs > 0) {
            this.turnIntervalMs = turnIntervalMs;
        }
        // 没有数据就无法轮播
        if (items == null || items.size() <= 0) {
            return;
        }
        autoTurnEnabled = true;
        turning = true;
        // 先移除消息，再发送下一条消息，避免多条循环发送情况
        removeCallbacks(turnTask);
        // 正式消息
        postDelayed(turnTask, this.turnIntervalMs);
    }


    private RecyclerView.ViewHolder getViewHolderAt(int position) {
        RecyclerView.ViewHolder viewHolder = null;
        // Relies on ViewPager2's first child being its internal RecyclerView; any other layout
        // yields null.
        if (viewPager != null && viewPager.getChildCount() > 0) {
            View child = viewPager.getChildAt(0);
            if (child instanceof RecyclerView) {
                viewHolder = ((RecyclerView) child).findViewHolderForAdapterPosition(position);
            }
        }
        return viewHolder;
    }

    private void traceCurrentPage(boolean isClick, int position, boolean isVideo) {
        if (traceData != null) {
            traceData.setPositionThi(position);
            // Video pages carry JSON args with isVideo 1 and whether Wi-Fi is available; image
            // pages send an empty string.
            if (isVideo) {
                Map<String, Object> args = new HashMap<>();
                args.put("isVideo", 1);//视频为1
                args.put("isWifi", NetworkUtil.isWifiAvailable(getContext()));
                traceData.page_args = new Gson().toJson(args);
            } else {
                traceData.page_args = "";
            }
            // Every call in this class passes isClick false, so only exposure events are reported
            // from here.
            if (isClick) {
                TraceReporter.traceClickEvent(traceData);
            } else {
                TraceReporter.traceExposureEvent(traceData);
            }
        }
    }

}
