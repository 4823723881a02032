/*
 * Binds a list of VipFeature entries to icon cells. Unselected pro features show a pro badge, and
 * the cells whose feature id is 0 or 7 get extra margin derived from the display width. The
 * constructor computes those edge margins once from the DisplayMetrics passed in. Each position
 * reports its own view type and uses its position as item id, so holders are not shared between
 * positions.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.models.VipFeature;

import java.util.ArrayList;
import java.util.List;

public class VipScrollAdapter extends RecyclerView.Adapter<VipScrollAdapter.ViewHolder> {

        private final String TAG = "VipScrollAdapter";
        private List<VipFeature> list = new ArrayList<>();
        private Context mContext;
        private final DisplayMetrics metrics;
        private final int displayWidth;
        private final int displayHeight;
        /**
         * Half the display width less 110 pixels; a 1080 px wide display gives 540 - 110 = 430.
         */
        private final int firstItemWidth;
        /**
         * Same value as firstItemWidth, used as the right margin of the item with feature id 7.
         */
        private final int lastItemWidth;
        private int normalItemWidthAndHeight;

        public VipScrollAdapter(Context context, List<VipFeature> moviesList, DisplayMetrics _metrics) {

            // Stores the caller's list itself; getItemCount and binding read it directly.
            this.list = moviesList;
            this.metrics = _metrics;
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;


            firstItemWidth = (displayWidth/2) - 110;
            lastItemWidth = (displayWidth/2) - 110 ;
            Log.d(TAG, "onCreateViewHolder: displayWidth="+displayWidth);
            Log.d(TAG, "onCreateViewHolder: displayHeight="+displayHeight);
            Log.d(TAG, "onCreateViewHolder: firstItemWidth="+firstItemWidth);
            Log.d(TAG, "onCreateViewHolder: lastItemWidth="+lastItemWidth);
            Log.d(TAG, "--------------------------------------------");

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_feature, parent, false);
            mContext = parent.getContext();
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

            // Selected entries never show the pro badge; unselected ones show it only when the
            // feature is a pro feature.
            final VipFeature movie = list.get(position);

            if(movie.isSelected()){
                holder.featureIcon.setImageResource(movie.getListIcon());
                holder.proFeatureIcon.setVisibility(View.GONE);
                // formatting
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.featureIcon.getLayoutParams();
                // Margins are in pixels. The 40 px sides are the default spacing and are reset on
                // every bind before the edge cases below widen one side.
                lp.setMargins(40, 0, 40, 0);
                holder.featureIcon.setLayoutParams(lp);

            }else {

                holder.featureIcon.setImageResource(movie.getListIcon());
                holder.featureIcon.setVisibility(View.VISIBLE);
                if(movie.isProFeature()){
                    holder.proFeatureIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.proFeatureIcon.setVisibility(View.GONE);
                }
                // formatting
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.featureIcon.getLayoutParams();
                lp.setMargins(40, 0, 40, 0);
                holder.featureIcon.setLayoutParams(lp);
            }

            // formatting
            if(movie.getFeatureId() == 0 ){
                // the first item gets a wide left margin
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.featureIcon.getLayoutParams();
                // Keyed on feature id, not position: the feature with id 0 gets a left margin of
                // firstItemWidth, for example 430 px on a 1080 px display, and keeps 40 px on its
                // right.
                lp.setMargins(firstItemWidth, 0, 40, 0);
                holder.featureIcon.setLayoutParams(lp);

            }else if(movie.getFeatureId() == 7 ) {
                // the last item gets a wide right margin
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) holder.featureIcon.getLayoutParams();
                // The feature with id 7 mirrors this with lastItemWidth on its right side.
                lp.setMargins(40, 0, lastItemWidth, 0);
                holder.featureIcon.setLayoutParams(lp);
            }

            // features functions
            if(movie.getFeatureId() == 5 ) {
                holder.featureIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }

        @Override
        public int getItemViewType( int position) {
            // Returning the position as view type makes RecyclerView keep a separate pool for each
            // position, so a holder set up for one item is not rebound to another.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes if items are inserted or moved in the
            // list.
            return position;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Exposes the edge margin computed in the constructor.
         */
        public int getFirstItemWidth() { return firstItemWidth; }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView featureIcon;
            private ImageView proFeatureIcon;
            private final ConstraintLayout vipFeatureWrapper;

            public ViewHolder(View view) {
                super(view);
                vipFeatureWrapper = (ConstraintLayout) view.findViewById(R.id.vipFeatureWrapper);
                featureIcon = (ImageView) view.findViewById(R.id.featureIcon);
                proFeatureIcon = (ImageView) view.findViewById(R.id.proFeatureIcon);
            }

        }
    }
