/*
 * Shows one subscription group's description and feature list as a page. newInstance keeps the
 * group in a field and also copies the page index, description and features into the fragment
 * arguments. When the field is empty because the system recreated the fragment, onCreate rebuilds
 * a group holding only the description and features from those arguments. onCreateView then fills
 * in the description text and attaches a SubscriptionGroupFeaturesAdapter with a vertical layout.
 */
package com.alrador.uscope.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.models.subscriptions.SubscriptionGroup;

public class SubscriptionsFragment extends Fragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private static final String ARG_FEATURES = "ARG_FEATURES";
    /**
     * Set directly by newInstance. It is null after the system recreates the fragment, until
     * onCreate rebuilds it from the arguments.
     */
    private SubscriptionGroup subscriptionGroup;
    private int mPage;

    public static SubscriptionsFragment newInstance(SubscriptionGroup group, int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        // The description and features shown also go in the arguments, so a fragment the system
        // recreates can show them again.
        args.putString(ARG_DESCRIPTION, group.getDescription());
        args.putStringArrayList(ARG_FEATURES, group.getFeatures());
        SubscriptionsFragment fragment = new SubscriptionsFragment();
        fragment.subscriptionGroup = group;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
        if (subscriptionGroup == null) {
            subscriptionGroup = new SubscriptionGroup();
            subscriptionGroup.setDescription(getArguments().getString(ARG_DESCRIPTION));
            subscriptionGroup.setFeatures(getArguments().getStringArrayList(ARG_FEATURES));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        TextView view = (TextView) fragment.findViewById(R.id.groupDescription);
        RecyclerView optionFeatures = (RecyclerView) fragment.findViewById(R.id.optionFeatures);

        // Nested scrolling is turned off so the feature list does not scroll on its own,
        // separately from the page that contains it.
        optionFeatures.setNestedScrollingEnabled(false);

        if (this.subscriptionGroup != null) {
            if (this.subscriptionGroup.getDescription() != null) {
                view.setText(this.subscriptionGroup.getDescription());
            }

            // The adapter and layout manager are attached only when features exist; without
            // features the list stays empty.
            if (this.subscriptionGroup.getFeatures() != null) {
                optionFeatures.setAdapter(new SubscriptionGroupFeaturesAdapter(fragment.getContext(), this.subscriptionGroup.getFeatures()));
                optionFeatures.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
            }
        } else {
            view.setText("Loading...");
        }

        return fragment;
    }
}
