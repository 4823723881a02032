/*
 * Shows a three-column gallery for one structure of the current assignment. onCreate reads the
 * structure and assignment ids. selectCurrentCategory and catWalker then search the structure tree
 * of DataBaseFB.currentAssignment and leave the result in currentStructure, which becomes
 * structure. populateView titles the screen and loads the assignment by id, building a
 * CategoriesListAdapter from it, the structure and DataBaseFB.ref. onResume repeats the search and
 * reload once an adapter exists, and a static instance points at the live activity until
 * onDestroy.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.CategoriesListAdapter;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.services.AssignCallback;

public class StructureGalleryActivity extends BaseActivity {

    private CategoriesListAdapter structuresListAdapter;
    private RecyclerView structuresList;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private ImageView toolbarRightIcon, toolbarLeftIcon;
    private TextView galleryStructureTitle, toolbarTitle;
    public DatabaseReference ref;
    private CategoryFB structure, currentStructure;
    private String structureId, assignmentId;
    private static StructureGalleryActivity instance;
    private RelativeLayout assignmentContainer;

    public static StructureGalleryActivity getInstance() {
        return instance;
    }

    /**
     * An instance method that writes the shared static field, so it replaces the reference seen by
     * every caller of getInstance.
     */
    public void setInstance(StructureGalleryActivity instance){
        this.instance = instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_structure_gallery);
        mContext = this;
        instance = this;

        // With no extras both ids stay null; with extras but a missing key, each defaults to "0".
        if (getIntent().getExtras() != null){
            structureId = getIntent().getExtras().getString("structureId", "0");
            assignmentId = getIntent().getExtras().getString("assignmentId", "0");
        }

        galleryStructureTitle = findViewById(R.id.gallery_structure_title);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);

        toolbarTitle.setText(getResources().getString(R.string.gallery));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add));

        // The add icon is set but hidden, and its click handler does nothing.
        toolbarRightIcon.setVisibility(View.GONE);
        toolbarRightIcon.setOnClickListener(v -> {});
        toolbarLeftIcon.setOnClickListener(v -> finish());

        // The field this fills is read on the next line. With no current assignment the call
        // finishes the activity, and the early return below skips populateView.
        selectCurrentCategory(structureId);
        structure = currentStructure;
        ref = DataBaseFB.ref;
        if (structure == null) {
            return;
        }
        populateView();
    }

    private void populateView() {
        galleryStructureTitle.setText(structure.getTitle());
        structuresList = findViewById(R.id.structures_list);
        mLayoutManager = new LinearLayoutManager(mContext);
        structuresList.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter is built only when the assignment loads; the empty error handler leaves the
        // list as it was.
        DbOps.getAssignment(assignmentId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB searchResults) {
                structuresListAdapter = new CategoriesListAdapter(searchResults, structure, structure.getTitle(), ref);
                structuresList.setAdapter(structuresListAdapter);
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // structuresListAdapter is set only by a successful getAssignment callback, so resumes
        // before the first load skip this block. Later resumes reselect the category and rebuild
        // the adapter from a fresh fetch.
        if (structuresListAdapter != null){
            selectCurrentCategory(structureId);
            structure = currentStructure;
            ref = DataBaseFB.ref;
            populateView();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the static still points at this activity, so a newer instance that
        // has already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public void setRef(DatabaseReference ref) {
        this.ref = ref;
    }

    // Finds the category with the given id among the current assignment's structures
    private CategoryFB selectCurrentCategory(String catId){
        // currentStructure is not reset first, so when nothing matches, the value from an earlier
        // call stays. The loop has no break: if the id occurs more than once, the last match
        // visited wins.
        if (DataBaseFB.currentAssignment != null) {
            for (CategoryFB mainCategory : DataBaseFB.currentAssignment.getStructures().values()) {
                if (mainCategory.getCategoryId().equals(catId)){
                    currentStructure = mainCategory;
                }else {
                    catWalker(mainCategory,catId);
                }
            }

            if (currentStructure == null) {
                // Fallback when no call so far has matched: the first category of the structure
                // fetched with get(0).
                currentStructure = DataBaseFB.currentAssignment.getStructures().get(0).getCategories().get(0);
            }
            return currentStructure;
        } else {
            // Without a current assignment the screen closes and the caller gets null.
            finish();
            return null;
        }
    }

    /**
     * Walks the whole subtree depth-first, skipping null children and recursing even below a
     * match. If structure A holds B with id "5" and B holds C also with id "5", C is the one kept.
     */
    private void catWalker(CategoryFB cat, String catId){
        if (cat.getCategories() != null){
            for (CategoryFB category : cat.getCategories().values()){
                if (category != null){
                    if (category.getCategoryId().equals(catId)){
                        currentStructure = category;
                    }
                    catWalker(category,catId);
                }
            }
        }
    }
}
