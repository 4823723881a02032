/*
 * Shows a swipeable pager of one assignment's images and lets the user share, delete or edit the
 * page on screen. onCreate only sets up the toolbar, reads the intent extras and starts an
 * optional auto-close timer. onResume fetches the assignment through DbOps.getAssignment and picks
 * a load mode: position -2 gives one image by id, imageId "-1" gives the gallery selection, and
 * position -3 or any other value gives the list from Dummy.getImagesList. Each successful load
 * calls populateView, which rebuilds the adapter and rebinds every toolbar action, while the
 * scroll listener keeps image, imageId and imagePosition on the shown page. The static instance
 * lets other screens reach showShutter and hideShutter.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.CategoryImageListAdapter;
import com.alrador.uscope.adapters.ImageTagListAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.fragments.ImageDetailFragment;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this activity, so a
     * newer instance keeps its own reference.
     */
    public static ImageDetailActivity instance;
    /**
     * Backs the pager. Some load modes replace the list object, and the adapter keeps whichever
     * list it was built with until populateView builds a new one.
     */
    public List<ImageFB> itemArray = new ArrayList<>();

    /**
     * Image to open. "-1" selects the gallery-selection mode; otherwise the scroll listener
     * overwrites it with the shown page's id.
     */
    String imageId;
    private LinearLayout container;
    /**
     * Pager index captured when the edit icon is tapped.
     */
    private int currentItem;
    private MediaPlayer mp;
    /**
     * "right" makes the enter and exit transitions slide; the extras default is "left".
     */
    private String direction;
    private RelativeLayout detailContainer;
    private Context mContext;
    private Target mPicassoTarget;
    private CustomDialogClass cdd;
    private RelativeLayout toolbarContainer;
    private boolean mEditPicture;
    private TextView toolbarTitle;
    private ImageView toolbarRightIcon;
    private ImageView toolbarRightIcon2;
    private ImageView toolbarRightIcon3;
    private ImageView toolbarLeftIcon;
    private TextView galleryStructureTitle;
    private ImageView blurred;
    private RecyclerView imageDetailTags;
    private ImageTagListAdapter imageTagListAdapter;
    private ImageDetailPagerAdapter adapter;
    public static ImageDetailActivity getInstance() {
        return instance;
    }
    public void setInstance(ImageDetailActivity instance) {ImageDetailActivity.instance = instance;}
    private ViewPager viewPager;
    private ValueEventListener listner;
    /**
     * Negative values -2 and -3 select a load mode in onResume. Any other value is the first page
     * index passed to setCurrentItem.
     */
    private int position;

    /**
     * Stays true until the first at-rest scroll callback.
     */
    Boolean first = true;
    private CategoryFB currentCat;
    private Query query;

    private ImageView playBtn;
    private SeekBar seekBar;
    /**
     * Copied into DataBaseFB.ref just before the edit screen starts.
     */
    private DatabaseReference currentRef;
    private List<DatabaseReference> refArray = new ArrayList<>();

    private String assignmentId;
    private String categoryId;
    /**
     * When true, onCreate starts a timer that closes the screen after four seconds.
     */
    private boolean counter = false;
    private CountDownTimer timer;
    private String lastCategory;
    ImageFB image;
    /**
     * Index into itemArray that populateView uses for the "n/total" title; the scroll listener
     * keeps it current.
     */
    private int imagePosition;
    private boolean fromCamera= false;
    /**
     * Overlay view; a tap on it closes the screen.
     */
    private ImageView tagShutter;

    /**
     * Hides the keyboard only if the input method is active and some view has focus, because the
     * window token is taken from the focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * While the confirm dialog is visible, Back closes the dialog and shows the shutter again
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if(cdd != null && cdd.getVisibility() == View.VISIBLE) {
            cdd.setVisibility(View.GONE);
            CustomAnimations.fadeOutNew(mContext, cdd);
            getInstance().showShutter();
        } else {
            super.onBackPressed();

            // Runs after super so the exit transition reverses the slide-in used when the screen
            // opened with "right".
            if (direction != null && direction.equals("right")) {
                overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);
            }
        }
    }

    /**
     * Loading waits for onResume, so the list is fetched again each time the screen returns, for
     * example after EditPictureActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        mContext = this;
        instance = this;

        tagShutter = (ImageView) findViewById(R.id.tags_shutter);
        detailContainer = (RelativeLayout)findViewById(R.id.detail_activity_container);

        toolbarContainer = (RelativeLayout)findViewById(R.id.default_toolbar_container);
        toolbarContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shadow_top_bottom_dark));

        toolbarTitle      =  (TextView)findViewById(R.id.toolbar_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        toolbarRightIcon2 = (ImageView) findViewById(R.id.toolbar_right_icon_two);
        toolbarRightIcon3 = (ImageView) findViewById(R.id.toolbar_right_icon_three);
        toolbarLeftIcon   =  (ImageView)findViewById(R.id.toolbar_left_icon);


        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.delete_white_icon));
        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.edit_imgx));
        toolbarRightIcon2.setVisibility(View.VISIBLE);
        toolbarRightIcon3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.share_icon));
        toolbarRightIcon3.setVisibility(View.VISIBLE);

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(ImageDetailActivity.this);
                // The timer is cancelled before finish so onFinish cannot call finish a second
                // time.
                stopTimer();
                finish();
                if(direction != null && direction.equals("right")){
                    overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);
                }
            }
        });


        // Without extras every field keeps its Java default, and counter stays false, so no timer
        // starts.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            //get data passed via intent
            imageId             = extras.getString("imageId", "-1");
            direction           = extras.getString("direction", "left");
            assignmentId        = extras.getString("assignmentId", "-1");
            categoryId          = extras.getString("categoryId", "-1");
            position            = extras.getInt("position", 0);
            counter             = extras.getBoolean("counter");
            imagePosition       = extras.getInt("imagePosition", 0);
            fromCamera          = extras.getBoolean("fromCamera", false);
            lastCategory        = extras.getString("lastCategory", "0");
        }

        // Called right after the activity starts, so it replaces the default enter transition.
        if (direction != null && direction.equals("right")){
            overridePendingTransition (R.anim.slide_left_in, R.anim.fade_out );
        }

        tagShutter.setVisibility(View.VISIBLE);
        if(counter == true){
            // Runs 4000 ms with 1000 ms ticks that do nothing. Touching the pager or using a
            // toolbar action calls stopTimer first, which keeps the screen open.
            timer= new CountDownTimer(4000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    stopTimer();
                    ImageDetailActivity.this.finish();
                }
            }.start();
        }

        // Closes the screen without calling stopTimer.
        tagShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageDetailActivity.this.finish();
                if (direction != null && direction.equals("right")){
                    overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);
                }
            }
        });

    }

    /**
     * Every branch loads asynchronously and fills the pager in the callback. The error callbacks
     * are empty, so a failed load leaves the pager as it was. The checks run in order, so position
     * -2 wins even when imageId is "-1".
     */
    @Override
    protected void onResume() {

        super.onResume();

        // Keeps only entries whose id equals imageId. Clearing first stops a second resume from
        // adding the same image twice.
        if(position == -2) {

            DbOps.getAssignment(assignmentId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {

                    itemArray.clear();
                    currentCat = DbOps.getCategoryByAssign(assignmentsFB, categoryId);
                    currentRef = DataBaseFB.ref;

                    if(currentCat != null ){
                        if(currentCat.getImages() != null) {
                           for(ImageFB i : currentCat.getImages().values()) {

                               if(i.getImageId().equals(imageId)) {
                                   image = i;
                                   itemArray.add(i);
                               }
                           }

                            if (itemArray.size() > 0) {
                                populateView();
                            }
                        }
                    } else {
                        // The category from categoryId was not found in the assignment, so the
                        // same id search runs in lastCategory.
                        currentCat = DbOps.getCategoryByAssign(assignmentsFB, lastCategory);
                        currentRef = DataBaseFB.ref;
                        if(currentCat != null ){
                            if(currentCat.getImages() != null){

                                for(ImageFB i : currentCat.getImages().values()){
                                    if(i.getImageId().equals(imageId)){
                                        image = i;
                                        itemArray.add(i);
                                    }
                                }
                                if(itemArray.size() > 0){
                                    populateView();
                                }

                            }
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error) {

                }
            });


        }  else if(imageId.equals("-1")) {
            // Gallery-selection mode. The category is still resolved so page fragments and the
            // delete action receive currentCat.
            DbOps.getAssignment(assignmentId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                    currentCat = DbOps.getCategoryByAssign(assignmentsFB, categoryId);
                    currentRef = DataBaseFB.ref;
                    HashMap<String,ImageFB> filteredImages = new HashMap<>();

                    if(currentCat != null){
                        if(currentCat.getImages() != null){
                            filteredImages = currentCat.getImages();
                        }
                    }

                    // Selected images are shown in ascending getOrder(). If sorting throws, the
                    // error is only logged and the list keeps its incoming order. The gallery
                    // clears the selection when it stops, so once nothing is selected the pages
                    // already shown are kept.
                    List<ImageFB> selectedImages = CategoryImageListAdapter.getSelectedImages();
                    if(!selectedImages.isEmpty()) {
                        itemArray = selectedImages;
                    }
                    // Sorts ascending by order, so orders 3, 1, 2 become 1, 2, 3.
                    try {
                        Collections.sort(itemArray, new Comparator<ImageFB>() {
                            @Override
                            public int compare(ImageFB imageFB, ImageFB t1) {
                                return imageFB.getOrder() - t1.getOrder();
                            }
                        });
                    } catch (Exception e) {
                        Log.d("TAG", "onSuccessResponse: " + e.getMessage());
                    }


                    // An empty result leaves the pager untouched.
                    if(itemArray.size() > 0) {
                        populateView();
                    }
                }

                @Override
                public void onErrorResponse(String error) {

                }
            });
        } else if(position == -3) {

            // The whole list from Dummy.getImagesList replaces itemArray, and populateView runs
            // even when that list is empty. currentRef keeps whatever value it had before.
            DbOps.getAssignment(assignmentId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {

                    currentCat = DbOps.getCategoryByAssign(assignmentsFB, categoryId);

                    List<ImageFB> filteredImages = new ArrayList<>();
                    filteredImages = Dummy.getImagesList(assignmentsFB);

                    itemArray = filteredImages;
                    populateView();

                }

                @Override
                public void onErrorResponse(String error) {

                }
            });

        } else {

            // Default mode. Nothing loads unless CategoryGalleryActivity has a live instance,
            // which also supplies the database reference.
            DbOps.getAssignment(assignmentId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {

                    if(assignmentsFB != null){

                        currentCat = DbOps.getCategoryByAssign(assignmentsFB, categoryId);

                        if(CategoryGalleryActivity.getInstance() != null){
                            currentRef = CategoryGalleryActivity.getInstance().getRef();
                            List<ImageFB> filteredImages = new ArrayList<>();
                            filteredImages = Dummy.getImagesList(assignmentsFB);

                            itemArray = filteredImages;
                            populateView();
                        }

                    }

                }

                @Override
                public void onErrorResponse(String error) {

                }
            });



        }

    }

    /**
     * Does nothing when no timer was started.
     */
    public void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs after each successful load, so the adapter, the page listener and every click listener
     * are rebuilt against the current itemArray.
     */
    private void populateView() {

        // The title starts empty. If imagePosition is outside the list, get throws, the catch
        // prints it and the title stays empty.
        toolbarTitle.setText("");
        try {
            // Finds the entry whose id matches the one at imagePosition. With imagePosition 2 in a
            // list of 5 the title becomes "3/5". A single image hides the title.
            if(itemArray.size() > 1) {
                for(int i=0; i<=itemArray.size(); i++) {

                    ImageFB img = itemArray.get(i);
                    String imgId = itemArray.get(imagePosition).getImageId();
                    if(img.getImageId().equals(imgId)) {
                        image = itemArray.get(i);
                        toolbarTitle.setText(i+1+"/"+itemArray.size());
                        break;
                    } else {
                        toolbarTitle.setText("NULL");
                    }
                }
                toolbarTitle.setVisibility(View.VISIBLE);
            } else {
                toolbarTitle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = (ViewPager) findViewById(R.id.image_detail_viewpager);

        // Each call makes a new adapter over the list held right now.
        adapter = new ImageDetailPagerAdapter(getSupportFragmentManager(), itemArray);
        viewPager.setAdapter(adapter);

        // Shares the page on screen, as reported by getCurrentItem. If that entry is null, the
        // image whose id equals imageId is shared instead. Each guard that fails shows its own
        // toast.
        toolbarRightIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopTimer();
                if(itemArray != null) {

                    if (itemArray.size() > 0) {
                        if (itemArray.size() > viewPager.getCurrentItem()) {

                            ImageFB img = itemArray.get(viewPager.getCurrentItem());

                            if(img == null) {
                                for(int i=0; i <= itemArray.size(); i++){
                                    if(itemArray.get(i).getImageId().equals(imageId)){
                                        image = itemArray.get(i);
                                        Img.shareImage(mContext, image);
                                        break;
                                    }
                                }
                            } else {
                                Img.shareImage(mContext, img);
                            }
                        } else {
                            TastyToast.makeText(mContext, "Ooops. Something went wrong. Please try again.", 0, 6);
                        }
                    } else {
                        TastyToast.makeText(mContext, "Sorry. Something went wrong. Please try again.", 0, 6);
                    }
                } else {
                    TastyToast.makeText(mContext, "Something went wrong. Please try again.", 0, 6);
                }


            }
        });


        // Page tracking lives in onPageScrolled; the selection and state callbacks are empty.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                // The first scroll callback at rest (offset 0) only clears first. Every later
                // callback keeps title, image and imagePosition in step with the page under the
                // finger, and imageId and the position field too unless they hold a load mode
                // (imageId "-1" or a negative position). The parameter shadows the field, hence
                // ImageDetailActivity.this.position.
                if(first == true && positionOffset == 0 &&positionOffsetPixels == 0){
                    onPageSelected(0);
                    first = false;
                }
                else{
                    // Page index 0 of 4 gives "1/4".
                    toolbarTitle.setText(position+1+"/"+itemArray.size());
                    image = itemArray.get(position);
                    if(!"-1".equals(imageId)) {
                        imageId = itemArray.get(position).getImageId();
                    }
                    if(ImageDetailActivity.this.position >= 0) {
                        ImageDetailActivity.this.position = position;
                    }
                    imagePosition = position;
                }
            }

            @Override
            public void onPageSelected(int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        //Set the pageChange listener
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(pageChangeListener);

        if(itemArray != null && !itemArray.isEmpty()) {
            pageChangeListener.onPageSelected(0);
        }

        // Runs after the jump below, so when an entry's id equals imageId the pager ends on that
        // entry rather than on the position field.
        viewPager.post(new Runnable() {
            @Override
            public void run() {

                for(ImageFB img : itemArray) {
                    if(imageId.equals(img.getImageId())) {
                        viewPager.setCurrentItem(itemArray.indexOf(img), false);
                    }
                }

            }
        });

        // ViewPager clamps indexes into 0..count-1, so the negative mode values land on the first
        // page.
        viewPager.setCurrentItem(position, false);

        //image actions
        toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                stopTimer();

                if(itemArray.size() > 0) {
                    final ImageFB img = itemArray.get(viewPager.getCurrentItem());
                    cdd = new CustomDialogClass(mContext, 0, "remove", "Images", "You are about to remove this image from the device. Are you sure you want to proceed?", "Yes", "No");
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            stopTimer();

                            // Read before the adapter is replaced, because setAdapter resets the
                            // pager.
                            int mCurrentPosition = viewPager.getCurrentItem();
                            // Disabling the button stops a second tap from deleting twice.
                            cdd.getPositiveAction().setEnabled(false);
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                            try {

                                // Updates the cached category first. The try covers a null
                                // currentCat or a null images map.
                                currentCat.getImages().remove(img.getImageId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            itemArray.remove(img);

                            // Detaching and attaching a new adapter makes the pager rebuild its
                            // pages from the shortened list.
                            viewPager.setAdapter(null);
                            adapter = new ImageDetailPagerAdapter(getSupportFragmentManager(), itemArray);
                            viewPager.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // Steps back one page. Deleting index 2 shows index 1; deleting index
                            // 0 stays on 0, which now holds the former second image.
                            if(adapter.getCount() > 0 && mCurrentPosition > 0){
                                viewPager.setCurrentItem(mCurrentPosition -1, false);
                            }

                            // The database removal starts after the local lists change, and its
                            // success callback does nothing.
                            DbOps.removeImage(assignmentId, currentCat, img, new CategoryCallback() {
                                @Override
                                public void onSuccessResponse(CategoryFB categoryFB) {

                                }
                            });

                            // Removing the last image closes the screen with the matching exit
                            // transition.
                            if(itemArray.size() == 0){
                                ImageDetailActivity.this.finish();
                                if (direction != null && direction.equals("right")){
                                    overridePendingTransition(R.anim.fade_in, R.anim.slide_left_out);
                                }
                            }
                        }
                    });

                    // No only hides the dialog; the list is not touched.
                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopTimer();
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                        }
                    });

                    // Each tap on delete adds a new dialog view to the container.
                    detailContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);

                }
                else{
                    TastyToast.makeText(mContext, "Something went wrong. Out of bounds (ImageDetailActivity)", 1, 3);
                }

            }
        });

        // Edit passes ids in the intent and publishes the reference and the current image through
        // static DataBaseFB fields. The size check keeps get inside the list.
        toolbarRightIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();

                if(image != null){
                    Intent i = new Intent(mContext, EditPictureActivity.class);
                    i.putExtra("imageId", image.getImageId());
                    i.putExtra("assignId", assignmentId);
                    // Falls back to the categoryId extra when no category was resolved.
                    i.putExtra("categoryId", currentCat != null ? currentCat.getCategoryId() : categoryId);
                    i.putExtra("lastCategory", lastCategory);
                    DataBaseFB.ref = currentRef;
                    currentItem = viewPager.getCurrentItem();

                    if((itemArray.size() - 1) >= currentItem) {
                        DataBaseFB.image = itemArray.get(currentItem);
                    }
                    startActivity(i);
                    mEditPicture = true;
                }
            }
        });

        // Any touch cancels auto-close. Returning false lets the pager still handle the swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopTimer();
                return false;
            }
        });

    }

    /**
     * Cancels any pending Picasso request for the target and prints errors instead of letting them
     * escape.
     */
    @Override
    protected void onDestroy() {
        if(mPicassoTarget != null) {
            try {
                Picasso.with(this).cancelRequest(mPicassoTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    public List<ImageFB> getItemArray() {
        return itemArray;
    }

    /**
     * A replaced list reaches the pager only after populateView builds a new adapter.
     */
    public void setItemArray(List<ImageFB> itemArray) {
        this.itemArray = itemArray;
    }

    public List<DatabaseReference> getRefArray() {
        return refArray;
    }

    public void setRefArray(List<DatabaseReference> refArray) {
        this.refArray = refArray;
    }

    /**
     * Creates each page's fragment on demand over the list given at construction.
     * FragmentStatePagerAdapter keeps saved state for pages that go off screen.
     */
    public class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {


        List<ImageFB> itemArray = new ArrayList<>();

        public ImageDetailPagerAdapter(FragmentManager fm, List<ImageFB> iArray) {
            super(fm);
            itemArray = iArray;
        }

        @Override
        public Fragment getItem(int position) {
            boolean forCategory = false;
            // Reads the activity's current imageId, which the scroll listener leaves at "-1"
            // once it is "-1".
            if(ImageDetailActivity.this.imageId.equals("-1")){
                forCategory = true;
            }

            // Each page gets the assignment id, the resolved category, the category id and the
            // image id at its index.
            return ImageDetailFragment.newInstance(assignmentId, currentCat, categoryId, itemArray.get(position).getImageId(), forCategory);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is just the index as text.
            return String.valueOf(position);
        }

        @Override
        public int getCount() {
            return itemArray.size();
        }

    }

    /**
     * Each branch sets the shutter to VISIBLE, so fromCamera and counter do not change the result.
     */
    public void showShutter() {

        if(fromCamera == true) {

            if(this.tagShutter != null) {
                if(counter == true) {
                    this.tagShutter.setVisibility(View.VISIBLE);
                } else {
                    this.tagShutter.setVisibility(View.VISIBLE);
                }
            } else {
                this.tagShutter.setVisibility(View.VISIBLE);
            }
        } else {
            this.tagShutter.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Checks for null before hiding.
     */
    public void hideShutter() {
        if(this.tagShutter != null) {
            this.tagShutter.setVisibility(View.GONE);
        }

    }

}
