/*
 * Feeds a view pager with one SubscriptionsFragment per subscription group, passing the group and
 * its position, and uses each group's title as the tab title. The page count is the size of the
 * list given to the constructor, which is held by reference.
 */
package com.alrador.uscope.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrador.uscope.models.subscriptions.SubscriptionGroup;

import java.util.ArrayList;

public class SubscriptionGroupsAdapter extends FragmentPagerAdapter {
    private final ArrayList<SubscriptionGroup> subscriptionGroups;

    public SubscriptionGroupsAdapter(FragmentManager fm, ArrayList<SubscriptionGroup> subscriptionGroups){
        super(fm);
        this.subscriptionGroups = subscriptionGroups;
    }

    @Override
    public int getCount() {
        return this.subscriptionGroups.size();
    }

    @Override
    public Fragment getItem(int position) {
        return SubscriptionsFragment.newInstance(this.subscriptionGroups.get(position), position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.subscriptionGroups.get(position).getTitle();
    }
}
