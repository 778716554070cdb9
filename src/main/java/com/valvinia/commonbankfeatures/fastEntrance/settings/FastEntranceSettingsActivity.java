/*
 * Shows a settings screen with four login-method rows (fingerprint, voice, one identifier, two
 * identifiers), with on/off switches for the first three, and stores which method is the default.
 * Each switch keeps its state as the view tag "on" or "off". initData derives those tags and the
 * default marker from shared preferences, but only when the device's registered GUID matches the
 * session GUID. Switching a method on opens a registration or privacy activity, and
 * onActivityResult re-reads the state afterwards. Switching one off asks for confirmation in a
 * FastEntranceTurnOff dialog, clears the stored registration and, if that method was the default,
 * resets the default to two identifiers.
 */
package com.valvinia.commonbankfeatures.fastEntrance.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.valvinia.commonbankappservices.fingerprint.FingerprintAuthentication;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewPrivacyActivity;
import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintInput;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintUnsubscribe;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.FingerprintInvocation;
import com.valvinia.mobile.bl.invocation.api.VoiceRecognitionInvocation;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LoginTypeEnum;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.TouchIdUpdateSubscription;
import com.branotec.entities.transaction.movilut.VoiceIdUnscribeRegistration;

import retrofit.client.Response;

/**
 * Allows the user to enable/disable fingerprint or/and voice recognition
 * functionalities. Lets the user also set the default login type.
 */
public class FastEntranceSettingsActivity extends BranotecActivity {

	private LinearLayout fr_Main;
	private ImageButton fr_imgClose;
	private RelativeLayout fp_row;
	private ImageView fp_vImg;
	private ImageButton fp_Switch;
	private ImageView fp_sep;
	private RelativeLayout vr_row;
	private ImageView vr_vImg;
	private ImageButton vr_Switch;
	private ImageView vr_sep;
	private ImageButton op_Switch;
	private RelativeLayout op_row;
	private ImageView op_vImg;
	private RelativeLayout ti_row;
	private ImageView ti_vImg;
	private FontableTextView op_switchBottomText;
	private FontableTextView ti_switchBottomText;
	private FontableTextView vr_switchBottomText;
	private FontableTextView fp_switchBottomText;
	private LoadingDialog loadingDialog;
	/**
	 * Default chosen on screen. It is written to FAST_ENTRANCE_DEFAULT only by
	 * saveDefaultLoginType, or directly as TWO_IDENTIFIERS when the current default method is
	 * switched off.
	 */
	private LoginTypeEnum defaultLoginType;
	@Inject
	private FingerprintInvocation fingerprintInvocation;
	@Inject
	private VoiceRecognitionInvocation voiceRecognitionInvocation;

