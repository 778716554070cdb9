/*
 * Entry activity: onCreate sets up the UserSessionData singleton and at once hands off to
 * ActivityLauncher, finishing itself. It also holds helpers used by the listeners in this package.
 * The click listeners read txtServerNumber and tokenEditText. creditInYards fetches notifications
 * through the injected InvocationApi and posts one status-bar notification per credit business
 * entry. initOfflineMode wires the controls for stub recording, offline mode and local static
 * data.
 */
package com.renletix.hapoalim;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.locationbasednotifications.CreditBusinessList;
import com.valvinia.mobile.bl.entities.locationbasednotifications.NotificationsResponse;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableArrayAdapter;
import com.google.inject.Inject;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import roboguice.activity.RoboActivity;

@SuppressWarnings("deprecation")
public class PreSplashActivity extends RoboActivity {

	/**
	 * Package-private so that ContinueClickListener can read the server number typed here.
	 */
	EditText txtServerNumber;

	private Button btnContinue;
	private Button creditInYardsButton;
	@Inject
	private InvocationApi mInvocationApi;
	private Button tokenButton;
	private Button installationIdButton;
	private ArrayAdapter<String> offlineAccountsAdapter;
	/**
	 * Package-private; the token and installation-id listeners use its text as the email
	 * recipient.
	 */
	EditText tokenEditText;

	private CheckBox chkBoxSaveToStubs = null;
	private CheckBox chkBoxOfflineMode = null;
	private CheckBox chkBoxUseLocalStatic = null;
	private Spinner spinnerOfflineAccounts = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserSessionData.getInstance();

