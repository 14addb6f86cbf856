/*
 * Holds one video page of the media carousel. The constructor builds a player whose standard
 * controller carries prepare, completion, error, on-demand control and gesture components.
 * bindData fills the prepare view's thumbnail from videoCoverUrl, so setVideoCoverUrl must run
 * first. It then releases any earlier playback and starts the item's URI. The pause, resume,
 * destroy and mini-player methods forward to that same player, and the mini-player switches only
 * act when the player is visible and is playing or already in tiny-screen mode.
 */
package com.obdatix.common.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.R;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.VodControlView;

import app.core.common.media.bean.MediaItem;
import app.support.image.ImageLoader;

public class JobVideoItemHolder extends RecyclerView.ViewHolder {

    public PrepareView prepareView;
    public VideoView videoView;
    /**
     * Thumbnail URL read by bindData; the pager's adapter sets it from its cover URL just before
     * each bind.
     */
    public String videoCoverUrl;


    public JobVideoItemHolder(@NonNull View itemView) {
        super(itemView);
        initPlayer(itemView);
    }


    /**
     * Inflates with attachToRoot false because the RecyclerView attaches item views itself.
     */
    public static JobVideoItemHolder JobVideoItemHolder(ViewGroup parent) {
        return new JobVideoItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_item_video_view_layout, parent, false));
    }


    public void initPlayer(View itemView) {
        videoView = itemView.findViewById(R.id.video_play_view);
        Context context = itemView.getContext();
        // Without a context no controller is built and prepareView stays null.
        if (context == null) return;
        StandardVideoController controller = new StandardVideoController(context);
        prepareView = new PrepareView(context);
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(context));
        controller.addControlComponent(new ErrorView(context));
        controller.addControlComponent(new VodControlView(context));
        controller.addControlComponent(new GestureView(context));
        controller.setCanChangePosition(true);
        videoView.setScreenScaleType(3);
        videoView.setVideoController(controller);
    }

    public void bindData(final MediaItem item) {
        videoView.setVisibility(View.VISIBLE);
        ImageView view = prepareView.findViewById(R.id.thumb);
        // The thumbnail uses the shared cover URL, not the item's own URI.
        ImageLoader.getLoader().displayImage(view, videoCoverUrl);
        if (videoView != null) {
            // Releasing first drops whatever a recycled holder was playing before the new URI is
            // set; playback then starts straight away on bind.
            videoView.release();
            videoView.setUrl(item.mediaUri());
            videoView.start();
        }
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void showMiniPlayer() {
        // A paused or hidden video is left in place rather than moved to the tiny screen.
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.startTinyScreen();
        }
    }

    public void exitMiniPlayer() {
        if (videoView.getVisibility() == View.VISIBLE && videoView.isTinyScreen()) {
            videoView.stopTinyScreen();
        }
    }



    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public void destroy(){
        if (videoView != null) {
            videoView.release();
        }
    }
}
