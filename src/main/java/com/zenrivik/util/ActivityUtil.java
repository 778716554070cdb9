package com.zenrivik.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

	
	/**
	 * Looks up a class named by appending "Extended", e.g. "a.b.Main" becomes "a.b.MainExtended";
	 * if none can be loaded, the given class is used.
	 */
	private static Class getActivityClass(Class sourceActivityClass) {
		 String className = sourceActivityClass.getName();
		 String extClassName = className + "Extended";
		 Class activityClass;
		 try {  
			 activityClass = Class.forName(extClassName);
		 } catch(ClassNotFoundException e) {  
			 activityClass = sourceActivityClass;
		 }
		 return activityClass;
	}
	
	public static Intent createIntent(Context context, Class sourceActivityClass) {
		Class activityClass = getActivityClass(sourceActivityClass);
		return new Intent(context, activityClass);
	}
}
