/*
 * A ViewPager whose swiping can be switched off with setIsPageingEnabled. While it is off, both
 * touch handling and interception return false, so the pager neither consumes nor takes gestures
 * from its children. Any AutoResizeTextView child is reported as not scrollable, so a horizontal
 * drag over it goes to the pager.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;

public class BranotecViewPager extends ViewPager {

	private boolean isPageingEnabled = true;
	
	public BranotecViewPager(Context context) {
		super(context);
	}
	
	public BranotecViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof AutoResizeTextView) {
			return false;
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
	
	public void setIsPageingEnabled(boolean isPageingEnabled) {
		this.isPageingEnabled = isPageingEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any exception from the superclass touch handling is swallowed, and the event is reported
		// as not consumed.
		try {
			return isPageingEnabled?super.onTouchEvent(ev):false;
		} catch (Exception e) {
		}
		
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// return pageing status
		return isPageingEnabled?super.onInterceptTouchEvent(ev):false;
	}

	
}
