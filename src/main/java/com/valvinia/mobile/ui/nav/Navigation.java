package com.valvinia.mobile.ui.nav;

import android.content.Intent;

/**
 * Navigation by a ready intent, or by the result reported from a named activity class.
 */
public interface Navigation {

	/**
	 * Navigates to the specified activity, using intent as parameter
	 * @param intent
	 */
	public abstract void nextPage(Intent intent);

	/**
	 * This method will handle navigation despite which activity this request was performed.
	 * @param currentActivityClassName
	 * @param result
	 */
	public abstract void nextPage(String currentActivityClassName , String result);
	
}
