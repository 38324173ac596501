/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.components;

/**
 * The chart's legend; this stand-in only keeps whether it is shown.
 */
public class Legend extends ComponentBase {
}
