/*
 * Inflates the simple image layout. newInstance stores a string under "item", and onCreateView
 * reads it back with an empty-string default.
 */
package com.alrador.uscope.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.alrador.uscope.R;

public class SimpleImageFragment extends Fragment {

	private Context mContext;

	/**
	 * Android recreates fragments through a public no-argument constructor, which is why the value
	 * travels in the arguments and not in a constructor parameter.
	 */
	public SimpleImageFragment() {

	}

	public static SimpleImageFragment newInstance(String item) {
		SimpleImageFragment f = new SimpleImageFragment();
		Bundle args = new Bundle();
		args.putString("item", item);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_simple_image, container,
				false);
		mContext = getActivity();

		String mItem = getArguments().getString("item", "");

		ImageView simpleImage = (ImageView) v.findViewById(R.id.simple_image);
		
		return v;
	}

}
