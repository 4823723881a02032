/*
 * Shows the user's cloud assignments in a tabbed pager with a text filter and a first-run
 * spotlight tutorial. queryAssigns fetches assignments through DbOps into originalList;
 * refreshList copies into filteredList those whose Gson JSON contains the query, ignoring case;
 * setupPager then builds a new adapter so every tab's fragment is created again. refreshList has
 * to run before setupPager for a filter change to reach the new fragments. The static instance set
 * in onCreate, together with getFilteredList, exposes this activity and its filtered list to other
 * code. Tapping the title opens the search bar; closing it clears the filter and returns to the
 * first tab.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.fragments.CloudAssignmentsListFragment;
import com.alrador.uscope.services.SimpleAssignListCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudActivity extends BaseActivity {

    public RelativeLayout searchToolbar;
    private TextView toolbarTitle, assignmentTitle;
    private CloudViewPagerAdapter adapter;
    private ImageView toolbarRightIcon, toolbarRightIcon2, toolbarLeftIcon, toolbarLeftIcon2, profileAvatar, searchIcon, closeSearch;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private Context mContext;
    /**
     * Set to the newest activity in onCreate; nothing here resets it to null.
     */
    public static CloudActivity instance;
    /**
     * Non-null while the tutorial runs; set back to null when it ends or is skipped, and onCreate
     * checks it so a running tutorial is not started twice.
     */
    private Spotlight spotLight;
    /**
     * Indexed by tab position in onPageSelected to color the selected title; with nine entries,
     * Consts.assignmentStates() must yield at most nine tabs or selecting a later tab throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] tabColors = new int[]{R.color.client_color,
            R.color.orange,
            R.color.gray,
            R.color.blue,
            R.color.green,
            R.color.red,
            R.color.client_color,
            R.color.red,
            R.color.black};
    private RelativeLayout titleContainer;
    private ImageView addAssignment;
    private EditText searchText;
    private ProgressBar progress;

    public static CloudActivity getInstance() {
        return instance;
    }

    public static void setInstance(CloudActivity instance) {
        CloudActivity.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);
        mContext = this;
        setInstance(CloudActivity.this);
        progress = (ProgressBar) findViewById(R.id.progressBar2);
        titleContainer = (RelativeLayout) findViewById(R.id.default_toolbar_container);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.cloud_assignments));
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setVisibility(View.VISIBLE);
        searchToolbar = (RelativeLayout) findViewById(R.id.search_toolbar);
        searchText = (EditText) findViewById(R.id.search_text);
        closeSearch = (ImageView) findViewById(R.id.close_search);
        toolbarRightIcon.setVisibility(View.GONE);
        pager = (ViewPager) findViewById(R.id.home_viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.home_tabs);
        tabs.setShouldExpand(true);
        tabs.setDividerColorResource(R.color.white);
        tabs.setTabPaddingLeftRight(20);
        tabs.setTabBackground(R.drawable.selected_tab);

        // Starts the cloud fetch; the progress bar stays visible until the DbOps callback hides
        // it, on success or on error.
        LongOperation longOperation = new LongOperation();
        longOperation.execute();

        profileAvatar = (ImageView) findViewById(R.id.toolbar_left_icon);

        profileAvatar.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.home));

        profileAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Closing search hides the bar, clears the filter and rebuilds the pager on the first tab.
        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolbar.setVisibility(View.GONE);
                refreshList("");
                setupPager(0);
            }
        });

        titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolbar.setVisibility(View.VISIBLE);

                searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The search key only hides the keyboard; filtering already happens on
                        // every text change.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            Dummy.hideKeyboard((Activity) mContext);
                            return true;
                        }
                        return false;
                    }
                });
                searchText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        final String query = editable.toString();
                        try {
                            refreshList(query);
                            // Rebuilding at the current index keeps the user on the same tab while
                            // the query changes.
                            setupPager(pager.getCurrentItem());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Builds the pager from whatever originalList holds now; the queryAssigns callback refills
        // the lists and rebuilds the pager again when data arrives.
        refreshList("");
        setupPager(0);

        if (spotLight == null) {
            String done = Dummy.readString(mContext, "tutorial_cloud");
            // An empty stored value means the tutorial was never finished or skipped; both of
            // those paths write "done".
            if (done.equals("")) {
                showSpotlight();
            }
        }
    }

    /**
     * Holds the fragment most recently created by the adapter's getItem, which need not be the
     * page on screen.
     */
    CloudAssignmentsListFragment frag;

    /**
     * Clears both lists, then asks DbOps for the profile's cloud assignments; on success it
     * rebuilds both lists from the map's values, skipping items already present, and resets the
     * filter and the pager.
     */
    public void queryAssigns() {
        filteredList.clear();
        originalList.clear();

        DbOps.getProfileAssignmentsCloud(DataBaseFB.profile, new SimpleAssignListCallback() {
            @Override
            public void onSuccessResponse(HashMap<String, SimpleAssignmentsFB> list) {
                // Results are applied only once the pager exists; the progress bar is hidden in
                // either case.
                if (pager != null) {
                    filteredList.clear();
                    originalList.clear();
                    for (SimpleAssignmentsFB assign : list.values()) {
                        // contains uses SimpleAssignmentsFB's equals, so duplicates are dropped
                        // only as far as that method decides, and each check scans the whole list.
                        if (!filteredList.contains(assign))
                            filteredList.add(assign);
                        if (!originalList.contains(assign))
                            originalList.add(assign);
                    }
                    // Resets to the unfiltered list and the first tab even if a query was typed
                    // before the reply arrived.
                    refreshList("");
                    setupPager(0);
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onErrorResponse(String error) {
                progress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Its only step is calling queryAssigns; results come back through the DbOps callback, not
     * through an onPostExecute step.
     */
    private class LongOperation extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            queryAssigns();

            return null;
        }
    }

    /**
     * A fresh adapter on each call makes getItem create new fragments for every tab instead of
     * reusing those already shown.
     */
    private void setupPager(int position) {
        adapter = new CloudViewPagerAdapter(getSupportFragmentManager(), Consts.assignmentStates());
        pager.setAdapter(adapter);
        tabs.setIndicatorHeight(0);
        tabs.setViewPager(pager);
        // The casts assume the strip's first child is a LinearLayout of TextView tabs, which
        // getPageTitle's plain strings produce.
        LinearLayout myTabs = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < myTabs.getChildCount(); i++) {
            TextView myChild = (TextView) myTabs.getChildAt(i);
            myChild.setAllCaps(false);
            // Marks tab 0 as selected whatever position is passed; onPageSelected recolors the
            // tabs if setCurrentItem then moves to another page.
            if (i == 0) {
                myChild.setTextColor(ContextCompat.getColor(mContext, tabColors[0]));
            } else
                myChild.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LinearLayout myTabs = (LinearLayout) tabs.getChildAt(0);
                for (int j = 0; j < myTabs.getChildCount(); j++) {
                    TextView myChild = (TextView) myTabs.getChildAt(j);
                    if (j == i)
                        myChild.setTextColor(ContextCompat.getColor(mContext, tabColors[i]));
                    else {
                        myChild.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Must come after setAdapter, since the position refers to the new adapter's pages.
        pager.setCurrentItem(position);
    }

    public View getRootView() {
        return findViewById(R.id.cloud_main_container);
    }

    /**
     * Matches against each assignment's whole Gson JSON in lower case, so field names count as
     * well as values: the query "Math" becomes "math" and hits any item whose JSON contains
     * "math". An empty query keeps every item, since every string contains "".
     */
    public void refreshList(String query) {
        filteredList.clear();
        for (SimpleAssignmentsFB assign : originalList) {
            String json = new Gson().toJson(assign).toLowerCase();
            String search = query.toLowerCase();
            if (json.contains(search)) {
                filteredList.add(assign);
            }
        }
        System.out.println(filteredList.size() + "");

    }

    public List<SimpleAssignmentsFB> getFilteredList() {
        return filteredList;
    }

    /**
     * Both lists are cleared and refilled in place, never reassigned, so a reference returned by
     * getFilteredList stays current.
     */
    List<SimpleAssignmentsFB> filteredList = new ArrayList<>();
    List<SimpleAssignmentsFB> originalList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Detaches the adapter before the activity is torn down, so the pager no longer holds the
        // fragment adapter.
        pager.setAdapter(null);
        super.onDestroy();
    }

    /**
     * One page per state string from Consts.assignmentStates(); each getItem call builds a new
     * CloudAssignmentsListFragment for that state and records it in frag.
     */
    public class CloudViewPagerAdapter extends FragmentStatePagerAdapter {
        List<String> itemArray = new ArrayList<String>();

        public CloudViewPagerAdapter(FragmentManager fm, List<String> itemArray) {
            super(fm);
            this.itemArray = itemArray;
        }

        @Override
        public Fragment getItem(int i) {
            frag = CloudAssignmentsListFragment.newInstance(itemArray.get(i));
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return itemArray.get(position);
        }

        @Override
        public int getCount() {
            return itemArray.size();
        }
    }

    /**
     * Runs two targets, "0" then "1"; a normal end writes the "done" flag so the tutorial is
     * skipped on later launches.
     */
    private void showSpotlight() {
        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_cloud", "done");
                        spotLight = null;
                    }
                })
                .setTargets(targetOne("0"), targetOne("1"));

        spotLight.start();
    }


    /**
     * Both targets share one point, 30dp in from the right edge and 199dp down, with a 20dp
     * radius; on a 1080px-wide screen at 3x density that is x = 1080 - 90 = 990px and y = 597px.
     * Any pos other than "0" or "1" gives an empty title and a zero radius.
     */
    public SimpleTarget targetOne(String pos) {
        int position = ScreenUtils.getScreenWidth() / 8;
        String title = "", description = "";
        Drawable drawable = null;
        float x = 0f, y = 0f, radius = 0f;

        if (pos.equals("0")) {
            x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
            y = ConvertUtils.dp2px(199);
            radius = ConvertUtils.dp2px(20);
            drawable = getResources().getDrawable(R.drawable.device_black);
            title = "Download";
            description = "This icon indicates that this assignment is only in the assignments cloud and you can download it to your device";
        } else if (pos.equals("1")) {
            x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
            y = ConvertUtils.dp2px(199);
            radius = ConvertUtils.dp2px(20);
            drawable = getResources().getDrawable(R.drawable.download_black);
            title = "Device";
            description = "After download, this icon will appear to inform you that this assignment is on your device";
        }

        SimpleTarget target = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(x, y)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .setIcon(drawable)
                .setPosition(pos)
                .build();

        // Prev and next come from static getters on SimpleTarget, so each call rebinds the same
        // buttons; the listeners read spotLight at click time, so one binding serves both targets.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only when an earlier target exists, e.g. from index 1 to 0; at index
                // 0 the click does nothing.
                if (spotLight.getCurrentTarget() - 1 > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }
            }
        });
        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spotLight.finishTarget();
            }
        });

        target.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping writes the same "done" flag as the ended listener and clears spotLight,
                // so the tutorial is not offered again.
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_cloud", "done");
                spotLight = null;
            }
        });
        return target;
    }
}
