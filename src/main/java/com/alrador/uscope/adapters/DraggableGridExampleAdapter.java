/*
 * Backs a draggable grid of ImageFB items from an AbstractDataProvider using the advrecyclerview
 * drag framework, which calls the DraggableItemAdapter hooks while a user drags. Each cell shows
 * the item's text and its image loaded through Dummy with the assignment name, sized from the
 * screen width. When the framework reports a move in the default mode, the provider is reordered
 * and CategoryGalleryActivity's static instance receives the from and to images along with the
 * provider.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.models.AbstractDataProvider;
import com.alrador.uscope.utils.DrawableUtils;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;

@SuppressWarnings("ALL")
public class DraggableGridExampleAdapter
        extends RecyclerView.Adapter<DraggableGridExampleAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggableGridExampleAdapter.MyViewHolder> {
    private static final String TAG = "MyDraggableItemAdapter";

    /**
     * Source of items and counts; onMoveItem reorders it in place.
     */
    private final AbstractDataProvider mProvider;
    private final Context mContext;
    /**
     * Only 0 runs the move handling in onMoveItem; any other value set through setItemMoveMode
     * makes moves do nothing here.
     */
    private int mItemMoveMode = 0;

    private final String assignName;


    public DraggableGridExampleAdapter(Context context, AbstractDataProvider data, String assignmentsName) {
        mContext = context;
        mProvider = data;
        assignName = assignmentsName;

        // DraggableItemAdapter requires stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    public void setItemMoveMode(int itemMoveMode) {
        mItemMoveMode = itemMoveMode;
    }

    @Override
    public long getItemId(int position) {
        // The item's order doubles as its stable id, so order values must be distinct across items
        // for the drag framework to tell them apart.
        return mProvider.getItem(position).getOrder();
    }

    @Override
    public int getItemViewType(int position) {
        return mProvider.getItem(position).getViewType();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Build and return a order_image_cell view holder.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_image_cell, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // set text

        final ImageFB item = mProvider.getItem(position);
        holder.mTextView.setText(item.getText());
        Dummy.loadImage(mContext, item.getUrl(), holder.image, assignName);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Height is a third of the screen width less 24dp; on a 1080-pixel-wide screen at density
        // 3 that is 1080 / 3 - 72 = 288 pixels.
        params.height = ScreenUtils.getScreenWidth() / 3 - ConvertUtils.dp2px(24);
        holder.image.setLayoutParams(params);


        // The framework sets these bits on the holder as a drag starts, moves and ends; the
        // foreground is cleared only when both the updated and active bits are set.
        final int dragState = holder.getDragStateFlags();

        // reset the foreground drawable state of an updated, active item
        if ((dragState & Draggable.STATE_FLAG_IS_UPDATED) != 0 && (dragState & Draggable.STATE_FLAG_IS_ACTIVE) != 0) {
            DrawableUtils.clearState(holder.mContainer.getForeground());
        }
    }

    @Override
    public int getItemCount() {
        return mProvider.getCount();
    }

    /**
     * Any touch point in the cell may start a drag.
     */
    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // x, y --- relative from the itemView's top-left
        return true;
    }

    /**
     * Returning null lets an item be dropped anywhere in the list.
     */
    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        // no drag-sortable range specified
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // A drop back at the starting slot changes nothing, so neither the provider nor the
        // activity is touched.
        if (fromPosition == toPosition) {
            return;
        }

        if (mItemMoveMode == 0) {
            Log.d(TAG, "onMoveItem: DEFAULT");

            // Both items are read before moveItem because, once the provider is reordered, the
            // positions point at different items.
            ImageFB fromImage = mProvider.getItem(fromPosition);
            ImageFB toImage = mProvider.getItem(toPosition);
            mProvider.moveItem(fromPosition, toPosition);

            // The call goes through the activity's static instance, with the provider already in
            // its new order.
            CategoryGalleryActivity.getInstance().moveItem(fromImage, toImage, mProvider);
        }
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }

    /**
     * Any drop target is accepted.
     */
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }


    /**
     * mContainer's foreground is the drawable whose state onBindViewHolder clears after a drag.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public RelativeLayout mInnerContainer;
        public ImageView image;
        public TextView mTextView;

        public MyViewHolder(View v) {
            super(v);
            mContainer = (FrameLayout) v.findViewById(R.id.container);
            mInnerContainer = (RelativeLayout) v.findViewById(R.id.inner_container);
            mTextView = (TextView) v.findViewById(android.R.id.text1);

            image = (ImageView) v.findViewById(R.id.image);
        }
    }

    /**
     * Only brings the DraggableItemConstants state flags into scope under a short name.
     */
    private interface Draggable extends DraggableItemConstants {
    }
}
