/*
 * Ends a session and closes the app. On creation it clears the token and the logged-in flag,
 * finishes the navigator's activities and shows a thank-you screen. It then puts the intent's
 * token and selected account into the session and starts the server logout. The closing path
 * depends on the intent: an error-code dialog, an exception dialog offering a report email, or an
 * immediate schedule. Each path leads to delayAndClose, whose delayed task runs finishActivity.
 * That method relaunches the splash for some app ids and business apps, clears user data in the
 * "digital" flavor, and closes the application. The logout result only stops the timer and clears
 * logged-in; it never changes the closing path.
 */
package com.valvinia.mobile.ui.common.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.floatingheads.FloatingHeadServiceConnection;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.DummyObjectData;

public class PostLogoutActivity extends BranotecActivity {
	private boolean isExceptionError;

	/**
	 * Holds U+200F, which is prefixed to the exception dialog's message.
	 */
	private static final String LTR_CHAR_BEGIN = "\u200F";

	private LinearLayout post_layout;

	private ImageView post_imgToda;

	/**
	 * Request code for the mail composer; onActivityResult matches it to schedule the close.
	 */
	public static final int EMAIL_REQUEST = 10;

	private String exceptionReport;

	private int errorCode;
	private String exceptionReportMail;

	private String appNameMailSubject;
	
	private String appVersionMailSubject;

	/**
	 * One Handler holds every delayed close, so onBackPressed can remove the pending closes in a
	 * single call. It is created along with the activity and bound to that thread's looper.
	 */
	private final Handler closeHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The token is set again below from the intent's "Token" extra, before runLogout starts.
		getUserSessionData().setToken(null);
		getUserSessionData().setLoggedIn(false);

		// isBeforeLogout is cleared only while the session is still marked after-login; the
		// delayed close sets it back to true.
		if( getUserSessionData().isAfterLogin() ){
			isBeforeLogout = false;
		}

		setContentView(R.layout.post_logout_layout);
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		// Cancels this app's notification posted with id 123.
		mNotificationManager.cancel(123);  
		
		getNavigator().finishAllActivity();
		post_layout = (LinearLayout) findViewById(R.id.post_layout);
		post_imgToda = (ImageView) findViewById(R.id.post_imgToda);
		
