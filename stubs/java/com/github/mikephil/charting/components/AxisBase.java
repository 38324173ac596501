/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis: its lines, its range and how its values are written as labels.
 */
public abstract class AxisBase extends ComponentBase {

    protected boolean mDrawGridLines = true;
    protected boolean mCenterAxisLabels = false;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected Float mAxisMinimum, mAxisMaximum;

    /** This stand-in draws no axis line, as the app turns it off. */
    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Labels stand between two grid lines instead of under one. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    /** This stand-in always puts labels on whole steps. */
    public void setGranularityEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    /** The label of a value: the formatter's text, else the value itself. */
    public String getFormattedLabel(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /** The minimum that was set, else the given one (from the data). */
    public float getAxisMinimum(float dataMin) {
        return mAxisMinimum != null ? mAxisMinimum : dataMin;
    }

    public float getAxisMaximum(float dataMax) {
        return mAxisMaximum != null ? mAxisMaximum : dataMax;
    }
}
