/*
 * Plays one video in a UniversalVideoView with its media controller, and keeps the playback
 * position across pauses and recreation. The video's address and title come from the "videoUrl"
 * and "videoName" intent extras. onCreate wires the view, the controller and the callbacks, posts
 * the sizing and path-setting work to run after layout, and then asks playback to start. onPause
 * stores the position in mSeekPosition, and the saved-state callbacks carry that field through a
 * Bundle. The posted runnable and startVideo seek to that position when it is positive. The
 * fullscreen callback resizes the layout and toggles the action bar, and Back leaves fullscreen
 * before it closes the screen.
 */
package com.alrador.uscope.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.alrador.uscope.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class VideoPlayerActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {

    private static final String TAG = "VideoPlayerActivity";
    View mVideoLayout;

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    ImageView startImageView;

    /**
     * Height in pixels for the non-fullscreen layout, set by the runnable posted in
     * setVideoAreaSize and read by onScaleChange; it stays 0 until that runnable has run.
     */
    private int cachedHeight;
    /**
     * Mirrors the last state reported through onScaleChange, so onBackPressed can tell whether to
     * leave fullscreen or finish.
     */
    private boolean isFullscreen;

    private String VIDEO_URL = "";
    private String VIDEO_NAME = "";


    /**
     * Playback position in milliseconds; 0 means start from the beginning, because both seek sites
     * skip values that are not positive.
     */
    private int mSeekPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);


        /* Get URL from intent */
        VIDEO_URL = getIntent().getExtras().getString("videoUrl");
        VIDEO_NAME = getIntent().getExtras().getString("videoName");

        mVideoLayout = findViewById(R.id.video_layout);

        /* Get VideoView layout from layout */
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);

        /* Set callback instance*/
        mVideoView.setVideoViewCallback(this);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // This only posts a runnable, so the video path is set after onCreate returns, which is
        // after startVideo below has run.
        setVideoAreaSize();

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });



        startVideo();
    }


    /**
     * Seeks to any stored position, starts playback and sets the controller title; on a freshly
     * created instance the field is still 0 here, because onRestoreInstanceState runs later in the
     * lifecycle.
     */
    private void startVideo() {

        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        mVideoView.start();

        mMediaController.setTitle(VIDEO_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause ");
        // The position is captured only while the video is playing; if playback is already paused
        // or finished, mSeekPosition keeps its earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }

    }

    private void setVideoAreaSize() {
        // Posting defers the work until the layout has been measured, so getWidth returns the real
        // width rather than 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Keeps a 405:720 (9:16) height-to-width ratio; a layout 1080 px wide gives 1080 *
                // 405 / 720 = 607.5, truncated to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(VIDEO_URL);
                // Runs after onRestoreInstanceState, so a restored position is applied here.
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                }
                mVideoView.requestFocus();
                mMediaController.showLoading();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Stores mSeekPosition, the value captured in onPause, rather than the position the log
        // line reads from the view.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // getInt returns 0 when the key is absent, which both seek checks treat as no position.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Called by UniversalVideoView when it enters or leaves fullscreen; fullscreen fills the
     * parent, otherwise the layout takes the full width and the cached 9:16 height, and the action
     * bar is shown only outside fullscreen.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    /**
     * The four UniversalVideoView callbacks below only log; the playback position is tracked
     * through onPause and the fields above.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only asks the view to leave fullscreen; Back closes the activity
        // only when it is pressed outside fullscreen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }

    }
}
