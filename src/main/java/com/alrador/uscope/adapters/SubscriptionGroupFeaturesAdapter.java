/*
 * Lists the text features of one subscription group as rows in a RecyclerView, one row per string
 * in the given list. Rows whose string is null still count toward the size but are hidden.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;

import java.util.ArrayList;

public class SubscriptionGroupFeaturesAdapter extends RecyclerView.Adapter<SubscriptionGroupFeaturesAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> featuresList;

    public SubscriptionGroupFeaturesAdapter(Context context, ArrayList<String> featuresList){
        this.context = context;
        this.featuresList = featuresList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView featureDescription;

        public ViewHolder(View v) {
            super(v);

            item = v;
            featureDescription = (TextView) v.findViewById(R.id.featureDescription);
        }
    }

    @Override
    public SubscriptionGroupFeaturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
        return new SubscriptionGroupFeaturesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SubscriptionGroupFeaturesAdapter.ViewHolder holder, int position) {
        String feature = featuresList.get(position);

        // A null entry hides the whole row instead of removing it, so positions still match the
        // list. The visible branch resets visibility because the holder may have been hidden
        // earlier for a null entry.
        if (feature != null) {
            holder.featureDescription.setText(feature);
            holder.item.setVisibility(View.VISIBLE);
        } else {
            holder.item.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Includes null entries, since they are bound as hidden rows.
        return featuresList.size();
    }
}
