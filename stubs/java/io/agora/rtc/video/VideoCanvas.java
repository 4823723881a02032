// Stand-in for Agora RTC SDK 3.x io.agora.rtc.video.VideoCanvas (no media engine here).
package io.agora.rtc.video;

import android.view.View;

/** The view a user's video is drawn into. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
