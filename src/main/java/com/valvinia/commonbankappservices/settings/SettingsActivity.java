/*
 * Builds the settings screen. Each switch's state is read from shared preferences, the AID account
 * store or session data, and the screen changes that state when the switch is tapped. Each switch
 * keeps its current state in its view tag ("on" or "off"), which onClick reads to decide the
 * action. initPrivacy fills the aid, accounts, guid and hasQuateren fields, which the
 * one-identifier, QuickView, privacy-delete and widget paths read, so it runs before them and
 * again on every resume. Notification toggling goes through registerToGcm, which finds or fetches
 * a push token and then calls registerToNotifications to update the server and the switch. The
 * update-permission panel is measured once at first layout, hidden, and then opened with an
 * animation in onResume when the server reports that the feature is enabled.
 */
package com.valvinia.commonbankappservices.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.budgetmanagement.BudgetManagementActivity;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.commonbankappservices.customfonts.FYIButtonHtmlContentWithBullet;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.commonbankappservices.location.LocationActivityService;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.DeviceUnregistrationDialog;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewUpdateActivity;
import com.valvinia.commonbankappservices.login.password.ChangePasswordActivity;
import com.valvinia.commonbankappservices.mail.BranotecBaMailRegistrationActivity;
import com.valvinia.commonbankappservices.mail.BranotecBaMailUpdateActivity;
import com.valvinia.commonbankappservices.updateMinhali.UpdateMinhaliActivity;
import com.valvinia.commonbankappservices.updatepermission.UpdatePermissionActivity;
import com.valvinia.commonbankappservices.utils.AppWidgetUtils;
import com.valvinia.commonbankappservices.utils.GcmUtils;
import com.valvinia.commonbankappservices.utils.ServiceUtils;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionSetting;
import com.valvinia.mobile.bl.entities.updatepermission.UpdatePermissionsAuthorizationCodeValue;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.updatePermission.UpdatePermissionInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.AnimationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PermissionPreferences;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.CellularNotificationsRegister;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Handles every tappable row and switch through the single onClick dispatcher, except the close
 * button, the budget row and the update-permission row, which get their own anonymous listeners.
 */
