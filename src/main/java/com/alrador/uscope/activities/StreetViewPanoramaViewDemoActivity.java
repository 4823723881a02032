/*
 * Shows a Street View panorama for one assignment. onCreate reads the assignment id and fetches
 * the assignment through DbOps.getAssignment. The callback creates the StreetViewPanoramaView from
 * the assignment's coordinates, or shows a toast and finishes when there are none or the fetch
 * fails. Because the view exists only after the callback, each lifecycle method forwards to it
 * behind a null check, and its saved state travels in a nested bundle under STREETVIEW_BUNDLE_KEY.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.utilslib.util.ToastUtils;

public class StreetViewPanoramaViewDemoActivity extends AppCompatActivity{
	private StreetViewPanoramaView mStreetViewPanoramaView;
	private static final LatLng SYDNEY =  new LatLng(0, 0);
	private static final String STREETVIEW_BUNDLE_KEY = "StreetViewBundleKey";
	private Context mContext;
	private String assignId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (getIntent().getExtras() != null){
			// Stays empty if the launching intent has no extras; the empty id is still passed to
			// getAssignment.
			assignId = getIntent().getExtras().getString("assignId","");
		}

		DbOps.getAssignment(assignId, new AssignCallback() {
			@Override
			public void onSuccessResponse(AssignmentsFB searchResults) {
				try{
					LatLng streetViewCoords = searchResults.getStreetViewCoords(mContext);
					if (streetViewCoords != null){
						StreetViewPanoramaOptions options = new StreetViewPanoramaOptions();
						// On recreation the position is left unset so the panorama state restored
						// from the saved bundle applies instead.
						if (savedInstanceState == null) {
							options.position(streetViewCoords);
						}

						mStreetViewPanoramaView = new StreetViewPanoramaView(mContext, options);
						// The view is added over the content only once the assignment has arrived,
						// which is why the lifecycle methods below check it for null.
						addContentView(mStreetViewPanoramaView,
								new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
														   ViewGroup.LayoutParams.MATCH_PARENT));

						Bundle mStreetViewBundle = null;
						if (savedInstanceState != null) {
							mStreetViewBundle = savedInstanceState.getBundle(STREETVIEW_BUNDLE_KEY);
						}
						mStreetViewPanoramaView.onCreate(mStreetViewBundle);
						// If the callback arrives after onResume has already run, the view missed
						// that call, so it is resumed here to match the activity's state.
						if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
							mStreetViewPanoramaView.onResume();
						}
					}else {
						ToastUtils.showShort("Street View is not currently available for this address");
						finish();
					}
				}catch (Exception e){
					e.printStackTrace();
					ToastUtils.showShort("Street View is not currently available for this address");
					finish();
				}
			}

			@Override
			public void onErrorResponse(String error) {
				ToastUtils.showShort("Street View is not currently available for this address");
				finish();

			}
		});
	}

	@Override
	protected void onResume() {
		if (mStreetViewPanoramaView != null){
			mStreetViewPanoramaView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mStreetViewPanoramaView != null){
			mStreetViewPanoramaView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mStreetViewPanoramaView != null){
			mStreetViewPanoramaView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reuses a bundle super already placed under the key, or creates one. The panorama writes
		// its state into this nested bundle, which the onCreate callback reads back on recreation.
		Bundle mStreetViewBundle = outState.getBundle(STREETVIEW_BUNDLE_KEY);
		if (mStreetViewBundle == null) {
			mStreetViewBundle = new Bundle();
			outState.putBundle(STREETVIEW_BUNDLE_KEY, mStreetViewBundle);
		}

		if (mStreetViewPanoramaView != null) {
			mStreetViewPanoramaView.onSaveInstanceState(mStreetViewBundle);
		}
	}
}
