/*
 * Checks whether a service class is running, and starts or stops the digital-branch service to
 * match current conditions. The service should run only when the device supports Bluetooth LE, the
 * pre-login data enables digital identification notification, and a stored preference records the
 * user's agreement. Otherwise it is stopped if running.
 */
package com.valvinia.commonbankappservices.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class ServiceUtils {

	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Matches by fully qualified class name across all running services.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	public static void startDigitalBranchService(Context context){
		Boolean isEnabled = UserSessionData.getInstance().getPreLoginData().getDigitalIdentificationNotification();
        // A missing flag counts as disabled, which also keeps the condition below from unboxing
        // null.
        if(isEnabled == null) isEnabled = false;
		Boolean isActivated = PreferencesUtils.loadPreferencesBoolean(context,"USER_AGREED_TO_GET_NOTIFICATION2",false);
		Boolean isSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		boolean isRunning = isMyServiceRunning(context, UserSessionData.getInstance().getDigitalBranchServiceCls());
		Intent j = new Intent(context,UserSessionData.getInstance().getDigitalBranchServiceCls());
		if(isSupported && isEnabled && isActivated){
			// Try to run it if possible
			if(!isRunning)
				context.startService(j);
		}else{
			if(isRunning)
				context.stopService(j);
		}
	}
}
