package com.valvinia.mobile.ui.nav;

import android.app.Activity;
import android.content.Intent;

import roboguice.fragment.RoboFragment;

/**
 * Routes either by an explicit intent, or by caller class plus method and result, for activities
 * and for fragments placed in containerViewId.
 */
public interface NavigationHandler {
	
	  /**
	   * Opens next "page" by switching to the given activity and continuing the navigation rules
	   * @param activity
	   * @param intent
	   */
	  public void navigate(Activity activity,Intent intent);	   
	  /**
	   * Rule-based activity navigation; methodName and result pick which rule of the caller
	   * applies.
	   */
	  public void navigate(Activity activity,String methodName,String result);
	  
	  /**
	   * opens a fragment within a generic 'containerViewId' located in the fragment's view
	   * @param containerViewId - the ID of the view, located in the fragment's view xml
	   */
	  public void navigate(RoboFragment currentFragment,String methodName,String result,int containerViewId);
	  
	  /**
	   * returns to the previous pressed fragment (on stack basis)
	 * @param currentState - true if should go back in the stack, and false if this is a fragment action 
	   */
	  public void fragBack(RoboFragment roboFragment, int containerViewId, Boolean currentState);
	  
}
