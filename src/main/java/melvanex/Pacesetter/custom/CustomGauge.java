/*
 * Recomputes its stroke and bounds from the current view size on every draw, then paints the track
 * and the value arc with one shared Paint, changing only its colour between them; setSize stores
 * the sweep and calls invalidate to trigger that redraw.
 */
package melvanex.Pacesetter.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import melvanex.Pacesetter.R;

/**
 * A gauge: a 270 degree track open at the bottom, filled from its left end by an arc whose sweep in
 * degrees is the size set.
 */
public class CustomGauge extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int size;

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setSize(int size) {
        this.size = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by one stroke, so a
        // 200x100 view gets a 10 px stroke and an oval of (10, 10, 190, 90), an ellipse rather
        // than a circle.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.lightGray));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawArc(oval, START_ANGLE, size, false, paint);
    }
}
