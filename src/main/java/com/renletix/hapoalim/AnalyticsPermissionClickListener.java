package com.renletix.hapoalim;

import android.annotation.TargetApi;
import android.view.View;

import com.valvinia.mobile.bl.util.AnalyticsHashConversionHelper;

class AnalyticsPermissionClickListener implements View.OnClickListener {
	final PreSplashActivity activity;

	@TargetApi(23)
	public void onClick(View view) {
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			int permissionCheck = activity.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (permissionCheck == 0) {
				AnalyticsHashConversionHelper.createInstance(activity.getApplicationContext());
			} else if (android.os.Build.VERSION.SDK_INT >= 23) {
				activity.requestPermissions(
						(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }),
						105);
			}
		}
	}

	AnalyticsPermissionClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
