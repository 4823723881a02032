/*
 * Plays a video whose URL arrives in the intent extras, in a VideoView with standard media
 * controls and a spinner that hides once the stream is prepared. Playback is requested in onCreate
 * before the listeners are attached. Errors show a toast, and the close icon finishes the
 * activity. A separate helper resizes the VideoView either to fill the screen or to fit it while
 * keeping the video's aspect ratio, measured from a decoded frame.
 */
package com.alrador.uscope.activities;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrador.uscope.R;

public class VideoPlayer2Activity extends AppCompatActivity {

    VideoView simpleVideoView;
    MediaController mediaController;
    ImageView closeVideoView;
    ProgressBar progressBar;

    private String VIDEO_URL = "";
    private String VIDEO_NAME = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player2);

        // getExtras() must not be null here. Both keys are read without defaults, so a missing key
        // yields null.
        VIDEO_URL = getIntent().getExtras().getString("videoUrl");
        VIDEO_NAME = getIntent().getExtras().getString("videoName");

        closeVideoView = (ImageView) findViewById(R.id.close_video_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);


        simpleVideoView = (VideoView) findViewById(R.id.video_view);


        // setVideoURI prepares asynchronously, and VideoView holds the start request until
        // preparation ends. The prepared listener attached below therefore still runs and hides
        // the spinner.
        startVideo(VIDEO_URL);


        // On a fresh onCreate the controller is null, so a new one is created and anchored to the
        // video view, which positions its controls over the video.
        if (mediaController == null) {
            // create an object of media controller class
            mediaController = new MediaController(this);
            simpleVideoView.setMediaController(mediaController);
            // set the anchor view for the video view
            mediaController.setAnchorView(simpleVideoView);
        }
        // set the media controller for video view
        simpleVideoView.setMediaController(mediaController);


        simpleVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
            }
        });

        simpleVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        simpleVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false lets VideoView continue with its own error handling after the
                // toast, including its error dialog and the completion listener.
                Toast.makeText(getApplicationContext(), "Oops an error occurred while playing the video!", Toast.LENGTH_LONG).show();  //display the error about the video
                return false;
            }
        });

        closeVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startVideo(String url) {
        simpleVideoView.setVideoURI(Uri.parse(url));
        simpleVideoView.start();
    }

    //Video fitToScreen
    private void fitStretchClick(String videoUrl, Boolean fitStretchOn) {
        // Decodes a frame to get the video's width/height ratio; for example, 1920x1080 gives
        // 1.78. The screen ratio comes from the default display size, so 1080x2340 gives about
        // 0.46.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, Uri.parse(videoUrl));
        Bitmap bmFrame = retriever.getFrameAtTime();
        Float videoRatio = (float) bmFrame.getWidth() / (float) bmFrame.getHeight();

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        Float ratio = (float) screenWidth / (float) screenHeight;



        ViewGroup.LayoutParams lp = simpleVideoView.getLayoutParams();
        simpleVideoView.getLayoutParams();



        // Fill mode sets the view to the display's full pixel size and ignores aspect ratio. The
        // cast requires the VideoView's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        if (fitStretchOn) {

            //set it to fullscreen
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) simpleVideoView.getLayoutParams();

            //set the height and width variable to meet the total height and width
            rl.width = metrics.widthPixels;
            rl.height = metrics.heightPixels;

            //set the left alignment
            rl.leftMargin = 0;
            simpleVideoView.setLayoutParams(rl);
            Toast.makeText(this, "Stretch To Screen", Toast.LENGTH_SHORT).show();
            fitStretchOn = !fitStretchOn;
        } else {

            fitStretchOn = !fitStretchOn;
            Toast.makeText(this, "Fit To Screen", Toast.LENGTH_SHORT).show();
            // keep the video's aspect ratio within the screen
            if (videoRatio > ratio) {
                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / videoRatio);
                simpleVideoView.setLayoutParams(lp);
            } else {
                // Otherwise height is full and width follows the ratio: a 0.5 video on a 1080x1920
                // screen (0.5625) gets 0.5 * 1920 = 960 wide and 1920 tall.
                lp.width = (int) (videoRatio * (float) screenHeight);
                lp.height = screenHeight;
                simpleVideoView.setLayoutParams(lp);
            }
        }
    }

}
