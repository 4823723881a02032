// Stand-in for HTextView 0.1.x com.hanks.htextview.typer.TyperTextView (not served): a TextView that types its text one character at a time.
package com.hanks.htextview.typer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TyperTextView extends TextView {

    private static final long CHAR_DELAY_MS = 50;

    private CharSequence target = "";
    private int shown;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (shown >= target.length()) return;
            shown++;
            setText(target.subSequence(0, shown));
            if (shown < target.length()) postDelayed(this, CHAR_DELAY_MS);
        }
    };

    public TyperTextView(Context context) {
        this(context, null);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the text and types {@code text}; a new call restarts with the new text. */
    public void animateText(CharSequence text) {
        removeCallbacks(typeNext);
        target = text == null ? "" : text;
        shown = 0;
        setText("");
        postDelayed(typeNext, CHAR_DELAY_MS);
    }
}
