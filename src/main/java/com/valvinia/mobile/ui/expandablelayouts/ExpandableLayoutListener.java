package com.valvinia.mobile.ui.expandablelayouts;

/**
 * Told when an ExpandableRelativeLayout starts and ends opening or closing.
 */
public interface ExpandableLayoutListener {

	void onAnimationStart();

	void onAnimationEnd();
}
