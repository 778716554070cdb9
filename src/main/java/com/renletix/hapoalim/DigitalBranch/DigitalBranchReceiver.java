/*
 * Broadcast receiver that starts DigitalBranchService only when the default shared preference
 * "USER_AGREED_TO_GET_NOTIFICATION2" is true. A missing key counts as false, so nothing starts
 * until that flag has been saved.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class DigitalBranchReceiver extends BroadcastReceiver {

	public static final String DIGITAL_SERVICE_ACTIVATED = "DIGITAL_SERVICE_ACTIVATED";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("DigitalBranchReceiver", "DigitalBranchReceiver Started..");
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isActivated = sharedPref.getBoolean("USER_AGREED_TO_GET_NOTIFICATION2", false);
		Log.v("DigitalBranchReceiver", "isActivated " + isActivated);

		// When the flag is false, the broadcast is only logged and no service is started.
		if (isActivated) {
			Intent myIntent = new Intent(context, DigitalBranchService.class);
			context.startService(myIntent);
		}
	}
}
