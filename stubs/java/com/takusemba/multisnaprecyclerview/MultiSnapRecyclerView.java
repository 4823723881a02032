// Stand-in for MultiSnapRecyclerView 1.x com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView (served only for the support library): an AndroidX RecyclerView that snaps items to its centre and reports where it settled.
package com.takusemba.multisnaprecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MultiSnapRecyclerView extends RecyclerView {

    /**
     * A LinearSnapHelper snaps the view nearest the centre; this stub passes the attributes only
     * to RecyclerView, so the library's snap gravity and snap count attributes have no effect.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnSnapListener listener;

    public MultiSnapRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MultiSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE || listener == null || getLayoutManager() == null) return;
                View snapped = snapHelper.findSnapView(getLayoutManager());
                if (snapped == null) return;
                int position = getChildAdapterPosition(snapped);
                if (position != NO_POSITION) listener.snapped(position);
            }
        });
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }
}
