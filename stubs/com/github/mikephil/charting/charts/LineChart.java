/*
 * Draws everything it is given in each onDraw pass. The only touch it answers is a horizontal
 * drag; the library's chart also zooms by pinch and double tap and highlights a tapped value, none
 * of which this stub does.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting, which no registry serves):
 * a View that plainly draws what it is given: both y axes with their labels, the x axis with its
 * formatter's labels, the limit lines, each series as a line with circles and values, and a legend.
 * At most the visible x range shows at once, from the first x; a drag scrolls along x. Animations
 * are not played: the data shows at once.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");
    private final RectF plot = new RectF();
    private LineData data;
    private String description;
    private boolean drawGridBackground = true;
    private float visibleXRange = Float.MAX_VALUE;
    /** The x value at the plot's left edge, moved by dragging. */
    private float firstX;
    private float lastTouchX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Null shows the chart's no-data text. */
    public void setData(LineData data) {
        this.data = data;
        firstX = 0;
    }

    public LineData getData() {
        return data;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float maxX() {
        float max = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, set.getEntryForIndex(i).getX());
            }
        }
        return max;
    }

    private float xRange() {
        return Math.min(maxX(), visibleXRange);
    }

    /** The smallest (or largest) y of the data, for an axis whose range is not set. */
    private float dataY(boolean smallest) {
        // Every series counts here, whichever axis it depends on, and no space is added. The
        // library ranges each y axis over only the series that depend on it and by default leaves
        // 10% of that range free above and below.
        float y = smallest ? Float.MAX_VALUE : -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = set.getEntryForIndex(i).getY();
                y = smallest ? Math.min(y, value) : Math.max(y, value);
            }
        }
        return y;
    }

    private float min(AxisBase axis) {
        return Float.isNaN(axis.getAxisMinimum()) ? dataY(true) : axis.getAxisMinimum();
    }

    private float max(AxisBase axis) {
        return Float.isNaN(axis.getAxisMaximum()) ? dataY(false) : axis.getAxisMaximum();
    }

    private float toY(YAxis axis, float y) {
        return plot.bottom - (y - min(axis)) / Math.max(max(axis) - min(axis), 1e-6f) * plot.height();
    }

    /** Points keep a margin inside the plot, so that the first and last circles show whole. */
    private float toX(float x) {
        float margin = dp(12);
        float range = xRange();
        return range == 0 ? plot.centerX() : plot.left + margin + (x - firstX) / range * (plot.width() - 2 * margin);
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        paint.setColor(color);
        paint.setTextSize(dp(sizeDp));
        paint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            text(Color.rgb(247, 189, 51), 12, Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        plot.set(dp(36), dp(16), getWidth() - dp(36), getHeight() - dp(40));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        paint.setStrokeWidth(dp(1));
        drawYAxis(canvas, axisLeft, plot.left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, plot.right, Paint.Align.LEFT);
        drawXAxis(canvas);
        // Limit lines are drawn before the series, so the lines and circles cover them; the
        // library by default draws limit lines over the data.
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
        canvas.save();
        canvas.clipRect(plot);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();
        drawLegend(canvas);
    }

    /** About six labels, each step a whole number of the axis's granularity. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        float min = min(axis);
        float max = max(axis);
        float granularity = axis.getGranularity();
        float step = granularity > 0 ? granularity * (float) Math.ceil((max - min) / 6 / granularity) : (max - min) / 6;
        text(Color.BLACK, 10, align);
        canvas.drawLine(x, plot.top, x, plot.bottom, paint);
        for (float y = min; step > 0 && y <= max + step / 1000; y += step) {
            canvas.drawText(axis.getFormattedLabel(y), x + (align == Paint.Align.RIGHT ? -dp(4) : dp(4)), toY(axis, y) + dp(3), paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? plot.top : plot.bottom;
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
        text(Color.BLACK, 10, Paint.Align.CENTER);
        canvas.drawLine(plot.left, y, plot.right, y, paint);
        for (float x = (float) Math.ceil(firstX / step) * step; x <= firstX + xRange() + step / 1000; x += step) {
            canvas.drawText(xAxis.getFormattedLabel(x), toX(x), top ? y - dp(4) : y + dp(14), paint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine line : axis.getLimitLines()) {
            float y = toY(axis, line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(plot.left, y, plot.right, y, paint);
            text(line.getTextColor(), line.getTextSize(), Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), plot.right - dp(4), y - dp(4), paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(1));
        for (int i = 1; i < set.getEntryCount(); i++) {
            Entry a = set.getEntryForIndex(i - 1);
            Entry b = set.getEntryForIndex(i);
            canvas.drawLine(toX(a.getX()), toY(axis, a.getY()), toX(b.getX()), toY(axis, b.getY()), paint);
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            float x = toX(entry.getX());
            float y = toY(axis, entry.getY());
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
            text(Color.BLACK, set.getValueTextSize(), Paint.Align.CENTER);
            // A value label is drawn at every point however many points show; the library skips
            // value labels once more entries are visible than its maximum visible count, which is
            // 100 by default.
            canvas.drawText(valueFormat.format(entry.getY()), x, y - dp(set.getCircleRadius() + 4), paint);
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = plot.left;
        float y = getHeight() - dp(6);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
            text(Color.BLACK, 10, Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x + dp(12), y, paint);
            x += dp(24) + paint.measureText(set.getLabel());
        }
        if (description != null) {
            text(Color.BLACK, 10, Paint.Align.RIGHT);
            canvas.drawText(description, plot.right, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && xRange() > 0) {
            firstX += (lastTouchX - event.getX()) / plot.width() * xRange();
            firstX = Math.max(0, Math.min(firstX, maxX() - xRange()));
            invalidate();
        }
        lastTouchX = event.getX();
        return true;
    }
}
