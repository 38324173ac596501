/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Writes an axis value as its label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
