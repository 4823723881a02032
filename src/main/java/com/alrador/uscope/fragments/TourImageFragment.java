/*
 * Shows one tour picture. newInstance puts an int under "item", and onCreateView passes it to
 * Glide, which loads an Integer as an Android resource id into the tour image view.
 */
package com.alrador.uscope.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.alrador.uscope.R;

public class TourImageFragment extends Fragment {

	private Context mContext;

	public static TourImageFragment newInstance(int item) {

		TourImageFragment f = new TourImageFragment();
		Bundle args = new Bundle();
		args.putInt("item", item);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tour_image, container,
				false);
		mContext = getActivity();

		// Falls back to 0 when no item was stored.
		int res = getArguments().getInt("item", 0);

		ImageView tourImage = (ImageView) v.findViewById(R.id.tour_image);

		// Needs mContext set just above, because Glide.with takes the hosting activity.
		Glide.with(mContext).load(res).into(tourImage);
		
		return v;
	}

}
