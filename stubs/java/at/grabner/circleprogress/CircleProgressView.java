// Stand-in for CircleProgressView 1.x at.grabner.circleprogress.CircleProgressView (not served): a ring whose arc shows a value out of 100.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws, in order, a fill circle, the rim ring, a bar arc starting at twelve o'clock in proportion
 * to a value clamped to 0..100, one-pixel inner and outer contours, and the rounded value in the
 * bar colour. The maximum is fixed at 100 here, while the library lets setMaxValue change it.
 */
public class CircleProgressView extends View {

    private static final float MAX_VALUE = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value;
    private int barColor = 0xFF2196F3;
    private int rimColor = 0xFFDDDDDD;
    private int fillCircleColor = Color.TRANSPARENT;
    private int innerContourColor = Color.GRAY;
    private int outerContourColor = Color.GRAY;
    private int barWidth = 40;
    private int rimWidth = 40;
    private int textSize = 40;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        this.value = Math.max(0f, Math.min(MAX_VALUE, value));
        invalidate();
    }

    /** The first colour is used for the whole bar. */
    public void setBarColor(int... colors) {
        if (colors.length > 0) barColor = colors[0];
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public void setFillCircleColor(int fillCircleColor) {
        this.fillCircleColor = fillCircleColor;
        invalidate();
    }

    public void setInnerContourColor(int innerContourColor) {
        this.innerContourColor = innerContourColor;
        invalidate();
    }

    public void setOuterContourColor(int outerContourColor) {
        this.outerContourColor = outerContourColor;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        invalidate();
    }

    /** Size of the value text in pixels; 0 hides it. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(barWidth, rimWidth);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= stroke) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillCircleColor);
        canvas.drawCircle(cx, cy, r - stroke / 2f, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rimWidth);
        paint.setColor(rimColor);
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStrokeWidth(barWidth);
        paint.setColor(barColor);
        canvas.drawArc(oval, -90f, 360f * value / MAX_VALUE, false, paint);

        paint.setStrokeWidth(1f);
        paint.setColor(innerContourColor);
        canvas.drawCircle(cx, cy, r - stroke / 2f, paint);
        paint.setColor(outerContourColor);
        canvas.drawCircle(cx, cy, r + stroke / 2f, paint);

        if (textSize > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(barColor);
            canvas.drawText(String.valueOf(Math.round(value)), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}
