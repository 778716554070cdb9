/*
 * Launches other installed apps, web pages and store pages from an activity, then shuts the app
 * down after the hand-off. The openApplication overloads store the target and flags in fields,
 * check that the package is installed, optionally confirm with a dialog, and hand off to
 * openExternalApp; a missing package goes to the store-page path instead. openExternalApp either
 * starts the target plainly or, after login and when the signatures match, packs session data into
 * extras, then calls closeApplication. A static activity list shared by all instances lets open
 * screens be finished together. closeApplication finishes screens and clears cookies, and unless
 * setDoKillProcess(false) was called it also kills matching processes and exits.
 */
package com.valvinia.mobile.ui.navigation;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.util.IdeoBase64;
import com.valvinia.mobile.cache.CacheWithMetaDataSimplestImpl;
import com.valvinia.mobile.ui.BranotecActionBarActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * this class responsible to open external application
 * 
 */
public class Navigator {
	/**
	 * Read by the not-installed path of the seven-argument openApplication, so a direct call to
	 * that overload uses the value left by the previous call, or 0 if none.
	 */
	private int appNotExsistErrorId;
	private String appId;
	@Inject
	private CacheWithMetaDataSimplestImpl cache;
	@Inject
	private ErrorHandlingManager errorHandlingManager;
	private boolean isBussiness;
	private Activity activity;
	private String destinationPage;
	private boolean afterLogin = false;
	private BranotecActionBarActivity pagerActivity;
	private NotificationManager mNotificationManager;
	/**
	 * Static, so every Navigator instance shares it; entries stay in insertion order and
	 * removeActivityFromStack drops the newest.
	 */
	private static List<Activity> stackActivity = new ArrayList<Activity>();
	/**
	 * Starts true; each external open clears it and nothing here sets it back, and
	 * closeApplication passes it on to the pager's own closeApplication.
	 */
	private boolean showPostLogout = true;
	/**
	 * When true, closeApplication also clears the cache, kills the named processes and calls
	 * System.exit.
	 */
	private boolean killProcess = true;
	private Stack<Integer> stackNavigator = new Stack<Integer>();
	/**
	 * Set only by openApplicationWithLoginType and sent as the "activityType" extra; it stays 0
	 * for other callers until that method runs.
	 */
	private int loginType;

	public Stack<Integer> getStackNavigator() {
		return stackNavigator;
	}

	/**
	 * An activity whose local class name contains "ViewPagerActivity" is also kept as
	 * pagerActivity, which closeApplication prefers over the passed activity; the cast requires it
	 * to be a BranotecActionBarActivity.
	 */
	public void addActivityToStack(Activity acticityToAdd) {
		stackActivity.add(acticityToAdd);

		if (acticityToAdd.getLocalClassName().contains("ViewPagerActivity"))
			pagerActivity = (BranotecActionBarActivity) acticityToAdd;

	}

	/**
	 * Removes the most recently added entry; on an empty list size()-1 is -1 and remove throws
	 * IndexOutOfBoundsException.
	 */
	public void removeActivityFromStack() {
		stackActivity.remove(stackActivity.size() - 1);
	}

