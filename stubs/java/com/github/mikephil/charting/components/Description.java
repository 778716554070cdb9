// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
// members that the personal assistant's chart teasers call, drawn plainly with Canvas (no animation,
// gestures or highlighting).
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description extends ComponentBase {
    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
