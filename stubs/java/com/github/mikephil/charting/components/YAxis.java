/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which y axis a data set is drawn against. */
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    /** This stand-in always writes the labels outside the chart. */
    public void setPosition(YAxisLabelPosition pos) {
    }
}
