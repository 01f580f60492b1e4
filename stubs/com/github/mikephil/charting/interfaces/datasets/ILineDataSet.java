package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

/**
 * Stand-in for MPAndroidChart's line data set interface (com.github.mikephil.charting, which no
 * registry serves): what the stand-in chart reads to draw a series.
 */
public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    int getCircleColor(int index);

    float getCircleRadius();

    float getCircleHoleRadius();

    float getValueTextSize();

    YAxis.AxisDependency getAxisDependency();
}
