/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

/**
 * A text in a corner of the chart; this stand-in draws none, as the app sets it empty.
 */
public class Description extends ComponentBase {

    public void setText(String text) {
    }
}
