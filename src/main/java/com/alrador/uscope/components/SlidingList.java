/*
 * A sliding panel that shows a list of strings over a mask overlay. toggle slides the container up
 * or down by 300dp and fades the mask in or out, reading the mask's alpha to decide which way to
 * go, and records the result in collapsed. Tapping a row runs toggle and then, 200ms later, hands
 * that row's string to the registered SlidingListCallback. setList swaps in a fresh adapter over a
 * new list, and setStartingPostion scrolls that list to an index.
 */
package com.alrador.uscope.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrador.uscope.R;
import com.alrador.utilslib.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingList extends RelativeLayout {

    private final Context context;
    SlidingListCallback callback;
    private ListView stateList;
    private LinearLayout slidingContainer;
    private RelativeLayout registerMask;
    private List<String> list = new ArrayList<>();
    private TextView row;
    /**
     * Starts true to match the transparent mask that init sets.
     */
    private boolean collapsed = true;

    public SlidingList(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public SlidingList(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init(context);
    }

    public void setStartingPostion(int index){
        stateList.setSelection(index);
    }

    private void init(final Context context) {
        inflate(context, R.layout.sliding_list, this);
        stateList = (ListView) findViewById(R.id.state_list);
        registerMask = (RelativeLayout) findViewById(R.id.register_mask);
        slidingContainer = (LinearLayout) findViewById(R.id.sliding_list_container);
        // A transparent mask makes the first toggle take the expand branch.
        registerMask.setAlpha(0f);
        stateList.setAdapter(new StateListAdapter(context, list));
        // After the first toggle the mask is clickable only while expanded, so a tap on it
        // collapses the panel.
        registerMask.setOnClickListener(view -> toggle());
    }

    public void toggle() {
        registerMask.setVisibility(VISIBLE);
        // Alpha exactly 1 means fully expanded, and while a fade is still running the alpha is in
        // between, so the expand branch runs. Translation is absolute, so moving between -300dp
        // and +300dp shifts the container 600dp on each toggle.
        if (registerMask.getAlpha() == 1) {
            //collapse
            slidingContainer.animate()
                    .translationY(MyUtils.dpToPx(context, 300))
                    .start();
            registerMask.animate()
                    .alpha(0f)
                    .start();
            registerMask.setClickable(false);
            collapsed = true;
        } else {
            //expand
            slidingContainer.animate()
                    .translationY(MyUtils.dpToPx(context, -300))
                    .start();
            registerMask.animate()
                    .alpha(1f)
                    .start();
            registerMask.setClickable(true);
            collapsed = false;
        }
    }

    public void setList(List<String> list) {
        // Sets a new adapter that wraps this list. The old adapter keeps its own reference
        // and would not see the new list.
        this.list = list;
        stateList.setAdapter(new StateListAdapter(context, list));
    }

    public void setCallback(SlidingListCallback callback) {
        this.callback = callback;
    }


    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Passes no list to ArrayAdapter, so getCount and getView read the wrapped list directly.
     */
    public class StateListAdapter extends ArrayAdapter<String> {
        private final Context context;
        private List<String> list = new ArrayList<>();

        public StateListAdapter(Context context, List<String> list) {
            super(context, R.layout.simple_row);
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                // Inflating through the Activity means the context given to SlidingList must be an
                // Activity, or this cast throws.
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                rowView = inflater.inflate(R.layout.simple_row, parent, false);
            }
            final String s = list.get(position);
            // row belongs to the outer class and ends up holding the last bound row.
            row = (TextView) rowView.findViewById(R.id.simple_row_text);
            RelativeLayout menuRowItem = (RelativeLayout) rowView.findViewById(R.id.menu_row_item);
            row.setText(s);
            // The listener is set on every bind, so a recycled row reports its current string
            // rather than the one it first showed.
            row.setOnClickListener(view -> {
                toggle();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200ms after the toggle animations start, and callback must be set
                        // by then.
                        callback.selectedRow(s);
                    }
                }, 200);
            });
            return rowView;
        }
    }

    public interface SlidingListCallback {
        public void selectedRow(String name);
    }

}
