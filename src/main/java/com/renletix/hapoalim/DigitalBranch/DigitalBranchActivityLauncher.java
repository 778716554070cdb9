/*
 * Activity started by the digital-branch notification, which routes the user without showing a
 * screen of its own. Without a logged-in session it forwards to ActivityLauncher, flagging the
 * digital entry. Otherwise it shows DigitalWelcomeDialog for the signed status stored in
 * preferences. Registration launched through openDigitalRegistration reports back with request
 * code 6 or 7, and onActivityResult reopens the dialog for the new status. The activity finishes
 * only when a dismissed dialog's doFinishActivity returns true.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalActivity;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.renletix.hapoalim.ActivityLauncher;
import com.renletix.hapoalim.R;

public class DigitalBranchActivityLauncher extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null session counts the same as a session not yet past login.
		if (UserSessionData.getInstance() == null || (!UserSessionData.getInstance().isAfterLogin())) {
			handleBeforeLogin();
		} else {
			handleAfterLogin();
		}
	}

	private void handleBeforeLogin() {
		Intent intent = new Intent(DigitalBranchActivityLauncher.this, ActivityLauncher.class);
		Bundle dataToSend = new Bundle();
		dataToSend.putBoolean(BnCallBackImpl.IS_DIGITAL_KEY, true);
		intent.putExtras(dataToSend);
		// CLEAR_TOP with SINGLE_TOP reuses an existing ActivityLauncher and removes activities
		// above it, and finish() then drops this activity from the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	private void handleAfterLogin() {
		// get signedStatus from Preferences
		boolean isSigned = PreferencesUtils.loadPreferencesBoolean(this, BnCallBackImpl.DIGITAL_SIGNED_KEY, false);

		/* open welcome Dialog */
		DigitalWelcomeDialog digitalDialog = new DigitalWelcomeDialog(DigitalBranchActivityLauncher.this, R.style.full_screen_dialog_with_animation, isSigned, false);
		digitalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// If the dialog does not ask to finish, the activity stays open, so a result from
				// openDigitalRegistration can still reach onActivityResult.
				if (((DigitalWelcomeDialog) dialog).doFinishActivity()) {
					DigitalBranchActivityLauncher.this.finish();
				}
			}
		});
		digitalDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DigitalWelcomeDialog digitalDialog = null;
		// Code 6 is registration without a banker and code 7 is after calling a banker; RESULT_OK
		// selects the signed dialog. Any other request code shows nothing.
		if (requestCode == 6) {
			// Digital Registration
			// resultCode is OK => signed screen
			if (resultCode == Activity.RESULT_OK) {
				digitalDialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, true, false);
			}
			// otherwise => not signed screen
			else {
				digitalDialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, false, false);
			}
		} else if (requestCode == 7) {
			// Digital Registration after calling a banker
			if (resultCode == Activity.RESULT_OK) {
				digitalDialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, true, true);

			} else {
				digitalDialog = new DigitalWelcomeDialog(this, R.style.full_screen_dialog_with_animation, false, true);

			}
		}
		if (digitalDialog != null) {
			digitalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (((DigitalWelcomeDialog) dialog).doFinishActivity()) {
						DigitalBranchActivityLauncher.this.finish();
					}
				}
			});
			digitalDialog.show();
		}
	}

	public void openBankatWithdrawl() {
		Intent intent = new Intent(this, BankatWithdrawalActivity.class);
		startActivity(intent);
		// Finishing here means going back from the withdrawal screen skips this activity.
		finish();
	}

	/**
	 * The request code records which path started registration, so onActivityResult can pass the
	 * banker flag to the dialog.
	 */
	public void openDigitalRegistration(boolean isCalledBanker) {
		Intent intent = new Intent(this, DigitalBranchRegisterActivity.class);
		if (isCalledBanker) {
			startActivityForResult(intent, 7);
		} else {
			startActivityForResult(intent, 6);
		}
	}
}
