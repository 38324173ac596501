/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries drawn together with their colours; entry i takes colour i, the colours repeating when
 * there are fewer. The label is for a legend, which this stand-in does not draw.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mEntries;
    private List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> entries, String label) {
        mEntries = entries;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
