/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What every part of a chart has: whether it is shown, and the size and colour of its text.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** In dp. */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
