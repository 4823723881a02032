/*
 * Shows a timed splash sequence and then moves on to the home screen. onCreate binds the views,
 * styles the progress ring and keeps two database paths synced. Each onResume calls
 * startAnimation, which types the caption and drives the ring from a 15 s CountDownTimer that a
 * Handler cuts off at 3150 ms. A second delayed task, posted from onResume for 4500 ms, sets
 * splashScreenAnimationFinished and calls determineNextActionBasedOnAuthState, which polls on that
 * flag before starting HomeActivity. The static instance is set in onCreate so other code can
 * reach the activity.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.hanks.htextview.typer.TyperTextView;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.utilslib.MyUtils;

/**
 * Splash screen that plays a typed caption and a progress ring, then opens HomeActivity and
 * finishes, so Back from Home does not return to it.
 */
public class SplashActivity extends AppCompatActivity {
    public ConstraintLayout splashScreenView;
    /**
     * Length in ms of the caption phase: the ring is cancelled at 3000 + 150 = 3150 ms, and
     * navigation is posted at 3000 + 1500 = 4500 ms after each resume.
     */
    private final int ANIMATION_DURATION = 3000;
    private final String TAG = "SPLASH_ACTIVITY";
    private Context mContext;
    public static FirebaseAuth.AuthStateListener mAuthListener;
    DatabaseReference temporaryMessage;
    DatabaseReference android;
    /**
     * Set only by the navigation task in onResume; determineNextActionBasedOnAuthState keeps
     * polling while it is false.
     */
    boolean splashScreenAnimationFinished = false;
    private TyperTextView animatedText;
    private CircleProgressView speechToTextProgressView;
    private LinearLayout listeningContainer;
    private TextView listening;

    /**
     * Set in onCreate and replaced only by a later onCreate or by setInstance; nothing in this
     * class clears it.
     */
    public static SplashActivity instance;

    public static SplashActivity getInstance() {
        return instance;
    }

    public static void setInstance(SplashActivity instance){
        SplashActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mContext = this;
        instance = this;
        splashScreenView = findViewById(R.id.splashScreenView);
        listeningContainer = findViewById(R.id.listeningContainer);
        listening = findViewById(R.id.listening);
        animatedText = findViewById(R.id.animatedTextView);
        speechToTextProgressView = findViewById(R.id.speechToTextProgressView);

        // A text size of 0 keeps the ring's value label from showing, and rim, fill and both
        // contours use the transparent colour, so only the orange bar is visible.
        speechToTextProgressView.setTextSize(0);
        speechToTextProgressView.setBarWidth(MyUtils.dpToPx(mContext, 7));
        speechToTextProgressView.setRimWidth(MyUtils.dpToPx(mContext, 7));
        speechToTextProgressView.setFillCircleColor(ContextCompat.getColor(mContext, R.color.trasparent));
        speechToTextProgressView.setBarColor(ContextCompat.getColor(mContext,R.color.orange_transparent));
        speechToTextProgressView.setRimColor(ContextCompat.getColor(mContext, R.color.trasparent));
        speechToTextProgressView.setInnerContourColor(ContextCompat.getColor(mContext, R.color.trasparent));
        speechToTextProgressView.setOuterContourColor(ContextCompat.getColor(mContext, R.color.trasparent));

        // keepSynced(true) makes the Firebase Realtime Database client keep these two paths
        // current in its local cache even with no listener attached, so they are already cached
        // when read.
        temporaryMessage = AppController.getInstance().getReference().child("temporaryMessage");
        temporaryMessage.keepSynced(true);
        android = AppController.getInstance().getReference().child("android");
        android.keepSynced(true);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The user is read once at resume time and passed to the delayed navigation, but the
        // branch that runs opens HomeActivity either way.
        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        startAnimation();
        // The flag is set just before the call, so determineNextActionBasedOnAuthState goes
        // straight to opening HomeActivity without polling. Every resume restarts the animation
        // and posts another such task.
        new Handler().postDelayed(() -> {
            splashScreenAnimationFinished = true;
            determineNextActionBasedOnAuthState(currentUser);
        }, ANIMATION_DURATION +1500);
    }

    private void enableSpeechToTextElements(){
        listeningContainer.setVisibility(View.VISIBLE);
        speechToTextProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the ring; listeningContainer stays visible once enableSpeechToTextElements has
     * shown it.
     */
    private void disableSpeechToTextElements(){
        speechToTextProgressView.setVisibility(View.INVISIBLE);
    }

    private void startAnimation() {
        enableSpeechToTextElements();
        animatedText.animateText("Tree damaged pool enclosure.");
        speechToTextProgressView.setValue(0);

        // The timer spans 15 s but the Handler below cancels it at 3150 ms, so the ring only
        // climbs to about 21%: with about 11850 ms left, (15000 − 11850) × 100 / 15000 = 21.
        final CountDownTimer timer = new CountDownTimer(15 * 1000, 10) {
            @Override
            public void onTick(long milliSecondLeft) {
                // Whole-percent progress, computed in integer arithmetic
                float progress_state = ((15 * 1000) - milliSecondLeft) * 100 / (15 * 1000);
                // The ring moves in whole steps: at 14990 ms left the long division gives 10 × 100
                // / 15000 = 0, and it first reaches 1 at 14850 ms left.
                speechToTextProgressView.setValue(progress_state);
            }

            // Runs only if the timer counts out without being cancelled. With the 3150 ms cancel
            // below, the ring is hidden by that Handler instead.
            @Override
            public void onFinish() {
                disableSpeechToTextElements();
                speechToTextProgressView.setValue(0);
            }
        };
        timer.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // cancel() stops further ticks and skips onFinish, so the ring has to be hidden
                // here explicitly.
                timer.cancel();
                disableSpeechToTextElements();
            }
        }, ANIMATION_DURATION + 150);
    }
    @Override
    protected void onStop(){
        super.onStop();
    }

    // Polls until the splash animation has finished, then opens the home screen
    private void determineNextActionBasedOnAuthState(FirebaseUser currentUser) {
       if (!splashScreenAnimationFinished){
           // Retries every 100 ms on the main thread until the flag turns true.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   determineNextActionBasedOnAuthState(currentUser);
               }
           }, 100);
       }else {
           Intent intent = new Intent(mContext, HomeActivity.class);
           intent.putExtra("origin", "home");
           startActivity(intent);
           ((Activity)mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
           finish();
       }
    }

    public ConstraintLayout getSplashScreenView() {
        return splashScreenView;
    }
}
