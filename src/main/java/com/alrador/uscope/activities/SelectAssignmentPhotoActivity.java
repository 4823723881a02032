/*
 * Shows the photo-bearing parts of one assignment as a list. onCreate reads an assignmentId extra
 * and asks DbOps for that assignment. The callback flattens its structures and their nested
 * categories into a list of entries that still have images and are not marked deleted, then hands
 * that list to AssignmentStructuresAdapter. The loading view covers the screen until the callback
 * either fills the list or swaps in the empty-state view. The static instance field exposes the
 * most recently created activity so showLoadingView can be called from elsewhere.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.adapters.AssignmentStructuresAdapter;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.services.AssignCallback;

import java.util.ArrayList;

public class SelectAssignmentPhotoActivity extends AppCompatActivity {

    private RecyclerView assignmentStructuresList;
    private AssignmentStructuresAdapter structuresListAdapter;
    private ImageView backButton;

    /**
     * Returns the activity stored by the latest onCreate; nothing in this class resets it, so it
     * can still point at a finished activity.
     */
    public static SelectAssignmentPhotoActivity getInstance() {
        return instance;
    }

    public static SelectAssignmentPhotoActivity instance;

    private ConstraintLayout loadingView;
    /**
     * Empty-state layout, made visible when no entry has images or when the load fails.
     */
    private ConstraintLayout emptyAssignment;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_assignment_photo);
        // Kept so the anonymous callbacks below can pass the activity as a context to the adapter
        // and the layout manager.
        mContext=this;
        instance = this;
        backButton = findViewById(R.id.backButton);
        assignmentStructuresList = findViewById(R.id.assignmentPhotos);
        loadingView = findViewById(R.id.loadingView);
        emptyAssignment = findViewById(R.id.emptyAssignment);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without extras or without an assignmentId, no request is made and the loading view is
        // left as the layout sets it.
        Bundle globalData = getIntent().getExtras();

        if (globalData != null) {
            String assignmentId;
            assignmentId = globalData.getString("assignmentId", null);
            Log.d("TAG", "SelectAssignmentPhotoActivity: " + assignmentId);
            if(assignmentId != null){
                // The result arrives later through AssignCallback, and the views touched there are
                // bound above, so those lookups must stay before this call.
                DbOps.getAssignment(assignmentId, new AssignCallback() {
                    @Override
                    public void onSuccessResponse(AssignmentsFB assignment) {
                        ArrayList<CategoryFB> assignmentStructures;
                        // A null assignment changes nothing on screen, so the loading view stays
                        // as it was.
                        if(assignment != null){
                            Log.d("TAG", "SelectAssignmentPhotoActivity: " + assignment.getClaimInsuredName());
                            assignmentStructures = getAllStructuresWithImages(assignment);
                            // INVISIBLE here keeps the loading view's space in the layout, while
                            // the empty branch uses GONE and shows emptyAssignment instead.
                            if(assignmentStructures.size() >0){
                                structuresListAdapter = new AssignmentStructuresAdapter(mContext,assignmentStructures,assignment.getAssignmentId());
                                assignmentStructuresList.setLayoutManager(new LinearLayoutManager(mContext));
                                assignmentStructuresList.setAdapter(structuresListAdapter);
                                loadingView.setVisibility(View.INVISIBLE);
                            } else {
                                loadingView.setVisibility(View.GONE);
                                emptyAssignment.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        // A failed load is shown the same way as an assignment with no photos.
                        Log.e("TAG", "SelectAssignmentPhotoActivity: " + error);
                        loadingView.setVisibility(View.GONE);
                        emptyAssignment.setVisibility(View.VISIBLE);

                    }
                });
            }
        }
    }

    /**
     * Shows the loading view again; within this class only the DbOps callbacks hide it.
     */
    public void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Collects every image value from structures, their categories and those categories'
     * sub-categories into one list, without checking deleted flags. Sub-categories of a category
     * are visited only when that category's image map is non-null, because the inner loop sits
     * inside that check. A null assignment or a null structures map gives an empty list.
     */
    private ArrayList<ImageFB> getAllAssignmentImages(AssignmentsFB assignment){
        ArrayList<ImageFB> assignmentImages = new ArrayList<>();
        if(assignment != null){
            if(assignment.getStructures() != null){
                for (CategoryFB structure: assignment.getStructures().values()) {
                    if(structure != null ){
                        if(structure.getImages() != null )
                            assignmentImages.addAll(structure.getImages().values());
                        if(structure.getCategories() != null){
                            for (CategoryFB parentCat: structure.getCategories().values()) {
                                if(parentCat != null && parentCat.getImages() != null){
                                    assignmentImages.addAll(parentCat.getImages().values());
                                    if(parentCat.getCategories() != null){
                                        for (CategoryFB childCat: parentCat.getCategories().values()) {
                                            if(childCat != null &&  childCat.getImages() != null ){
                                                assignmentImages.addAll(childCat.getImages().values());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return assignmentImages;
    }

    /**
     * Walks three levels (structure, category, sub-category) and keeps each node whose image map
     * is non-empty and which is not marked deleted. The order is depth first: a structure, then
     * each of its categories, each followed by its own sub-categories. A deleted or image-less
     * node is left out, but its children are still visited. Example: structure S with 2 images,
     * category P with none and sub-category C with 1 image give [S, C].
     */
    private ArrayList<CategoryFB> getAllStructuresWithImages(AssignmentsFB assignment){
        ArrayList<CategoryFB> assignmentStructures = new ArrayList<>();
        if(assignment != null){
            if(assignment.getStructures() != null){
                for (CategoryFB structure: assignment.getStructures().values()) {
                    if(structure != null && structure.getImages() != null && structure.getImages().size() > 0 && !structure.isDeleted()){
                        assignmentStructures.add(structure);
                    }
                    if(structure != null ){

                        if(structure.getCategories() != null){
                            for (CategoryFB parentCat: structure.getCategories().values()) {

                                if(parentCat != null && parentCat.getImages() != null && parentCat.getImages().size() > 0 && !parentCat.isDeleted()){
                                    assignmentStructures.add(parentCat);
                                }
                                if(parentCat != null ){
                                    if(parentCat.getCategories() != null){
                                        for (CategoryFB childCat: parentCat.getCategories().values()) {
                                            if(childCat != null && childCat.getImages() != null && childCat.getImages().size() > 0 && !childCat.isDeleted()){
                                                assignmentStructures.add(childCat);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return assignmentStructures;
    }

}
