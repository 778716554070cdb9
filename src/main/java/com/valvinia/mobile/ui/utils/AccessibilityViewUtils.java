package com.valvinia.mobile.ui.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import com.valvinia.mobile.ui.customAccessabilityLayouts.FocusableRelativeLayout;

/**
 * Helpers that let a layout announce itself as a single accessibility node, with a description
 * built from its children.
 */
public class AccessibilityViewUtils {
	
	/**
	 * onInitializeAccessibilityEvent to be used in a FocusableRelativeLayout 
	 * for better performance in bulk.
	 * 
	 * @param v
	 *            The ViewGroup to add AccessibilityLogic to.
	 * @param event
	 *            The event to add AccessibilityLogic to.
	 *
	 * @param isButton
	 * 			  False if the class name should be of the ViewGroup
	 * 		
	 * @see #onInitializeAccessibilityNodeInfo(ViewGroup, AccessibilityNodeInfo, boolean)
	 */
	public static void onInitializeAccessibilityEvent(ViewGroup v, AccessibilityEvent event,boolean isButton) {
		// A FocusableRelativeLayout always reports its own class name, even when isButton is set.
		if (!(v instanceof FocusableRelativeLayout) && isButton){
			event.setClassName(Button.class.getName());
		}else{
			event.setClassName(v.getClass().getName());
		}
		event.setContentDescription(getDesc(v));
	}
	
	/**
	 * onInitializeAccessibilityNodeInfo to be used in a FocusableRelativeLayout 
	 * for better performance in bulk.
	 * 
	 * @param v
	 *            The ViewGroup to add AccessibilityLogic to.
	 * @param info
	 *            The AccessibilityNodeInfo to add AccessibilityLogic to.
	 *
	 * @param isButton
	 * 			  False if the class name should be of the ViewGroup
	 * 		
	 * @see #onInitializeAccessibilityEvent(ViewGroup, AccessibilityEvent, boolean)
	 */
	public static void onInitializeAccessibilityNodeInfo(ViewGroup v, AccessibilityNodeInfo info, boolean isButton) {
		if (!(v instanceof FocusableRelativeLayout) && isButton){
			info.setClassName(Button.class.getName());
		}else{
			info.setClassName(v.getClass().getName());
		}
	    info.setContentDescription(getDesc(v));
	}
	
	/**
	 * onInitializeAccessibilityEvent to be used in a FocusableRelativeLayout 
	 * for better performance in bulk.
	 * 
	 * @param v
	 *            The View to add AccessibilityLogic to.
	 * @param event
	 *            The event to add AccessibilityLogic to.
	 *
	 * @param isButton
	 * 			  False if the class name should be of the View
	 * 		
	 * @see #onInitializeAccessibilityNodeInfo(View, AccessibilityNodeInfo, boolean)
	 */
	public static void onInitializeAccessibilityEvent(View v, AccessibilityEvent event,boolean isButton) {
		// Unlike the ViewGroup overload, this one sets no content description.
		if (!(v instanceof FocusableRelativeLayout) && isButton){
			event.setClassName(Button.class.getName());
		}else{
			event.setClassName(v.getClass().getName());
		}
	}
	
	/**
	 * onInitializeAccessibilityNodeInfo to be used in a FocusableRelativeLayout 
	 * for better performance in bulk.
	 * 
	 * @param v
	 *            The View to add AccessibilityLogic to.
	 * @param info
	 *            The AccessibilityNodeInfo to add AccessibilityLogic to.
	 *
	 * @param isButton
	 * 			  False if the class name should be of the View
	 * 		
	 * @see #onInitializeAccessibilityEvent(View, AccessibilityEvent, boolean)
	 */
	public static void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info, boolean isButton) {
		if (!(v instanceof FocusableRelativeLayout) && isButton){
			info.setClassName(Button.class.getName());
		}else{
			info.setClassName(v.getClass().getName());
		}
	}
	
	/**
	 * Marks the direct Button and TextView children of the layout as not important for accessibility.
	 */
	public static void initAccessibleViewChildren(final ViewGroup layout) {
		// Posted to the UI thread's queue, so only children present when it runs are marked. Only
		// direct children are checked, not nested ones.
		layout.post(new Runnable() {
		    
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		    public void run() {
				for(int i=0;i<layout.getChildCount();i++){
					if((layout.getChildAt(i)!=null) &&(layout.getChildAt(i) instanceof Button || layout.getChildAt(i) instanceof TextView)){
						ViewCompat.setImportantForAccessibility(layout.getChildAt(i), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
					}
				}
		    }
		});
	}
	
	/**
	 * Returns the group's own description if one is set. Otherwise it joins the descriptions of
	 * visible children, depth first, with ".\n" between them. Example: children reading "Balance"
	 * and "100" give "Balance.\n100". Returns an empty string when nothing is found.
	 */
	public static String getDesc(ViewGroup rowWrap){
		CharSequence desc = rowWrap.getContentDescription();
		if(TextUtils.isEmpty(desc) ){
			for(int i=0; i < rowWrap.getChildCount();i++){
				View v = rowWrap.getChildAt(i);
				CharSequence s = null;
				//check for visibility
				if(v!=null && v.getVisibility() == View.VISIBLE)
				//descend into nested layouts
				if(v instanceof ViewGroup){
					s = getDesc((ViewGroup)v);
				}else{
					// A view that is not a TextView is read only when it has its own content
					// description.
					if((v instanceof TextView) || (!TextUtils.isEmpty(v.getContentDescription())) )
						s = getDescription(v);
					}
				if(!TextUtils.isEmpty(s)){
					desc = (TextUtils.isEmpty(desc)?s:TextUtils.concat(desc,".\n",s));
				}
			}
		}
		return desc != null ? desc.toString() : "";
	}

	/**
	 * Prefers the content description over the text. The cast is reached only for TextViews,
	 * because other views arrive here only when they have a description.
	 */
	private static CharSequence getDescription(View v) {
		CharSequence retVal =v.getContentDescription();
		if(TextUtils.isEmpty(retVal) )
			retVal = ((TextView)v).getText();
		return retVal;
	}
}