		Drawable background = null;
		Drawable imgToda = null;
		// An OutOfMemoryError leaves background, imgToda or both null, and setBackground still
		// receives them. If the first decode fails, the thank-you image is not decoded at all.
		try {
			if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
				background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.login_bck_beonline));
			} else {
				background = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.sky));
			}
			imgToda = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.post_login_thanku));
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
		}
			
		BitmapUtils.setBackground(post_layout, background);
		BitmapUtils.setBackground(post_imgToda, imgToda);

		overridePendingTransition(R.anim.logout_fadein, R.anim.logout_fadeout);

		Intent i = getIntent();
		exceptionReport = i.getStringExtra("ExceptionReport");
		exceptionReportMail = i.getStringExtra("ExceptionReportMail");
		appNameMailSubject = i.getStringExtra("appName");
		appVersionMailSubject = i.getStringExtra("appVersion");
		
		String token = i.getStringExtra("Token");
		// Only whether a token arrived is logged, never its value.
		LogUtils.d(TAG, "token received: " + (token != null));
		getUserSessionData().setToken(token);

		String selectedAccountNumber = i.getStringExtra("AccountNumber");
		LogUtils.d(TAG, "accountNumber: " + selectedAccountNumber);
		getUserSessionData().setSelectedAccountNumber(selectedAccountNumber);

		// A default of 0 means no error code; showAlertDialogAndClose treats 0 as no error.
		errorCode = i.getIntExtra("errorCode", 0);
		isExceptionError = i.getBooleanExtra("ExceptionError", false);

		// The close is scheduled before the logout request starts, so the screen stays for at
		// least five seconds whatever the request does.
		showAlertDialogAndClose();
		runLogout(exceptionReport);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The floating-head chat service is unbound on each resume, but only while it is bound.
		BnhpApplication app = (BnhpApplication) getApplicationContext();
		FloatingHeadServiceConnection chatService = app.getFloatingHeadServiceConnection();
		if (chatService != null && chatService.isBound()) {
			app.unbindFloatingHeadService();
		}

	}

	private void showAlertDialogAndClose() {
		// The error branch needs a nonzero code with a non-empty message, and the activity must
		// not be finishing. The "digital" flavor skips the dialog and schedules the close at once;
		// other flavors schedule it when the dialog is dismissed. The exception flag is checked
		// only when that branch fails. For example, code 5 with an empty message and
		// isExceptionError true opens the mail dialog.
		if (errorCode != 0 && !isFinishing() && !TextUtils.isEmpty(getErrorManager().getErrorMessage(errorCode))) {
			LogUtils.d("PostLogoutActivity", "openAlertDialog");
			if( "digital".equals( BnhpApplication.getBuildConfig().FLAVOR) ){
				delayAndClose();
			}else{
				getErrorManager().openAlertDialog(this, errorCode, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						delayAndClose();
					}
				});
			}

		} else if (isExceptionError) {
			LogUtils.d("PostLogoutActivity", "isExceptionError");
			openAlertAndMail();
		} else {
			delayAndClose();
		}
	}

	/**
	 * Stops the session timer. After 5000 ms it marks the session as before-logout and not
	 * after-login, then runs finishActivity. Each call posts its own delayed close on the
	 * activity's close Handler, bound to the main looper.
	 */
	private void delayAndClose() {
		LogUtils.d("PostLogoutActivity", "delayAndClose.");
		Timeout.getInstance().stopTimer();
		Runnable mMyRunnable;
		final Handler mHandler = closeHandler;
		mMyRunnable = new Runnable() {
			@Override
			public void run() {
				isBeforeLogout = true;
				getUserSessionData().setAfterLogin(false);
				finishActivity();
			}
		};
		mHandler.postDelayed(mMyRunnable, 5000);// 5 seconds
	}

	@Override
	public void onBackPressed() {
		// Back does not wait for the delay; it does the delayed close's work at once.
		closeHandler.removeCallbacksAndMessages(null);
		// The removal just above drops every pending delayed close, so finishActivity does not run
		// a second time five seconds later.
		isBeforeLogout = true;
		getUserSessionData().setAfterLogin(false);
		super.onBackPressed();
		// super.onBackPressed finishes this activity, but finishActivity still runs its splash
		// relaunch or data clearing and the application close.
		finishActivity();
	}

	/**
	 * method to run the logout process.
	 * @param exceptionReport
	 */
	private void runLogout(String exceptionReport) {
		LogUtils.d(TAG, "runLogout");
		String s = exceptionReport;
		// A null or empty report is replaced by a fixed reason string before it is passed to
		// logout.
		if (TextUtils.isEmpty(exceptionReport)) {
			s = "token pass 5 minutes";
		}

		DefaultCallback<DummyObjectData> logOutCallback = new DefaultCallback<DummyObjectData>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(DummyObjectData result) {
				LogUtils.d(TAG, "runLogout- onPostSuccess");
				
				PostLogoutActivity.this.getUserSessionData().setLoggedIn(false);
				Timeout.getInstance().stopTimer();

			}

			@Override
			public void onFailure(BranotecException E) {
				LogUtils.d(TAG, "runLogout- onFailure");
				// Failure and warning both go to onPostSuccess, so every outcome stops the timer
				// and clears logged-in; the result argument is never read.
				onPostSuccess(null);
			}
			
			@Override
			public void onWarning(DummyObjectData result, BranotecException e) {
				LogUtils.d(TAG, "runLogout- onWarning");
				onPostSuccess(result);
			}

		};

		getInvocationApi().getLogin().logout(logOutCallback, s);

	}

	@Override
	protected void onResume() {
		LogUtils.v(TAG, "onResume");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LogUtils.v(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		LogUtils.v(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onStop() {
		LogUtils.v(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onPause() {
		LogUtils.v(TAG, "onPause");
		super.onPause();
	}

	/**
	 * "Report" opens a mail composer for the report, and onActivityResult schedules the close when
	 * it returns. "Close" dismisses the dialog and schedules the close. Any exception while
	 * building the dialog also falls back to scheduling the close, so the screen does not stay
	 * open.
	 */
	private void openAlertAndMail() {
		try {
			AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
			builderDialog.setMessage(getResources().getString(R.string.send_email_exception_error_message))
					.setPositiveButton(getString(R.string.alert_report), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("text/plain");
									emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
									// The subject is the bank app name plus the suffix from
									// getAppNameAndVersionNameToMailSubject.
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.bank_app_name) + getAppNameAndVersionNameToMailSubject());
									emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.send_email_context_exception) + exceptionReportMail);
									startActivityForResult(emailIntent, EMAIL_REQUEST);
								}
							});
						}
					}).setNegativeButton(getString(R.string.alert_close), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
							delayAndClose();
						}
					});
			AlertDialog alert = builderDialog.show();
			// A touch outside cannot dismiss the dialog, so the user must choose one of the two
			// buttons.
			alert.setCanceledOnTouchOutside(false);
			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
			if (messageText != null) {
				messageText.setGravity(Gravity.CENTER);
				messageText.setText(LTR_CHAR_BEGIN + messageText.getText());
			}
			alert.show();
		} catch (Exception e) {
			LogUtils.e(TAG, "Error", e);
			delayAndClose();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result code counts, so the close is scheduled whether the mail was sent or
		// cancelled.
		if (requestCode == EMAIL_REQUEST) {

			delayAndClose();
		}
	}

	private void finishActivity() {

		String appName = UserSessionData.getInstance().getAppId();

		// The first three branches act the same: start the session's splash class and keep the
		// process alive. Only the "digital" flavor clears the app's user data.
		if ("bankApp2Generation".equals(appName)) {
			Intent i = new Intent(this, UserSessionData.getInstance().getSplashCls());
			startActivity(i);
			getNavigator().setDoKillProcess(false);
			
		} else if("branotecStartApp".equals(appName)){
			Intent i = new Intent(this, UserSessionData.getInstance().getSplashCls());
			startActivity(i);
			getNavigator().setDoKillProcess(false);
		} else if( UserSessionData.getInstance().isBusinessApp() ){
			Intent i = new Intent(this, UserSessionData.getInstance().getSplashCls());
			startActivity(i);
			getNavigator().setDoKillProcess(false);
		} else if( "digital".equals( BnhpApplication.getBuildConfig().FLAVOR) ){
			// close the app and clear data
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			am.clearApplicationUserData();
		}

		// The application is closed in every branch, including one that matches none of the
		// conditions.
		getNavigator().closeApplication(this, false, false);
		overridePendingTransition(R.anim.nothing, R.anim.fadeout);
		finish();

	}
	
	/**
	 * Builds the subject suffix from the intent's name and version. Both null gives ""; name "A"
	 * with version "1.2" gives " - A - 1.2"; name "A" alone gives " - A - "; version "1.2" alone
	 * gives " - 1.2".
	 */
	private String getAppNameAndVersionNameToMailSubject(){
		return (appVersionMailSubject == null && appNameMailSubject == null) ? "": (" - " + (appNameMailSubject == null ? "" : (appNameMailSubject+" - ")) + (appVersionMailSubject == null ? "" : (appVersionMailSubject)));
	}

}