		runSplashScreen();
	}

	final void creditInYards() {
		DataRequestCallback callback = new DataRequestCallback() {

			@Override
			public void onException(Throwable throwable) {
			}

			@Override
			public boolean isError(Object result) {
				return false;
			}

			@Override
			public void onError(Object error) {
			}

			@Override
			public void onSuccess(Object result) {
				NotificationsResponse response = null;

				try {
					// The result must be a list whose first element is a NotificationsResponse
					// array. A wrong type or an empty list is caught and leaves response null, so
					// nothing is posted.
					response = ((NotificationsResponse[]) ((ArrayList<?>) result)
							.get(0))[0];
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (response != null) {
					
				try {
					List<CreditBusinessList> creditList = response
							.getCredit().getBusinessList();
					for (CreditBusinessList creditBusinessList : creditList) {
					String companyID = creditBusinessList.getCompanyID();

					String alertMsg = "";

					
					try {
						alertMsg = creditBusinessList.getFixedDealName();


							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

							Intent i;

							try {
								// The launcher class is looked up by name at run time. If the
								// lookup fails, the exception is caught and only this entry is
								// skipped.
								i = new Intent(getApplicationContext(), Class
										.forName("com.renletix.hapoalim.ActivityLauncher"));

								i.putExtra(BranotecActivity.EXTRA_NOTIFICATION_ID_KEY,
										BranotecActivity.NotificationType.CREDIT_IN_YARDS_STATUS_BAR_NOTIFICATION.toString());
								i.putExtra("activityType",
										String.valueOf(6));
								if (creditBusinessList.getCompanyName() != null) {
									i.putExtra("companyID",
											creditBusinessList.getCompanyName());
								}

								// A random id serves as both the PendingIntent request code and
								// the notification id. Entries therefore get separate
								// notifications, and with flags 0 they do not reuse one another's
								// PendingIntent and its extras.
								int notificationId = new Random().nextInt();
								PendingIntent contentIntent = PendingIntent
										.getActivity(
												PreSplashActivity.this,
												notificationId, i, 0);

								PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
								// The LED blinks red, on for 300 ms and off for 4000 ms, and
								// auto-cancel removes the notification when it is tapped.
								NotificationCompat.Builder builder = new NotificationCompat.Builder(
										PreSplashActivity.this).setSmallIcon(
										R.drawable.notification_icon).setContentTitle(
										"Example Bank").setStyle(
										new NotificationCompat.BigTextStyle().bigText(alertMsg))
										.setContentText(alertMsg)
										.setPriority(Notification.PRIORITY_DEFAULT)
										.setAutoCancel(true).setDefaults(
												Notification.DEFAULT_SOUND
														| Notification.DEFAULT_VIBRATE)
										.setLights(Color.RED, 300, 4000);

								builder.setContentIntent(contentIntent);

								mNotificationManager.notify(notificationId,
										builder.build());
							} catch (Exception e) {
								e.printStackTrace();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				}
				
			}

		};

		mInvocationApi.getNotifications().notifications(callback,
				"NOTIFY_TEST_DEVICEID", 32.161465, 34.902911);
	}

	/**
	 * Save-to-stubs and offline mode are kept mutually exclusive: clicking either box sets its own
	 * session flag and clears the other box and its flag. Local-static use starts false and then
	 * follows its checkbox.
	 */
	private void initOfflineMode() {
		// By default set this to false
		UserSessionData.getInstance().setUseLocalStatic(false);
		chkBoxSaveToStubs = (CheckBox) findViewById(R.id.chkBoxSaveToStubs);
		chkBoxSaveToStubs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UserSessionData.getInstance().setSaveToStubs(
						((CheckBox) v).isChecked());
				chkBoxOfflineMode.setChecked(false);
				UserSessionData.getInstance().setRunInOfflineMode(false);
			}
		});

		chkBoxOfflineMode = (CheckBox) findViewById(R.id.chkBoxOfflineMode);
		chkBoxOfflineMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				UserSessionData.getInstance().setRunInOfflineMode(
						((CheckBox) v).isChecked());
				chkBoxSaveToStubs.setChecked(false);
				UserSessionData.getInstance().setSaveToStubs(false);
			}
		});

		chkBoxUseLocalStatic = (CheckBox) findViewById(R.id.chkBoxUseLocalStatic);
		chkBoxUseLocalStatic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				UserSessionData.getInstance().setUseLocalStatic(isChecked);
			}
		});

		spinnerOfflineAccounts = (Spinner) findViewById(R.id.spinnerOfflineAccounts);
		// Must come after the lookups above, because the spinner setup reads both
		// spinnerOfflineAccounts and chkBoxOfflineMode.
		initOfflineAccountsSpinner();

	}

	private void initOfflineAccountsSpinner() {
		List<String> dataList = new ArrayList<String>();
		try {
			// The adapter is created only once and is reused if this method runs again, so entries
			// added earlier are kept.
			if (offlineAccountsAdapter == null) {
				offlineAccountsAdapter = new FontableArrayAdapter(this,
						R.layout.branotec_spinner_item, dataList);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		offlineAccountsAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerOfflineAccounts.setAdapter(offlineAccountsAdapter);
		String stubPath = "sdcard/Stubs";
		File stubDir = new File(stubPath);
		// When the stub directory is missing or has no subdirectories, the spinner and the
		// offline-mode checkbox are both hidden, since there are no stub sets to choose from.
		if (!stubDir.exists()) {
			spinnerOfflineAccounts.setVisibility(View.GONE);
			chkBoxOfflineMode.setVisibility(View.GONE);
		} else {
			FileFilter fileFilter = new FileFilter() {

				@Override
				public boolean accept(File file) {
					return file.isDirectory();
				}
			};
			// Only subdirectories pass the filter, and each becomes one spinner entry named after
			// it. A null result from listFiles is handled like an empty one.
			File[] dirs = stubDir.listFiles(fileFilter);
			if (dirs != null && dirs.length != 0) {
				for (int i = 0; i < dirs.length; i++) {
					offlineAccountsAdapter.add(dirs[i].getName());
				}
			} else {
				spinnerOfflineAccounts.setVisibility(View.GONE);
				chkBoxOfflineMode.setVisibility(View.GONE);
			}
		}

	}

	final void runSplashScreen() {
		UserSessionData.getInstance();
		Intent i = new Intent(this, ActivityLauncher.class);
		// finish() only marks the activity for closing, so startActivity still runs from this
		// context, and the pre-splash screen does not stay on the back stack.
		finish();
		startActivity(i); 

	}
}
