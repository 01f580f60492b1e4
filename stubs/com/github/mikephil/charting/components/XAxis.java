package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting, which no registry serves): the
 * x axis, with its labels above or below the chart.
 */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
