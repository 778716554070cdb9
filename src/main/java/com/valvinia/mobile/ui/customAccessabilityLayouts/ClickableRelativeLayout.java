/*
 * A RelativeLayout that sends its accessibility output through AccessibilityViewUtils.
 * Construction always ends with the private init, which calls initAccessibleViewChildren on this
 * layout. For each accessibility event and node-info request, RelativeLayout fills in its data
 * first, and then the helper applies the isbutton flag.
 */
package com.valvinia.mobile.ui.customAccessabilityLayouts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.utils.AccessibilityViewUtils;

public class ClickableRelativeLayout extends RelativeLayout {

	/**
	 * Starts as true. It is only read inside the two accessibility callbacks, so updating it
	 * affects the next event or node-info request.
	 */
	public boolean isbutton = true;

	public ClickableRelativeLayout(Context context) {
		super(context);
		init();
	}

	public ClickableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClickableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ClickableRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	public boolean isbutton() {
		return isbutton;
	}

	public void setIsbutton(boolean isbutton) {
		this.isbutton = isbutton;
	}

	private void init(){
		// This is called from the constructor, so it sees the layout before XML children are
		// added.
		AccessibilityViewUtils.initAccessibleViewChildren(this);
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// The order matters: super populates the event, and then the helper modifies it.
		AccessibilityViewUtils.onInitializeAccessibilityEvent(this, event, isbutton);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		// The node info goes through the same ordering and flag as the event, which keeps both
		// descriptions consistent.
		AccessibilityViewUtils.onInitializeAccessibilityNodeInfo(this, info, isbutton);
	}

}
