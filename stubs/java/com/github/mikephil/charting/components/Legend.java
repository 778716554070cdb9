// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.components;

/** The chart's legend (not drawn by the stand-in). */
public class Legend extends ComponentBase {
}
