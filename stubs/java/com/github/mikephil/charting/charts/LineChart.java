/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set as a polyline over the x range of its entries, the x labels (from the x
 * axis' formatter) above or below the plot and whole-number y labels on the left.
 */
public class LineChart extends Chart<LineData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is kept only so the app can configure it: onDraw never reads it, whereas
     * MPAndroidChart draws the right axis's labels unless it is disabled.
     */
    private final YAxis mAxisRight = new YAxis();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        yMin = mAxisLeft.getAxisMinimum(yMin);
        yMax = mAxisLeft.getAxisMaximum(yMax);
        float xRange = Math.max(xMax - xMin, 1f), yRange = Math.max(yMax - yMin, 1f);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dp(mXAxis.getTextSize()));
        float left = dp(28), right = getWidth() - dp(12);
        float top = dp(8) + 2 * text.getTextSize(), bottom = getHeight() - dp(8) - 2 * text.getTextSize();
        Paint grid = new Paint();
        grid.setColor(Color.LTGRAY);

        // x labels, one a whole x value, between grid lines when centred
        text.setColor(mXAxis.getTextColor());
        text.setTextAlign(Paint.Align.CENTER);
        float step = (right - left) / xRange;
        float labelY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - dp(6) : bottom + text.getTextSize() + dp(4);
        for (int i = (int) Math.ceil(xMin); i <= xMax; i++) {
            float x = left + (i - xMin) * step;
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, grid);
            }
            float labelX = mXAxis.isCenterAxisLabelsEnabled() && i < xMax ? x + step / 2 : x;
            if (mXAxis.isEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(i), labelX, labelY, text);
            }
        }

        // y labels on whole steps, at most six
        text.setColor(mAxisLeft.getTextColor());
        text.setTextSize(dp(mAxisLeft.getTextSize()));
        text.setTextAlign(Paint.Align.RIGHT);
        int yStep = Math.max(1, (int) Math.ceil(yRange / 5));
        for (int v = (int) Math.ceil(yMin); v <= yMax; v += yStep) {
            float y = bottom - (v - yMin) / yRange * (bottom - top);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, grid);
            }
            if (mAxisLeft.isEnabled()) {
                canvas.drawText(String.valueOf(v), left - dp(4), y + text.getTextSize() / 3, text);
            }
        }

        // Each set is drawn as a bare line, without the entry circles and legend that
        // MPAndroidChart draws by default.
        for (LineDataSet set : mData.getDataSets()) {
            Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
            line.setStyle(Paint.Style.STROKE);
            line.setColor(set.getColor(0));
            line.setStrokeWidth(dp(set.getLineWidth()));
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + (e.getX() - xMin) * step;
                float y = bottom - (e.getY() - yMin) / yRange * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, line);
        }
    }
}
