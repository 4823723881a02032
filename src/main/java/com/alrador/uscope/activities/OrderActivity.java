/*
 * Shows the images of the category currently open in CategoryGalleryActivity as a three-column
 * grid whose cells can be dragged to reorder them. onCreate copies that category's images into
 * itemArray, sorts them by their order value, and sets up a long-press drag manager. The grid is
 * built only once the assignment named in the extras has loaded, because the adapter needs that
 * assignment's insured name. onPause cancels any drag in progress. onDestroy releases the drag
 * manager, the adapter wrapper and the views and nulls those fields, which the load callback
 * checks before building the grid.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.alrador.uscope.R;
import com.alrador.uscope.adapters.DraggableGridExampleAdapter;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.models.AbstractDataProvider;
import com.alrador.uscope.models.ExampleDataProvider;
import com.alrador.uscope.services.AssignCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OrderActivity extends BaseActivity {
    private Context mContext;
    private TextView toolbarTitle;
    private ImageView toolbarLeftIcon, toolbarRightIcon;
    private int position;
    private GridLayoutManager mLayoutManager;
    private RecyclerView tagsList;
    private RecyclerView mRecyclerView = null;
    private DraggableGridExampleAdapter mAdapter = null;
    private RecyclerView.Adapter mWrappedAdapter = null;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager = null;
    private final List<ImageFB> itemArray = new ArrayList<>();
    private String imageId;
    private String assignmentId;
    private ImageFB image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        mContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both ids default to "-1" when their key is missing, and stay null if the activity
            // has no extras.
            imageId = bundle.getString("imageId", "-1");
            assignmentId = bundle.getString("assignmentId", "-1");
            position = bundle.getInt("position", 0);
        }

        // With no gallery instance or no current category, itemArray stays empty and the grid has
        // no cells.
        if (CategoryGalleryActivity.getInstance() != null) {
            if (CategoryGalleryActivity.getInstance().getCategory() != null) {
                for (Iterator<ImageFB> it = CategoryGalleryActivity.getInstance().getCategory().getImages().values().iterator(); it.hasNext(); ) {
                    image = it.next();
                    itemArray.add(image);
                }
            }
        }

        // Ascending by getOrder(): orders 3, 1, 2 come out as 1, 2, 3, so the grid opens in the
        // saved order.
        Collections.sort(itemArray, new Comparator<ImageFB>() {
            @Override
            public int compare(ImageFB imageFB, ImageFB t1) {
                return imageFB.getOrder()-t1.getOrder();
            }
        });

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);

        toolbarTitle.setText(getResources().getString(R.string.order_pictures));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back));
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = findViewById(R.id.tags_list);
        // Three columns, scrolling vertically.
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);

        // drag & drop manager
        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        // A drag starts only after a 750 ms long press, never from a plain move gesture, so
        // ordinary scrolling isn't taken as a drag.
        mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
        mRecyclerViewDragDropManager.setInitiateOnMove(false);
        mRecyclerViewDragDropManager.setLongPressTimeout(750);

        // Feedback while dragging: a 250 ms start animation, then the cell drawn at 80% opacity,
        // 1.3 times its size and tilted 15 degrees.
        mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
        mRecyclerViewDragDropManager.setDraggingItemAlpha(0.8f);
        mRecyclerViewDragDropManager.setDraggingItemScale(1.3f);
        mRecyclerViewDragDropManager.setDraggingItemRotation(15.0f);

        DbOps.getAssignment(assignmentId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignment) {
                // The screen may have been destroyed before the assignment arrived.
                if (mRecyclerViewDragDropManager == null) return;
                // The adapter reads its items from a data provider over the sorted itemArray and
                // also receives the assignment's insured name.
                mAdapter = new DraggableGridExampleAdapter(mContext, getDataProvider(), assignment.getClaimInsuredName());
                // The RecyclerView gets the wrapped adapter rather than mAdapter, so the drag
                // manager sees and handles the moves.
                mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);

                new DraggableItemAnimator();

                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(mWrappedAdapter);

                // Attached only after the layout manager and the wrapped adapter are in place.
                mRecyclerViewDragDropManager.attachRecyclerView(mRecyclerView);
            }

            @Override
            public void onErrorResponse(String str) {

            }
        });
    }

    @Override
    public void onPause() {
        // Drops any drag in progress when the screen leaves the foreground.
        mRecyclerViewDragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown order: the drag manager first, then the adapter is detached from the view, then
        // the wrapper chain is released; each field is set to null so a late callback sees the
        // screen as gone.
        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager.release();
            mRecyclerViewDragDropManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroy();
    }

    private void updateItemMoveMode(boolean moveToSwapMode) {
        final int newMode = (moveToSwapMode) ?
                RecyclerViewDragDropManager.ITEM_MOVE_MODE_SWAP : RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT;

        mRecyclerViewDragDropManager.setItemMoveMode(newMode);
        mAdapter.setItemMoveMode(newMode);

        String modeName = moveToSwapMode ? "SWAP" : "DEFAULT";

        Toast.makeText(mContext, "Item move mode: " + modeName, Toast.LENGTH_SHORT).show();
    }

    public AbstractDataProvider getDataProvider() {
        // Builds a new provider around the shared itemArray on every call.
        return new ExampleDataProvider(itemArray);
    }
}
