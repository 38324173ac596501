/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws the first data set as slices clockwise from the top, each in its colour, with the label
 * the data's value formatter gives written on it.
 */
public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This stand-in never turns with a touch; it only keeps the setting. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getDataSets().isEmpty()) {
            return;
        }
        PieDataSet set = mData.getDataSets().get(0);
        float total = 0;
        for (PieEntry e : set.getEntries()) {
            total += e.getValue();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(4);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint slice = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(mData.getValueTextColor());
        text.setTextSize(dp(mData.getValueTextSize()));
        text.setTextAlign(Paint.Align.CENTER);
        float start = -90f;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = e.getValue() / total * 360f;
            slice.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, slice);
            double middle = Math.toRadians(start + sweep / 2);
            canvas.drawText(mData.getFormattedValue(e, 0), cx + (float) Math.cos(middle) * radius * 0.65f,
                    cy + (float) Math.sin(middle) * radius * 0.65f, text);
            start += sweep;
        }
    }
}
