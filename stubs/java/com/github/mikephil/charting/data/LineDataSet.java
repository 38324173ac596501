/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * A line through its entries. This stand-in draws the line alone: the settings for circles,
 * values on points, fill and highlight are taken and not drawn, as the app turns them off.
 */
public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** In dp. */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setValueTextColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setHighLightColor(int color) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }
}
