/*
 * Lists every image URL found in the assignments of the profile held in DataBaseFB.profile. On
 * create it sets up a vertical RecyclerView whose adapter wraps the activity's list. For each
 * assignment key in the profile it asks DbOps for that assignment. Each callback walks the
 * structures and two further levels of categories, adds one UploadObject per image, and refreshes
 * the adapter. All callbacks append to the same list, so rows from different assignments
 * accumulate in arrival order and the list is never cleared. If the profile or its assignment map
 * is null, the list stays empty.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.DebugListAdapter;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.models.UploadObject;
import com.alrador.uscope.services.AssignCallback;

import java.util.ArrayList;
import java.util.List;

public class DebugActivity extends AppCompatActivity {
    private Context mContext;
    private RecyclerView debugList;
    private LinearLayoutManager mLayoutManager;
    /**
     * The adapter holds this same list instance. Rows appear only by adding to this list and then
     * notifying the adapter.
     */
    private final List<UploadObject> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        mContext = this;

        debugList = findViewById(R.id.debug_list);
        debugList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        debugList.setLayoutManager(mLayoutManager);

        DebugListAdapter adapter = new DebugListAdapter(list);
        debugList.setAdapter(adapter);
        if (DataBaseFB.profile != null) {
            if (DataBaseFB.profile.getAssigns() != null) {
                for (String id : DataBaseFB.profile.getAssigns().keySet()) {
                    // Sends one asynchronous request per assignment key, so callbacks can arrive
                    // in any order.
                    DbOps.getAssignment(id, new AssignCallback() {
                        @Override
                        public void onSuccessResponse(AssignmentsFB a) {
                            // Walks exactly three depths: each structure, its categories, and
                            // their categories. Images in any deeper category are not listed.
                            if (a.getStructures() != null) {
                                for (CategoryFB structure : a.getStructures().values()) {
                                    addCatImages(structure, a.getAssignmentId());
                                    if (structure.getCategories() != null) {
                                        for (CategoryFB c : structure.getCategories().values()) {
                                            addCatImages(c, a.getAssignmentId());
                                            if (c.getCategories() != null) {
                                                for (CategoryFB sc : c.getCategories().values()) {
                                                    addCatImages(sc, a.getAssignmentId());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Refreshes the whole list after every assignment, including
                            // assignments that had no structures.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onErrorResponse(String error) {
                            // A failed assignment only shows a toast; the other requests carry on
                            // independently.
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Adds one row per image in the category's image map, tagged with the profile id and the
     * assignment id. A null or empty map adds nothing. It reads DataBaseFB.profile again, relying
     * on the non-null check made in onCreate.
     */
    private void addCatImages(CategoryFB cat, String assignment_id) {
        if (cat.getImages() != null) {
            if (cat.getImages().size() > 0) {
                for (ImageFB i : cat.getImages().values()) {
                    UploadObject obj = new UploadObject(i.getUrl(), DataBaseFB.profile.getId(), assignment_id);
                    list.add(obj);
                }
            }
        }
    }
}
