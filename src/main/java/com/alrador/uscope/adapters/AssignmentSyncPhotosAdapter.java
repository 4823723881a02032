/*
 * Shows queued sync items from a Realm collection as photo cells that are a third of the screen
 * wide, each with a download or upload icon and a selection marker. Selection state lives in the
 * listener: binding asks it whether an item is selected, a long press always passes the item to
 * it, and a tap passes it only while selection is active. After either gesture, only the touched
 * cell is redrawn.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.util.StringUtils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class AssignmentSyncPhotosAdapter extends RealmRecyclerViewAdapter<SyncObject, AssignmentSyncPhotosAdapter.ViewHolder> {

    /**
     * Set only by the public constructor; the click handlers call it without a null check.
     */
    private OnSelectItemsListener mListener;
    private Context mContext;
    private int pageWidth;
    private int itemHeight;

    private AssignmentSyncPhotosAdapter(OrderedRealmCollection<SyncObject> data) {
        // The second argument turns on Realm auto-update, so the adapter notifies the list itself
        // when the collection changes.
        super(data, true);
        // Stable ids stay off because the id is the position, so an item's id changes when items
        // before it are added or removed.
        setHasStableIds(false);
    }

    public AssignmentSyncPhotosAdapter(OrderedRealmCollection<SyncObject> data, OnSelectItemsListener listener) {
        this(data);
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sync_assignment_photos_view, parent, false);
        mContext = parent.getContext();

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        pageWidth = displayMetrics.widthPixels;

        // Worked example: a 1080-pixel-wide screen gives 1080 / 3 - 3 = 357 pixels; the value is
        // recomputed each time a holder is created.
        itemHeight = (pageWidth / 3) - 3;


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        final SyncObject syncObject = getItem(pos);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.syncImage.getLayoutParams();
        // The height is set on every bind, so each cell keeps the same height whatever image is
        // loaded into it.
        params.height = itemHeight;
        holder.syncImage.setLayoutParams(params);

        Dummy.loadOfflineImage(mContext, syncObject.getId(),holder.syncImage, "Assignment", R.drawable.img_placeholder3x);

        // Any type other than "download" shows the upload icon.
        if (StringUtils.equals(syncObject.getType(), "download")) {
            holder.imageStatusIndicator.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_download_image));
        } else {
            holder.imageStatusIndicator.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_upload_image));
        }

        // If the listener throws, the error is only logged and the marker keeps the visibility it
        // had from the holder's last bind.
        try {
            if (mListener.isSelected(syncObject)) {
                holder.imageSelectedIdentifier.setVisibility(View.VISIBLE);
            } else {
                holder.imageSelectedIdentifier.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.d("TAG", "onBindViewHolderException: " + e.getMessage());
        }

        holder.syncImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press passes the item on even when selection is not yet active, and
                // returning true consumes the press so the tap handler does not also run.
                mListener.handleSelectItem(syncObject);
                // Uses the holder's current adapter position to redraw this cell's marker.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    notifyItemChanged(current);
                }
                return true;
            }
        });

        holder.syncImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap does nothing.
                if (mListener.itemSelectionActivated()) {
                    mListener.handleSelectItem(syncObject);
                    // The position captured at bind time can be stale after Realm updates move
                    // items, so the holder's current position is read instead.
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION) {
                        notifyItemChanged(current);
                    }
                }

            }
        });
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, which is why stable ids are turned off in the constructor.
        return index;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView syncImage;
        ConstraintLayout imageSelectedIdentifier;
        ImageView imageStatusIndicator;

        ViewHolder (View view) {
            super(view);
            syncImage = view.findViewById(R.id.syncImage);
            imageStatusIndicator = view.findViewById(R.id.imageStatusIndicator);
            imageSelectedIdentifier = view.findViewById(R.id.imageSelectedIdentifier);

        }
    }

    /**
     * Implemented by the screen that owns the selection; the adapter only reads and requests
     * changes through these three calls.
     */
    public interface OnSelectItemsListener {
        void handleSelectItem(SyncObject object);
        boolean itemSelectionActivated();
        boolean isSelected(SyncObject object);
    }
}
