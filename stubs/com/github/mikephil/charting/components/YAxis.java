package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting, which no registry serves): a
 * y axis on the chart's left or right side.
 */
public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
