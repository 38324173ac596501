/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a chart and how their values are written on it.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<T> mDataSets;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 10f;

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    /** The label of an entry: the formatter's text, else the value itself. */
    public String getFormattedValue(Entry entry, int dataSetIndex) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(entry.getY(), entry, dataSetIndex, null) : String.valueOf(entry.getY());
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
