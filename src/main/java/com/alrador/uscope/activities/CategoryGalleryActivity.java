/*
 * Shows one category of an assignment as a breadcrumb path, a three-column grid of subcategories
 * and a three-column grid of its images, and lets the user add, delete, edit, reorder and move
 * those images. Every resume runs refreshCategory, which reloads the assignment through DbOps,
 * resolves the current category and then rebuilds the path, the adapters and the toolbar in a
 * fixed order. Images picked from the device come back through onActivityResult and go to
 * savePicture and addNewPictureToFirebase. Those write the database record, save a local copy,
 * start an UploadFile and refresh again. Much state is shared through static fields: this class's
 * own instance, and DataBaseFB's profile, current assignment and last created image. A
 * multi-select mode swaps the toolbar and shows the action buttons, and a first-run spotlight
 * tutorial walks through the controls and drives that mode itself.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.adapters.CategoriesListAdapter;
import com.alrador.uscope.adapters.CategoryImageListAdapter;
import com.alrador.uscope.adapters.PathListAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.dialogs.InstructionsDialogKt;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.models.AbstractDataProvider;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.StringUtils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for browsing one category; it also acts as the InstructionsDialog listener, so a saved
 * instruction comes back through instructionsDialogOnSave.
 */
public class CategoryGalleryActivity extends BaseActivity implements InstructionsDialog.InstructionsDialogListener {
    /**
     * Holds the instance that last ran onCreate, so the static toast helpers and other classes can
     * reach the screen without a reference to it.
     */
    private static CategoryGalleryActivity instance;
    public static CategoryGalleryActivity getInstance() {
        return instance;
    }
    public void setInstance(CategoryGalleryActivity con) {
        CategoryGalleryActivity.instance = con;
    }

