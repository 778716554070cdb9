/*
 * A LinearLayout that moves itself down when an animation on it ends, but only while its flag is
 * set. It then sets a top margin equal to its current top plus the title height. Each animation
 * end flips the flag, so it must be set again before the next animation if the move is wanted.
 */
package com.valvinia.commonbankappservices.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PickersLayout extends LinearLayout {

	private boolean isPickersVisible = false;

	private int titleHeight;

	public PickersLayout(Context context) {
		super(context);
	}
	
	public PickersLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		
		if(isPickersVisible){
			
			// These are RelativeLayout params, so the margin only takes effect when the parent is
			// a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = getTop()+titleHeight;
			setLayoutParams(layoutParams);
			requestLayout();
		}
		
		// The flag alternates: true applies the margin and becomes false, while false skips the
		// move and becomes true.
		isPickersVisible = !isPickersVisible;
	}
	
	public void setPickerVisible(boolean isPickersVisible){
		this.isPickersVisible = isPickersVisible;
	}
	
	public void setTitleHeight(int titleHeight){
		this.titleHeight = titleHeight;
	}
}
