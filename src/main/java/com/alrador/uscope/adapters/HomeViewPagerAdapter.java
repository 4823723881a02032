/*
 * Feeds a ViewPager one AssignmentsListFragment per tab title, each built from that title and the
 * same shared assignment list. Pages created or restored by the pager are recorded by position so
 * callers can reach the fragment on a given page, while frag keeps only the most recent fragment
 * built by getItem.
 */
package com.alrador.uscope.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.fragments.AssignmentsListFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentPagerAdapter {
    List<String> itemArray = new ArrayList<>();
    List<AssignmentsListFragment> fragArray = new ArrayList<>();
    AssignmentsListFragment frag;
    List<SimpleAssignmentsFB> list = new ArrayList<>();


    public HomeViewPagerAdapter(FragmentManager fm, List<String> tabsArray, List<SimpleAssignmentsFB> list) {
        super(fm);
        this.itemArray = tabsArray;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position, so frag holds the last page built, not necessarily the one on screen.
        frag = AssignmentsListFragment.newInstance(itemArray.get(position), list);
        return frag;
    }

    // Every page, newly built by getItem or restored, goes through here; fragArray is indexed by
    // page position, so getCurrentFrag(pagePosition) matches the page.
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof AssignmentsListFragment)
            putFrag(position, (AssignmentsListFragment) item);
        return item;
    }

    private void putFrag(int position, AssignmentsListFragment f) {
        // Pads with nulls up to the index so set works: with an empty list and position 2, three
        // nulls are added and slot 2 then takes the fragment.
        while (fragArray.size() <= position)
            fragArray.add(null);
        fragArray.set(position, f);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return itemArray.get(i);
    }

    @Override
    public int getCount() {
        return itemArray.size();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged run instantiateItem again for
        // all pages instead of keeping them in place.
        return POSITION_NONE;
    }

    public AssignmentsListFragment getFrag() {
        return frag;
    }

    public void setFrag(AssignmentsListFragment frag) {
        this.frag = frag;
    }

    public AssignmentsListFragment getCurrentFrag(int pagePosition) {
        // Null for positions never instantiated or past the recorded range.
        return pagePosition < fragArray.size() ? fragArray.get(pagePosition) : null;
    }
}