	/**
	 * The class is looked up by its fully qualified name; an unknown name only prints the stack
	 * trace, and nothing opens.
	 */
	public void openActivity(final Context context, String activityToOpen) {
		Intent intent;
		try {
			intent = new Intent(context, Class.forName(activityToOpen));
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	};

	/**
	 * 
	 * @param afterLogin
	 *            sometimes we open activity after login and in other times we
	 *            open activity with doing login steps ..
	 */

	public void openApplication(Activity activity, String appId, String appName, int textId, int appNotExsistErrorId,
			boolean showAlertDialogBeforeOpenningActivity, boolean afterLogin, String destinationPage,
			boolean isBussiness, NotificationManager mNotificationManager) {
		// textId picks the confirmation message. The mNotificationManager stored here is the one
		// the dialog's yes button and closeApplication cancel later.
		this.appNotExsistErrorId = appNotExsistErrorId;
		this.destinationPage = destinationPage;
		this.mNotificationManager = mNotificationManager;
		openApplication(activity, appId, appName, textId, showAlertDialogBeforeOpenningActivity, afterLogin,
				isBussiness);
	}

	/**
	 * Unlike the overload above, appNotExsistErrorId is also passed on as textId, so the
	 * confirmation and not-installed dialogs show the same message id.
	 */
	public void openApplication(Activity activity, String appId, String appName, int appNotExsistErrorId,
			boolean showAlertDialogBeforeOpenningActivity, boolean afterLogin, String destinationPage,
			boolean isBussiness, NotificationManager mNotificationManager) {
		this.appNotExsistErrorId = appNotExsistErrorId;
		this.destinationPage = destinationPage;
		this.mNotificationManager = mNotificationManager;
		openApplication(activity, appId, appName, appNotExsistErrorId, showAlertDialogBeforeOpenningActivity,
				afterLogin, isBussiness);
	}

	/**
	 * errorId is the confirmation message id; loginType is stored before delegating so
	 * openExternalApp can put it into the launch intent.
	 */
	public void openApplicationWithLoginType(Activity activity, String appId, String appName, int errorId,
			int appNotExsistErrorId, boolean showAlertDialogBeforeOpenningActivity, boolean afterLogin, String destinationPage,
			boolean isBussiness, NotificationManager mNotificationManager, int loginType) {
		this.appNotExsistErrorId = appNotExsistErrorId;
		this.destinationPage = destinationPage;
		this.mNotificationManager = mNotificationManager;
		this.loginType = loginType;
		openApplication(activity, appId, appName, errorId, showAlertDialogBeforeOpenningActivity, afterLogin,
				isBussiness);
	}

	/**
	 * Stores activity, appId, afterLogin and isBussiness in fields that openExternalApp,
	 * openAlertDialogAppNotExist and closeApplication read later, so those fields always describe
	 * the most recent call; appName is the launcher class used in the ComponentName.
	 */
	public void openApplication(Activity activity, String appId, String appName, int textId,
			boolean showAlertDialogBeforeOpenningActivity, boolean afterLogin, boolean isBussiness) {
		this.afterLogin = afterLogin;
		this.activity = activity;
		this.appId = appId;
		this.isBussiness = isBussiness;
		try {
			// Used only as an installed check: the result is discarded, and NameNotFoundException
			// sends control to the store-page path.
			activity.getPackageManager().getApplicationInfo(appId, 0);
			if (showAlertDialogBeforeOpenningActivity) {
				String alertText = errorHandlingManager.getErrorMessage(textId);
				AlertDialog.Builder builderDialog = new AlertDialog.Builder(activity);
				builderDialog.setMessage(alertText);
				builderDialog.setCancelable(false);
				builderDialog.setPositiveButton(activity.getResources().getString(R.string.login_app_not_exist_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								openExternalApp(activity, appId, appName);
								if (mNotificationManager != null)
									mNotificationManager.cancel(123);
							}

						});
				builderDialog.setNegativeButton(activity.getResources().getString(R.string.login_app_not_exist_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
							}
						});

				// The message view exists only once the dialog is shown, so centering has to come
				// after show().
				AlertDialog alert = builderDialog.show();
				alert.setCanceledOnTouchOutside(false);
				TextView messageText = (TextView) alert.findViewById(android.R.id.message);
				if (messageText != null)
					messageText.setGravity(Gravity.CENTER);
				alert.show();
			} else {
				// Without a dialog the calling activity is finished right after the launch; the
				// confirmed path does not finish it here.
				openExternalApp(activity, appId, appName);
				activity.finish();
			}
		} catch (PackageManager.NameNotFoundException e) {
			openAlertDialogAppNotExist(appNotExsistErrorId, showAlertDialogBeforeOpenningActivity);
		}
	}

	/**
	 * After login, the yes button also logs out through closeApplication; afterLogin is the field
	 * value, set for instance by openWebAfterLogin.
	 */
	public void openWeb(Activity activity, String url, int textId) {
		showPostLogout = false;
		String alertText = errorHandlingManager.getErrorMessage(textId);
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(activity);
		builderDialog.setMessage(alertText);
		builderDialog.setCancelable(false);
		builderDialog.setPositiveButton(activity.getResources().getString(R.string.login_app_not_exist_yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						openExternalWeb(activity, url);
						if (afterLogin)
							closeApplication(activity, true, afterLogin);
					}

				});
		builderDialog.setNegativeButton(activity.getResources().getString(R.string.login_app_not_exist_no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builderDialog.show();
		alert.setCanceledOnTouchOutside(false);
		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
		if (messageText != null)
			messageText.setGravity(Gravity.CENTER);
		alert.show();
	}

	/**
	 * Sets the afterLogin field first, because openWeb's yes button reads it when deciding whether
	 * to close the app.
	 */
	public void openWebAfterLogin(final BranotecActivity activity, String url, int textId, boolean afterLogin) {
		showPostLogout = false;
		this.afterLogin = afterLogin;
		openWeb(activity, url, textId);
	}

	/**
	 * Builds an explicit launcher intent for appId/appName. NEW_TASK starts it in its own task,
	 * and NO_HISTORY with EXCLUDE_FROM_RECENTS keeps it out of history and recents.
	 */
	private void openExternalApp(final Activity activity, String appId, String appName) {
		showPostLogout = false;
		final Intent intent = new Intent(Intent.ACTION_MAIN);

		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.setComponent(new ComponentName(appId, appName));
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Business launches always close with logout; the activity field passed here is the one
		// openApplication stored.
		if (isBussiness) {
			activity.startActivity(intent);
			closeApplication(this.activity, true, afterLogin);
		} else {
			// The session goes only to an app signed as this one; any other app opens without it.
			if (!afterLogin || activity.getPackageManager().checkSignatures(activity.getPackageName(), appId) != PackageManager.SIGNATURE_MATCH) {
				intent.putExtra("activityType", loginType);
				activity.startActivity(intent);
			} else {
				// Session flags travel as the strings "true"/"false", with "1" from the session
				// read as true.
				String showRealTime = "false";
				if (getUserSessionData().getShowRealTime())
					showRealTime = "true";

				String isBussinessUser = "false";
				if (getUserSessionData().getIsBussinessUser().equals("1"))
					isBussinessUser = "true";

				String isPrivateUSer = "false";
				if (getUserSessionData().getIsPrivateUSer().equals("1"))
					isPrivateUSer = "true";

				String userOrganization = getUserSessionData().getUserOrganization();

				// Falls back to the saved "organization" preference when the session has no
				// organization.
				if (TextUtils.isEmpty(userOrganization))
					userOrganization = PreferencesUtils.loadPreferencesString(activity, "organization");

				// session data passed to the target app as a '#'-separated, base64-encoded string
				String params = IdeoBase64.encode((new String(getUserSessionData().getToken() + "#"
						+ getUserSessionData().getSelectedAccountNumber() + "#" + showRealTime + "#" + isBussinessUser
						+ "#" + isPrivateUSer + "#" + getUserSessionData().getDefaultAccountNumber() + "#"
						+ destinationPage)).getBytes());
				// The payload joins seven fields in a fixed order: token, selected account,
				// real-time flag, business flag, private flag, default account, destination. For
				// example, "T", "1", true, false, true, "2", "home" gives
				// "T#1#true#false#true#2#home" before encoding, and a null destinationPage becomes
				// the text "null".
				intent.putExtra("sessionId", params);

				// Session cookies go under "balancerId" without the CA cookies, which travel
				// separately as "caCookies".
				intent.putExtra("balancerId", getCookies());
				intent.putExtra("caCookies", getUserSessionData().getCaCookies());
				intent.putExtra("fromApp", UserSessionData.getInstance().getAppId());
				intent.putExtra("userOrganization", userOrganization);
				intent.putExtra("userIdentifier", UserSessionData.getInstance().getUserIdentifier());
				intent.putExtra("guid", UserSessionData.getInstance().getGuid());
				intent.putExtra("activityType", loginType);
				activity.startActivity(intent);
				// doLogout is false here, so closeApplication finishes the pager or the activity
				// instead of taking the pager's logout path.
				closeApplication(this.activity, false, afterLogin);
			}
		}

	}

	/**
	 * Without NEW_TASK this needs an Activity context. Any failure to start a viewer, such as no
	 * app handling the URL, shows a short toast instead of propagating.
	 */
	public void openExternalWeb(Activity context, String url) {
		try {
			showPostLogout = false;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "Google Play Services must be instaled", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the store page for the appId field, after a confirmation when asked. Both branches try
	 * the Google Play URL prefix first and then the market prefix, and after login they close the
	 * app either way.
	 */
	private void openAlertDialogAppNotExist(int textId, boolean showAlertDialogBeforeOpenningActivity) {
		showPostLogout = false;
		if (showAlertDialogBeforeOpenningActivity) {
			AlertDialog.Builder builderDialog = new AlertDialog.Builder(activity);
			String errMsg = errorHandlingManager.getErrorMessage(textId);
			builderDialog
					.setMessage(errMsg)
					.setCancelable(false)
					.setPositiveButton(activity.getResources().getString(R.string.login_app_not_exist_yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int arg1) {
									try {
										// The store URL is the configured prefix with appId
										// appended, e.g. prefix "P" and appId "a.b" give "Pa.b".
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUserSessionData().getPreLoginData()
												.getAndroidUrlGooglePlay() + appId)));

										if (afterLogin)
											closeApplication(activity, true, afterLogin);
									} catch (ActivityNotFoundException e) {
										try {
											activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUserSessionData().getPreLoginData()
													.getAndroidUrlMarket() + appId)));
										} catch (ActivityNotFoundException e1) {
										}
										if (afterLogin)
											closeApplication(activity, true, afterLogin);
									}
								}
							})
					.setNegativeButton(activity.getResources().getString(R.string.login_app_not_exist_no),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int arg1) {
									dialog.dismiss();
								}
							});

			AlertDialog alert = builderDialog.show();
			alert.setCanceledOnTouchOutside(false);
			TextView messageText = (TextView) alert.findViewById(android.R.id.message);
			if (messageText != null)
				messageText.setGravity(Gravity.CENTER);
			alert.show();
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUserSessionData().getPreLoginData()
						.getAndroidUrlGooglePlay() + appId)));

				if (afterLogin)
					closeApplication(activity, true, afterLogin);
			} catch (ActivityNotFoundException e) {
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getUserSessionData().getPreLoginData()
							.getAndroidUrlMarket() + appId)));
				} catch (ActivityNotFoundException e1) {
				}
				if (afterLogin)
					closeApplication(activity, true, afterLogin);
			}
		}

	}

	/**
	 * Runs in a fixed order: GC hints, notification cancel, finish or logout, cookie clearing,
	 * then the optional process kill and exit.
	 */
	public void closeApplication(Activity activity, boolean doLogout, boolean afterLogin) {
		System.gc();
		System.runFinalization();
		System.gc();

		if (mNotificationManager != null)
			mNotificationManager.cancel(123);

		// With doLogout true but afterLogin false or no pager, neither branch runs and no screen
		// is finished here; with doLogout false the pager is finished if known, otherwise the
		// passed activity.
		if (doLogout && afterLogin && pagerActivity != null) {
			LogUtils.d("Navigator", "pagerActivity - closeApplication");
			pagerActivity.closeApplication(showPostLogout);
		} else if (!doLogout) {
			if (pagerActivity != null)
				pagerActivity.finish();
			else
				activity.finish();
		}

		// Removes all WebView cookies so web session state does not outlive the close.
		CookieSyncManager.createInstance(activity);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// The process list is taken once, before any process is killed.
		ActivityManager manager1 = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> listOfProcesses = manager1.getRunningAppProcesses();

		if (killProcess) {
			cache.clearAll();
			activity.finish();

			// kill the bank's own processes, except login processes
			for (ActivityManager.RunningAppProcessInfo process : listOfProcesses) {
				String processName = process.processName;
				int processPID = process.pid;
				// Only processes whose names match these prefixes or contain "teenapp" are
				// targeted, and any name containing "login" in any letter case is kept.
				if (processName.startsWith("com.renletix.hapoalim") || processName.startsWith("com.valvinia.")
						|| processName.contains("teenapp")) {
					if (!processName.toLowerCase().contains("login")) {
						LogUtils.d("Navigator", "killProcess- " + processName);
						android.os.Process.killProcess(processPID);
					}
				}
			}

		}
		// System.exit does not return, so when killProcess is true no code after a
		// closeApplication call runs, including the finish in openApplication.
		if (killProcess) {
			activity.setResult(Activity.RESULT_CANCELED);
			Runtime.getRuntime().runFinalization();
			System.exit(0);
		}
	}

	private String getCookies() {
		return getUserSessionData().getCookiesWithoutCa();
	}

	/**
	 * Finishes every tracked non-null activity except those named like "ViewPagerActivity", then
	 * empties the list, so the pager stays open but is no longer tracked while pagerActivity still
	 * points to it.
	 */
	public void finishAllActivity() {
		LogUtils.d("Navigator", "finishAllActivity- " + stackActivity.size());

		for (Iterator<Activity> iterator = stackActivity.iterator(); iterator.hasNext();) {
			Activity currActivity = iterator.next();
			if (currActivity != null) {
				if (!currActivity.getLocalClassName().contains("ViewPagerActivity")) {
					LogUtils.d("currActivity.finish: ", currActivity.getLocalClassName());
					currActivity.finish();
				}
			}

		}
		stackActivity.clear();

	}

	/**
	 * Same as above, but the activities kept are those whose local class name contains the given
	 * text.
	 */
	public void finishAllActivity(String className) {
		LogUtils.d("Navigator", "finishAllActivity- " + stackActivity.size());

		for (Iterator<Activity> iterator = stackActivity.iterator(); iterator.hasNext();) {
			Activity currActivity = iterator.next();
			if (currActivity != null) {
				if (!currActivity.getLocalClassName().contains(className)) {
					LogUtils.d("currActivity.finish: ", currActivity.getLocalClassName());
					currActivity.finish();
				}
			}

		}
		stackActivity.clear();

	}

	/**
	 * Each read goes through the singleton, so values are the session's values at the moment of
	 * the call.
	 */
	private UserSessionData getUserSessionData() {
		return UserSessionData.getInstance();
	}

	/**
	 * Removes by equality and does nothing if the activity is not in the list.
	 */
	public void removeFromStack(Activity activity) {
		stackActivity.remove(activity);
	}

	/**
	 * Passing false makes closeApplication stop after clearing cookies, without clearing the
	 * cache, killing processes or exiting.
	 */
	public void setDoKillProcess(boolean killProcess) {
		this.killProcess = killProcess;
	}
}
