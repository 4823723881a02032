package com.alrador.uscope.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrador.uscope.fragments.SimpleImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager object used to change images. 1 Image per activity/fragment
 */
public class SimpleImageViewPagerAdapter extends FragmentStatePagerAdapter {

    List<String> itemArray = new ArrayList<>();

	/**
	 * Constructor of the object
	 * @param fm FragmentManager
	 * @param urlArray List of images to display
	 */
    public SimpleImageViewPagerAdapter(FragmentManager fm, List<String> urlArray) {
        super(fm);
        // The caller's list is stored by reference, so getCount and getItem always read its
        // current contents.
        itemArray = urlArray;
    }

    @Override
    public Fragment getItem(int i) {
        new SimpleImageFragment();

        // The state adapter calls this whenever a page is created or re-created, so each call
        // builds a fresh fragment for the URL at i. i must be below getCount().
        return SimpleImageFragment.newInstance(itemArray.get(i));
    }

	/**
	 * Numbers are needed to set the Title
	 * @param position Position in array
	 * @return String value of position just to create the page
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return String.valueOf(position);
	}

    @Override
    public int getCount() {
        return itemArray.size();
    }
}