	/**
	 * Read once from the session keys when the activity object is constructed. When true,
	 * switching fingerprint off uses the REST unsubscribe path instead of fingerprintInvocation.
	 */
	public boolean isRestFingerPrintKey = UserSessionData.getInstance().getAndroidData().getKeys()
			.isRestFingerPrintKey();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_entrance_settings);
		loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);

		fr_Main = (LinearLayout) findViewById(R.id.fr_Main);
		fr_imgClose = (ImageButton) findViewById(R.id.fr_imgClose);
		fr_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());
		// Must come after fr_Main is looked up, because the background is applied to that view.
		initWizardBackground();

		fr_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves first so that a default picked by tapping a row survives; the activity
				// then finishes with a slide-down transition.
				saveDefaultLoginType();
				FastEntranceSettingsActivity.this.finish();
				overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
			}
		});

		fp_row = (RelativeLayout) findViewById(R.id.fp_row);
		fp_vImg = (ImageView) findViewById(R.id.fp_vImg);
		fp_switchBottomText = (FontableTextView) findViewById(R.id.fp_switchBottomText);
		fp_Switch = (ImageButton) findViewById(R.id.fp_Switch);
		fp_sep = (ImageView) findViewById(R.id.fp_sep);
		vr_row = (RelativeLayout) findViewById(R.id.vr_row);
		vr_vImg = (ImageView) findViewById(R.id.vr_vImg);
		vr_switchBottomText = (FontableTextView) findViewById(R.id.vr_switchBottomText);
		vr_Switch = (ImageButton) findViewById(R.id.vr_Switch);
		vr_sep = (ImageView) findViewById(R.id.vr_sep);
		op_row = (RelativeLayout) findViewById(R.id.op_row);
		op_vImg = (ImageView) findViewById(R.id.op_vImg);
		op_switchBottomText = (FontableTextView) findViewById(R.id.op_switchBottomText);
		op_Switch = (ImageButton) findViewById(R.id.op_Switch);
		ti_row = (RelativeLayout) findViewById(R.id.ti_row);
		ti_vImg = (ImageView) findViewById(R.id.ti_vImg);
		ti_switchBottomText = (FontableTextView) findViewById(R.id.ti_switchBottomText);

		// Tapping a row makes it the default only when its switch tag is "on". Each of the four
		// row handlers shows the marker and bottom text on its own row and hides them on the other
		// three, so at most one marker is visible after any tap.
		fp_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("on".equals(fp_Switch.getTag())) {
					fp_vImg.setVisibility(View.VISIBLE);
					fp_switchBottomText.setVisibility(View.VISIBLE);
					defaultLoginType = LoginTypeEnum.FINGERPRINT;
					vr_vImg.setVisibility(View.INVISIBLE);
					vr_switchBottomText.setVisibility(View.GONE);
					op_vImg.setVisibility(View.INVISIBLE);
					op_switchBottomText.setVisibility(View.GONE);
					ti_vImg.setVisibility(View.INVISIBLE);
					ti_switchBottomText.setVisibility(View.GONE);
				}
			}
		});

		vr_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("on".equals(vr_Switch.getTag())) {
					fp_vImg.setVisibility(View.INVISIBLE);
					fp_switchBottomText.setVisibility(View.GONE);
					vr_vImg.setVisibility(View.VISIBLE);
					vr_switchBottomText.setVisibility(View.VISIBLE);
					defaultLoginType = LoginTypeEnum.VOICE;
					op_vImg.setVisibility(View.INVISIBLE);
					op_switchBottomText.setVisibility(View.GONE);
					ti_vImg.setVisibility(View.INVISIBLE);
					ti_switchBottomText.setVisibility(View.GONE);
				}
			}
		});
		op_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("on".equals(op_Switch.getTag())) {
					fp_vImg.setVisibility(View.INVISIBLE);
					fp_switchBottomText.setVisibility(View.GONE);
					vr_vImg.setVisibility(View.INVISIBLE);
					vr_switchBottomText.setVisibility(View.GONE);
					op_vImg.setVisibility(View.VISIBLE);
					op_switchBottomText.setVisibility(View.VISIBLE);
					defaultLoginType = LoginTypeEnum.ONE_IDENTIFIER;
					ti_vImg.setVisibility(View.INVISIBLE);
					ti_switchBottomText.setVisibility(View.GONE);
				}
			}
		});
		// Two identifiers has no switch and no tag check, so this row can be chosen as default at
		// any time.
		ti_row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fp_vImg.setVisibility(View.INVISIBLE);
				fp_switchBottomText.setVisibility(View.GONE);
				vr_vImg.setVisibility(View.INVISIBLE);
				vr_switchBottomText.setVisibility(View.GONE);
				op_vImg.setVisibility(View.INVISIBLE);
				op_switchBottomText.setVisibility(View.GONE);
				ti_vImg.setVisibility(View.VISIBLE);
				ti_switchBottomText.setVisibility(View.VISIBLE);
				defaultLoginType = LoginTypeEnum.TWO_IDENTIFIERS;
			}
		});

		fp_Switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// A tag of "off" means not registered, so fingerprint registration opens with the
				// settings flag set. When it returns, onActivityResult re-runs initData to pick up
				// the outcome.
				if("off".equals(view.getTag())){
					Intent i = new Intent(FastEntranceSettingsActivity.this, FingerprintRegistrationActivity.class);
					i.putExtra("FINGERPRINT_REGISTRATION_FROM_SETTINGS_EXTRA", true);
					startActivityForResult(i, 0);
					overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
				}else {
					final String questionStr = getString(R.string.fe_cancel_fingerprint_title);
					final FastEntranceTurnOff fastEntranceTurnOffDialog = new FastEntranceTurnOff(
							FastEntranceSettingsActivity.this, R.style.full_screen_dialog_with_animation, questionStr);
					fastEntranceTurnOffDialog.show();

					// The listener is attached after show(), which still works because it fires
					// only when the dialog is later dismissed. needToCancelPressed separates a
					// confirmed turn-off from any other dismissal.
					fastEntranceTurnOffDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							FastEntranceTurnOff fastEntranceTurnOff = (FastEntranceTurnOff) dialog;
							if (!fastEntranceTurnOff.needToCancelPressed())
								return;

							// Both unsubscribe paths clear the local registration and the switch
							// immediately; only the server call differs.
							if (isRestFingerPrintKey) {
								unsubscribeFingerprintLoginRest(view);
							} else {
								unsubscribeFingerprintLogin(view);
							}
						}
					});

				}
			}
		});

		vr_Switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The voice registration screen class is taken from the session data, not fixed
				// here.
				if ("off".equals(view.getTag())) {
					Intent i = new Intent(FastEntranceSettingsActivity.this,
							UserSessionData.getInstance().getVoiceRecognitionRegisterCls());
					startActivityForResult(i, 0);
					overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
				} else {
					final String questionStr = getString(R.string.fe_cancel_voice_recognition_title);
					final FastEntranceTurnOff fastEntranceTurnOffDialog = new FastEntranceTurnOff(
							FastEntranceSettingsActivity.this, R.style.full_screen_dialog_with_animation, questionStr);
					fastEntranceTurnOffDialog.show();

					fastEntranceTurnOffDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							FastEntranceTurnOff fastEntranceTurnOff = (FastEntranceTurnOff) dialog;
							if (!fastEntranceTurnOff.needToCancelPressed()) {
								return;
							}
							// Unlike fingerprint, this switch turns off only after the server
							// confirms, inside unsubscribeVoiceLogin.
							unsubscribeVoiceLogin(view);

						}
					});

				}
			}
		});

		op_Switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if ("off".equals(view.getTag())) {
					Intent i;
					// If this device's registered GUID matches the session GUID, the privacy
					// screen opens in legal-only mode with HAS_QUATEREN set. Otherwise the
					// change-password exit flag is cleared first.
					String registeredGuid = QuickViewHelper.getGuid(new AID(FastEntranceSettingsActivity.this));
					String sessionGuid = UserSessionData.getInstance().getGuid();
					if (sessionGuid != null && sessionGuid.equals(registeredGuid)) {
						i = new Intent(FastEntranceSettingsActivity.this, QuickViewPrivacyActivity.class);
						i.putExtra("CHANGE_PRIVACY", false);
						i.putExtra("HAS_QUATEREN", true);
						i.putExtra("IS_SHOW_LEGAL_ONLY", true);
					} else {
						UserSessionData.getInstance().setExitChangePasswordWithSuccess(false);
						i = new Intent(FastEntranceSettingsActivity.this, QuickViewPrivacyActivity.class);
						i.putExtra("CHANGE_PRIVACY", false);
						i.putExtra("HAS_QUATEREN", false);
					}
					startActivityForResult(i, 0);
					overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
				} else {
					final String questionStr = getString(R.string.fe_cancel_one_identifier_title);
					final FastEntranceTurnOff fastEntranceTurnOffDialog = new FastEntranceTurnOff(
							FastEntranceSettingsActivity.this, R.style.full_screen_dialog_with_animation, questionStr);
					fastEntranceTurnOffDialog.show();

					fastEntranceTurnOffDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							FastEntranceTurnOff fastEntranceTurnOff = (FastEntranceTurnOff) dialog;
							if (!fastEntranceTurnOff.needToCancelPressed())
								return;

							// Turning one identifier off is local only: the SHOW_ONE_IDENTIFIER
							// preference changes and no server call is made.
							PreferencesUtils.savePreferences(FastEntranceSettingsActivity.this,
									"SHOW_ONE_IDENTIFIER", false);
							BitmapUtils.setBackground(view,
									getResources().getDrawable(R.drawable.off_switch));
							view.setTag("off");
							// If this method was the default, the stored default falls back to two
							// identifiers, and initData re-reads preferences to move the marker.
							// Any unsaved row selection is replaced by the stored value.
							if (LoginTypeEnum.ONE_IDENTIFIER.equals(defaultLoginType)) {
								PreferencesUtils.savePreferences(FastEntranceSettingsActivity.this,
										"FAST_ENTRANCE_DEFAULT",
										LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
								initData();
							}
						}
					});
				}
			}
		});

		// initData runs before the rows below are hidden, so tags and markers are set even for
		// rows the user cannot see.
		initData();

		if (!getUserSessionData().getPreLoginData().getVoiceIdEnable()) {
			vr_row.setVisibility(View.GONE);
			vr_sep.setVisibility(View.GONE);
		}
		// The fingerprint row is hidden if any one of four checks fails: the fingerprint key flag,
		// a non-empty saved user password, fingerprint hardware, or the pre-login Android touch
		// flag.
		if (!getUserSessionData().getAndroidData().getKeys().isFingerprintEnabled()
				||
				TextUtils.isEmpty(getUserSessionData().getUserPass())||
				!FingerprintAuthentication.isFingerprintHardwareAvailable(this)
				||!UserSessionData.getInstance().getPreLoginData().getAndroidTouchEnableBL()) {
			fp_row.setVisibility(View.GONE);
			fp_sep.setVisibility(View.GONE);
		}

	}

	/**
	 * Decodes the background from a resource bitmap. If decoding throws OutOfMemoryError, the
	 * session is marked logged out and after-login with a general error pending, and the navigator
	 * closes the application.
	 */
	public void initWizardBackground() {
		try {
			Drawable background = new BitmapDrawable(getResources(),
					BitmapUtils.decodeBitmapFromResource(getResources(), R.drawable.blue_bg_small));
			BitmapUtils.setBackground(fr_Main, background);
		} catch (OutOfMemoryError e) {
			LogUtils.e(TAG, "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}
	}

	/**
	 * Hides all four markers and bottom texts, then rebuilds the switch tags and the default from
	 * preferences. This method only ever sets tags to "on". A switch already tagged "on" is never
	 * turned back here, which is why each switch-off path sets the "off" tag itself before calling
	 * this method.
	 */
	private void initData() {
		fp_vImg.setVisibility(View.INVISIBLE);
		vr_vImg.setVisibility(View.INVISIBLE);
		op_vImg.setVisibility(View.INVISIBLE);
		ti_vImg.setVisibility(View.INVISIBLE);
		fp_switchBottomText.setVisibility(View.GONE);
		vr_switchBottomText.setVisibility(View.GONE);
		op_switchBottomText.setVisibility(View.GONE);
		ti_switchBottomText.setVisibility(View.GONE);

		String registeredGuid = QuickViewHelper.getGuid(new AID(this));
		String sessionGuid = UserSessionData.getInstance().getGuid();
		// Stored settings apply only when this device's registered GUID equals a non-null session
		// GUID. Otherwise the screen falls back to two identifiers and leaves the switches as they
		// are.
		if (sessionGuid != null && sessionGuid.equals(registeredGuid)) {
			boolean showOneIdentifier = PreferencesUtils
					.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
			if (showOneIdentifier) {
				BitmapUtils.setBackground(op_Switch, getResources().getDrawable(R.drawable.on_switch));
				op_Switch.setTag("on");
			}
			boolean voiceRecognitionRegistered = PreferencesUtils.loadPreferencesBoolean(this,
					"VOICE_RECOGNITION_REGISTERED", false);
			if (voiceRecognitionRegistered) {
				BitmapUtils.setBackground(vr_Switch, getResources().getDrawable(R.drawable.on_switch));
				vr_Switch.setTag("on");
			}
			String fingerprintLogin = FingerprintRegistrationActivity.getFingerprintLogin(this);
			if (fingerprintLogin != null) {
				BitmapUtils.setBackground(fp_Switch, getResources().getDrawable(R.drawable.on_switch));
				fp_Switch.setTag("on");
			}
			// If no default has been stored, the preference falls back to two identifiers.
			defaultLoginType = LoginTypeEnum.getLoginEnum(PreferencesUtils.loadPreferences(this,
					"FAST_ENTRANCE_DEFAULT",
					LoginTypeEnum.TWO_IDENTIFIERS.getLoginType()));
			// The marker for a stored default is shown only if that method is still enabled.
			// Example: stored VOICE with VOICE_RECOGNITION_REGISTERED false matches no branch, so
			// no marker is visible, defaultLoginType stays VOICE, and VOICE is saved again on
			// close.
			if (LoginTypeEnum.TWO_IDENTIFIERS.equals(defaultLoginType)) {
				ti_vImg.setVisibility(View.VISIBLE);
				ti_switchBottomText.setVisibility(View.VISIBLE);
			} else if (LoginTypeEnum.ONE_IDENTIFIER.equals(defaultLoginType) && showOneIdentifier) {
				op_vImg.setVisibility(View.VISIBLE);
				op_switchBottomText.setVisibility(View.VISIBLE);
			} else if (LoginTypeEnum.VOICE.equals(defaultLoginType) && voiceRecognitionRegistered) {
				vr_vImg.setVisibility(View.VISIBLE);
				vr_switchBottomText.setVisibility(View.VISIBLE);
			} else if (LoginTypeEnum.FINGERPRINT.equals(defaultLoginType) && fingerprintLogin != null && !TextUtils.isEmpty(getUserSessionData().getUserPass())) {
				fp_vImg.setVisibility(View.VISIBLE);
				fp_switchBottomText.setVisibility(View.VISIBLE);
			}
		} else {
			defaultLoginType = LoginTypeEnum.TWO_IDENTIFIERS;
			ti_vImg.setVisibility(View.VISIBLE);
			ti_switchBottomText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Persists the in-memory default. It relies on initData, called in onCreate, having assigned
	 * defaultLoginType.
	 */
	private void saveDefaultLoginType() {
		PreferencesUtils.savePreferences(this,
				"FAST_ENTRANCE_DEFAULT", defaultLoginType.getLoginType());
	}

	/**
	 * Shows the loading dialog, then asks the server to drop voice ID for this installation id.
	 * The local flag, switch image and tag change only in onPostSuccess.
	 */
	private void unsubscribeVoiceLogin(final View vrSwitch) {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		DefaultCallback<VoiceIdUnscribeRegistration> callback = new DefaultCallback<VoiceIdUnscribeRegistration>(
				FastEntranceSettingsActivity.this, getErrorManager()) {

			@Override
			public void onPostSuccess(VoiceIdUnscribeRegistration result) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				PreferencesUtils.savePreferences(FastEntranceSettingsActivity.this,
						"VOICE_RECOGNITION_REGISTERED", false);
				BitmapUtils.setBackground(vrSwitch,
						getResources().getDrawable(R.drawable.off_switch));
				vrSwitch.setTag("off");
				// When voice was the default, it is replaced by two identifiers in preferences,
				// and initData redraws the markers.
				if (LoginTypeEnum.VOICE.equals(defaultLoginType)) {
					PreferencesUtils.savePreferences(FastEntranceSettingsActivity.this,
							"FAST_ENTRANCE_DEFAULT",
							LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
					initData();
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// On failure the dialog closes and an alert is shown, while the switch keeps its
				// "on" tag.
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(VoiceIdUnscribeRegistration result, BranotecException e) {
				// A warning is shown to the user and then handled as success, so voice is still
				// switched off locally.
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

		voiceRecognitionInvocation.voiceIdUnsubscribe(callback, Installation.id(this));
	}

	/**
	 * Deletes the stored fingerprint login and switches the view off before the server call, so
	 * the screen changes whatever the request returns. The callback overrides here are empty.
	 */
	private void unsubscribeFingerprintLogin(final View vrSwitch) {
		FingerprintRegistrationActivity.deleteFingerprintLogin(this);
		BitmapUtils.setBackground(vrSwitch, getResources().getDrawable(R.drawable.off_switch));
		vrSwitch.setTag("off");
		if (LoginTypeEnum.FINGERPRINT.equals(defaultLoginType)) {
			PreferencesUtils.savePreferences(this,
					"FAST_ENTRANCE_DEFAULT",
					LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
			initData();
		}

		DefaultCallback<TouchIdUpdateSubscription> callback = new DefaultCallback<TouchIdUpdateSubscription>(
				FastEntranceSettingsActivity.this, getErrorManager()) {

			@Override
			public void onPostSuccess(TouchIdUpdateSubscription result) {
			}

			@Override
			public void onFailure(BranotecException e) {
			}

			@Override
			public void onWarning(TouchIdUpdateSubscription result, BranotecException e) {
				onPostSuccess(result);
			}
		};

		fingerprintInvocation.fingerprintUnsubscribe(callback, Installation.id(this));
	}

	/**
	 * Does the same local steps as unsubscribeFingerprintLogin. The server request instead goes
	 * through the REST invocation, with the installation id wrapped in a FingerPrintInput.
	 */
	private void unsubscribeFingerprintLoginRest(final View vrSwitch) {
		final FingerPrintInput deviceId = new FingerPrintInput(Installation.id(this));
		FingerprintRegistrationActivity.deleteFingerprintLogin(this);
		BitmapUtils.setBackground(vrSwitch, getResources().getDrawable(R.drawable.off_switch));
		vrSwitch.setTag("off");
		if (LoginTypeEnum.FINGERPRINT.equals(defaultLoginType)) {
			PreferencesUtils.savePreferences(this,
					"FAST_ENTRANCE_DEFAULT",
					LoginTypeEnum.TWO_IDENTIFIERS.getLoginType());
			initData();
		}

		DefaultRestCallback<FingerPrintUnsubscribe> callback = new DefaultRestCallback<FingerPrintUnsubscribe>(
				FastEntranceSettingsActivity.this, getErrorManager()) {

			@Override
			public void onWarning(FingerPrintUnsubscribe result,Response response, BranotecException e) {
				// Calls the empty success handler and then shows the warning as an alert; success
				// and failure show nothing here.
				onPostSuccess(result,response);
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onPostSuccess(FingerPrintUnsubscribe result, Response response) {
			}

			@Override
			public void onPostFailure(BranotecException e) {
			}
		};

		getInvocationApi().getFingerPrintRestInvocation().fingerprintUnsubscribeRest(deviceId, callback);
	}

	/**
	 * Request and result codes are ignored. Every return from a registration or privacy screen
	 * re-reads preferences, so both completed and cancelled flows are shown correctly.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		initData();
	}

	/**
	 * Saves the default just as the close button does, but finishes without the custom transition.
	 */
	@Override
	public void onBackPressed() {
		saveDefaultLoginType();
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses any pending loading dialog so it is not left showing once the activity is no
		// longer visible.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Builds each switch's spoken description as its label, then " . ", then the on or off
	 * accessibility string, chosen by the current tag. It runs on every resume, after
	 * onActivityResult, so the descriptions follow tag changes made by registration screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String conditionFp;
		if (fp_Switch.getTag().equals("off")) {
			conditionFp = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getOff();
		} else {
			conditionFp = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getOn();
		}
		fp_Switch.setContentDescription(getString(R.string.fr_fp_label) + " . " + conditionFp);

		String conditionVr;
		if (vr_Switch.getTag().equals("off")) {
			conditionVr = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getOff();
		} else {
			conditionVr = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
					.getAccessibilityStrings().getOn();
		}
		vr_Switch.setContentDescription(getString(R.string.fr_vr_label) + " . " + conditionVr);

		String conditionOp = op_Switch.getTag().equals("off") ?
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOff() :
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getOn();
		op_Switch.setContentDescription(getString(R.string.fr_op_label) + " . " + conditionOp);

		// The text labels beside the switches are excluded from accessibility, because each switch
		// description already contains its label.
		ViewCompat.setImportantForAccessibility(findViewById(R.id.fp_switchText),
				ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		ViewCompat.setImportantForAccessibility(findViewById(R.id.vr_switchText),
				ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		ViewCompat.setImportantForAccessibility(findViewById(R.id.op_switchText),
				ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

}
