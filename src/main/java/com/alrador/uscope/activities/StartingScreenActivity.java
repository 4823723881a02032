/*
 * Startup screen that turns on crash reporting and then, after a 2500 ms delay, routes by sign-in
 * state. onCreate installs the crash handler, builds a static auth listener and posts
 * vanishRunnable. vanishPending, onStop and onRestart together keep that delayed decision from
 * firing while the activity is stopped and repost it on return. The decision either hands a
 * signed-in user to DataBaseFB.loadDataBase or opens LoginActivity. syncImages stands apart: it
 * reads a notification extra and sets an AppController flag.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.utils.CrashHandler;
import com.alrador.uscope.utils.RoofReportDisabler;

public class StartingScreenActivity extends AppCompatActivity {
	public ConstraintLayout startingScreenView;
	private final String TAG = "START_LOGO";
	private final int timeToVanish = 2500;
	private RoofReportDisabler roofDisabler;
	private final Handler handler = new Handler();
	private Runnable vanishRunnable;
	private boolean vanishPending;
	private static StartingScreenActivity instance;
	private static Context mContext;
	public static FirebaseAuth.AuthStateListener mAuthListener;

	public static StartingScreenActivity getInstance() {
		return instance;
	}

	public static void setInstance(StartingScreenActivity instance){
		StartingScreenActivity.instance = instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startingscreen);
		DbOps.getSystemToken(getApplicationContext());

		// setDefaultUncaughtExceptionHandler is process-wide, so from here on uncaught exceptions
		// on any thread without its own handler go to this CrashHandler, which is built with this
		// activity.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		crashlytics.setCrashlyticsCollectionEnabled(true);

		Log.d(TAG, "STARTINGSCREEN_START_CREATE");
		mContext = this;
		instance = this;
		startingScreenView = findViewById(R.id.startingScreenView);
		// Kept in a public static field. When it is notified of a signed-in user it loads the
		// database and requests an API token; on sign-out it only logs.
		mAuthListener = new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
				FirebaseUser currentUser = firebaseAuth.getCurrentUser();
				if (currentUser != null) {
					Log.d(TAG, "onAuthStateChanged:signed_in:" + currentUser.getUid());
					new DataBaseFB().loadDataBase((Activity) mContext, currentUser);
					DbOps.getApiToken(currentUser.getUid(), currentUser.getEmail(), getApplicationContext());
				} else {
					Log.d(TAG, "onAuthStateChanged:signed_out");
				}
			}
		};

		// A signed-in user is handed with this activity to DataBaseFB.loadDataBase, and no screen
		// is started in that branch. Otherwise LoginActivity opens with a fade.
		vanishRunnable = new Runnable() {
			@Override
			public void run() {
				// Cleared first so onRestart does not post the decision again once it has run.
				vanishPending = false;
				FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
				if (currentUser != null) {
					Log.d(TAG, "onAuthStateChanged:signed_in:" + currentUser.getUid());
					new DataBaseFB().loadDataBase((Activity) mContext,currentUser);
				} else {
					Log.d(TAG, "onAuthStateChanged:signed_out");
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}

			}
		};
		vanishPending = true;
		handler.postDelayed(vanishRunnable, timeToVanish);

		// A new activity instance always starts with null here, so each onCreate creates one.
		if (roofDisabler == null) {
			roofDisabler = new RoofReportDisabler();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop removed the pending callback, so a restart reposts the full delay: if stopped
		// 1000 ms in, the decision comes 2500 ms after restart, not 1500.
		if (vanishPending) {
			handler.postDelayed(vanishRunnable, timeToVanish);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the decision from opening LoginActivity while the activity is not visible;
		// vanishPending stays true so onRestart can post it again.
		handler.removeCallbacks(vanishRunnable);
	}

	public void syncImages() {
		if (getIntent().getExtras() != null) {
			// getString with a default returns the default for a missing key or a null value, so
			// equals is never called on null.
			String click_action = getIntent().getExtras().getString("click_action", "default");
			if (click_action.equals("sync.images")) {
				Log.d("TAG", "onCreateSplash: " + click_action);
				AppController.setShowBackUpImagesToUpload(true);
			}
		}
	}

	public ConstraintLayout getScreenView() {
		return startingScreenView;
	}
}
