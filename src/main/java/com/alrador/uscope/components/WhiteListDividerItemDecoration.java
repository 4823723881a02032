/*
 * Draws a fixed drawable as a horizontal line under each visible list row, spanning the list width
 * inside its left and right padding.
 */
package com.alrador.uscope.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;

public class WhiteListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public WhiteListDividerItemDecoration(Context context) {
        mDivider  = ContextCompat.getDrawable(context, R.drawable.white_list_item_divider);
    }

    /**
     * Runs after the rows are drawn, so the dividers sit on top of the content. Each divider
     * starts at the row's bottom plus its bottom margin and is as tall as the drawable's intrinsic
     * height. For example, a row ending at 200 px with a 4 px margin and a 2 px drawable gets a
     * divider from 204 to 206.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
