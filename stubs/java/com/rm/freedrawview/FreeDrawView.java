// Stand-in for FreeDrawView 1.1 com.rm.freedrawview.FreeDrawView (not served): draws the strokes the finger makes, with undo, and renders them into a bitmap.
package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FreeDrawView extends View {

    public interface DrawCreatorListener {
        void onDrawCreated(Bitmap draw);

        void onDrawCreationError();
    }

    /** A finished or running stroke with the paint it was drawn with. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = new Paint(paint);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Undone strokes are only counted for the redo listener; unlike the library, which has
     * redoLast, this stub gives no way to bring them back, and the next finished stroke clears
     * them.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int color = Color.BLACK;
    private int alpha = 255;
    private ResizeBehaviour resizeBehaviour = ResizeBehaviour.CROP;
    private PathRedoUndoCountChangeListener countListener;
    private PathDrawnListener drawnListener;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        updatePaintColor();
    }

    public void setPaintColor(int color) {
        this.color = color;
        updatePaintColor();
    }

    public void setPaintWidthPx(float widthPx) {
        paint.setStrokeWidth(widthPx);
    }

    public void setPaintAlpha(int alpha) {
        this.alpha = alpha;
        updatePaintColor();
    }

    private void updatePaintColor() {
        paint.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * The behaviour is stored but nothing here reads it, and this stub has no size-change
     * handling; in the library, this setting decides what happens to the drawn strokes when the
     * view is resized.
     */
    public void setResizeBehaviour(ResizeBehaviour resizeBehaviour) {
        this.resizeBehaviour = resizeBehaviour;
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoCountChangeListener listener) {
        this.countListener = listener;
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        this.drawnListener = listener;
    }

    /** Removes the last finished stroke. */
    public void undoLast() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        notifyCounts();
    }

    private void notifyCounts() {
        if (countListener == null) return;
        countListener.onUndoCountChanged(strokes.size());
        countListener.onRedoCountChanged(undone.size());
    }

    /** Renders the strokes on a transparent bitmap of the view's size; the listener hears on the main thread. */
    public void getDrawScreenshot(final DrawCreatorListener listener) {
        Bitmap bitmap = null;
        if (getWidth() > 0 && getHeight() > 0) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawStrokes(new Canvas(bitmap));
        }
        final Bitmap result = bitmap;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) listener.onDrawCreated(result); else listener.onDrawCreationError();
        });
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke s : strokes) canvas.drawPath(s.path, s.paint);
        if (current != null) canvas.drawPath(current.path, current.paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                current = new Stroke(paint);
                current.path.moveTo(x, y);
                // A tap with no move still leaves a dot (round cap).
                current.path.lineTo(x + 0.1f, y);
                if (drawnListener != null) drawnListener.onPathStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    strokes.add(current);
                    current = null;
                    undone.clear();
                    notifyCounts();
                    if (drawnListener != null) drawnListener.onNewPathDrawn();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
