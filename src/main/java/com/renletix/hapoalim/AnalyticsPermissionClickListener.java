/*
 * Click handler for Android 6.0 and later: it creates the analytics hash conversion helper when
 * external-storage write permission is already held, and otherwise asks the activity to request
 * that permission. Below that version a click does nothing.
 */
package com.renletix.hapoalim;

import android.annotation.TargetApi;
import android.view.View;

import com.valvinia.mobile.bl.util.AnalyticsHashConversionHelper;
import com.valvinia.mobile.ui.utils.PermissionsUtils;

class AnalyticsPermissionClickListener implements View.OnClickListener {
	/**
	 * The activity whose permission is checked; it also receives the result of the request made
	 * with the PermissionsUtils request code.
	 */
	final PreSplashActivity activity;

	@TargetApi(android.os.Build.VERSION_CODES.M)
	public void onClick(View view) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			int permissionCheck = activity.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck == android.content.pm.PackageManager.PERMISSION_GRANTED) {
				AnalyticsHashConversionHelper.createInstance(activity.getApplicationContext());
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				activity.requestPermissions(
						(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }),
						PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
			}
		}
	}

	AnalyticsPermissionClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