    /**
     * Reports the number of images still waiting for upload. Zero gives a short info toast. Any
     * other count gives a long toast, for example 3 gives "Uploading 3 photos from this
     * assignment...". The context is the static instance, so this relies on onCreate having run at
     * least once.
     */
    public static void showHowMuchPhotosAreNotSynced(int amountOfImagesRemanents) {
        if (amountOfImagesRemanents == 0) {
            TastyToast.makeText(getInstance(), "All images are synced...", TastyToast.LENGTH_SHORT, TastyToast.INFO);
        } else {
            TastyToast.makeText(getInstance(), "Uploading " + amountOfImagesRemanents + " photos from this assignment... (this might take a while)", TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
        }
    }

    /**
     * Maps a numeric type code to a toast style: 0 default, 1 warning, 2 confusing, 3 error, 4
     * info. Any other code shows nothing at all.
     */
    public static void showMessage(String messsage, int type) {
        switch (type) {
            case 0:
                TastyToast.makeText(getInstance(), messsage, TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
                break;
            case 1:
                TastyToast.makeText(getInstance(), messsage, TastyToast.LENGTH_LONG, TastyToast.WARNING);
                break;
            case 2:
                TastyToast.makeText(getInstance(), messsage, TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                break;
            case 3:
                TastyToast.makeText(getInstance(), messsage, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                break;
            case 4:
                TastyToast.makeText(getInstance(), messsage, TastyToast.LENGTH_LONG, TastyToast.INFO);
                break;
        }
    }

    private RecyclerView.LayoutManager mLayoutManager;
    private CategoryImageListAdapter categoryImageListAdapter;
    private Context mContext;
    private LinearLayout actionButtons;
    private CategoriesListAdapter structuresListAdapter;
    private RecyclerView categoryImageList;
    private RecyclerView structuresList;
    private RecyclerView pathList;
    private ImageView deleteBtn, editBtn, reorder, shutter, structureBtn;
    private TextView galleryStructureTitle, toolbarTitle;
    private String assignId;
    private ImageView toolbarRightIcon,
            toolbarRightIconTwo;
    private ImageView toolbarLeftIconTwo, toolbarLeftIcon;
    private RelativeLayout assignmentContainer;
    /**
     * categoryId comes from the launching intent and picks which category is shown;
     * currentCategoryPath is resolved from the assignment and passed on when images are added.
     */
    private String categoryId, currentCategoryPath;
    private TextView categoryImageListTitle;
    private String title;
    private DatabaseReference ref,
            tinyAssignsRef;
    /**
     * Category shown on screen; it is null until the first refreshCategory callback succeeds, and
     * most click handlers read it.
     */
    private CategoryFB currentCategory;
    private boolean multiSelect;
    private Spotlight spotLight;
    /**
     * Breadcrumb from the top level down to the current category, at most three entries, rebuilt
     * by buildCategoryPath; its size decides whether going back opens a parent gallery or just
     * closes.
     */
    private ArrayList<CategoryFB> listStack = new ArrayList<>();
    private AssignmentsFB assign;
    /**
     * Image count of the current category, passed to DbOps as the new image's position and
     * incremented after each add, so that several picks in one batch get successive values until
     * the next refresh resets it.
     */
    private int amountOfCurrentCategoryImages;
    private DatabaseReference categoryDatabaseReference;
    /**
     * Read from the intent extras; "up" means the screen was opened with a slide-up animation, so
     * every exit path closes it with the matching slide-down.
     */
    private String direction = "", animation = "";
    /**
     * Category ids whose instructions have already been auto-evaluated in this activity, so each
     * refresh does not pop the instructions dialog again.
     */
    private List<String> alreadyShowMap = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_gallery);
        mContext = this;
        // Registers this object as the static instance before anything can call the static helpers
        // or getInstance.
        setInstance(this);
        assignmentContainer = findViewById(R.id.assignment_detail_container);
        actionButtons = findViewById(R.id.action_buttons);
        // The action button bar stays hidden until multi-select mode shows it.
        actionButtons.setVisibility(View.GONE);

        galleryStructureTitle = findViewById(R.id.gallery_structure_title);
        pathList = findViewById(R.id.gallery_path_list);
        pathList.setHasFixedSize(false);
        // The breadcrumb scrolls horizontally, one item per category level.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pathList.setLayoutManager(linearLayoutManager);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);
        toolbarLeftIconTwo = findViewById(R.id.toolbar_left_icon_two);
        toolbarLeftIconTwo.setVisibility(View.VISIBLE);
        deleteBtn = findViewById(R.id.image_delete_btn);
        editBtn = findViewById(R.id.image_edit_btn);
        reorder = findViewById(R.id.image_reorder_btn);
        structureBtn = findViewById(R.id.image_structure_btn);
        instructionsButton = findViewById(R.id.instructionsButton);
        categoryImageListTitle = findViewById(R.id.category_image_list_title);
        toolbarRightIconTwo = findViewById(R.id.toolbar_right_icon_two);
        toolbarTitle.setText(getResources().getString(R.string.gallery));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        toolbarLeftIconTwo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.info));
        structureBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.move_files));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_from_gallery));
        toolbarRightIconTwo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.upload_active));
        toolbarRightIconTwo.setVisibility(View.GONE);
        toolbarRightIconTwo.setPadding(17, 17, 17, 17);
        toolbarRightIcon.setVisibility(View.VISIBLE);
        // Opens the system content picker for images with multiple selection allowed; the result
        // comes back to onActivityResult under SELECT_FILE, which is 100.
        toolbarRightIcon.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, SELECT_FILE);
        });
        toolbarRightIconTwo.setOnClickListener(view -> {
        });
        // A missing key gives "0" for the ids, not an empty string. Only an explicitly empty
        // categoryId makes refreshCategory fall back to the last or default category.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            assignId = extras.getString("assignmentId", "0");
            categoryId = extras.getString("categoryId", "0");
            title = extras.getString("title", "");
            direction = extras.getString("direction", "left");
            animation = extras.getString("animation", "");
        }
        // Only "up" gets the slide-up entry; both other cases use the same fade.
        if (direction != null) {
            if(direction.equals("up")){
                overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out);
            }else if (animation.equals("out")) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        shutter = findViewById(R.id.tags_shutter);
        // Any camera screen still open is finished first, so only one exists. The camera then
        // opens for the current category and this gallery closes. The loaded assignment is
        // preferred over DataBaseFB.currentAssignment. Until refreshCategory has set
        // currentCategory, the tap does nothing.
        shutter.setOnClickListener(view -> {
            if (CameraActivity.getInstance() != null) {
                CameraActivity.getInstance().finish();
            }
            if (currentCategory != null) {
                if (assign != null) {
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    intent.putExtra("assignmentId", assign.getAssignmentId());
                    intent.putExtra("category", currentCategory.getCategoryId());
                    mContext.startActivity(intent);
                    finish();
                } else if (DataBaseFB.currentAssignment != null) {
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    intent.putExtra("assignmentId", DataBaseFB.currentAssignment.getAssignmentId());
                    intent.putExtra("category", currentCategory.getCategoryId());
                    mContext.startActivity(intent);
                    finish();
                }
            }
        });
        // Automatically start tuts.
        if (spotLight == null) {
            // The tutorial starts only while the stored tutorial_gallery value reads back as
            // empty; both the end listener and the skip button store "done".
            if (Dummy.readString(mContext, "tutorial_gallery").equals("")) {
                showSpotlight();
            }
        }
    }

    /**
     * Reloads the assignment using DataBaseFB.currentAssignment's id, not assignId, then
     * re-resolves the category and rebuilds the screen. It runs on every resume and after saves,
     * deletes and reorders. Errors show an error toast. Without a current assignment the activity
     * finishes.
     */
    public void refreshCategory() {
        if (DataBaseFB.currentAssignment != null) {
            DbOps.getAssignment(DataBaseFB.currentAssignment.getAssignmentId(), new AssignCallback() {
                @Override
                public void onErrorResponse(String message) {
                    TastyToast.makeText(mContext, "Could not load the assignment. Please try again, later.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

                @Override
                public void onSuccessResponse(AssignmentsFB assign) {
                    CategoryGalleryActivity.this.assign = assign;
                    AppController
                            .getInstance()
                            .getReference()
                            .child("assignments")
                            .child(assignId);
                    // With an explicit category id, the path, the category object and its database
                    // reference are all resolved by that id.
                    if (!categoryId.equals("")) {
                        currentCategoryPath = CategoryGalleryActivity.this.assign.getCurrentCategoryPath(categoryId);
                        currentCategory = CategoryGalleryActivity.this.assign.getCurrentCategory(categoryId);
                        // If the id is not found, currentCategory becomes null and the image count
                        // keeps its previous value.
                        if (currentCategory != null)
                            amountOfCurrentCategoryImages = currentCategory.getImages().size();
                        categoryDatabaseReference = CategoryGalleryActivity.this.assign.getCurrentDatabaseReference(categoryId);
                    } else {
                        String categoryPath = "";
                        String categoryIdTmp = "";
                        // With no last visited category, the assignment's default is used. That
                        // list holds the path at index 0 and the id at index 1; a shorter or null
                        // list leaves both empty.
                        if (CategoryGalleryActivity.this.assign.getLastCategoryId() == null) {
                            ArrayList<String> defaultCategoryIdAndPath = CategoryGalleryActivity.this.assign.getDefaultCategoryIdAndPath();
                            if (defaultCategoryIdAndPath != null && defaultCategoryIdAndPath.size() >= 2) {
                                categoryPath = defaultCategoryIdAndPath.get(0);
                                categoryIdTmp = defaultCategoryIdAndPath.get(1);
                            }
                        } else {
                            categoryPath = CategoryGalleryActivity.this.assign.getLastCategory();
                            categoryIdTmp = CategoryGalleryActivity.this.assign.getLastCategoryId();
                        }
                        currentCategoryPath = categoryPath;
                        currentCategory = CategoryGalleryActivity.this.assign.getCurrentCategory(categoryIdTmp);
                        if (currentCategory != null)
                            amountOfCurrentCategoryImages = currentCategory.images.size();
                        categoryDatabaseReference = CategoryGalleryActivity.this.assign.getCurrentDatabaseReference(categoryIdTmp);
                    }
                    // Order matters here. currentCategory must be set before buildCategoryPath and
                    // populateView read it. disabledMultiSelectUi runs last because it needs the
                    // adapters and lists that populateView creates.
                    setCategory(currentCategory);
                    buildCategoryPath(CategoryGalleryActivity.this.assign, currentCategory);
                    populateView();
                    disabledMultiSelectUi();
                }
            });
        } else {
            // With no current assignment there is nothing to show, so the screen closes, using the
            // slide-down exit when it was opened with "up".
            finish();
            if(direction.equals("up")){
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
            }
        }
    }

    private void populateView() {
        // The title is re-read from the intent on every refresh, so it always matches the extras
        // the screen was launched with.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title", "");
        }
        if (currentCategory != null) {
            String structureTitle = currentCategory.getTitle();
            // When the intent title equals the category title, only one is shown; otherwise both
            // are joined, for example "Kitchen" and "Sink" give "Kitchen > Sink". Html.fromHtml
            // means markup in either title is rendered.
            if (title.equals(structureTitle)) {
                galleryStructureTitle.setText(Html.fromHtml(title));
            } else {
                galleryStructureTitle.setText(Html.fromHtml(title + " > " + structureTitle));
            }

            galleryStructureTitle.setOnClickListener(view -> {
            });
            categoryImageListTitle.setText(currentCategory.getTitle() + " IMAGES");
            toggleImageListTitle();
            // Both grids get new adapters on every refresh, which drops any scroll position and
            // selection state held by the previous ones.
            structuresList = findViewById(R.id.category_structeres_list);
            mLayoutManager = new LinearLayoutManager(mContext);
            structuresList.setLayoutManager(new GridLayoutManager(this, 3));
            structuresListAdapter = new CategoriesListAdapter(assign, currentCategory, currentCategory.getTitle(), ref);
            structuresList.setAdapter(structuresListAdapter);
            categoryImageList = findViewById(R.id.category_images_list);
            categoryImageList.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            categoryImageList.setLayoutManager(layoutManager);
            categoryImageList.setNestedScrollingEnabled(false);
            categoryImageListAdapter = new CategoryImageListAdapter(currentCategory, assign);

            categoryImageList.setAdapter(categoryImageListAdapter);
            // Instructions are only evaluated when a profile with an id is loaded, because
            // ownership checks need the user id.
            if (DataBaseFB.profile != null && DataBaseFB.profile.getId() != null) {
                updateStructureInstructions(DataBaseFB.profile.getId(), assign, currentCategory);
            }
        }

        deleteBtn.setOnClickListener(view -> {
            // Selected images are gathered when the delete button is tapped, so the count in the
            // dialog matches what will be removed.
            List<ImageFB> list = new ArrayList<>();
            for (ImageFB image : currentCategory.getImages().values()) {
                if (image.isSelected()) {
                    list.add(image);
                }
            }
            final CustomDialogClass cdc = new CustomDialogClass(mContext,
                    0,
                    "remove",
                    "Images",
                    "You are about to remove " + list.size() + " images from the device. Are you sure you want to proceed?",
                    "Yes",
                    "No");
            cdc.getPositiveAction().setOnClickListener(view1 -> {
                // The positive button is disabled at once so a second tap cannot remove the same
                // images twice.
                cdc.getPositiveAction().setEnabled(false);
                cdc.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdc);
                for (ImageFB imageFB : list) {
                    if (imageFB != null) {
                        // Each removal refreshes the screen when its own callback fires, so
                        // deleting several images triggers several refreshes.
                        DbOps.removeImage(assignId, currentCategory, imageFB, imageId -> refreshCategory());
                        if(imageFB.url != null) {
                            // The local sync entry is keyed by the file name after the last slash
                            // of the URL, for example ".../a1/123.jpg" gives "123.jpg".
                            RealmDbOps.removeSyncObject(imageFB.url.substring(imageFB.url.lastIndexOf("/") + 1).trim());
                        }
                    }
                }
            });
            cdc.negativeAction.setOnClickListener(view12 -> {
                cdc.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdc);
            });
            assignmentContainer.addView(cdc);
            CustomAnimations.fadeInNew(mContext, cdc);
        });
        // Opens the ordering screen for the whole assignment; the string "-1" as imageId is passed
        // instead of a single image.
        structureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                intent.putExtra("imageId", "-1");
                intent.putExtra("title", galleryStructureTitle.getText().toString());
                intent.putExtra("assignmentId", assignId);
                mContext.startActivity(intent);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the selected images; group editing needs at least two.
                // ImageDetailActivity receives the integer -1 as imageId together with the
                // category, and finds the selection itself.
                int cont = 0;
                for (ImageFB image : currentCategory.getImages().values()) {
                    if (image.isSelected()) {
                        cont++;
                    }
                }
                Intent intent = new Intent(mContext, ImageDetailActivity.class);
                if (cont >= 2) {
                    intent.putExtra("imageId", -1);
                    intent.putExtra("title", galleryStructureTitle.getText().toString());
                    intent.putExtra("assignmentId", assignId);
                    intent.putExtra("categoryId", categoryId);
                    mContext.startActivity(intent);
                } else {
                    TastyToast.makeText(mContext, "You need to select at least 2 photos in order to edit a group of images!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                }
            }
        });
        reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TagDragActivity.class);
                // The selection comes from a static list kept by the image adapter. The images are
                // handed over through TagDragActivity.DataHolder as weak references, and their ids
                // go in the intent. The extra is rewritten on each loop pass with the same growing
                // list, so it ends up holding every id.
                ArrayList<ImageFB> selectedImages = CategoryImageListAdapter.getSelectedImages();
                if (selectedImages.size() > 0) {
                    TagDragActivity.DataHolder.setSelectedImages(new WeakReference<>(selectedImages));
                    ArrayList<String> selectedImageIds = new ArrayList<>();
                    for (ImageFB selectedImage : selectedImages) {
                        selectedImageIds.add(selectedImage.getImageId());
                        intent.putStringArrayListExtra("selectedImages", selectedImageIds);
                    }
                    TagDragActivity.DataHolder.setCurrentAssignment(new WeakReference<>(assign));
                    intent.putExtra("type", "move");
                    intent.putExtra("categoryId", currentCategory.getCategoryId());
                    intent.putExtra("assignmentId", assignId);
                    startActivity(intent);
                } else {
                    TastyToast.makeText(mContext, "You need to select at least 1 photo in order to move it!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                }
            }
        });

    }

    /**
     * Makes the image list title visible; it is called whenever multi-select mode, which hides it,
     * ends.
     */
    private void toggleImageListTitle() {

        if (currentCategory.getImages().size() < 1) {
            categoryImageListTitle.setVisibility(View.VISIBLE);
        } else {
            categoryImageListTitle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A true argument enters multi-select mode. It shows the action bar, hides the subcategory
     * grid and both titles, turns the left icon into a cancel button that leaves the mode, and
     * scrolls the images to the top. A false argument leaves the mode. The spotlight tutorial
     * calls it with both values.
     */
    public void handleMultiselect(boolean isFromSpotLight) {
        if (isFromSpotLight) {
            actionButtons.setVisibility(View.VISIBLE);
            structuresList.setVisibility(View.GONE);
            categoryImageListTitle.setVisibility(View.GONE);
            galleryStructureTitle.setVisibility(View.GONE);
            CustomAnimations.slideUp(mContext, actionButtons);
            toolbarTitle.setText(getString(R.string.select_images));
            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disabledMultiSelectUi();
                }
            });
            categoryImageList.scrollToPosition(0);
        } else {
            disabledMultiSelectUi();
        }
    }

    public void disabledMultiSelectUi() {
        // The whole body is wrapped because this runs from onStop, onDestroy and every refresh,
        // possibly before populateView has created the lists and adapter or while currentCategory
        // is null. A failure is printed and the remaining UI steps are skipped.
        try {
            multiSelect = false;
            shutter.setVisibility(View.VISIBLE);
            // The selection flag lives on the ImageFB objects themselves, so it has to be cleared
            // on each one before the adapter redraws.
            for (ImageFB imageFB : currentCategory.getImages().values()) {
                imageFB.setSelected(false);
            }
            categoryImageListAdapter.update();
            galleryStructureTitle.setVisibility(View.GONE);
            structuresList.setVisibility(View.VISIBLE);
            toggleImageListTitle();
            toolbarTitle.setText(getString(R.string.gallery));
            CustomAnimations.slideDown(mContext, actionButtons);
            actionButtons.setVisibility(View.GONE);
            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
            // The back icon is reset on every exit from multi-select. With "up" it closes the
            // screen with the slide-down exit. Otherwise it goes to the parent gallery through
            // callGallery.
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (direction.equals("up")) {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
                    } else {
                        multiSelect = false;
                        callGallery(listStack);
                    }
                }
            });

            // The info icon leaves the gallery for the assignment detail screen. Any existing
            // detail screen is finished first, so the freshly started one is the only copy.
            toolbarLeftIconTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiSelect = false;
                    finish();
                    if (AssignmentDetailActivity.getInstance() != null) {
                        AssignmentDetailActivity.getInstance().finish();
                    }
                    Intent intent = new Intent(mContext, AssignmentDetailActivity.class);
                    intent.putExtra("id", assign.getAssignmentId());
                    intent.putExtra("from", "adapter");
                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select mode and only on the next press leaves the screen. With
        // more than one breadcrumb level, the parent category's gallery is opened after this one
        // finishes.
        if (multiSelect) {
            disabledMultiSelectUi();
        } else {
            if(direction.equals("up")){
                super.onBackPressed();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
            }else if (listStack.size() > 1) {
                super.onBackPressed();
                callGallery(listStack);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * With more than one breadcrumb entry, it finds the entry for the current category and opens a
     * new gallery for that entry's parent, using the fade-out animation, and closes this one. For
     * example, a breadcrumb Floor > Room > Sink shown for Sink opens Room. At the top level it
     * only finishes.
     */
    private void callGallery(ArrayList<CategoryFB> categories) {
        if (categories.size() > 1) {
            overridePendingTransition(R.anim.fade_in, R.anim.slide_right_out);
            for (CategoryFB cat : categories) {
                if (cat != null && cat.getCategoryId().equals(currentCategory.getCategoryId())) {
                    ((Activity) mContext).finish();
                    Intent intent = new Intent(mContext, CategoryGalleryActivity.class);
                    intent.putExtra("assignmentId", assign.getAssignmentId());
                    intent.putExtra("categoryId", cat.getParent());
                    intent.putExtra("animation", "out");
                    mContext.startActivity(intent);
                }
            }
        } else {
            finish();
        }
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    /**
     * The camera shutter is hidden while selecting so a capture cannot start in the middle of a
     * selection.
     */
    public void setMultiSelect(boolean multiSelect) {
        if (multiSelect) {
            shutter.setVisibility(View.GONE);
        } else {
            shutter.setVisibility(View.VISIBLE);
        }
        this.multiSelect = multiSelect;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up images added, edited, moved or reordered in the
        // screens this one launches.
        refreshCategory();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public TextView getCategoryImageListTitle() {
        return categoryImageListTitle;
    }

    public void setCategoryImageListTitle(TextView categoryImageListTitle) {
        this.categoryImageListTitle = categoryImageListTitle;
    }

    public String getAssignId() {
        return assignId;
    }
    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }
    @Override
    protected void onDestroy() {
        // Clearing the selection on the way out keeps selected flags from staying on the ImageFB
        // objects.
        disabledMultiSelectUi();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        disabledMultiSelectUi();
        super.onStop();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public void setRef(DatabaseReference ref) {
        this.ref = ref;
    }

    public CategoryFB getCategory() {
        return currentCategory;
    }

    public void setCategory(CategoryFB category) {
        this.currentCategory = category;
    }

    /**
     * Looks the category up in DataBaseFB.currentAssignment rather than the loaded assignment, and
     * also stores the result as the current category.
     */
    private CategoryFB selectCurrentCategory(String categoryId) {
        currentCategory = DbOps.getCategoryByAssign(DataBaseFB.currentAssignment, categoryId);
        return currentCategory;
    }

    /**
     * Depth-first search through nested subcategories that sets currentCategory on a match. The
     * walk continues after a match, so if ids repeat, the last match visited wins.
     */
    private void catWalker(CategoryFB subCategory, String categoryId) {
        if (subCategory.getCategories() != null) {
            for (CategoryFB categs : subCategory.getCategories().values()) {
                if (categs != null && categs.getCategoryId().equals(categoryId)) {
                    currentCategory = categs;
                }
                catWalker(categs, categoryId);
            }
        }
    }

    //CAPTURE IMAGE GALERY
    private final int SELECT_FILE = 100;
    /**
     * Instruction of the current category. updateStructureInstructions replaces it on each
     * refresh, and it becomes null when the category has none.
     */
    private InstructionsFB instruction = new InstructionsFB();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;

        // Request code 200 saves the picks like the gallery picker does. It then also adds the
        // image last created in DataBaseFB.image to the current instruction and reopens the
        // instructions dialog.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Uri filePathUri = null;
                // A single pick may arrive only as getData, and several picks arrive as ClipData.
                // This Uri is only used to check that something was picked.
                if (data.getClipData() == null) {
                    filePathUri = data.getData();
                } else if (data.getClipData().getItemCount() > 0) {
                    filePathUri = data.getClipData().getItemAt(0).getUri();
                }
                if (filePathUri != null) {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri originalUri = clip.getItemAt(i).getUri();
                            final int localIndex = i;
                            savePicture(originalUri, result -> {
                                // The refresh is tied to the callback of the last index. Since
                                // each savePicture also refreshes on its own, the final state is
                                // reloaded even if callbacks finish out of order.
                                if (localIndex == clip.getItemCount() - 1) {
                                    refreshCategory();
                                }
                            });
                        }
                    } else {
                        //save single image
                        savePicture(filePathUri, result -> {
                            refreshCategory();
                        });
                    }
                }
                // savePicture sets DataBaseFB.image synchronously, so after the loop it holds the
                // last picture saved. It is reset to null at the end so a later result cannot add
                // the same image again.
                if (DataBaseFB.image != null) {
                    images.put(DataBaseFB.image.imageId, DataBaseFB.image);
                    //Remove currently added object
                    if (!InstructionsDialogKt.removeList.isEmpty()) {
                        // Image ids removed inside the instructions dialog are dropped from the
                        // local map before it is reused, and the shared list is emptied so they
                        // are not removed twice.
                        for (int i = 0; i < InstructionsDialogKt.removeList.size(); i++) {
                            images.remove(InstructionsDialogKt.removeList.get(i));
                        }
                        InstructionsDialogKt.removeList.clear();
                    }
                    if (instruction != null) {
                        // An instruction that already has images gets the new one added to its own
                        // map. An instruction without images takes the whole local map instead.
                        if (!instruction.getImages().isEmpty()) {
                            instruction.getImages().put(DataBaseFB.image.imageId, DataBaseFB.image);
                        } else {
                            instruction.setImages(images);
                        }
                        showInstructions(mContext, DataBaseFB.profile.id, DataBaseFB.currentAssignment, currentCategory, instruction);
                    } else {
                        TastyToast.makeText(mContext, "Something went wrong. Please try again, later.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                    DataBaseFB.image = null;
                }
            }
        } else {
            if (requestCode == SELECT_FILE && resultCode == RESULT_OK) {
                // A successful gallery pick clears the image_picker flag in the image_picker
                // preferences file.
                SharedPreferences.Editor editor = getSharedPreferences("image_picker", MODE_PRIVATE).edit();
                editor.putBoolean("image_picker", false);
                editor.apply();

                if (data != null) {
                    // Same extraction as for request 200: ClipData's first item when present,
                    // otherwise getData.
                    if (data.getClipData() != null) {
                        if (data.getClipData().getItemCount() > 0) {
                            uri = data.getClipData().getItemAt(0).getUri();
                        }
                    } else {
                        if (data.getClipData() == null) {
                            uri = data.getData();
                        }
                    }
                }

                if (uri != null) {
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            Uri originalUri = clip.getItemAt(i).getUri();
                            final int localIndex = i;
                            savePicture(originalUri, result -> {
                                if (localIndex == clip.getItemCount() - 1) {
                                    refreshCategory();
                                }
                            });
                        }
                    } else {
                        //save single image
                        savePicture(uri, result -> {
                            refreshCategory();
                        });
                    }
                }
            }
        }
    }

    /**
     * Variant of savePicture without a callback. It decodes and rotates the image and creates the
     * shared DataBaseFB.image. It marks the assignment "Inspection In Progress" with status "040"
     * unless its state equals "In Progress". It adds the record through DbOps.addImage, sets the
     * assignment's cover when none is set, saves a local copy without a timestamp, starts the
     * upload and refreshes. A decode IOException is only printed.
     */
    private void savePictureInstruction(Uri uri) {
        if (DataBaseFB.profile != null) {
            Bitmap bm = null;
            try {
                bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                bm = Dummy.rotateBitmap(mContext, uri, bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String id = Dummy.nextId();
            DataBaseFB.image = new ImageFB();
            DataBaseFB.image.setImageId(id);
            DataBaseFB.image.setTimestamp(String.valueOf(System.currentTimeMillis()));
            DataBaseFB.image.setTakenBy(DataBaseFB.profile.getFullName());
            DataBaseFB.image.setUrl(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + id + ".jpg");
            ref = AppController.getInstance().getReference().child("assignments").child(assignId);
            tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
            if (!StringUtils.equals(assign.getState(), "In Progress")) {
                ref.child("state").setValue("Inspection In Progress");
                tinyAssignsRef.child("state").setValue("Inspection In Progress");
                ref.child("status").setValue("040");
                tinyAssignsRef.child("status").setValue("040");
                DbOps.getStatusHistory(assignId, "040", "Inspection In Progress");
            }
            if (currentCategory != null) {
                DbOps.addImage(assignId, currentCategory, currentCategoryPath, amountOfCurrentCategoryImages, DataBaseFB.image, categoryDatabaseReference);
                amountOfCurrentCategoryImages++;
                if (assign.getImage() == null || assign.getImage().contains("drawable://") || assign.getImage().length() == 0) {
                    ref.child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + id + ".jpg");
                    AppController.getInstance().getReference().child("assignmentsList").child(assign.getAssignmentId()).child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + id + ".jpg");
                }
            }
            ExifInterface exif = Img.metadata(this, uri);
            String path = Img.saveToInternalStorage(mContext, bm, id, false, exif, Integer.MIN_VALUE, assign.getLastCategory(), assign, 999);
            new UploadFile().start(mContext, id, path, DataBaseFB.profile.getId(), assignId);
            if (bm != null) {
                bm.recycle();
            }
            refreshCategory();
        }
    }

    /**
     * Decodes and rotates the picked image, creates the new ImageFB in the shared
     * DataBaseFB.image, writes its database record, then saves a local copy and starts the upload.
     * A failed decode shows an error toast and nothing is saved.
     * Nothing happens without a profile.
     */
    private void savePicture(Uri uri, ImageCallback imageCallback) {
        if (DataBaseFB.profile != null) {
            Bitmap bitMap = null;
            try {
                bitMap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                bitMap = Dummy.rotateBitmap(mContext, uri, bitMap);
            } catch (IOException e) {
                e.printStackTrace();
                bitMap = null;
            }
            // A failed or empty decode stops here, before any id, database record or file is
            // created.
            if (bitMap == null) {
                TastyToast.makeText(mContext, "Something went wrong, while trying to save picture.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                return;
            }
            String id = Dummy.nextId();
            DataBaseFB.image = new ImageFB();
            DataBaseFB.image.setImageId(id);
            DataBaseFB.image.setTimestamp(String.valueOf(System.currentTimeMillis()));
            DataBaseFB.image.setTakenBy(DataBaseFB.profile.getFullName());
            // The remote URL is built from the server path, the profile id, the assignment id and
            // the new id, ending in .jpg; the upload below uses the same id and assignment.
            DataBaseFB.image.setUrl(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + id + ".jpg");
            // Without a database reference, no record is written, but the local copy and upload
            // below still run.
            if (AppController.getInstance().getReference() != null) {
                ref = AppController.getInstance().getReference().child("assignments").child(assignId);
                tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
                // The loaded assignment is preferred; DataBaseFB.currentAssignment is used when
                // this screen has not loaded one yet.
                if (assign != null) {
                    addNewPictureToFirebase(assign, imageCallback, id);
                } else if (DataBaseFB.currentAssignment != null) {
                    addNewPictureToFirebase(DataBaseFB.currentAssignment, imageCallback, id);
                } else if (DataBaseFB.currentAssignment != null) {
                    DbOps.getAssignment(DataBaseFB.currentAssignment.getAssignmentId(), new AssignCallback() {
                        @Override
                        public void onErrorResponse(String message) {

                        }

                        @Override
                        public void onSuccessResponse(AssignmentsFB assign) {
                            CategoryGalleryActivity.this.assign = assign;
                            addNewPictureToFirebase(assign, imageCallback, id);
                        }
                    });
                }
            }

            // The profile decides whether a timestamp is drawn onto the saved copy.
            boolean timestampActivated = false;
            if (DataBaseFB.profile != null) {
                timestampActivated = DataBaseFB.profile.timestampActivated;
            }
            ExifInterface exif = Img.metadata(this, uri);
            // The local copy, the upload and the refresh happen only when the assignment has a
            // last category. Otherwise the database record is the only thing written.
            if (assign != null) {
                if (assign.getLastCategory() != null) {
                    String path = Img.saveToInternalStorage(mContext, bitMap, id, timestampActivated, exif, Integer.MIN_VALUE, assign.getLastCategory(), assign, 999);
                    // The upload uses assignId from the intent, even when the database record used
                    // DataBaseFB.currentAssignment.
                    new UploadFile().start(mContext, id, path, DataBaseFB.profile.getId(), assignId);
                    if (bitMap != null) {
                        bitMap.recycle();
                    }
                    refreshCategory();
                }
            } else if (DataBaseFB.currentAssignment != null) {
                if (DataBaseFB.currentAssignment.getLastCategory() != null) {
                    String path = Img.saveToInternalStorage(mContext, bitMap, id, timestampActivated, exif, Integer.MIN_VALUE, DataBaseFB.currentAssignment.getLastCategory(), DataBaseFB.currentAssignment, 999);
                    new UploadFile().start(mContext, id, path, DataBaseFB.profile.getId(), assignId);
                    if (bitMap != null) {
                        bitMap.recycle();
                    }
                    refreshCategory();
                }
            } else {
                TastyToast.makeText(mContext, "Something went wrong, while trying to save picture.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            }
        }
    }

    /**
     * Moves the assignment to "Inspection In Progress" with status "040" the first time a picture
     * is added. It writes both the full assignment node and the list node and records the change
     * in the status history. The in-memory state is updated too, so later pictures in the same
     * batch skip this step.
     */
    private void addNewPictureToFirebase(AssignmentsFB assign, ImageCallback imageCallback, String id) {
        if (!StringUtils.equals(assign.getState(), "Inspection In Progress")) {
            assign.setState("Inspection In Progress");
            ref.child("state").setValue("Inspection In Progress");
            tinyAssignsRef.child("state").setValue("Inspection In Progress");
            ref.child("status").setValue("040");
            tinyAssignsRef.child("status").setValue("040");
            DbOps.getStatusHistory(assignId, "040", "Inspection In Progress");
        }
        if (currentCategory != null) {
            // The category reference is resolved lazily when refreshCategory has not set it yet.
            if (categoryDatabaseReference == null) {
                categoryDatabaseReference = assign.getCurrentDatabaseReference(currentCategory.getCategoryId());
            }
            DbOps.addImageWithCall(mContext, assignId, currentCategory, currentCategoryPath, amountOfCurrentCategoryImages, DataBaseFB.image, categoryDatabaseReference, imageCallback);
            // The count is incremented right after the call, not in the callback, so a batch of
            // three picks into a category of 5 images passes 5, 6 and 7.
            amountOfCurrentCategoryImages++;
            // The null check comes first so the contains and length checks never run on a missing
            // cover.
            if (assign.getImage() == null || assign.getImage().contains("drawable://") || assign.getImage().length() == 0) {
                ref.child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + id + ".jpg");
                AppController.getInstance().getReference().child("assignmentsList").child(assign.getAssignmentId()).child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + id + ".jpg");
            }
        }
    }

    /**
     * Returns one more than the highest image order in the category, for example orders 2, 5 and 3
     * give 6. An empty category, or one whose orders are all zero or below, gives 1.
     */
    private int imageOrder(CategoryFB categoryFB) {
        int highestOrder = 0;
        for (ImageFB image : categoryFB.getImages().values()) {
            if (image.getOrder() > highestOrder) {
                highestOrder = image.getOrder();
            }
        }
        return highestOrder + 1;
    }

    public AssignmentsFB getCurrentAssign() {
        return assign;
    }

    private void
    buildCategoryPath(AssignmentsFB assign, CategoryFB cf) {
        // Any failure, such as a missing category or parent, is printed and leaves the breadcrumb
        // as far as it was built.
        try {
            listStack.clear();
            listStack.add(cf);
            //Find and display titles and structure
            if (!cf.getParent().equals("-1")) {
                CategoryFB cat = DbOps.getCategoryByAssign(assign, cf.getParent());
                listStack.add(cat);
                if (!cat.getParent().equals("-1")) {
                    CategoryFB cat2 = DbOps.getCategoryByAssign(assign, cat.getParent());
                    listStack.add(cat2);
                }
            }
            // Entries are collected from the current category upward and reversed so the top level
            // is shown first.
            Collections.reverse(listStack);
            final PathListAdapter adapter = new PathListAdapter(listStack, assign, currentCategory);
            pathList.setAdapter(adapter);
            // The scroll to the end is delayed by one second, giving the new adapter time to lay
            // out so the current category ends up in view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pathList.smoothScrollToPosition(adapter.getItemCount());
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSpotlight() {
        // Targets are shown in the listed order, starting with positions 2 and 3 and then 0 to 9.
        // Finishing them all stores "done" so the tutorial does not start again.
        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_gallery", "done");
                        spotLight = null;
                    }
                })
                .setTargets(
                        targetOne("2"),
                        targetOne("3"),
                        targetOne("0"),
                        targetOne("1"),
                        targetOne("4"),
                        targetOne("5"),
                        targetOne("6"),
                        targetOne("7"),
                        targetOne("8"),
                        targetOne("9")
                );
        spotLight.start();
    }

    /**
     * Builds one tutorial target from its position string: a point, a radius, a title and text,
     * and whether the highlight is a rectangle. A position with no case below keeps zero
     * coordinates and an empty title.
     */
    public SimpleTarget targetOne(String position) {

        float percentX = 0.0f,
                percentY = 0.0f,
                percentRadius = 0.0f;

        SimpleTarget target;
        String mTitle = "", mDescription = "";
        boolean mIsRect = false;

        // One eighth of the screen width; the four action button targets below sit at x, 3x, 5x
        // and 7x, the middles of four equal quarters. For example, a width of 1080 gives 135, 405,
        // 675 and 945.
        int x = (ScreenUtils.getScreenWidth() / 8);

        if (position.equals("0")) {
            mTitle = "Tap";
            mDescription = "Tap in a picture to add a description or delete your picture";
            percentX = -200;
            // Two thirds of the screen width with integer division, plus 100 dp. A width of 1080
            // gives 720 plus the pixel value of 100 dp.
            percentY = (ScreenUtils.getScreenWidth() / 3) * 2 + ConvertUtils.dp2px(100);
            percentRadius = ConvertUtils.dp2px(90);
        } else if (position.equals("1")) {
            mTitle = "Long Tap";
            mDescription = "Long tap in an image to enter edit view and edit multiple pictures";
            percentX = -200;
            percentY = (ScreenUtils.getScreenWidth() / 3) * 2 + ConvertUtils.dp2px(100);
            percentRadius = ConvertUtils.dp2px(90);
        } else if (position.equals("2")) {
            mTitle = "Tap";
            mDescription = "Tap to add an image to this room from the camera";
            percentX = ScreenUtils.getScreenWidth()/2;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(64);
            percentRadius = ConvertUtils.dp2px(49);
        } else if (position.equals("3")) {
            mTitle = "Add image";
            mDescription = "Tap to add an image to this room from your gallery";
            percentX = ScreenUtils.getScreenWidth();
            percentY = ConvertUtils.dp2px(11);
            percentRadius = ConvertUtils.dp2px(75);
        } else if (position.equals("4")) {
            mTitle = "Gallery: Edit mode";
            mDescription = "Tap the pictures you want to edit, delete, reorder or move";
            percentY = ConvertUtils.dp2px(122);
            percentRadius = ConvertUtils.dp2px(125);
            mIsRect = true;
        } else if (position.equals("5")) {
            mTitle = "Delete";
            mDescription = "Remove selected pictures from the device";
            percentX = x;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(10);
            percentRadius = ConvertUtils.dp2px(30);
        } else if (position.equals("6")) {
            mTitle = "Edit";
            mDescription = "Add a description to the selected images";
            percentX = x * 3;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(10);
            percentRadius = ConvertUtils.dp2px(30);
        } else if (position.equals("7")) {
            mTitle = "Order";
            mDescription = "Change the order of the pictures by selecting and moving them";
            percentX = x * 5;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(10);
            percentRadius = ConvertUtils.dp2px(30);
        } else if (position.equals("8")) {
            mTitle = "Move";
            mDescription = "Move selected pictures to another structure or level";
            percentX = x * 7;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(10);
            percentRadius = ConvertUtils.dp2px(30);
        }
        else if (position.equals("9")) {
            mTitle = "Room Navigation";
            mDescription = "Tap the desired room to enter it";
            percentX = 0;
            percentY = ConvertUtils.dp2px(75);
            percentRadius = ConvertUtils.dp2px(19);
            mIsRect = true;
        }
        else if (position.equals("10")) {
            mTitle = "Gallery";
            mDescription = "Open the gallery to view your pictures";
            percentX = ScreenUtils.getScreenWidth() / 2;
            percentY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(25);
            percentRadius = ConvertUtils.dp2px(20);
        }

        target = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(percentX, percentY)
                .setRadius(percentRadius)
                .setTitle(mTitle)
                .setDescription(mDescription)
                .isRect(mIsRect)
                .setPosition(position)
                .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                    @Override
                    public void onStarted(final SimpleTarget simpleTarget) {
                        // Reaching the edit mode target turns multi-select on so the action
                        // buttons it points at are visible. Reaching the room navigation target
                        // turns it off again.
                        if (position.equals("4")) {
                            handleMultiselect(true);
                            setMultiSelect(true);
                        } else if (position.equals("9")) {
                            handleMultiselect(false);
                            setMultiSelect(false);
                        }
                    }

                    @Override
                    public void onEnded(SimpleTarget simpleTarget) {
                    }
                })
                .build();
        // The previous and next buttons are static on SimpleTarget, so each call rebinds them;
        // they act on the spotLight field, so the last binding behaves the same as the others.
        // Going back only happens from the second target onward.
        SimpleTarget.getPrevBtn().setOnClickListener(buttonView -> {
            if (spotLight.getCurrentTarget() - 1 > -1) {
                spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                spotLight.startTarget(spotLight.getCurrentTarget());
            }
        });
        SimpleTarget.getNextBtn().setOnClickListener(buttonView -> {
            spotLight.finishTarget();
        });
        // Skipping dismisses the tutorial, stores "done" as the end listener would, and leaves
        // multi-select mode in case target 4 had entered it.
        target.getSkipBtn().setOnClickListener(buttonView -> {
            Spotlight.dismiss();
            Dummy.writeString(mContext,"tutorial_gallery", "done");
            spotLight = null;
            handleMultiselect(false);
            setMultiSelect(false);
        });
        return target;
    }

    //Reorder - update image order
    public void moveItem(ImageFB imageFB, ImageFB imageFB2, AbstractDataProvider provider) {
        for (Map.Entry<String, ImageFB> image : currentCategory.getImages().entrySet()) {
            for (int i = 0; i < provider.getData().size(); i++) {
                if (image.getValue() != null && provider.getData().get(i).getImageId().equals(image.getValue().getImageId())) {
                    assign.getImageReference(image.getValue().getImageId()).child("order").setValue(i);
                }
            }
        }
        refreshCategory();
    }

    /**
     * Images collected for the current instruction across request-200 results; it outlives single
     * results so several rounds of adding accumulate.
     */
    private final Map<String, ImageFB> images = new HashMap<>();
    private AppCompatImageView instructionsButton;

    /**
     * Persists the edited instruction and then re-evaluates the instructions button so its icon
     * and visibility match the saved data.
     */
    @Override
    public void instructionsDialogOnSave(AssignmentsFB assignmentsFB, CategoryFB category, InstructionsFB instructionsFB) {
        DbOps.updateAssignmentInstruction(assignmentsFB, category, instructionsFB);
        updateStructureInstructions(DataBaseFB.profile.getId(), assignmentsFB, category);
    }

    /**
     * Stops quietly without an assignment, a category or a category id.
     */
    private void updateStructureInstructions(String userId, AssignmentsFB assignment, CategoryFB category) {
        if (assignment == null || category == null) {
            return;
        }
        String categoryID = category.getCategoryId();
        if (TextUtils.isEmpty(categoryID)) {
            return;
        }
        InstructionsFB instruction = assignment.getInstructionFor(categoryID);
        this.instruction = instruction;
        // The button is shown only to the assignment's owner or when an instruction exists for
        // this category.
        if (!(assignment.isOwner(userId) || instruction != null)) {
            instructionsButton.setVisibility(View.GONE);
            return;
        }
        instructionsButton.setVisibility(View.VISIBLE);
        // The dialog opens by itself only when the assignment asks for it, the category has not
        // been handled yet in this activity, and the subscription check grants instructions
        // access.
        boolean shouldShow = assignment.shouldShowInstructions(userId, category);
        boolean alreadyShowed = alreadyShowMap.contains(categoryID);
        if (shouldShow && !alreadyShowed) {
            MISubscriptionManager.shared.verifyFeature(MIFeature.Id.instructionsAccess, assignmentContainer, mContext, b -> {
                if (b.equals(true)) {
                    showInstructions(this, userId, assignment, category, instruction);
                }
            });
        }
        // The id is recorded even when the dialog was not shown, so auto-showing is decided at
        // most once per category per activity instance.
        alreadyShowMap.add(categoryID);
        int icon = Utilities.getInstructionIcon(category, instruction);
        instructionsButton.setImageResource(icon);
        // A manual tap runs the same subscription check. It prunes removed images from the local
        // map, then opens the dialog with the instruction captured at this refresh.
        instructionsButton.setOnClickListener(v -> {
            MISubscriptionManager.shared.verifyFeature(MIFeature.Id.instructionsAccess, assignmentContainer, mContext, b -> {
                if (b.equals(true)) {
                    if (!InstructionsDialogKt.removeList.isEmpty()) {
                        for (int i = 0; i < InstructionsDialogKt.removeList.size(); i++) {
                            images.remove(InstructionsDialogKt.removeList.get(i));
                        }
                        InstructionsDialogKt.removeList.clear();
                    }
                    showInstructions(mContext, userId, assignment, category, instruction);
                }
            });
        });
    }

    /**
     * Passes this activity as the dialog's listener, so a save returns through
     * instructionsDialogOnSave.
     */
    private void showInstructions(Context context, String userId, AssignmentsFB assignment, CategoryFB category, InstructionsFB instruction) {
        InstructionsDialog dialog = new InstructionsDialog(context, userId, assignment, category, instruction, this);
        dialog.show();
    }

}
