/*
 * Click handler that stores a digits-only server number from the activity's text field in the
 * session, then always continues to the splash screen.
 */
package com.renletix.hapoalim;

import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.UserSessionData;

class ContinueClickListener implements android.view.View.OnClickListener {
	final PreSplashActivity activity;

	public void onClick(View view) {
		if (!TextUtils.isEmpty(activity.txtServerNumber.getText())) {
			String strServerNumber = activity.txtServerNumber.getText()
					.toString();
			// For example, "12" sets 12, while "1a" is ignored and the splash screen still starts.
			if (TextUtils.isDigitsOnly(strServerNumber))
				UserSessionData.getInstance().setServerNumber(
						Integer.valueOf(strServerNumber));
		}
		activity.runSplashScreen();
	}

	ContinueClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
