/*
 * Runs a swipeable 40-page image walkthrough with a five-icon section bar and a page counter.
 * onCreate builds two parallel 40-entry lists, gives the drawable ids to the nested pager adapter,
 * and wires the listeners. Swiping updates the "n/40" counter and maps the settled page index to a
 * section highlight through selectPage. Tapping a section icon records its name in selectedTab,
 * highlights it and jumps to that section's first page. The close icon logs a tutorial-complete
 * analytics event with selectedTab, or "home" when it is empty, and finishes; the first flag makes
 * the initial page's section logic run at most once.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;
import com.alrador.uscope.fragments.TourImageFragment;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.ManageAnalytics;

import java.util.ArrayList;
import java.util.List;

public class TourActivity extends BaseActivity {
    private Context mContext;

    private TextView toolbarTitle, textCounter;
    private ImageView toolbarLeftIcon, toolbarRightIcon, homeBtn, cloudBtn, detailBtn, cameraBtn, galleryBtn;
    /**
     * Names tour_001 to tour_040. Only the list's size is read, as the counter's denominator, so
     * it must keep the same length as itemDrawableArray or the counter and the page count
     * disagree.
     */
    private final List<String> itemArray = new ArrayList<String>();
    private ViewPager viewPager;
    private DatabaseReference tourReference;
    private TourAdapter adapter;
    /**
     * Drawable ids in page order; the adapter serves page i from entry i. The section ranges in
     * onPageSelected and the jump targets of the section icons assume exactly these 40 entries.
     */
    private final List<Integer> itemDrawableArray = new ArrayList<>();
    /**
     * True until the first settled onPageScrolled callback; after that, that callback only updates
     * the counter.
     */
    private boolean first = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);
        mContext = this;


        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = (ImageView) findViewById(R.id.toolbar_left_icon);
        homeBtn = (ImageView) findViewById(R.id.tour_home);
        cloudBtn = (ImageView) findViewById(R.id.tour_cloud);
        detailBtn = (ImageView) findViewById(R.id.tour_details);
        cameraBtn = (ImageView) findViewById(R.id.tour_camera);
        galleryBtn = (ImageView) findViewById(R.id.tour_gallery);
        textCounter = (TextView) findViewById(R.id.text_counter);

        toolbarTitle.setText(getResources().getString(R.string.tour));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selectedTab means no section icon was tapped. Swiping never changes it,
                // so after swipes alone the event records "home".
                if (selectedTab.equals("")) {
                    ManageAnalytics.shared.logEvent(AnalyticsTags.tutorial_complete, "home");
                } else {
                    ManageAnalytics.shared.logEvent(AnalyticsTags.tutorial_complete, selectedTab);
                }

                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.tour_viewpager);

        // i runs from 1 to 40 and %03d zero-pads, so i = 7 gives "tour_007" and the list ends at
        // "tour_040", with 40 entries.
        for (int i = 1; i < 41; i++) {
            String tmp = String.format("%03d", i);
            itemArray.add("tour_" + tmp);
        }

        itemDrawableArray.add(R.drawable.tour_001);
        itemDrawableArray.add(R.drawable.tour_002);
        itemDrawableArray.add(R.drawable.tour_003);
        itemDrawableArray.add(R.drawable.tour_004);
        itemDrawableArray.add(R.drawable.tour_005);
        itemDrawableArray.add(R.drawable.tour_006);
        itemDrawableArray.add(R.drawable.tour_007);
        itemDrawableArray.add(R.drawable.tour_008);
        itemDrawableArray.add(R.drawable.tour_009);
        itemDrawableArray.add(R.drawable.tour_010);
        itemDrawableArray.add(R.drawable.tour_011);
        itemDrawableArray.add(R.drawable.tour_012);
        itemDrawableArray.add(R.drawable.tour_013);
        itemDrawableArray.add(R.drawable.tour_014);
        itemDrawableArray.add(R.drawable.tour_015);
        itemDrawableArray.add(R.drawable.tour_016);
        itemDrawableArray.add(R.drawable.tour_017);
        itemDrawableArray.add(R.drawable.tour_018);
        itemDrawableArray.add(R.drawable.tour_019);
        itemDrawableArray.add(R.drawable.tour_020);
        itemDrawableArray.add(R.drawable.tour_021);
        itemDrawableArray.add(R.drawable.tour_022);
        itemDrawableArray.add(R.drawable.tour_023);
        itemDrawableArray.add(R.drawable.tour_024);
        itemDrawableArray.add(R.drawable.tour_025);
        itemDrawableArray.add(R.drawable.tour_026);
        itemDrawableArray.add(R.drawable.tour_027);
        itemDrawableArray.add(R.drawable.tour_028);
        itemDrawableArray.add(R.drawable.tour_029);
        itemDrawableArray.add(R.drawable.tour_030);
        itemDrawableArray.add(R.drawable.tour_031);
        itemDrawableArray.add(R.drawable.tour_032);
        itemDrawableArray.add(R.drawable.tour_033);
        itemDrawableArray.add(R.drawable.tour_034);
        itemDrawableArray.add(R.drawable.tour_035);
        itemDrawableArray.add(R.drawable.tour_036);
        itemDrawableArray.add(R.drawable.tour_037);
        itemDrawableArray.add(R.drawable.tour_038);
        itemDrawableArray.add(R.drawable.tour_039);
        itemDrawableArray.add(R.drawable.tour_040);

        // The adapter receives the drawable list itself, so the pager's page count is
        // itemDrawableArray.size().
        adapter = new TourAdapter(getSupportFragmentManager(), itemDrawableArray);
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one attached. FragmentStatePagerAdapter
        // removes fragments beyond that window and rebuilds them through getItem when the user
        // returns.
        viewPager.setOffscreenPageLimit(2);

        // Page 0 state is set up front, so the counter and the home highlight are correct before
        // any pager callback arrives.
        textCounter.setText("1/" + itemArray.size());
        selectPage(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The pager sends no onPageSelected for its initial page. So the first callback
                // reporting a settled page (offset 0, pixels 0) runs that logic once by hand.
                if (first && v == 0.0f && i1 == 0) {
                    onPageSelected(i);
                    textCounter.setText(i + 1 + "/" + itemArray.size());
                    first = false;
                } else {
                    // position is the leftmost visible page and the counter is 1-based. During a
                    // drag from index 4 toward 5 it keeps showing "5/40" until index 5 fully
                    // covers the left edge.
                    textCounter.setText(i + 1 + "/" + itemArray.size());
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Maps page index to section: 0-6 home, 7-9 cloud, 10-13 detail, 14-31 camera,
                // 32-38 gallery, and 39 goes to case 5, which clears every highlight. For example,
                // index 20 falls in 14-31 and highlights camera; indexes above 39 match no branch
                // and leave the icons unchanged.
                if (i < 7) {
                    selectPage(0);
                }
                if (i >= 7 && i < 10) {
                    selectPage(1);
                }
                if (i >= 10 && i < 14) {
                    selectPage(2);
                }
                if (i >= 14 && i < 32) {
                    selectPage(3);
                }
                if (i >= 32 && i < 39) {
                    selectPage(4);
                }
                if (i == 39) {
                    selectPage(5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each section icon highlights itself right away, then jumps to the first page of its
        // range (0, 7, 10, 14, 32). The resulting onPageSelected maps that index back to the same
        // section, so the two updates agree.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "home";
                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                // If the pager is already on the target page, setCurrentItem fires no selection
                // callback, so this direct call is what sets the highlight.
                selectPage(0);
                viewPager.setCurrentItem(0);
            }
        });

        cloudBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "cloud";
                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                selectPage(1);
                viewPager.setCurrentItem(7);
            }
        });

        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "detail";
                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                selectPage(2);
                viewPager.setCurrentItem(10);
            }
        });

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "camera";
                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                selectPage(3);
                viewPager.setCurrentItem(14);
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = "gallery";
                v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_animation));
                selectPage(4);
                viewPager.setCurrentItem(32);
            }
        });

    } //fine onCreate

    /**
     * Sets all five section icons for one section. Cases 0 to 4 each give exactly one icon its
     * _sel drawable and the rest _unsel, case 5 gives every icon _unsel, and any other index
     * changes nothing. Drawables are fetched again on every call.
     */
    private void selectPage(int index) {
        switch (index) {
            case 0: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_sel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_unsel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_unsel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_unsel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_unsel));
                break;
            }
            case 1: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_unsel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_sel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_unsel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_unsel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_unsel));
                break;
            }
            case 2: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_unsel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_unsel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_sel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_unsel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_unsel));
                break;
            }
            case 3: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_unsel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_unsel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_unsel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_sel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_unsel));
                break;
            }
            case 4: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_unsel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_unsel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_unsel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_unsel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_sel));
                break;
            }
            case 5: {
                homeBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_home_unsel));
                cloudBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_cloud_unsel));
                detailBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_details_unsel));
                cameraBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_camera_unsel));
                galleryBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tour_gallery_unsel));
                break;
            }
        }
    }

    /**
     * Serves one TourImageFragment per drawable id. As a FragmentStatePagerAdapter it saves and
     * destroys fragments that leave the offscreen window instead of keeping all 40 in memory.
     */
    public class TourAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds drawable ids, not the names held by the outer list of the same name, which this
         * field shadows. The constructor replaces this empty list with a reference to the caller's
         * list.
         */
        List<Integer> itemArray = new ArrayList<>();

        public TourAdapter(FragmentManager fm, List<Integer> itemArray) {
            super(fm);
            this.itemArray = itemArray;
        }

        @Override
        public Fragment getItem(int i) {
            // Builds a new fragment for index i from its drawable id; i must be below getCount().
            TourImageFragment fragment = new TourImageFragment();
            fragment = TourImageFragment.newInstance(itemArray.get(i));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the zero-based index as text, so the fourth page is titled "3".
            return String.valueOf(position);
        }

        @Override
        public int getCount() {
            return itemArray.size();
        }
    }

    /**
     * Section name of the last tapped icon, read by the close icon for analytics; it stays empty
     * until a tap.
     */
    String selectedTab = "";
}
