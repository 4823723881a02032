// Stand-in for UniversalVideoView 1.1 com.universalvideoview.UniversalMediaController (not served): a title, a loading spinner, and a tap that toggles play/pause of the attached video.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    private final TextView title;
    private final ProgressBar loading;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The real controller draws its own play, seek and fullscreen controls; here a tap
        // anywhere on this view toggles playback instead.
        setOnClickListener(v -> {
            if (videoView == null) return;
            if (videoView.isPlaying()) videoView.pause(); else videoView.start();
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }
}
