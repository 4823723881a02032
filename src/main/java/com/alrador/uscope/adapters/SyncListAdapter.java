package com.alrador.uscope.adapters;

import android.content.Context;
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

import java.util.List;

/**
 * Read-only grid of the pending sync entries: the local thumbnail with a download or upload
 * badge. Same cell as AssignmentSyncPhotosAdapter, without selection.
 */
public class SyncListAdapter extends RecyclerView.Adapter<SyncListAdapter.ViewHolder> {

    private final List<SyncObject> list;
    private Context mContext;

    public SyncListAdapter(List<SyncObject> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.sync_assignment_photos_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SyncObject syncObject = list.get(position);
        // About a third of the screen wide, as in the assignment sync grid.
        int itemHeight = (mContext.getResources().getDisplayMetrics().widthPixels / 3) - 3;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.syncImage.getLayoutParams();
        params.height = itemHeight;
        holder.syncImage.setLayoutParams(params);

        Dummy.loadOfflineImage(mContext, syncObject.getId(), holder.syncImage, "Assignment", R.drawable.img_placeholder3x);

        if (StringUtils.equals(syncObject.getType(), "download")) {
            holder.imageStatusIndicator.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_download_image));
        } else {
            holder.imageStatusIndicator.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_upload_image));
        }
        holder.imageSelectedIdentifier.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView syncImage;
        ImageView imageStatusIndicator;
        ConstraintLayout imageSelectedIdentifier;

        ViewHolder(View view) {
            super(view);
            syncImage = view.findViewById(R.id.syncImage);
            imageStatusIndicator = view.findViewById(R.id.imageStatusIndicator);
            imageSelectedIdentifier = view.findViewById(R.id.imageSelectedIdentifier);
        }
    }
}
