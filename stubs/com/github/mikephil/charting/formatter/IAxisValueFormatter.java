package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for MPAndroidChart's axis label formatter (com.github.mikephil.charting, which no
 * registry serves): the text of the label at an axis value.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
