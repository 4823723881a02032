/*
 * A panel that shows SyncObjects in a three-column RecyclerView grid, with a close button and,
 * unless type is 0, a send-report button. The report button dismisses the panel, clears stored
 * preferences, finishes the home and profile activities, signs the user out of Firebase and opens
 * LoginActivity. The list given to a constructor is kept in a field, but the grid only shows items
 * once populateList installs an adapter.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.adapters.SyncListAdapter;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.utils.Dummy;

import java.util.ArrayList;
import java.util.List;

public class SyncDataView extends RelativeLayout {

    /**
     * Self-reference that dismiss uses to find and detach this view.
     */
    SyncDataView syncView;
    RelativeLayout container;
    TextView filterText;
    ImageView closeBtn;
    String text;
    private List<SyncObject> list = new ArrayList<>();
    private RecyclerView syncList;
    private RelativeLayout sendReportBtn;
    private GridLayoutManager mLayoutManager;
    private boolean visible = true;
    int type;
    String claim;
    String email;
    private Context mContext;
    private AssignmentsFB assignment;
    private TextView claimNumber, sentTo;

    public SyncDataView(Context context, List<SyncObject> list, int type) {
        super(context);
        this.syncView = this;
        this.list = list;
        this.type = type;
        this.mContext = context;
        init(context);
    }

    /**
     * assignment is stored after init runs, so nothing in init can read it.
     */
    public SyncDataView(Context context, List<SyncObject> list, int type, AssignmentsFB assignment) {
        super(context);
        this.syncView = this;
        this.list = list;
        this.type = type;
        this.mContext = context;
        init(context);
        this.assignment = assignment;
    }

    private void init(Context context) {
        inflate(context, R.layout.sync_data_view, this);
        sendReportBtn = (RelativeLayout) findViewById(R.id.send_report_btn);
        syncList = (RecyclerView) findViewById(R.id.sync_list);
        closeBtn = (ImageView) findViewById(R.id.report_close_btn);
        syncList.setHasFixedSize(true);
        // Three columns per row, so for example seven items fill three rows.
        mLayoutManager = new GridLayoutManager(context, 3);
        syncList.setLayoutManager(mLayoutManager);
        // Only type 0 hides the report button, and any other value shows it.
        sendReportBtn.setVisibility(type == 0 ? GONE : VISIBLE);
        sendReportBtn.setOnClickListener(v1 -> {
            dismiss();
            Dummy.clearMainSharedPreferences(mContext);
            HomeActivity.getInstance().finish();
            HomeActivity.up = false;
            ProfileActivity.getInstance().finish();
            FirebaseAuth.getInstance().signOut();
            FirebaseAuth.getInstance().signOut();
            // No new-task flag is added, so the context passed to init must be an Activity for
            // startActivity to work.
            Intent i = new Intent(context, LoginActivity.class);
            context.startActivity(i);
        });

        closeBtn.setOnClickListener(view -> dismiss());
    }

    /**
     * visible turns false even when the view stays attached, which happens when its parent holds
     * only this one child.
     */
    public void dismiss() {
        if (syncView != null) {
            visible = false;
            ViewGroup parent = (ViewGroup) syncView.getParent();
            // With exactly one child the parent keeps the view, and from two children up it is
            // removed.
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

    public TextView getFilterText() {
        return filterText;
    }

    public void setFilterText(TextView filterText) {
        this.filterText = filterText;
    }

    public ImageView getCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(ImageView closeBtn) {
        this.closeBtn = closeBtn;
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
        // A new adapter is built on every call, over the list passed in rather than the stored
        // field.
        SyncListAdapter adapter = new SyncListAdapter(list);
        syncList.setAdapter(adapter);
    }

}
