package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.firebase.ImageFB;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image's tags, the steps of its category path ("Structure > Level > Room"), one per
 * cell. A null image or an empty path shows nothing.
 */
public class ImageTagListAdapter extends RecyclerView.Adapter<ImageTagListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> tags = new ArrayList<>();

    public ImageTagListAdapter(Context context, ImageFB image) {
        this.mContext = context;
        if (image != null && image.getLeafPath() != null) {
            for (String tag : image.getLeafPath().split(">")) {
                if (tag.trim().length() > 0) {
                    tags.add(tag.trim());
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.image_tag_list_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tagText.setText(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        ViewHolder(View view) {
            super(view);
            tagText = view.findViewById(R.id.tag_text);
        }
    }
}
