/*
 * A ViewPager whose height wraps to its tallest page instead of filling the parent. onMeasure
 * measures once normally, then remeasures each child with the pager's inner width and no height
 * limit, and measures again with the largest height as an exact spec. measureCurrentView stores a
 * view and requests a new layout, and getCurrentView finds the non-decor child whose layout
 * position matches the current item.
 */
package com.alrador.uscope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class HeightWrappingViewPager extends ViewPager {

    private View mCurrentView;

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass lets ViewPager populate its pages, so the child loop below sees them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        // Wrap to the tallest child
        int wm = MeasureSpec.makeMeasureSpec(Math.max(0, width - this.getPaddingLeft() - this.getPaddingRight()), MeasureSpec.getMode(widthMeasureSpec));
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each child report its full natural height.
            int hm = MeasureSpec.UNSPECIFIED;
            child.measure(wm, hm);

            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }

        int hm = 0;
        // With no children, or only zero-height children, the original height spec is kept.
        if (height != 0) {
            hm = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            hm = heightMeasureSpec;
        }

        super.onMeasure(widthMeasureSpec, hm);
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    public View getCurrentView() {
        try {
            int pos = getCurrentItem();
            for (int i = 0; i < this.getChildCount(); i++) {
                final View child = this.getChildAt(i);
                final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
                // The page position is not public, so read it via reflection
                Field posField = layoutParams.getClass().getDeclaredField("position");
                posField.setAccessible(true);
                int layoutPos = (Integer) posField.get(layoutParams);
                // Decor children such as tab strips are skipped even if their stored position
                // matches.
                if (!layoutParams.isDecor && pos == layoutPos) {
                    return child;
                }
            }
        } catch (NoSuchFieldException e) {
            Log.e("HWVP", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("HWVP", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("HWVP", e.toString());
        }
        // Returns null when no child is at the current position or when the reflective read
        // failed.
        return null;
    }
}
