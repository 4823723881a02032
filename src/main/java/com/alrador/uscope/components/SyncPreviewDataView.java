/*
 * A variant of the sync panel that reuses the same layout but rewrites its title, description and
 * button text as a prompt to download unsynced photos. The download button dismisses the panel and
 * asks ReportPreviewActivity's current instance to download the images, while the close button
 * only dismisses. Like the report panel, its grid stays empty until populateList sets an adapter.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.adapters.SyncListAdapter;
import com.alrador.uscope.models.SyncObject;

import java.util.List;

public class SyncPreviewDataView extends RelativeLayout {

    /**
     * Self-reference that dismiss uses to detach this view from its parent.
     */
    private final SyncPreviewDataView syncView;
    private final List<SyncObject> list;
    private int amountOfPhotosToDownload;
    private RelativeLayout container;
    private ImageView closeBtn;
    private TextView syncButtonText, syncViewTitle, syncViewDescription;
    private String text;
    private RecyclerView syncList;
    private RelativeLayout sendReportBtn;
    private GridLayoutManager mLayoutManager;
    private boolean visible = true;

    public SyncPreviewDataView(Context context, List<SyncObject> list) {
        super(context);
        this.syncView = this;
        this.list = list;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.sync_data_view, this);
        sendReportBtn = findViewById(R.id.send_report_btn);
        syncList = findViewById(R.id.sync_list);
        closeBtn = findViewById(R.id.report_close_btn);
        syncViewTitle = findViewById(R.id.syncViewTitle);
        syncViewDescription = findViewById(R.id.syncViewDescription);
        syncButtonText = findViewById(R.id.syncButtonText);
        syncList.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(context, 3);
        syncList.setLayoutManager(mLayoutManager);
        syncViewTitle.setText("Data not synced!");
        // The count is the list's size at construction, so five objects read "You have 5 photos to
        // Download", and later populateList calls do not update it.
        syncViewDescription.setText("These photos are not synced. \n You have " + list.size() + " photos to Download");
        syncButtonText.setText("DOWNLOAD NOW");


        sendReportBtn.setOnClickListener(v -> {
            dismiss();
            // Dismissal runs before the download starts, so the panel is already detached, or at
            // least marked not visible, when the activity begins.
            ReportPreviewActivity.getInstance().downloadImagesToSync();
        });

        closeBtn.setOnClickListener(view -> dismiss());
    }

    public void dismiss() {
        if (syncView != null) {
            visible = false;
            ViewGroup parent = (ViewGroup) syncView.getParent();
            // Removal needs at least two children in the parent; otherwise only visible changes.
            if (parent != null && parent.getChildCount() > 1) {
                parent.removeView(syncView);
            }
        }
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void populateList(List<SyncObject> list) {
        // Each call replaces the adapter, and it uses the argument rather than the list counted in
        // the description.
        SyncListAdapter adapter = new SyncListAdapter(list);
        syncList.setAdapter(adapter);
    }

}
