// Stand-in for PagerSlidingTabStrip 1.0.1 com.astuetz.PagerSlidingTabStrip (served only for the support library): a row of TextView tabs, one per page of an AndroidX ViewPager, with an indicator under the current one.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    private boolean shouldExpand;
    private int dividerColor = 0x1A000000;
    private static final int INDICATOR_COLOR = 0xFF666666;
    private int indicatorHeight;
    private int tabPadding;
    private int tabBackgroundResId;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (8 * density);
        tabPadding = (int) (24 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page from the adapter's titles; a tab click selects its page. */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // An adapter-less pager gives an empty strip here, whereas the library's setViewPager
        // throws IllegalStateException when the pager has no adapter.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(true);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab);
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // The library also sets each tab's text size and text colour at this point; here tabs
            // keep the TextView defaults.
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) tab.setBackgroundResource(tabBackgroundResId);
            tab.setSelected(i == currentPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) return;
        int height = getHeight();
        // The indicator has the fixed INDICATOR_COLOR and jumps to the selected tab, while the
        // library lets its colour be set, slides it between tabs by the onPageScrolled offset and
        // also draws a full-width underline.
        if (indicatorHeight > 0 && currentPosition < count) {
            View tab = tabsContainer.getChildAt(currentPosition);
            paint.setColor(INDICATOR_COLOR);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight() - 1, height / 4f, tab.getRight(), height * 3 / 4f, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                tabsContainer.getChildAt(i).setSelected(i == position);
            }
            if (position < tabsContainer.getChildCount()) {
                View tab = tabsContainer.getChildAt(position);
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegate != null) delegate.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) delegate.onPageScrollStateChanged(state);
        }
    }
}
