/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

/**
 * A text drawn in a corner of the chart.
 */
public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