public class SettingsActivity extends BranotecActivity implements View.OnClickListener {
	private ImageView imgSettingClose;
	private FYIButton qvr2_privacy_i,	qvr2_oneIdent_i, stats_privacy_i;
	private FYIButtonHtmlContentWithBullet update_permission_i;
	private ImageButton settings_privacySwitch, settings_oneIdentSwitch,
			settings_notificationSwitch, settings_statisticsSwitch,settings_saveandgoSwitch;
	private View settings_statisticsLayout;
	private RelativeLayout qvr2_QuickViewLayout,qvr2_updatePermissionLayout, qvr2_oneIdentLayout, qvr2_changePasswordLayout,
	qvr2_budgetLayout,qvr2_notificationLayout,qvr2_widgetLayout,qvr2_fastEntranceLayout,qvr2_SaveAndGoLayout,qvr2_UpdateMinhaliLayout;
	private LinearLayout qvr2_BranotecBmailLayout;
	private LinearLayout qvr2_updatePermissionParentLayout;
	private FontableTextView set_budgetExp,set_widgetExp,set_fastEntranceExp,set_notificationExp,set_oneIdentExp,set_saveandgoExp, set_BranotecBmailExp,set_updatePermissionExp,set_BranotecBmailText,set_updateMinhaliExp, set_updatepermissionExpDes;
	/**
	 * aid, accounts and guid are all set by initPrivacy; accounts[0] is the account deleted when
	 * the privacy switch is turned off.
	 */
	private AID aid;
	private Account[] accounts;
	/**
	 * guid holds the first 36 characters of the only AID account id. It is compared against the
	 * session guid to decide whether the device registration belongs to the logged-in user.
	 */
	private String guid;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult re-reads the privacy and
	 * one-identifier switches when any of these three comes back.
	 */
	public static final int CHANGE_PRIVACY = 10;
	public static final int CHANGE_PREF = 20;
	public static final int CHANGE_ONE_IDENTIFIER = 30;
	public static final String SHOW_ONE_IDENTIFIER_SWITCH = "SHOW_ONE_IDENTIFIER_SWITCH";
	public static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	public static final String WIDGET_REGISTRATION_KEY = "WIDGET_REGISTRATION_KEY";
	/**
	 * Values stored under WIDGET_REGISTRATION_KEY. In the widget click handler, ON and OFF open
	 * the widget settings, and any other stored value, including REGISTER, opens the how-to screen
	 * instead.
	 */
	public static final int WIDGET_STATE_REGISTER = -1;
	public static final int WIDGET_STATE_OFF = 0;
	public static final int WIDGET_STATE_ON = 1;
	public static final String WIDGET_SHOW_HOW_TO_KEY = "SHOW_HOW_TO";
	/**
	 * True only after initPrivacy finds exactly one AID account whose guid matches the session
	 * guid. Only the privacy-delete confirm resets it to false.
	 */
	private boolean hasQuateren = false;
	/**
	 * Assigned in onCreate for some app ids, and reassigned unconditionally in registerToGcm.
	 * registrationCallback and registrationCallbackST pass this field to
	 * GcmUtils.registerInBackground.
	 */
	private GoogleCloudMessaging gcm;
	private LoadingDialog loadingDialog;
	private QuickViewHelper quickViewHelper;
	@Inject
	private UpdatePermissionInvocation updatePermissionInvocation;
	/**
	 * Loaded once in onCreate. Joined with on or off to build the spoken content descriptions of
	 * the switches, e.g. privacyPrefix + ", " + on.
	 */
	private String notificationPrefix,saveAndGoPrefix,privacyPrefix,oneIdentifierPrefix,statsPrefix,on,off;
	/**
	 * Full height of the update-permission panel, captured by the one-shot global layout listener;
	 * it is the target height of the open animation.
	 */
	private int qvr2_updatePermissionParentLayoutHeight = 0;
	/**
	 * Authorization code for which the explanatory description is hidden and its height is taken
	 * off the panel's animated height.
	 */
	final int TOP_LEVEL_PERMISSION_CODE = 6;
	/**
	 * Height of the description text plus its top and bottom margins, subtracted from the panel
	 * height when the code is TOP_LEVEL_PERMISSION_CODE.
	 */
	private int set_updatepermissionExpDesHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Strings are loaded before any view setup because every init method builds content
		// descriptions from them.
		on=getString(R.string.acc_on);
		off=getString(R.string.acc_off);
		privacyPrefix=getString(R.string.settings_new_privacy_title);
		oneIdentifierPrefix=getString(R.string.settings_one_identifier_title);
		notificationPrefix=getString(R.string.settings_notification_title);
		saveAndGoPrefix=getString(R.string.action_save_and_go_desc);
		statsPrefix=getString(R.string.settings_stats_exp);
		LogUtils.v(TAG, "SettingsActivity - onCreate");
		// A session that has passed login but is no longer logged in ends the activity and the
		// whole process instead of showing settings.
		if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
			super.finish();
			finish();
			System.exit(0);
		} else {
			// The layout is chosen by application id, so both layouts must contain every view id
			// looked up below or the casts and calls will fail.
			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
				setContentView(R.layout.settings_layout_beonline);
			else
				setContentView(R.layout.settings_layout);
			// Registers the activity on the navigator stack, and builds the QuickView helper from
			// the cache, error manager and fast-balance invocation; onClick uses the helper to
			// delete the one-identifier preference.
			navigator.addActivityToStack(this);
			quickViewHelper = new QuickViewHelper(getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());
			qvr2_updatePermissionParentLayout = (LinearLayout) findViewById(R.id.qvr2_updatePermissionParentLayout);
			// Runs after the first layout pass. It makes the panel visible, records its height and
			// the description's height, removes itself so it runs only once, and hides the panel
			// again so setUpdatePermissionViews can animate it open to the recorded heights.
			qvr2_updatePermissionParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							qvr2_updatePermissionParentLayout.setVisibility(View.VISIBLE);
							// saving original height
							qvr2_updatePermissionParentLayoutHeight = qvr2_updatePermissionParentLayout.getHeight();
							// The description text is set before its height is read, so the stored
							// height belongs to this text rather than to whatever the layout held.
							set_updatepermissionExpDes.setText(Html.fromHtml(getString(R.string.setting_update_permission_exp_des)));
							set_updatepermissionExpDesHeight=set_updatepermissionExpDes.getHeight();
							try {
								// If the layout params are not LinearLayout params, the cast
								// throws, the exception is swallowed, and the stored height keeps
								// the bare view height without margins.
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)set_updatepermissionExpDes.getLayoutParams();
								set_updatepermissionExpDesHeight=set_updatepermissionExpDesHeight + (lp.topMargin+lp.bottomMargin);
							}catch (Exception e){}
							// removeOnGlobalLayoutListener exists only from Jelly Bean; older
							// releases use the older removal call.
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
								qvr2_updatePermissionParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							else
								qvr2_updatePermissionParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							
							
							// hiding
							qvr2_updatePermissionParentLayout.setVisibility(View.GONE);
						}
					});
	        qvr2_changePasswordLayout = (RelativeLayout)findViewById(R.id.qvr2_changePasswordLayout);
			qvr2_QuickViewLayout = (RelativeLayout)findViewById(R.id.qvr2_QuickViewLayout);
			qvr2_budgetLayout=(RelativeLayout)findViewById(R.id.qvr2_budgetLayout);
			qvr2_widgetLayout=(RelativeLayout)findViewById(R.id.qvr2_widgetLayout);
			qvr2_notificationLayout=(RelativeLayout)findViewById(R.id.qvr2_notificationLayout);
			qvr2_oneIdentLayout = (RelativeLayout) findViewById(R.id.qvr2_oneIdentLayout);
			qvr2_BranotecBmailLayout = (LinearLayout) findViewById(R.id.qvr2_BranotecBmailLayout);
			qvr2_SaveAndGoLayout = (RelativeLayout) findViewById(R.id.qvr2_SaveAndGoLayout);
			qvr2_updatePermissionLayout = (RelativeLayout) findViewById(R.id.qvr2_updatePermission);
			set_budgetExp=(FontableTextView)findViewById(R.id.set_budgetExp);
			set_widgetExp=(FontableTextView)findViewById(R.id.set_widgetExp);
			set_fastEntranceExp=(FontableTextView)findViewById(R.id.set_fastEntranceExp);
			set_notificationExp=(FontableTextView)findViewById(R.id.set_notificationExp);
			set_oneIdentExp=(FontableTextView)findViewById(R.id.set_oneIdentExp);
			set_saveandgoExp = (FontableTextView) findViewById(R.id.set_saveandgoExp);
			set_BranotecBmailExp = (FontableTextView) findViewById(R.id.set_BranotecBmailExp);
			// The mail explanation is HTML in the string resource, so it goes through
			// Html.fromHtml to keep its formatting.
			set_BranotecBmailExp.setText(Html.fromHtml(getString(R.string.branotec_mail_exp)));
			// The accessibility description comes from server-provided static session data and is
			// applied to the wrapping layout, not to the text view.
			String desc=UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBranotecBmailDesc();
			findViewById(R.id.branotecLayout).setContentDescription(desc);
			set_BranotecBmailText = (FontableTextView) findViewById(R.id.set_BranotecBmailText);
			qvr2_fastEntranceLayout=(RelativeLayout)findViewById(R.id.qvr2_fastEntranceLayout);
			qvr2_UpdateMinhaliLayout=(RelativeLayout)findViewById(R.id.qvr2_UpdateMinhaliLayout);
			set_updateMinhaliExp =(FontableTextView) findViewById(R.id.set_updateMinhaliExp);
			set_updatePermissionExp = (FontableTextView) findViewById(R.id.set_updatepermissionExp);
			set_updatepermissionExpDes= (FontableTextView) findViewById(R.id.set_updatepermissionExpDes);

			qvr2_fastEntranceLayout=(RelativeLayout)findViewById(R.id.qvr2_fastEntranceLayout);
			qvr2_privacy_i = (FYIButton) findViewById(R.id.qvr2_privacy_i);
			qvr2_oneIdent_i = (FYIButton) findViewById(R.id.qvr2_oneIdent_i);
			stats_privacy_i = (FYIButton) findViewById(R.id.stats_privacy_i);
			qvr2_privacy_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
			qvr2_oneIdent_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
			stats_privacy_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
			update_permission_i = (FYIButtonHtmlContentWithBullet) findViewById(R.id.qvr2_updatepermission_i);
			update_permission_i.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

			settings_statisticsLayout = findViewById(R.id.qvr2_statisticsLayout);
			settings_privacySwitch = (ImageButton) findViewById(R.id.settings_privacySwitch);
			settings_oneIdentSwitch = (ImageButton) findViewById(R.id.settings_oneIdentSwitch);
			settings_statisticsSwitch = (ImageButton) findViewById(R.id.settings_statisticsSwitch);
			settings_notificationSwitch = (ImageButton) findViewById(R.id.settings_notificationSwitch);
			imgSettingClose = (ImageView) findViewById(R.id.imgSettingClose);
			imgSettingClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
			settings_notificationSwitch.setContentDescription(notificationPrefix);
			settings_saveandgoSwitch = (ImageButton) findViewById(R.id.settings_saveandgoSwitch);
			// Closing reports RESULT_OK with an empty intent to the caller and slides the screen
			// down, matching the back-press animation.
			imgSettingClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent resultIntent = new Intent();
					setResult(RESULT_OK, resultIntent);
					finish();
					overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
                }
			});
			// The Update Minhali row and its explanation are shown only when the project key
			// enables them; otherwise they keep their layout visibility.
			if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getProjectsKeys().getUpdateMinhaliEnabled()) {
				qvr2_UpdateMinhaliLayout.setVisibility(View.VISIBLE);
				set_updateMinhaliExp.setVisibility(View.VISIBLE);
			}
			// The loading dialog is created here and shown or hidden by the privacy-delete,
			// QuickView step-2 and notification paths.
			loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
			String isNihulTaktzivJoined = UserSessionData.getInstance().getNihulTaktzivJoined();
			// The budget row shows only when the joined value is "no" in any letter case and the
			// user has not agreed to join. A null value hides it, e.g. null → GONE, "NO" with
			// agreement false → VISIBLE.
			if (isNihulTaktzivJoined != null && isNihulTaktzivJoined.equalsIgnoreCase("no") && !UserSessionData.getInstance().isAgreeToJoinBudget()) {
				qvr2_budgetLayout.setVisibility(View.VISIBLE);
				set_budgetExp.setVisibility(View.VISIBLE);
				qvr2_budgetLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(SettingsActivity.this, BudgetManagementActivity.class);
						startActivity(i);
						// The settings screen finishes after starting budget management, so
						// returning from that screen does not come back here.
						finish();
					}
				});
			} else {
				qvr2_budgetLayout.setVisibility(View.GONE);
				set_budgetExp.setVisibility(View.GONE);
			}
		}

		// These views all route to onClick below, which tells them apart by view id.
		settings_oneIdentSwitch.setOnClickListener(this);
		settings_privacySwitch.setOnClickListener(this);
		settings_statisticsSwitch.setOnClickListener(this);
		settings_saveandgoSwitch.setOnClickListener(this);
		qvr2_QuickViewLayout.setOnClickListener(this);
		qvr2_BranotecBmailLayout
				.setOnClickListener(this);
		settings_notificationSwitch.setOnClickListener(this);
		qvr2_widgetLayout.setOnClickListener(this);
		qvr2_fastEntranceLayout.setOnClickListener(this);
		qvr2_UpdateMinhaliLayout.setOnClickListener(this);
		qvr2_changePasswordLayout.setOnClickListener(this);

		// Order matters: initPrivacy sets hasQuateren and guid, which initOneIdetifier and the
		// QuickView and widget clicks read.
		initPrivacy();
		initOneIdetifier();
		initNotificationSwitch();
		initSaveAndGo();
		initGoogleAndFacebookSdk();
		// The statistics info button uses a local string resource, while the privacy info button
		// uses pre-login texts that come from the session.
		stats_privacy_i.setFyiContent(getResources().getString(
				R.string.settings_stats_i));
		qvr2_privacy_i.setFyiContent(getUserSessionData().getPreLoginText("fast-balance-view-register-privacy-text"));
		stats_privacy_i.hideSubTitle();
		qvr2_privacy_i.hideSubTitle();
		stats_privacy_i.setMainTitle(getResources().getString(R.string.settings_stats_exp));
		qvr2_privacy_i.setMainTitle(getUserSessionData().getPreLoginText("fast-balance-view-register-privacy-title"));

		// The second if starts a separate chain, so teenApp matches both the first block and the
		// senior/teen block. gcm is assigned for branotecStart or teen, and in the final else for
		// every app id other than senior, teen and bankInterneti; registerToGcm assigns it again
		// before use.
		if (getUserSessionData().isBranotecStartRunning()
				|| "teenApp".equals(getUserSessionData().getAppId())) {
			gcm = GoogleCloudMessaging.getInstance(this);
			// Hides the one-identifier, widget, notification and save-and-go rows with their
			// explanations.
			set_oneIdentExp.setVisibility(View.GONE);
			qvr2_oneIdentLayout.setVisibility(View.GONE);
			qvr2_widgetLayout.setVisibility(View.GONE);
			set_widgetExp.setVisibility(View.GONE);
			set_notificationExp.setVisibility(View.GONE);
			qvr2_notificationLayout.setVisibility(View.GONE);
			set_saveandgoExp.setVisibility(View.GONE);
			qvr2_SaveAndGoLayout.setVisibility(View.GONE);
		} if ("seniorApp".equals(getUserSessionData().getAppId())
				|| "teenApp".equals(getUserSessionData().getAppId())) {
		// For senior and teen app ids, the widget, fast-entrance and notification rows are hidden.
		qvr2_widgetLayout.setVisibility(View.GONE);
		set_widgetExp.setVisibility(View.GONE);
		set_fastEntranceExp.setVisibility(View.GONE);
		set_notificationExp.setVisibility(View.GONE);
		qvr2_notificationLayout.setVisibility(View.GONE);
		qvr2_fastEntranceLayout.setVisibility(View.GONE);

	} else if ("bankInternetiApp".equals(getUserSessionData().getAppId())) {
			// bankInterneti hides the widget, notification, statistics and one-identifier rows and
			// leaves gcm unassigned here.
			qvr2_widgetLayout.setVisibility(View.GONE);
			set_widgetExp.setVisibility(View.GONE);
			set_notificationExp.setVisibility(View.GONE);
			qvr2_notificationLayout.setVisibility(View.GONE);
			settings_statisticsLayout.setVisibility(View.GONE);
			qvr2_oneIdentLayout.setVisibility(View.GONE);
			set_oneIdentExp.setVisibility(View.GONE);
		} else {
			// Every app id other than senior, teen and bankInterneti hides the one-identifier row.
			gcm = GoogleCloudMessaging.getInstance(this);
			set_oneIdentExp.setVisibility(View.GONE);
			qvr2_oneIdentLayout.setVisibility(View.GONE);
		}
		// Runs last, so the mail row is hidden whenever the flag is off, whatever the visibility
		// branches above did.
		checkFlagStatus();
	}
	/**
	 * Builds the update-permission info popup: the permission info title as plain content, then
	 * one bold "description: " line per authorization code value followed by the description
	 * looked up by that code. Any exception is logged and leaves the button as it was.
	 */
	private void setFYIButtonPermission(UpdatePermissionSetting updatePermissionSetting){
		try {
			String content = "";
			content += UserSessionData.getInstance().getMutualData().getMyPermissionInfo().getPermissionInfoTitle();
			List<Spanned> htmlContentList=new ArrayList<Spanned>();
			for (UpdatePermissionsAuthorizationCodeValue updatePermissionsAuthorizationCodeValue:updatePermissionSetting.getUpdatePermissionsAuthorizationCode().getUpdatePermissionsAuthorizationCodeValueList()) {
					htmlContentList.add(Html.fromHtml("<b>"+updatePermissionsAuthorizationCodeValue.getServiceAuthorizationDesc()+": </b>"+UserSessionData.getInstance().getMutualData().getMyPermissionInfo().getPermissionDescriptionByCode(updatePermissionsAuthorizationCodeValue.getCode())));

			}
			update_permission_i.setFyiContent(content, htmlContentList);
			update_permission_i.hideSubTitle();
			update_permission_i.setMainTitle(getResources().getString(R.string.settings_update_permission_title));
		} catch (Exception e){
			CrittercismManager.logException(e);
		}
	}
	/************* branotec mail ******************/
	private void checkFlagStatus() {
		// Only hides the mail row; when the flag is on, the row keeps the visibility from the
		// layout.
		if(!UserSessionData.getInstance().getAndroidData().getKeys().isBranotecBmailEnabled()){
			qvr2_BranotecBmailLayout.setVisibility(View.GONE);
		}
	}

	/************* update permission ******************/
	private void goToUpdatePermissionWizard(){
			// Started without a result code; the panel is refreshed in onResume when this screen
			// comes back to the front.
			Intent intent = new Intent(this,UpdatePermissionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.nothing, R.anim.nothing);
	}
	/************* update permission ******************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the privacy, one-identifier or QuickView registration flows return, the privacy
		// and one-identifier switches are re-read whatever the result code was. The notification,
		// save-and-go and statistics switches are not refreshed here.
		if ((requestCode == CHANGE_PRIVACY)||(requestCode==CHANGE_ONE_IDENTIFIER)||(requestCode==CHANGE_PREF)) {
			initPrivacy();
			initOneIdetifier();
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches on view id. Switch handlers read the view's tag, which the init methods and
		// earlier clicks set to "on" or "off".
		int id = view.getId();
		if (id == R.id.settings_oneIdentSwitch) {
			// "off" starts registration through the privacy flow; with hasQuateren set, that flow
			// gets IS_SHOW_LEGAL_ONLY. Any other tag asks for confirmation before deleting.
			if ("off".equals(view.getTag())) {
				if (hasQuateren) {
					Intent i = new Intent(SettingsActivity.this,QuickViewPrivacyActivity.class);
					i.putExtra("CHANGE_PRIVACY", false);
					i.putExtra("HAS_QUATEREN", hasQuateren);
					i.putExtra("IS_SHOW_LEGAL_ONLY", true);
					startActivityForResult(i, CHANGE_ONE_IDENTIFIER);
					overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
				} else {
					// no quateren on the device. let the user continue to one
					// identifier
					UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
					Intent i = new Intent(SettingsActivity.this,QuickViewPrivacyActivity.class);
					i.putExtra("CHANGE_PRIVACY", false);
					i.putExtra("HAS_QUATEREN", hasQuateren);
					startActivityForResult(i, CHANGE_ONE_IDENTIFIER);
					overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
				}
			} else {
				// Confirming deletes the one-identifier registration through the helper, then
				// turns the switch off in its image, tag, description and SHOW_ONE_IDENTIFIER
				// preference.
				DeviceUnregistrationDialog dialog = new DeviceUnregistrationDialog(this,
										R.style.full_screen_dialog_with_animation,
										new DeviceUnregistrationDialog.OnConfirmListener() {
											@Override
											public void onConfirm() {
												quickViewHelper.saveOneIdentifierPref(SettingsActivity.this, "", "delete",null,true,loadingDialog);
												BitmapUtils.setBackground(view, getResources().getDrawable(R.drawable.off_switch));
												// With SHOW_ONE_IDENTIFIER false, initOneIdetifier
												// shows the switch as off on later refreshes even
												// while hasQuateren is true.
												PreferencesUtils.savePreferences(SettingsActivity.this, "SHOW_ONE_IDENTIFIER",false);
												view.setTag("off");
												view.setContentDescription(oneIdentifierPrefix+ ", " +off);
											}
										}, true);
				dialog.show();
			}
		} else if (id == R.id.qvr2_changePasswordLayout) {
				// Change password is started without a result, so nothing here is refreshed when
				// it returns.
				Intent i = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
				startActivity(i);
				overridePendingTransition(0, 0);
		} else if (id == R.id.settings_saveandgoSwitch) {
			// The switch changes only when the SAVE_AND_GO key exists. After the privacy-delete
			// confirm removes that key, taps do nothing until something else writes it, e.g. key
			// absent and tag "off" → no change.
			if (PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).contains("SAVE_AND_GO")) {
				if ("off".equals(view.getTag())) {
					PreferencesUtils.savePreferences(SettingsActivity.this, "SAVE_AND_GO",true);
					BitmapUtils.setBackground(settings_saveandgoSwitch,getResources().getDrawable(R.drawable.on_switch));
					view.setTag("on");
					settings_saveandgoSwitch.setContentDescription(saveAndGoPrefix+ ", " + on);
				} else {
					PreferencesUtils.savePreferences(SettingsActivity.this, "SAVE_AND_GO",false);
					BitmapUtils.setBackground(settings_saveandgoSwitch,getResources().getDrawable(R.drawable.off_switch));
					view.setTag("off");
					settings_saveandgoSwitch.setContentDescription(saveAndGoPrefix+ ", " + off);
				}
			}
		} else if (id == R.id.settings_privacySwitch) {
			// Turning privacy on opens the privacy flow in change mode with the current
			// hasQuateren value, and onActivityResult re-reads the switches when it returns.
			if ("off".equals(view.getTag())) {
				UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
				Intent i = new Intent(SettingsActivity.this, QuickViewPrivacyActivity.class);
				i.putExtra("CHANGE_PRIVACY", true);
				i.putExtra("HAS_QUATEREN", hasQuateren);
				startActivityForResult(i, CHANGE_PRIVACY);
				overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
			} else {

				// The confirm listener tears down every registration tied to the device account.
				// The final false argument differs from the true passed for the one-identifier
				// dialog.
				DeviceUnregistrationDialog dialog = new DeviceUnregistrationDialog(this,
						R.style.full_screen_dialog_with_animation,
							new DeviceUnregistrationDialog.OnConfirmListener() {
								@Override
								public void onConfirm() {
									try {
										// Deletes the single account that initPrivacy found. Every
										// later reset is inside the same try, so if deleteAccount
										// throws AIDException, none of them run and the switch
										// stays on.
										aid.deleteAccount(accounts[0].getId());
										BitmapUtils.setBackground(view,	getResources().getDrawable(R.drawable.off_switch));
										view.setTag("off");
										view.setContentDescription(privacyPrefix + " "+ off);

										// The one-identifier registration is removed only when its
										// preference says it is on, and its switch is updated to
										// match.
										boolean showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(SettingsActivity.this, "SHOW_ONE_IDENTIFIER", false);
										if (showOneIdetifier) {
											quickViewHelper.saveOneIdentifierPref(SettingsActivity.this, "","delete", null, true,loadingDialog);
											PreferencesUtils.savePreferences(SettingsActivity.this,"SHOW_ONE_IDENTIFIER", false);
											BitmapUtils.setBackground(settings_oneIdentSwitch,getResources().getDrawable(R.drawable.off_switch));
											settings_oneIdentSwitch.setTag("off");
											settings_oneIdentSwitch.setContentDescription(oneIdentifierPrefix+ ", " + off);
										}

										boolean voiceRecognitionRegistered = PreferencesUtils.loadPreferencesBoolean(SettingsActivity.this, "VOICE_RECOGNITION_REGISTERED", false);
										if (voiceRecognitionRegistered) {
											PreferencesUtils.savePreferences(SettingsActivity.this, "VOICE_RECOGNITION_REGISTERED",false);
										}
										//Delete fingerprint registration
										FingerprintRegistrationActivity.deleteFingerprintLogin(SettingsActivity.this);
										PreferencesUtils.savePreferences(SettingsActivity.this, "REGISTER_TO_FAST_VIEW", false);
										PreferencesUtils.savePreferences(SettingsActivity.this, "REGISTER_TO_FAST_VIEW_WITH_IMEI", false);
										// hasQuateren goes back to false only here; initPrivacy can
										// set it to true but never clears it.
										hasQuateren = false;
										// SAVE_AND_GO is removed rather than set to false; with
										// the key gone, the save-and-go switch stops responding to
										// taps.
										SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
										sharedPreferences.edit().remove("SAVE_AND_GO").commit();
										// Widget state is reset to REGISTER and both widget sizes
										// are refreshed, except for the senior, teen and
										// branotecStart app ids.
										if (!getUserSessionData().getAppId().equals("seniorApp") && !getUserSessionData().getAppId().equals("teenApp")
												&& !getUserSessionData().getAppId().equals("branotecStartApp")) {
											//			Restore widget to default
											PreferencesUtils.savePreferences(SettingsActivity.this,WIDGET_REGISTRATION_KEY,WIDGET_STATE_REGISTER);
											// Both widget sizes are refreshed so they pick up the
											// REGISTER state saved just above.
											AppWidgetUtils.updateWidget(SettingsActivity.this, getUserSessionData().getCapitalMarketWidgetCls());
											AppWidgetUtils.updateWidget(SettingsActivity.this, getUserSessionData().getCapitalMarketWidgetMiniCls());
										}
									} catch (AIDException e) { e.printStackTrace(); }
								}
			},false);
			dialog.show();
		}
		} else if (id == R.id.settings_statisticsSwitch) {
			if ("off".equals(view.getTag())) {
				// Statistics consent is kept both in preferences, through the application context,
				// and in the session flag, so both must change together.
				PreferencesUtils.savePreferences(getApplicationContext(),"GOOGLE_AND_FB_SDK", true);
				getUserSessionData().setIsFacebookAndGoogleSDKEnable(true);
				BitmapUtils.setBackground(settings_statisticsSwitch,getResources().getDrawable(R.drawable.on_switch));
				settings_statisticsSwitch.setTag("on");
				settings_statisticsSwitch.setContentDescription(statsPrefix+ ", " +on);

			} else {
				PreferencesUtils.savePreferences(getApplicationContext(),"GOOGLE_AND_FB_SDK", false);
				getUserSessionData().setIsFacebookAndGoogleSDKEnable(false);
				BitmapUtils.setBackground(settings_statisticsSwitch,getResources().getDrawable(R.drawable.off_switch));
				settings_statisticsSwitch.setTag("off");
				settings_statisticsSwitch.setContentDescription(statsPrefix+ ", " +off);
			}

		} else if (id == R.id.qvr2_QuickViewLayout) {
			// REGISTER_TO_FAST_VIEW decides between updating an existing QuickView registration
			// and starting a new one.
			boolean isChangePref = PreferencesUtils.loadPreferencesBoolean(this,	"REGISTER_TO_FAST_VIEW", false);
			if (isChangePref) {
				// An update goes straight to the update screen only when the device account
				// matches this user. Otherwise the server is asked first, e.g. hasQuateren true
				// but guid empty → initServerDataStep2Pref.
				if (!hasQuateren || TextUtils.isEmpty(guid) || !guid.equals(getUserSessionData().getGuid())) {
					initServerDataStep2Pref();
					return;
				}
				openQuickViewUpdateActivity();
			} else {
				// First-time QuickView registration is started for CHANGE_PREF, so the privacy and
				// one-identifier switches are re-read when it returns.
				Intent i = new Intent(SettingsActivity.this,	QuickViewRegistrationActivity.class);
				i.putExtra(SHOW_ONE_IDENTIFIER_SWITCH, false);
				i.putExtra("isChangePref", isChangePref);
				i.putExtra("hasQuateren", hasQuateren);
				i.putExtra("showLayover", false);
				startActivityForResult(i, CHANGE_PREF);
				overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
			}
		} else if (id == R.id.qvr2_BranotecBmailLayout) {
			openBranotecBmailUpdateActivity();
		} else if (id == R.id.settings_notificationSwitch) {
			// The description is set at once, but the switch tag and image change only later, in
			// registerToNotifications, after the server answers or the remove branch runs.
			if ("off".equals(view.getTag())) {
				loadingDialog.show();
				registerToGcm(true, "add");
				settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +on);
			} else {
				// unregister
				loadingDialog.show();
				registerToGcm(false, "remove");
				settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +off);
			}
		} else if (id == R.id.qvr2_widgetLayout) {
				// If the session has no guid, or it differs from the device account guid, the user
				// is sent to the widget how-to screen whatever widget state is stored.
				if (getUserSessionData().getGuid() == null || !getUserSessionData().getGuid().equals(guid)) {
				Intent i = new Intent(SettingsActivity.this,
						getUserSessionData().getCapitalMarketCls());
				i.putExtra(WIDGET_SHOW_HOW_TO_KEY, true);
				startActivityForResult(i, CHANGE_PREF);
				overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
			} else {
				// The stored widget state picks the target: ON or OFF opens the widget settings,
				// while REGISTER or any other value opens the how-to screen.
				int switchState = PreferencesUtils.loadPreferences(this, WIDGET_REGISTRATION_KEY);
				if ((switchState == WIDGET_STATE_ON)||(switchState == WIDGET_STATE_OFF)) {
					//************* SHOW WIDGET SETTINGS ************************
					Intent i = new Intent(SettingsActivity.this,
							getUserSessionData().getCapitalMarketSettingsCls());
					startActivityForResult(i, CHANGE_PREF);
					overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
				} else {
					//************* SHOW USER CONFIRMATION ************************
					Intent i = new Intent(SettingsActivity.this,
							getUserSessionData().getCapitalMarketCls());
					i.putExtra(WIDGET_SHOW_HOW_TO_KEY, true);
					startActivityForResult(i, CHANGE_PREF);
					overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
				}
			}
		} else if (id == R.id.qvr2_fastEntranceLayout) {

			// The fast-entrance settings class comes from session data, so the target screen is
			// configured per app.
			Intent i = new Intent(SettingsActivity.this,getUserSessionData().getFastEntranceSettingsCls());
			startActivity(i);
			overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
		} else if (id == R.id.qvr2_UpdateMinhaliLayout) {
			Intent intent = new Intent(SettingsActivity.this, UpdateMinhaliActivity.class);
			startActivity(intent);

			overridePendingTransition(R.anim.wizard_slide_up,R.anim.nothing);
		}
	}
	//Update Premission
	private void loadUpdatePermission() {
		// Asks the server for the update-permission settings and builds the panel from the result.
		// A warning is still rendered after the base handling, and a failure leaves the panel
		// hidden.
		updatePermissionInvocation.getSettingUpdatePremission(new DefaultRestCallback<UpdatePermissionSetting>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(UpdatePermissionSetting result, Response response) {
				setUpdatePermissionViews(result);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
			}

			@Override
			public void onWarning(UpdatePermissionSetting result, Response response, BranotecException warning) {
				super.onWarning(result, response, warning);
				onPostSuccess(result, response);
			}
		});
	}
	/**
	 * Does nothing for a null result or when permission update is disabled, so the panel stays
	 * hidden from onResume. Otherwise it fills the texts, saves the information-only flag, wires
	 * the row to the wizard and opens the panel.
	 */
	private void setUpdatePermissionViews(UpdatePermissionSetting updatePermissionSetting){
		if (updatePermissionSetting != null && updatePermissionSetting.getPermissionUpdateEnable()) {
			// The heading joins the local explanation with the user's current authorization
			// description in bold, converted from HTML.
			set_updatePermissionExp.setText(Html.fromHtml(getString(R.string.setting_update_permission_exp)+ " <b>"+updatePermissionSetting.getUpdatePermissionsAuthorizationCode().getUserUpdatePermissionsAuthorizationCodeValueDescription()+"<b>"));
			set_updatepermissionExpDes.setText(Html.fromHtml(getString(R.string.setting_update_permission_exp_des)));
			PermissionPreferences.savePermissionInformationOnly(this, updatePermissionSetting.isPermissionInformationOnly());
			int height = 0;
			// For the top-level code the description is hidden, and its measured height is passed
			// to the animation, e.g. panel 300 and description 80 → the panel opens to 220.
			if (updatePermissionSetting.getUpdatePermissionsAuthorizationCode().getCode() == TOP_LEVEL_PERMISSION_CODE) {
				set_updatepermissionExpDes.setVisibility(View.GONE);
				height = set_updatepermissionExpDesHeight;
			} else {
				set_updatepermissionExpDes.setVisibility(View.VISIBLE);
			}
			qvr2_updatePermissionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToUpdatePermissionWizard();
				}
			});
			// The info popup is filled before the panel animates open, so it already has content
			// when the panel appears.
			setFYIButtonPermission(updatePermissionSetting);
			animationUpdatePermissionLayout(height);
		}
	}

	/**
	 * The panel is made visible and then animated from height 0 to the layout-measured height
	 * minus heightOfTextDes over 500 ms.
	 */
	private void animationUpdatePermissionLayout(int heightOfTextDes) {
		qvr2_updatePermissionParentLayout.setVisibility(View.VISIBLE);
		AnimationUtils.startVisibleGoneAnimation(qvr2_updatePermissionParentLayout, 0, qvr2_updatePermissionParentLayoutHeight - heightOfTextDes, 500, null);
	}

	//End Premission

	@Override
	public void onBackPressed() {
		// Uses the same slide-down exit animation as the close button.
		super.onBackPressed();

		overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
	}

	/**
	 * The switch is on only when the preference is set and initPrivacy found a matching device
	 * account. Either one alone shows it off, e.g. preference true with hasQuateren false → "off".
	 */
	private void initOneIdetifier() {
		boolean showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
		if (showOneIdetifier && hasQuateren) {
			settings_oneIdentSwitch.setTag("on");
			settings_oneIdentSwitch.setContentDescription(oneIdentifierPrefix+ ", " +on);
			BitmapUtils.setBackground(settings_oneIdentSwitch, getResources().getDrawable(R.drawable.on_switch));
		} else {
			settings_oneIdentSwitch.setTag("off");
			settings_oneIdentSwitch.setContentDescription(oneIdentifierPrefix+ ", " +off);
			BitmapUtils.setBackground(settings_oneIdentSwitch, getResources().getDrawable(R.drawable.off_switch));
		}
	}

	private void initSaveAndGo() {
		// A missing SAVE_AND_GO key reads as false, so the switch shows off.
		boolean isSigned = PreferencesUtils.loadPreferencesBoolean(this, "SAVE_AND_GO", false);
		if (!isSigned) {
			settings_saveandgoSwitch.setTag("off");
			settings_saveandgoSwitch.setContentDescription(saveAndGoPrefix+ ", " +off);
			BitmapUtils.setBackground(settings_saveandgoSwitch,	getResources().getDrawable(R.drawable.off_switch));
		} else {
			settings_saveandgoSwitch.setTag("on");
			settings_saveandgoSwitch.setContentDescription(saveAndGoPrefix+ ", " +on);
			BitmapUtils.setBackground(settings_saveandgoSwitch,	getResources().getDrawable(R.drawable.on_switch));
		}
	}

	private void initGoogleAndFacebookSdk() {
		// Reads the same key through the application context that the statistics click writes.
		if (PreferencesUtils.loadPreferencesBoolean(getApplicationContext(),"GOOGLE_AND_FB_SDK", false)) {
			BitmapUtils.setBackground(settings_statisticsSwitch,getResources().getDrawable(R.drawable.on_switch));
			settings_statisticsSwitch.setTag("on");
			settings_statisticsSwitch.setContentDescription(statsPrefix+ ", " +on);
		} else {
			BitmapUtils.setBackground(settings_statisticsSwitch,getResources().getDrawable(R.drawable.off_switch));
			settings_statisticsSwitch.setTag("off");
			settings_statisticsSwitch.setContentDescription(statsPrefix+ ", " +off);
		}
	}

	/**
	 * The description defaults to off first; the switch is updated only when AID returns exactly
	 * one account. With zero or several accounts, or an AIDException, accounts is null or empty
	 * and both privacy and save-and-go show off.
	 */
	private void initPrivacy() {
		settings_privacySwitch.setContentDescription(privacyPrefix+ ", " +off);
		aid = new AID(this);
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			accounts = null;
			e.printStackTrace();
		}
		if (accounts != null && accounts.length == 1) {
			// Assumes the account id has at least 36 characters; substring throws for a shorter
			// id.
			guid = accounts[0].getId().substring(0, 36);
			// When the guid does not match the session, the tag and image are left as they were
			// and hasQuateren is not changed.
			if (guid.equals(getUserSessionData().getGuid())) {
				settings_privacySwitch.setTag("on");
				settings_privacySwitch.setContentDescription(privacyPrefix+ ", " +on);
				BitmapUtils.setBackground(settings_privacySwitch,
						getResources().getDrawable(R.drawable.on_switch));
				hasQuateren = true;
			}
		} else {
			settings_privacySwitch.setTag("off");
			settings_privacySwitch.setContentDescription(privacyPrefix+ ", " +off);
			BitmapUtils.setBackground(settings_privacySwitch,
					getResources().getDrawable(R.drawable.off_switch));
			// Save-and-go is shown off here even though its preference is not changed, because
			// there is no matching device account.
			settings_saveandgoSwitch.setTag("off");
			settings_saveandgoSwitch.setContentDescription(saveAndGoPrefix+ ", " +off);
			BitmapUtils.setBackground(settings_saveandgoSwitch,	getResources().getDrawable(R.drawable.off_switch));
		}
	}

	// step 2 handeling
	public void initServerDataStep2Pref() {
		// The cached fast-balance update response is cleared so the server is always asked for
		// fresh registration state.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.fastBalanceUserUpdateScreen.getCode());
		loadingDialog.show();
		DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(FastBalanceView result) {
				SettingsActivity.this.loadingDialog.hide();
				// If either returned flag equals "0", registration starts over; otherwise the
				// update screen opens, e.g. "1" and "0" → registration, "1" and "1" → update.
				String metegKiyumArutz = result.getMetegKiyumArutz();
				String metegKiyumMachshir = result.getMetegKiyumMachshir();
				if ("0".equals(metegKiyumArutz) || "0".equals(metegKiyumMachshir)) {
					openQuickViewRegistrationActivity();
					return;
				}
				openQuickViewUpdateActivity();
			}

			@Override
			public void onFailure(BranotecException e) {
				SettingsActivity.this.loadingDialog.hide();
				// Failure hides the loader and shows the server error, and dismissing the dialog
				// only logs.
				SettingsActivity.this.getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
			}

			@Override
			public void onWarning(FastBalanceView result,
								  BranotecException warning) {
				// A warning is handled as success first, so navigation happens, and the warning
				// alert is shown afterwards.
				onPostSuccess(result);
				SettingsActivity.this.getErrorManager().openAlertDialog(context, warning);
			}
		};
		// Installation.id identifies this install to the server call.
		getInvocationApi().getFastBalanceInvocation().fastBalanceUserUpdateScreen(callback, Installation.id(this));
	}

	/**
	 * Uses the stored token when there is one; an empty token starts background registration,
	 * which then calls registerToNotifications with the new token.
	 */
	public void registerToGcm(boolean isRegisterToService,String operationType) {
		gcm = GoogleCloudMessaging.getInstance(this);
		String regIdToken = GcmUtils.getRegistrationId(this);
		if (regIdToken.isEmpty() ) {
			registrationCallback(true,isRegisterToService,operationType);
		} else {
			registerToNotifications(regIdToken, isRegisterToService, operationType);
			}
	}

	/**
	 * Same retry flow as registrationCallback, but a successful token is first shown in a dialog,
	 * and only the OK button sends it through registerToNotificationsST.
	 */
	private void registrationCallbackST(boolean isFirst, final boolean isRegisterToService, final String operationType) {
		GcmUtils.RegistrationFinishedCallBack mRegistrationFinishedCallBack = new GcmUtils.RegistrationFinishedCallBack() {
			final AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

			@Override
			public void onRegistrationFinished(final String regId) {
				// SERVICE_NOT_AVAILABLE in the returned id means registration failed. The first
				// failure retries once with isFirst false; a second failure clears the alert
				// preference, shows error 294 and hides the loader.
				if (regId.contains(SERVICE_NOT_AVAILABLE)) {
					if (isFirst) {
						registrationCallbackST(false,isRegisterToService, operationType);
					} else {
						PreferencesUtils.savePreferences(SettingsActivity.this,"USER_RECEIVED_NOTIFICATION_ALERT2", false);
						getErrorManager().openAlertDialog(SettingsActivity.this, 294);
						loadingDialog.hide();
					}
				} else {
					builder.setTitle("הקוד שלך הוא:").setMessage("החלף לווי פיי של סיסטם טסט. הטוקן של המכשיר הוא : \n"+ regId).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							registerToNotificationsST(regId, isRegisterToService, operationType);
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		};
		GcmUtils.registerInBackground(gcm, this, mRegistrationFinishedCallBack);
	}
	/**
	 * Fetches a token in the background. A SERVICE_NOT_AVAILABLE answer is retried once, and any
	 * other answer is passed on as the token to register with the server.
	 */
	private  void registrationCallback(boolean isFirst, final boolean isRegisterToService, final String operationType) {
		GcmUtils.RegistrationFinishedCallBack mRegistrationFinishedCallBack = new GcmUtils.RegistrationFinishedCallBack() {
			@Override
			public void onRegistrationFinished(final String regId) {
				if (regId.contains(SERVICE_NOT_AVAILABLE)) {
					if (isFirst) {
						registrationCallback(false,isRegisterToService, operationType);
					} else {
						PreferencesUtils.savePreferences(SettingsActivity.this,"USER_RECEIVED_NOTIFICATION_ALERT2", false);
						getErrorManager().openAlertDialog(SettingsActivity.this, 294);
						loadingDialog.hide();
						}
					} else {
				                 	registerToNotifications(regId, isRegisterToService, operationType);
					}
			}
		};
		GcmUtils.registerInBackground(gcm, this, mRegistrationFinishedCallBack);
	}
	/**
	 * Shows a dialog before registering either way. With no stored token, OK starts
	 * registrationCallbackST; with a stored token, the dialog shows the token and OK sends it
	 * through registerToNotificationsST. It relies on the gcm field already being set.
	 */
	public void registerToGcmST(boolean isRegisterToService, String operationType) {
		GoogleCloudMessaging.getInstance(this);
		String regIdToken = GcmUtils.getRegistrationId(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (regIdToken.isEmpty()) {
			builder.setTitle("הקוד שלך הוא:").setMessage("החלף לווי פיי רגיל").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					registrationCallbackST(true,isRegisterToService,operationType);
					dialog.dismiss();
				}
			});
			builder.show();
		} else {
			builder.setTitle("הקוד שלך הוא:").setMessage("החלף לווי פיי של סיסטם טסט הטוקן שלך הוא : \n"+ regIdToken).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					registerToNotificationsST(regIdToken, isRegisterToService, operationType);
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	/**
	 * Clears the cached notification response, then sends the add or remove request. The success
	 * callback turns the switch on only for a register call whose result success is "true"; in
	 * every case it hides the loader.
	 */
	public void registerToNotifications(String regIdToken, final boolean isRegisterToService, final String operationType) {
				getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.registerNotification.getCode());
				DefaultCallback<CellularNotificationsRegister> callback = new DefaultCallback<CellularNotificationsRegister>(this, getErrorManager()) {

							@Override
							public void onPostSuccess(CellularNotificationsRegister result) {

								if ("true".equals(result.getSuccess()) && isRegisterToService) {

									// On successful registration this saves agreement and the
									// alert-received flag, starts the digital branch and location
									// services, and turns the switch on.
									PreferencesUtils.savePreferences(SettingsActivity.this,"USER_AGREED_TO_GET_NOTIFICATION2", true);
									CrittercismManager.beginTransaction("Notifications Settings Register");
									CrittercismManager.endTransaction("Notifications Settings Register");
									ServiceUtils.startDigitalBranchService(SettingsActivity.this);
									PreferencesUtils.savePreferences(SettingsActivity.this, "USER_RECEIVED_NOTIFICATION_ALERT2", true);
									startService(new Intent(SettingsActivity.this, LocationActivityService.class));
									settings_notificationSwitch.setTag("on");
									BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.on_switch));
								}
								SettingsActivity.this.loadingDialog.hide();
							}

					@Override
					public void onFailure(BranotecException e) {
						SettingsActivity.this.loadingDialog.hide();
						SettingsActivity.this.getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								logV("onDismiss");
							}
						});
					}

					@Override
					public void onWarning(CellularNotificationsRegister result,
						BranotecException warning) {
						// A warning is handled as success first and then shown as an alert.
						onPostSuccess(result);
						SettingsActivity.this.getErrorManager().openAlertDialog(context, warning);

					}
				};
				getInvocationApi().getNotifications().registerToNotifications(callback, Installation.id(this), regIdToken, operationType);

				// The remove branch runs right after the request is sent, without waiting for the
				// callback. It clears agreement, stops the digital branch service if it runs,
				// turns the switch off and removes the stored registration id, so the next add
				// fetches a fresh token.
				if (operationType.equals("remove")) {
					PreferencesUtils.savePreferences(this, "USER_AGREED_TO_GET_NOTIFICATION2", false);
					CrittercismManager.beginTransaction("Notifications Settings UnRegister");
					CrittercismManager.endTransaction("Notifications Settings UnRegister");
					if (ServiceUtils.isMyServiceRunning(SettingsActivity.this,UserSessionData.getInstance().getDigitalBranchServiceCls())) {
						Intent j = new Intent(SettingsActivity.this,UserSessionData.getInstance().getDigitalBranchServiceCls());
						stopService(j);
					}
					settings_notificationSwitch.setTag("off");
					settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +off);
					BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.off_switch));
					loadingDialog.hide();
					GcmUtils.removeRegistrationId(SettingsActivity.this);
				}

			}
	/**
	 * Works like registerToNotifications, but it shows the loader itself and tests operationType
	 * "add" instead of isRegisterToService. On success it also shows the token, with a negative
	 * button that passes it to sendEmail.
	 */
	public void registerToNotificationsST(String regId, boolean isRegisterToService, String operationType){
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.registerNotification.getCode());
		loadingDialog.show();
		DefaultCallback<CellularNotificationsRegister> callback = new DefaultCallback<CellularNotificationsRegister>(this, getErrorManager()) {

					@Override
					public void onPostSuccess(CellularNotificationsRegister result) {
						SettingsActivity.this.loadingDialog.hide();
						if ("true".equals(result.getSuccess()) && operationType.equals("add")) {
							PreferencesUtils.savePreferences(SettingsActivity.this,"USER_AGREED_TO_GET_NOTIFICATION2", true);
							CrittercismManager.beginTransaction("Notifications Settings Register");
							CrittercismManager.endTransaction("Notifications Settings Register");
							ServiceUtils.startDigitalBranchService(SettingsActivity.this);
							PreferencesUtils.savePreferences(SettingsActivity.this, "USER_RECEIVED_NOTIFICATION_ALERT2", true);
							startService(new Intent(SettingsActivity.this,LocationActivityService.class));
							settings_notificationSwitch.setTag("on");
							BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.on_switch));
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
							builder.setTitle("הקוד שלך הוא:").setMessage("" + regId).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}).setNegativeButton("Send To Dana", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									sendEmail(regId);
								}
							});
							builder.show();
						}
					}

					@Override
					public void onFailure(BranotecException e) {
						SettingsActivity.this.loadingDialog.hide();
						SettingsActivity.this.getErrorManager().openAlertDialog(context, e);
					}

					@Override
					public void onWarning(CellularNotificationsRegister result, BranotecException warning) {
						onPostSuccess(result);
						SettingsActivity.this.getErrorManager().openAlertDialog(context, warning);
					}
				};
				getInvocationApi().getNotifications().registerToNotifications(callback, Installation.id(this), regId, operationType);
				// Like the main path, removal updates local state right after the request is sent,
				// without waiting for the callback.
				if (operationType.equals("remove")) {
					PreferencesUtils.savePreferences(this, "USER_AGREED_TO_GET_NOTIFICATION2", false);
					CrittercismManager.beginTransaction("Notifications Settings UnRegister");
					CrittercismManager.endTransaction("Notifications Settings UnRegister");

					if (ServiceUtils.isMyServiceRunning(SettingsActivity.this,UserSessionData.getInstance().getDigitalBranchServiceCls())) {
						Intent j = new Intent(SettingsActivity.this,UserSessionData.getInstance().getDigitalBranchServiceCls());
						stopService(j);
					}
					settings_notificationSwitch.setTag("off");
					settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +off);
					BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.off_switch));
					GcmUtils.removeRegistrationId(SettingsActivity.this);
				}

	}

	private void initNotificationSwitch() {
		// USER_AGREED_TO_GET_NOTIFICATION2 is the only source of the switch state; the
		// notification paths write it on register and remove.
		if (PreferencesUtils.loadPreferencesBoolean(this,"USER_AGREED_TO_GET_NOTIFICATION2", false)) {
			settings_notificationSwitch.setTag("on");
			settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +on);
			BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.on_switch));
		} else {
			settings_notificationSwitch.setTag("off");
			settings_notificationSwitch.setContentDescription(notificationPrefix+ ", " +off);
			BitmapUtils.setBackground(settings_notificationSwitch, getResources().getDrawable(R.drawable.off_switch));
		}
	}

	/**
	 * Opens the QuickView update screen with the one-identifier switch hidden and no transition
	 * animation.
	 */
	private void openQuickViewUpdateActivity() {
		Intent i = new Intent(SettingsActivity.this,QuickViewUpdateActivity.class);
		i.putExtra(SHOW_ONE_IDENTIFIER_SWITCH, false);
		startActivity(i);
		overridePendingTransition(0, 0);
	}
	private void openBranotecBmailRegistrationActivity() {
		Intent i = new Intent(SettingsActivity.this,
				BranotecBaMailRegistrationActivity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
	}

	private void openBranotecBmailUpdateActivity() {
		Intent i = new Intent(SettingsActivity.this,
				BranotecBaMailUpdateActivity.class);
		startActivity(i);
		overridePendingTransition(0, 0);
	}

	/**
	 * Opens registration without a result code, so the switches are not re-read through
	 * onActivityResult; onResume re-runs initPrivacy instead.
	 */
	private void openQuickViewRegistrationActivity() {
		Intent i = new Intent(SettingsActivity.this,
				QuickViewRegistrationActivity.class);
		i.putExtra(SHOW_ONE_IDENTIFIER_SWITCH, false);
		i.putExtra("showLayover", false);
		startActivity(i);
		overridePendingTransition(0, 0);
	}

	/**
	 * Opens a mail composer through a mailto SENDTO intent, with the token as the body and the
	 * address also passed in EXTRA_EMAIL.
	 */
	private void sendEmail(String regID) {
		String[] address = {"token.tester@mail.example"};
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "token.tester@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Token");
		emailIntent.putExtra(Intent.EXTRA_TEXT, regID);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
		startActivity(emailIntent);
	}
	//Update Premission
	@Override
	protected void onResume() {
		super.onResume();
		// When the feature flag is on, a panel that already has a height is hidden first, so each
		// resume animates it open again from the fresh server answer.
		if (UserSessionData.getInstance().getAndroidData().getKeys().isUpdatePermissionEnable()) {
			if (qvr2_updatePermissionParentLayout.getHeight()>0)
				qvr2_updatePermissionParentLayout.setVisibility(View.GONE);
			loadUpdatePermission();
		}
		// Runs on every resume, including right after onCreate, so returning from any flow
		// refreshes the privacy switch, guid and hasQuateren.
		initPrivacy();
	}
}
