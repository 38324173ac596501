/* Stand-in for MPAndroidChart, which no registry here serves: only the members the app calls, written from its callers. */
package com.github.mikephil.charting.utils;

/** The drawing area of a chart; this stand-in hands formatters none (null). */
public class ViewPortHandler {
}
