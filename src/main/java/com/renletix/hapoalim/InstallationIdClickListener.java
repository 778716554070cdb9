/*
 * Click handler that emails the installation id through a share chooser, sending it to the address
 * typed into the activity's token field. If either the id or the address is empty, it only shows a
 * toast.
 */
package com.renletix.hapoalim;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valvinia.mobile.utils.Installation;

class InstallationIdClickListener implements android.view.View.OnClickListener {
	final PreSplashActivity activity;

	public void onClick(View view) {
		if (!Installation.id(activity.getBaseContext()).equals("")
				&& !activity.tokenEditText.getText().toString().equals("")) {
			Intent wantsToSendEmail = new Intent(
					android.content.Intent.ACTION_SEND);
			wantsToSendEmail.setType("text/plain");
			// EXTRA_EMAIL expects an array of recipients, so the single typed address is wrapped
			// in one.
			wantsToSendEmail.putExtra(
					android.content.Intent.EXTRA_EMAIL,
					new String[] { activity.tokenEditText.getText()
							.toString() });
			wantsToSendEmail.putExtra(
					"android.intent.extra.SUBJECT",
					"Push Notification Token");
			wantsToSendEmail.putExtra(
					"android.intent.extra.TEXT", (new StringBuilder())
							.append("Hi,\nThis is the installation id:\n\n")
							.append(Installation
									.id(activity.getBaseContext()))
							.append("\nHave fun!").toString());
			// The chooser lets the user pick any app that handles plain-text ACTION_SEND, and
			// nothing is sent until they choose.
			activity.startActivity(Intent.createChooser(wantsToSendEmail,
					"Send token via email"));
		} else {
			Toast.makeText(activity,
					"No installation id or no email inserted", Toast.LENGTH_LONG)
					.show();
		}
	}

	InstallationIdClickListener(PreSplashActivity presplashactivity) {
		activity = presplashactivity;
	}
}
