package com.valvinia.mobile.ui.customAccessabilityLayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that takes the accessibility focus as one item; AccessibilityViewUtils lets it
 * report its own class name rather than a button's.
 */
public class FocusableRelativeLayout extends RelativeLayout {

	public FocusableRelativeLayout(Context context) {
		super(context);
		setFocusable(true);
	}

	public FocusableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
}
