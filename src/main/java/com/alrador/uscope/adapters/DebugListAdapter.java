/*
 * Debug list of upload records that shows each record's URL; tapping a row's image starts an
 * upload of that file again from the app's internal directory. The file name is the URL's last
 * path segment, joined to Dummy.getInternalDirectory and passed with the record's profile and
 * assignment ids to a new UploadFile.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.models.UploadObject;
import com.alrador.uscope.utils.Dummy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DebugListAdapter extends RecyclerView.Adapter<DebugListAdapter.ViewHolder> {
    private List<UploadObject> list = new ArrayList<>();
    private Context mContext;

    public DebugListAdapter(List<UploadObject> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.debug_row, parent, false);
        mContext = parent.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadObject object = list.get(position);
        holder.url.setText(object.getUrl());
        Dummy.isImageSynced(object);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadFile uploadFile = new UploadFile();
                String currentFilePath = object.getUrl();
                String currentFileName = "";
                // For a URL such as "a/b/photo.jpg" the split yields "photo.jpg"; a null URL or
                // one with no slash leaves the name empty, so the path becomes the directory
                // followed by a separator.
                if (currentFilePath != null && currentFilePath.contains("/")) {
                    String[] splits = currentFilePath.split("/");
                    currentFileName = splits[splits.length - 1];
                }
                String dir = Dummy.getInternalDirectory(mContext).toString();

                File newFile = new File(dir + File.separator + currentFileName);

                // Each tap builds its own UploadFile, so repeated taps start separate uploads.
                uploadFile.start(mContext, currentFileName, newFile.getAbsolutePath(), object.getProfileId(), object.getAssignId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Ids mirror positions; setHasStableIds is never called here, so RecyclerView does not rely on
     * them.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position as the view type gives every row its own type, so a holder is never
     * reused for a different position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView url;
        private final ImageView image;
        private TextView synced;

        public ViewHolder(View view) {
            super(view);
            url = (TextView) view.findViewById(R.id.image_url);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

}
