/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

/**
 * A view that keeps the data it is given and draws it in onDraw; nothing is drawn before setData.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected Legend mLegend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** This stand-in draws no description. */
    public void setDescription(Description desc) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** dp to pixels on this screen. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
