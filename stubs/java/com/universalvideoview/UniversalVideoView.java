// Stand-in for UniversalVideoView 1.1 com.universalvideoview.UniversalVideoView (not served): a FrameLayout around android.widget.VideoView that reports start/pause/buffering/scale changes to a callback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class UniversalVideoView extends FrameLayout {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private final VideoView videoView;
    private VideoViewCallback callback;
    private UniversalMediaController controller;
    /** Known once the video is prepared; null before. */
    private MediaPlayer player;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            player = mp;
            if (controller != null) controller.hideLoading();
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setVideoView(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void seekTo(int msec) {
        videoView.seekTo(msec);
    }

    public void start() {
        videoView.start();
        if (callback != null) callback.onStart(player);
    }

    public void pause() {
        videoView.pause();
        if (callback != null) callback.onPause(player);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** Only tells the callback; the caller resizes its layout in onScaleChange. */
    public void setFullscreen(boolean fullscreen) {
        if (callback != null) callback.onScaleChange(fullscreen);
    }
}
