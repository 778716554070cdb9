package com.valvinia.mobile.ui.expandablelayouts;

import android.view.View;

/**
 * An ExpandableLayoutListener that does nothing, for listeners that want only some of the calls.
 */
public abstract class ExpandableLayoutListenerAdapter implements ExpandableLayoutListener {

	@Override
	public void onOpened(View clickedItem) {
	}

	@Override
	public void onPreOpen() {
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void onPreClose() {
	}

	@Override
	public void onAnimationStart() {
	}

	@Override
	public void onAnimationEnd() {
	}
}
