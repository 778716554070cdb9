package com.valvinia.mobile.ui.expandablelayouts;

/**
 * An ExpandableLayoutListener that does nothing, for listeners that want only some of the calls.
 */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

	@Override
	public void onAnimationStart() {
	}

	@Override
	public void onAnimationEnd() {
	}
}
