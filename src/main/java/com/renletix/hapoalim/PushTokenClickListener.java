/*
 * Click handler that emails the push registration id from GcmUtils, with the device manufacturer
 * and model in the body, to the address typed into the activity's token field. It shows a toast
 * instead when either value is empty.
 */
package com.renletix.hapoalim;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvinia.commonbankappservices.utils.GcmUtils;

class PushTokenClickListener implements View.OnClickListener {
	final PreSplashActivity activity;

	@SuppressWarnings("deprecation")
	public void onClick(View view) {
		if (!GcmUtils.getRegistrationId(activity).equals("") && !activity.tokenEditText.getText().toString().equals("")) {
			Intent wantsToSendEmail = new Intent("android.intent.action.SEND");
			wantsToSendEmail.setType("text/plain");
			// EXTRA_EMAIL takes an array of recipients, so the single typed address is wrapped in
			// one.
			wantsToSendEmail.putExtra("android.intent.extra.EMAIL", new String[] { activity.tokenEditText.getText().toString() });
			wantsToSendEmail.putExtra("android.intent.extra.SUBJECT", "Push Notification Token");
			wantsToSendEmail.putExtra("android.intent.extra.TEXT", (new StringBuilder(
					"Hi,\nThis is the token for sending push notifications for the ")).append(android.os.Build.MANUFACTURER)
					.append(" ").append(android.os.Build.MODEL).append(":\n\n")
					.append(GcmUtils.getRegistrationId(activity)).append("\nHave fun!").toString());
			// Wrapping the intent in a chooser makes the user pick the sending app each time
			// instead of using a stored default.
			activity.startActivity(Intent.createChooser(wantsToSendEmail, "Send token via email"));
		} else {
			Toast.makeText(activity, "No token or no email inserted", Toast.LENGTH_LONG).show();
		}
	}

	PushTokenClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
