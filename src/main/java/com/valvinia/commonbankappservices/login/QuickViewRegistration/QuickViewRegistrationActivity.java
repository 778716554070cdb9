/*
 * Runs a six-step registration wizard whose fragments sit at indices 0 to 5: credentials, view
 * preferences loaded from the server, an SMS code or security question, a new password, a web view
 * step, and a closing summary. The Next button goes through handleNext, which checks the current
 * step and starts a server call. Each callback's success path calls next() once or several times,
 * so a step can be skipped by chaining moves. Fields such as userName, typedPassword,
 * organization, accounts, guid and hasQuateren are shared across these callbacks and steer later
 * routing. The save at index 4 relies on two flags stored when the preferences were fetched, so
 * that fetch must succeed first.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.CaResponse.STATE;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.TransferQuestions;
import com.branotec.entities.transaction.movilut.FastBalanceUserUpdate;
import com.branotec.entities.transaction.movilut.FastBalanceView;

import java.util.ArrayList;
import java.util.List;

public class QuickViewRegistrationActivity extends AbstractWizard {

	/**
	 * Preference key that handleNext writes as true at index 4 only when both the instant credit
	 * and the future debit options are "1"; it is never written false here.
	 */
	public final static String NEW_QUICK_VIEW_CREDIT_SWITCH_ON = "NEW_QUICK_VIEW_CREDIT_SWITCH_ON";
	/**
	 * Loaded from preferences in onCreateViewInit, defaulting to false, and only read back through
	 * isShowOneIdetifier.
	 */
	private boolean showOneIdetifier;
	private QuickViewHelper quickViewHelper;
	private AID aid;
	private String userName;
	private ImageView wzdf_imgBottomShadow;
	private boolean showLayover;
	/**
	 * Device accounts from the most recent aid.getAllAccounts call. Only the first entry is used,
	 * and its id cut to 36 characters is compared with guids held by the server or the session.
	 */
	private Account[] accounts;
	private String identifier;
	private String metegKiyumArutz;
	private String metegKiyumMachshir;
	private String typedPassword;
	/**
	 * Starts from the intent extra, and getGuid sets it to true once exactly one device account
	 * exists. At index 0 it decides whether login first runs the CA init with a signed challenge
	 * or verifies plain credentials.
	 */
	private boolean hasQuateren = false;
	/**
	 * Counts login retries after error 1001. It is never reset here, so at most three retries
	 * happen over the activity's life.
	 */
	private int loginCounter = 0;
	private boolean showOneIdentifierSwitch = true;
	/**
	 * Organization sent to the CA calls. A password typed with a leading "!" replaces it with "0",
	 * and initServerDataStep2Pref reloads it from the session.
	 */
	private String organization = "106402333";

	@Inject
	QuickViewRegistrationStep1 step1;

	@Inject
	QuickViewRegistrationStep2 step2;

	@Inject
	QuickViewRegistrationStep3 step3;

	@Inject
	QuickViewRegistrationStep4 step4;

	@Inject
	QuickViewRegistrationStep5 step5;

	@Inject
	QuickViewRegistrationStep6 step6;

	private String ANDROID_LOGIN = "LoginAndroid";
	/**
	 * Set by the verify adapter. On a successful login, true opens the privacy screen instead of
	 * fetching the view preferences.
	 */
	private boolean isReissue = false;
	private boolean isFromLogin = false;
	/**
	 * Starts empty and is filled only by getGuid; initServerDataStep5QuickView sends it with the
	 * view request.
	 */
	private String guid = "";
	/**
	 * Set when an SMS code arrives by itself. With auto SMS on, verifySms then skips the regular
	 * loading dialog and closes the SMS dialog on success instead.
	 */
	public boolean SmsRecived = false;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The order of this list fixes the step indices used by handleNext and afterStepChanged,
		// from step1 at 0 to step6 at 5.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		res.add(step5);
		res.add(step6);
		return res;
	}

	@Override
	protected View getNextClickable() {
		// No extra clickable is supplied, so Next clicks reach the wizard only through the
		// listener set on getBtnNext in onCreateViewInit.
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		// One blank title per step, six in all, matching the six fragments in
		// provideListOfStepFragments.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add("");
		titlesList.add("");
		titlesList.add("");
		titlesList.add("");
		titlesList.add("");
		titlesList.add("");
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.quick_view_registration_title);
	}

	@Override
	public void onCreateViewInit(Bundle arg0) {
		showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
		aid = new AID(this);
		// The helper gets the cache, the error manager and the fast balance invocation. In this
		// activity it is used to check for an existing quateren account before a new one is
		// provisioned.
		quickViewHelper = new QuickViewHelper(getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());
		Resources r = getResources();
		wzdf_imgBottomShadow = (ImageView) findViewById(R.id.MWL_imgShadow);
		RelativeLayout.LayoutParams paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		RelativeLayout.LayoutParams paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		// Shares the activity's loading dialog with step3.
		step3.setLoadingDialog(loadingDialog);
		Intent i = getIntent();
		// Without an intent, the field defaults stay: no quateren, no login origin, and the
		// one-identifier switch shown.
		if (null != i) {
			hasQuateren = i.getBooleanExtra("hasQuateren", false);
			step2.setHasQuateren(hasQuateren);
			// A missing extra leaves the layover shown, and a missing SHOW_ONE_IDENTIFIER_SWITCH
			// leaves the switch shown.
			showLayover = i.getBooleanExtra("showLayover", true);
			isFromLogin = i.getBooleanExtra("isFromLogin", false);
			showOneIdentifierSwitch = i.getBooleanExtra("SHOW_ONE_IDENTIFIER_SWITCH", true);
		}
		setShowBlankTitle(true);
		initialize();
		setStep1();
		step1.setShowLayover(showLayover);
		step2.setShowOneIdentifierSwitch(showOneIdentifierSwitch);
		// Both buttons go through this activity's listeners, so Next runs handleNext's per-index
		// checks and Back runs the overridden prev, which acts only at index 1.
		getBtnNext().setOnClickListener(mBtnNextClickListener);
		getBtnPrev().setOnClickListener(mBtnPrevClickListener);
		CrittercismManager.beginTransaction("Quick View Registration");
		// A user who is already logged in skips the credentials form. Step1's content is hidden
		// and the view preferences are fetched at once; that fetch's success moves the wizard from
		// index 0 to 1.
		if(getUserSessionData().isAfterLogin()){
			step1.setContentVisible(false);
			initServerDataStep2Pref(Installation.id(this));

		}
		// Step5's fields are set up at creation, before the wizard reaches index 4.
		step5.initFieldsData();
	}

	private void initCa(final String userName, final String password) {
		// Each callback closes this dialog. onWarning runs onPostSuccess, which closes it, and
		// then shows the warning.
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				closeLoadingDialog();
				try {
					// Reads the device accounts again on each call. Only accounts[0] is used, and
					// the first 36 characters of its id become identifier.
					accounts = aid.getAllAccounts();
					identifier = accounts[0].getId().substring(0, 36);
					LogUtils.d("initCa", "identifier: " + identifier);
					// A non-empty server guid that differs from the device identifier means the
					// device account does not match the server's record, so plain credentials are
					// verified with auth type "0". Otherwise the server challenge is signed with
					// the first account and the typed password, and sent with the signed-challenge
					// auth type.
					if (!TextUtils.isEmpty(result.getResult().getGuid()) && !identifier.equals(result.getResult().getGuid())) {
						initServerDataStep2Verify(userName, password, "0");
					} else {
						final String challengeEncode = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(), password);
						initServerDataStep2Verify(identifier, challengeEncode, "ARCOTID");
					}
				} catch (AIDException e) {
					e.printStackTrace();
					// An AID failure while reading accounts or signing shows alert 27. The loading
					// dialog is already closed and no verify call starts.
					getErrorManager().openAlertDialog(this.context, 27);
				}

			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "Login onFailure.");
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				LogUtils.d(TAG, "Login onWarning.");
				// A warning still carries a usable result, so the success path runs before the
				// warning alert; the dismiss listener does nothing.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

			}
		};
		// The organization and the typed user name are sent only when the device holds an account
		// and the full login form is shown.
		if (hasQuateren && !step1.isShowOnlyPassword()) {
			getInvocationApi().getCAInvocation().init(callback, organization, userName);
		} else {
			getInvocationApi().getCAInvocation().init(callback);
		}

	}

	private void initServerDataStep2Verify(final String mUserName, final String password, final String authType) {
		showLoadingDialog();
		// The organization is saved to preferences and to the session before verify, so
		// initServerDataStep2Pref can read the same value back later.
		PreferencesUtils.savePreferences(this, "organization", organization);
		getUserSessionData().setUserOrganization(organization);

		final String s;
		// Only a name that starts with "!" is changed, and then every "!" is removed; for example
		// "!ab!c" becomes "abc".
		if (!TextUtils.isEmpty(mUserName) && mUserName.startsWith("!"))
			s = mUserName.replace("!", "");
		else
			s = mUserName;

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				LogUtils.d(TAG, "Login succeed.");
				closeLoadingDialog();
				// LoginHelper.handleVerifyState hands control back through this adapter: a login,
				// another verify, the reissue flag, or closing the dialog.
				PerformLoginCallBackAdapter callBackAdapter = new PerformLoginCallBackAdapter() {

					@Override
					public void performLogin(boolean bReissue) {
						isReissue = bReissue;
						// typedPassword is taken from step1 only when empty, with every "!"
						// removed, so a password stored by handleNext or onActivityResult is kept.
						if (TextUtils.isEmpty(typedPassword)) {
							typedPassword = step1.getPassword().replace("!", "");
						}
						// Logs in with the device identifier as the user name and step1's user id;
						// the outcome continues in performLoginTag's callback.
						performLoginTag(identifier, step1.getUserId(), typedPassword);
					}

					@Override
					public void performVerify(String identifier, String password, String organization, String authType) {
						if (TextUtils.isEmpty(typedPassword)) {
							typedPassword = step1.getPassword().replace("!", "");
						}
						// Calls this method again with the stored password, so verify repeats as
						// often as the helper asks for it.
						initServerDataStep2Verify(identifier, typedPassword, authType);
					}

					@Override
					public void setReissue(boolean bReissue) {
						isReissue = bReissue;
					}

					@Override
					public void performMCP() {
						closeLoadingDialog();
					}

					@Override
					public void dismiss() {
						closeLoadingDialog();
					}
				};
				// Passes the userName field, not the stripped name s, along with the current
				// organization and identifier fields.
				LoginHelper.handleVerifyState(QuickViewRegistrationActivity.this, result, getErrorManager(), userName, password, organization, identifier, callBackAdapter);
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
			}
		};

		// Sends the stripped name s, and the organization field as it is now, which is "0" after a
		// "!" password.
		getInvocationApi().getCAInvocation().verify(callback, organization, s, password, authType);
	}

	/**
	 * Performs the login with tagging
	 * 
	 * @param userName
	 * @param id
	 * @param password
	 */
	private void performLoginTag(final String userName, final String id, final String password) {
		// Cached login entries are cleared before each attempt, retries included.
		getCache().clearAllByType(OperationEnum.login.getCode());
		showLoadingDialog();
		DefaultCallback<TransactionLoginSummary> callback = new DefaultCallback<TransactionLoginSummary>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final TransactionLoginSummary result) {
				// runLoginSuccess fills the session first. Then a reissue opens the privacy
				// screen; otherwise the view preferences are fetched, moving the wizard from index
				// 0 to 1.
				runLoginSuccess(result);
				if (isReissue) {
					LoginHelper.openQuickViewPrivacy(QuickViewRegistrationActivity.this);
				} else {
					initServerDataStep2Pref(Installation.id(QuickViewRegistrationActivity.this));
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e);
				// Error 1001 clears the cookies and repeats the same login. Counter values 0, 1
				// and 2 each allow one retry, so after three retries a further failure only shows
				// the alert.
				if (e.getErrorCode() == 1001 && loginCounter < 3) {
					getUserSession().setCookies("");
					performLoginTag(userName, id, password);
					loginCounter++;
				}
			}

			@Override
			public void onWarning(final TransactionLoginSummary resultSummary, BranotecException e) {
				// Unlike the other warning handlers, the success path here waits until the alert
				// is dismissed.
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						onPostSuccess(resultSummary);
					}
				});

			}
		};
		// Sent as "width*height"; for example a 1080 by 1920 screen gives "1080*1920".
		final String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
		final String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
		final String modelType = ResolutionUtils.getDeviceName();
		// The appId resource is passed twice, along with the fixed "y", the app version and the
		// device details gathered above.
		getInvocationApi().getLogin().performLogin(callback, getUserSessionData().getApplicationVersionName(this), userName, id, password, getResources().getString(R.string.appId), "y", screenResolution, deviceDensity, modelType, getString(R.string.appId));
	}

	private void verifySms(final String otp) {
		// The cache type is cleared exactly as spelled, before every verification.
		getCache().clearAllByType("setpup/otp");
		// With auto SMS on and a code received, the SMS dialog is already the one in use, so no
		// loading dialog opens; success closes whichever one applies.
		if (!step3.isAutoSms() || !SmsRecived)
			showLoadingDialog();
		final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {
				LogUtils.d("verifySms- onPostSuccess", " result: " + result);
				if (step3.isAutoSms() && SmsRecived)
					closeBlackSmsDialog();
				else
					closeLoadingDialog();
				// Moves from index 2 to 3. Unless the state is CHANGEPASSWORD, it goes on to 5
				// when the device account matches the session guid. Otherwise it requests a new
				// quateren id and lands on 4 without waiting for that request.
				next();
				if (result.getState() != STATE.CHANGEPASSWORD) {
					String registeredGuid = getGuid();
					String sessionGuid = getUserSession().getGuid();
					if (hasQuateren && registeredGuid.equals(sessionGuid)) {
						next();
						next();
					} else {
						// get quateren and delete privacy;
						getQuaterenId(false);
						next();
					}
				}
			}

			@Override
			public void onFailure(final BranotecException e) {
				// All three dialog kinds are closed because either the loading dialog or the SMS
				// dialog may be showing; the wizard stays at index 2 so another code can be tried.
				closeBlackLoadingDialog();
				closeLoadingDialog();
				closeBlackSmsDialog();
				getErrorManager().openAlertDialog(QuickViewRegistrationActivity.this, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});

			}

			@Override
			public void onWarning(final CaResponse result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(QuickViewRegistrationActivity.this, e);
			}

		};

		// The channel and step-up names are fixed strings; the typed or received code is the only
		// variable input.
		getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, otp, "sms", "ImpDevReg", "stepupotp");

	}

	private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard) {
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {
				// The service can report an error inside a successful response. That case shows
				// the error text and returns to the first step when the alert is dismissed.
				if (result.getError() == null) {
					closeLoadingDialog();
					next();
					// Same routing as verifySms: one move to index 3, then either two more moves
					// to 5 or an quateren request and one more move to 4.
					if (result.getState() != STATE.CHANGEPASSWORD) {
						String registeredGuid = getGuid();
						String sessionGuid = getUserSession().getGuid();
						if (hasQuateren && registeredGuid.equals(sessionGuid)) {
							next();
							next();
						} else {
							// get quateren and delete privacy;
							getQuaterenId(false);
							next();
						}
					}
				} else {
					closeLoadingDialog();
					getErrorManager().openAlertDialog(this.context, result.getError().getErrDesc(), new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							logV("onDismiss");
							goToStep1();
						}
					});
				}

			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();
					}
				});

			}

			@Override
			public void onWarning(final CaResponse result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}

		};
		// The service takes lists. Each list holds exactly one entry here: the selected question
		// id, its answer and the card value.
		List<String> answers = new ArrayList<String>();
		answers.add(answer);
		List<String> questions = new ArrayList<String>();
		questions.add(questionID);
		List<String> creditCards = new ArrayList<String>();
		creditCards.add(creditCard);
		// Uses step1's user name with the fixed organization "0", not the organization field.
		getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", step1.getUserName(), "ImpDevReg", "stepupkba", questions, answers, creditCards);
	}

	private void verifyForgotPasswordQuestionsBeforeCa(String answer) {
		LogUtils.v("verifyForgotPasswordQuestionsBeforeCa", "initServerDataStep2");
		showLoadingDialog();
		// Clears the cached second set of identity questions so the answer is sent to the server
		// again.
		getCache().clearAllByType(OperationEnum.identityQuestionsStep2.getCode());
		DefaultCallback<TransferQuestions> callback = new DefaultCallback<TransferQuestions>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(TransferQuestions result) {
				LogUtils.v(TAG, "onPostSuccess TransferQuestions");
				LogUtils.v(TAG, "back to step1");
				closeLoadingDialog();
				// An authenticated value of "true" marks the questions as answered and moves two
				// steps forward. Any other value, including empty, hands the returned questions to
				// step3.
				if (!TextUtils.isEmpty(result.getAuthenticated()) && result.getAuthenticated().equals("true")) {
					LogUtils.v(TAG, "to step2");
					getUserSessionData().setQuestionAnswered(true);
					next();
					next();
				} else {
					step3.initTransferQuestions(result);
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.v(TAG, "onFailure step2");
				closeLoadingDialog();
				getErrorManager().openAlertDialog(QuickViewRegistrationActivity.this, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// A failure closes the whole wizard with the fade-in and slide-down
						// animation.
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});

			}

			@Override
			public void onWarning(TransferQuestions result, BranotecException e) {
				LogUtils.v(TAG, "onWarning step2");
				closeLoadingDialog();
				// closeLoadingDialog runs here and again inside onPostSuccess.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getApplicationContext(), e);
			}
		};
		getInvocationApi().getCardNotPresentInvocation().getIdentityQuestionsStep2(callback, answer, "");
	}

	/**
	 * this method responsible to make the 2 step of the process
	 * 
	 * @param mzhMachshirCellulari
	 */
	public void initServerDataStep2Pref(final String mzhMachshirCellulari) {
		// Reads the organization back from the session, where initServerDataStep2Verify stored it.
		organization = getUserSessionData().getUserOrganization();
		getCache().clearAllByType(OperationEnum.fastBalanceUserUpdateScreen.getCode());
		showLoadingDialog();
		final DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final FastBalanceView result) {
				closeLoadingDialog();
				// Both flags are kept for initServerDataStep3SavePref, where they choose between
				// an add, an update or an empty operation.
				metegKiyumArutz = result.getMetegKiyumArutz();
				metegKiyumMachshir = result.getMetegKiyumMachshir();
				step2.initFieldsData(result);
				// Each successful fetch moves one step. It is started at index 0, either at
				// creation after login or after a login in this wizard.
				next();
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						// Failing to load preferences sends the user back to the first step.
						goToStep1();
					}
				});

			}

			@Override
			public void onWarning(final FastBalanceView result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}

		};

		getInvocationApi().getFastBalanceInvocation().fastBalanceUserUpdateScreen(callback, mzhMachshirCellulari);
	}

	/**
	 * Saves the user's preferences to the server
	 * 
	 * @param mzhMachshirCellulari
	 * @param accountsToUpdate
	 * @param howToSeeBalance
	 * @param howToSeeExpenses
	 * @param whatToSee
	 * @param singleIdentifierOperation
	 * @param seeInstantCredit
	 * @param seeFutureDebit
	 */
	public void initServerDataStep3SavePref(final String mzhMachshirCellulari, final String accountsToUpdate, final String howToSeeBalance, final String howToSeeExpenses, final String whatToSee, final String singleIdentifierOperation, final String seeInstantCredit, final String seeFutureDebit) {
		// The black loading dialog opened here stays up through the quick view fetch, until
		// setSuccessDialog's delayed task or a failure closes it.
		getCache().clearAllByType(OperationEnum.fastBalanceUpdate.getCode());
		showBlackLoadingDialog();
		final DefaultCallback<FastBalanceUserUpdate> callback = new DefaultCallback<FastBalanceUserUpdate>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final FastBalanceUserUpdate result) {
				log("FastBalanceUserUpdate result:" + result.getSuccess());
				// Compared ignoring case, so "TRUE" also passes. Success sets the change-password
				// exit flag and goes on to fetch the quick view.
				if (result.getSuccess().equalsIgnoreCase("true")) {
					UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
					initServerDataStep5QuickView();
				} else {
					closeBlackLoadingDialog();
					getErrorManager().openAlertDialog(this.context, getString(R.string.registration_failed));
				}

			}

			@Override
			public void onFailure(BranotecException e) {
				logE(e);
				closeBlackLoadingDialog();

				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});

			}

			@Override
			public void onWarning(final FastBalanceUserUpdate result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};

		// The operation comes from the flags saved at the preferences fetch. "1" and "0" give
		// "update". A second flag of "1" gives an empty operation. Any other pair, such as "0" and
		// "0" or null values, keeps "add".
		String operation = "add";

		if ("1".equals(metegKiyumArutz) && "0".equals(metegKiyumMachshir)) {
			operation = "update";
		} else if ("1".equals(metegKiyumMachshir)) {
			operation = "";
		}

		// An empty whatToSee sends an empty operation, whatever the flags are.
		if (whatToSee.equals("")) {
			operation = "";
		}
		getInvocationApi().getFastBalanceInvocation().fastBalanceUpdate(callback, operation, mzhMachshirCellulari, accountsToUpdate, howToSeeBalance, howToSeeExpenses, whatToSee, singleIdentifierOperation, seeInstantCredit, seeFutureDebit);
	}

	/**
	 * to change the user's password
	 * 
	 * @param newPassword1
	 * @param newPassword2
	 */
	private void initServerDataStep4ChangePassword(final String newPassword1, final String newPassword2) {
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {
				// Only STATE.FINISH moves on. It provisions a new quateren id, and getQuaterenId(true)
				// advances when that succeeds.
				closeLoadingDialog();
				// A null state, or any state other than FINISH, only closes the dialog and leaves
				// the wizard at index 3.
				if (result.getState() != null) {
					if (result.getState() == STATE.FINISH) {
						UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
						hideBlackLoadingDialog();
						closeLoadingDialog();
						getQuaterenId(true);
					}
				}
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(this.context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();
					}
				});

			}
			@Override
			public void onWarning(final CaResponse result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}
		};

		// Only the first new password is sent; handleNext has already checked that it equals the
		// retyped one.
		getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", step1.getUserName(), "ImpDevReg", "CHANGEPASSWORD", "", newPassword1);
	}

	/**
	 * to get the quateren id and provision it on the device, replacing an existing one
	 */
	private void getQuaterenId(final boolean shouldDoNext) {

		// No loading dialog is opened here; the callers manage their own.
		final DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {
				logV("getQuaterenId onPostSuccess");
				try {
					// When the device already holds a quateren account, deletePrivacy runs before
					// the new id is provisioned.
					if (quickViewHelper.checkForExistingQuateren(aid)) {
						QuickViewHelper.deletePrivacy(QuickViewRegistrationActivity.this);
					}
				
					logV("quaterenId received");
					// Provisions the id from the response on the device. Afterwards getGuid sets
					// hasQuateren only if exactly one account exists.
					aid.provisionAccount(result.getResult().getQuaterenID(), "https://www.bank.example");
					// This local userName hides the field. The session's first name is saved to
					// preferences only when it is non-empty.
					String userName = getUserSession().getUserNameFirst();
					if (!TextUtils.isEmpty(userName)) {
						PreferencesUtils.savePreferences(QuickViewRegistrationActivity.this, "PRIVATE_USER_NAME", userName);
					}
					// Only the change-password path passes true. The SMS and question paths move
					// forward themselves without waiting for this call.
					if (shouldDoNext) {
						next();
					}
				} catch (AIDException e) {
					LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
					e.printStackTrace();
					getErrorManager().openAlertDialog(this.context, 27);
				}

			}

			@Override
			public void onFailure(final BranotecException e) {
				Log.e("QuickViewPrivacyActivi", e.getMessage(), e);
				// A failure shows alert 27, and the wizard does not move forward from here.
				getErrorManager().openAlertDialog(this.context, 27,new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
				
			}

			@Override
			public void onWarning(final CaResponse result, final BranotecException e) {
				Log.e("QuickViewPrivacyActivi", e.getMessage(), e);
				onPostSuccess(result);
				getErrorManager().openAlertDialog(this.context, e);
			}

		};

		getInvocationApi().getCAInvocation().getQuaterenId(callback, "ImpDevReg", "finish");

	}
	
	/**
	 * get the data for quick view screen last step.
	 */
	private void initServerDataStep5QuickView() {
		// When nothing was chosen to see, no request is made and the result dialog shows with a
		// null result.
		if(step2.getWhatToSee().equals("")){
			setSuccessDialog(null);
		}else{
			getCache().clearAllByType(OperationEnum.fastBalanceView.getCode());
			final DefaultCallback<FastBalanceView> callback = new DefaultCallback<FastBalanceView>(this, getErrorManager()) {

				@Override
				public void onPostSuccess(final FastBalanceView result) {
					saveUserCookieOnDevice();
					closeLoadingDialog();
					QuickViewRegistrationActivity.this.setSuccessDialog(result);
				}

				@Override
				public void onFailure(final BranotecException e) {
					closeBlackLoadingDialog();
					getErrorManager().openAlertDialog(context, e, new OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							logV("onDismiss");
						}
					});
					// A failed fetch still goes on to the last step with a null result after the
					// alert.
					setSuccessDialog(null);

				}

				@Override
				public void onWarning(final FastBalanceView result, final BranotecException e) {
					onPostSuccess(result);
					getErrorManager().openAlertDialog(this.context, e);
				}

			};
			// Refreshes the guid from the device accounts just before it is sent.
			guid = getGuid();
			// The OS release is sent with the same screen and model details used at login.
			final String OSVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
			final String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
			final String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
			final String modelType = ResolutionUtils.getDeviceName();
			
			getInvocationApi().getFastBalanceInvocation().fastBalanceView(callback, guid, Installation.id(this), organization, getResources().getString(R.string.appId), screenResolution, deviceDensity, modelType, getUserSessionData().getApplicationVersionName(this), OSVersion);
		}
	}

	/**
	 * Refreshes the device accounts. Only when exactly one account exists does guid become its
	 * first 36 characters and hasQuateren become true. With zero or several accounts, or on
	 * AIDException, guid keeps its earlier value, "" at first, and hasQuateren is not cleared here.
	 */
	private String getGuid() {
		if (null != aid) {
			try {
				accounts = aid.getAllAccounts();
			} catch (AIDException e1) {
				e1.printStackTrace();
			}
		}
		if (null != accounts && accounts.length == 1) {
			guid = accounts[0].getId().substring(0, 36);
			hasQuateren = true;
		}
		return guid;

	}

	public void getIdintifyQuestionsBeforeCa(final boolean doNext) {
		LogUtils.d("getIdintifyQuestionsBeforeCa", "initServerDataStep1");
		showLoadingDialog();
		// Clears cached first identity questions so fresh ones are fetched.
		getCache().clearAllByType(OperationEnum.identityQuestionsStep1.getCode());
		final DefaultCallback<ServiceResponse> callback = new DefaultCallback<ServiceResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final ServiceResponse result) {
				LogUtils.v(TAG, "onPostSuccess step1");
				// Only a TransferQuestions response is handled; a response of any other type is
				// ignored.
				if (result instanceof TransferQuestions) {
					LogUtils.v(TAG, "to step1");
					closeLoadingDialog();
					// An authenticated value of "true" moves three steps forward. Otherwise step3
					// gets the questions, and doNext decides whether to move one step.
					if (((TransferQuestions) result).getAuthenticated() != null && ((TransferQuestions) result).getAuthenticated().equals("true")) {
						getUserSessionData().setQuestionAnswered(true);
						next();
						next();
						next();
					} else {
						step3.initTransferQuestions((TransferQuestions) result);
						if (doNext)
							next();
					}
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(QuickViewRegistrationActivity.this, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(final ServiceResponse result, final BranotecException e) {
				closeLoadingDialog();
				// The warning path closes the dialog before running onPostSuccess, and its alert
				// uses the application context.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(getApplicationContext(), e);
			}
		};
		getInvocationApi().getCardNotPresentInvocation().getIdentityQuestionsStep1(callback);
	}

	View.OnClickListener mBtnPrevClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			prev();
		}
	};

	View.OnClickListener mBtnNextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			handleNext();
		}
	};

	@Override
	public void prev() {
		// Back acts only at index 1, returning to the credentials step; at every other index the
		// button does nothing.
		switch (getCurrentStepIndex()) {
			case 1:
				super.prev();
				break;
			default:
				break;
		}

	}

	public void handleNext() {
		switch (getCurrentStepIndex()) {
			case 0:
				// Both fields are read fresh on every Next at index 0, overwriting values stored
				// earlier.
				userName = step1.getUserName();
				typedPassword = step1.getPassword();
				// A leading "!" on the password removes every "!" from both the name and the
				// password and sets organization to "0". For example "!pw1234" becomes "pw1234".
				if (typedPassword.startsWith("!")) {
					userName = userName.replace("!", "");
					typedPassword = typedPassword.replace("!", "");
					organization = "0";
				}

				// The name is required only when the full form is shown; a password-only form
				// skips this check.
				if (TextUtils.isEmpty(userName) && !step1.isShowOnlyPassword()) {
					final String fieldName = getResources().getString(R.string.login_user_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				} else if (TextUtils.isEmpty(typedPassword)) {
					final String fieldName = getResources().getString(R.string.login_passward_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				} else if (typedPassword.length() >= 1 && typedPassword.length() < 6) {
					getErrorManager().openAlertDialog(this, 127);
				} else {

					// A full form without a device account verifies the credentials directly. A
					// password-only form, or a device that holds an account, goes through initCa
					// first.
					if (!step1.isShowOnlyPassword() && !hasQuateren) {
						initServerDataStep2Verify(userName, typedPassword, "0");
					} else {

						initCa(userName, typedPassword);
					}

				}
				break;
			case 1:
				// At least one view option must be on: an empty whatToSee with both credit options
				// "0" is rejected. So are an empty account list and more than 10 accounts; for
				// example 11 accounts fails and 10 passes.
				if (step2.getWhatToSee().equals("") && "0".equals(step2.seeFutureDebit()) && "0".equals(step2.seeInstantCredit())) {

					getErrorManager().openAlertDialog(this, 254);
				} else if (TextUtils.isEmpty(step2.getAccountsToUpdate())) {
					getErrorManager().openAlertDialog(this, 255);
				} else if (step2.getAccountsCounter() > 10) {
					getErrorManager().openAlertDialog(this, 256);
				} else {
					// Moves to index 2. When the device account's guid equals the session guid, it
					// jumps on to index 4, skipping the step-up and the password change.
					next();
					String registeredGuid = getGuid();
					String sessionGuid = getUserSessionData().getGuid();
					if (hasQuateren && registeredGuid.equals(sessionGuid)) {
						next();
						next();
					}

				}
				break;
			case 2:
				final boolean isOTP = step3.isOtpCode();
				if (isOTP) {
					// A sent but empty code and an unsent code each show an alert whose number
					// depends on whether the picker is visible. Only a sent, filled code is
					// verified.
					if (step3.isCodeSent() && TextUtils.isEmpty(step3.getOTPCodeValue())) {
						if (step3.isPickerVisible()) {
							getErrorManager().openAlertDialog(this, 265);
						} else {
							getErrorManager().openAlertDialog(this, 351);
						}
					} else if (!step3.isCodeSent()) {
						if (step3.isPickerVisible()) {
							getErrorManager().openAlertDialog(this, 264);
						} else {
							getErrorManager().openAlertDialog(this, 350);
						}
					} else
						verifySms(step3.getOTPCodeValue());
				} else {
					String questionID = step3.getSelectedQuestionID();
					String answer = step3.getAnswer();
					String creditCard = step3.getCreditCard();

					// Only the answer is checked for emptiness; the question id and card value are
					// sent as they are.
					if (TextUtils.isEmpty(answer)) {
						getErrorManager().openAlertDialog(this, 266);
					} else {
						verifyForgotPasswordQuestions(questionID, answer, creditCard);

					}

				}
				break;
			case 3:
				final String newPass = step4.getNewPass();
				final String retypePass = step4.getRetypePass();

				if (TextUtils.isEmpty(newPass)) {
					getErrorManager().openAlertDialog(this, 1, " " + getString(R.string.new_password_text));
				} else if (TextUtils.isEmpty(retypePass)) {
					getErrorManager().openAlertDialog(this, 1, " " + getString(R.string.change_password_type_again));
				} else if (!retypePass.equals(newPass)) {
					// A mismatch shows alert 41 and clears step4's fields, so both passwords are
					// typed again.
					getErrorManager().openAlertDialog(this, 41);
					step4.clearFileds();
				} else {
					initServerDataStep4ChangePassword(newPass, retypePass);
				}

				break;
			case 4:
				if ("1".equals(step2.seeInstantCredit()) && "1".equals(step2.seeFutureDebit())) {
					PreferencesUtils.savePreferences(this, NEW_QUICK_VIEW_CREDIT_SWITCH_ON, true);
				}
				// The device id comes from Installation, and singleIdentifierOperation is always
				// sent empty.
				initServerDataStep3SavePref(Installation.id(this), step2.getAccountsToUpdate(), step2.getHowToSeeBalance(), step2.getHowToSeeExpenses(), step2.getWhatToSee(), "", step2.seeInstantCredit(), step2.seeFutureDebit());
				break;
			case 5:
				// Next on the last step ends the tracked transaction begun in onCreateViewInit and
				// closes the wizard.
				CrittercismManager.endTransaction("Quick View Registration");
				finishWizard();
				break;

			default:
				break;
		}
	}

	@Override
	protected void afterStepChanged() {
		// The header gets the 1-based step number; for example index 2 shows step 3.
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()) {
			case 0:
				setStep1();
				break;
			case 1:
				setStep2();
				break;
			case 2:
				setStep3();
				break;
			case 3:
				setStep4();
				break;
			case 4:
				setStep5();
				break;
			case 5:
				setStep6();
				break;

		}
	}

	private void setStep1() {
		// The steps at indices 0 to 3 share the same Next label.
		setButtons(1, getResources().getString(R.string.wzd_next), null);

	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep3() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep4() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep5() {
		step5.initWebView();
		setButtons(1, getResources().getString(R.string.quick_view_step5_button), null);
		// The bottom shadow is hidden at index 4, and no other step method here makes it visible
		// again.
		wzdf_imgBottomShadow.setVisibility(View.GONE);
	}

	private void setStep6() {
		// Coming from login, the last button uses its own label; otherwise it reads save and
		// close.
		if (isFromLogin) {
			setButtons(1, getResources().getString(R.string.quick_step6_button), null);
		} else {

			setButtons(1, getResources().getString(R.string.wzd_save_and_close), null);
		}

	}

	public void setSuccessDialog(final FastBalanceView result) {
		final Dialog dialog = new Dialog(QuickViewRegistrationActivity.this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		final View v = getLayoutInflater().inflate(R.layout.wzd_pikdonot_withdrawl_successfully, null, false);
		final FontableTextView successfully_receivedTxt = (FontableTextView) v.findViewById(R.id.successfully_receivedTxt);
		successfully_receivedTxt.setText(getString(R.string.quick_regtiration_succeed));
		dialog.setContentView(v);

		dialog.show();
		final Handler handler = new Handler();
		// After 1500 ms the dialog is cancelled and the black loading dialog from the save is
		// closed. Step6 then gets the result, which can be null, and the wizard moves from index 4
		// to 5.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				step6.initFieldsData(result);
				next();
			}
		}, 1500);
	}

	/**
	 * run when the login success.
	 * 
	 * @param result
	 */
	public void runLoginSuccess(TransactionLoginSummary result) {

		final SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
		// When the pre-login data carries the social flag, events are sent only if both that flag
		// and the SDK flag are true. Without it, the ad event is queued and analytics is sent when
		// the SDK flag is on.
		if(UserSessionData.getInstance().getPreLoginData()!=null && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() !=null)
		{
			if(UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable() && UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable())
			{
				sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
				sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
			}

		}
		else
		{
			if(UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable())
			{
				sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
				sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
			}

		}
		UserSessionData.getInstance().setExitForgotPasswordWithSuccess(true);
		// Copies the login info into the session, including the token and the guid that the
		// routing later compares with the device account.
		getUserSessionData().setUserName(result.getTransactionsLoginInfo().getUserName());
		getUserSessionData().setLastEntryDate(result.getTransactionsLoginInfo().getLastEntryDate());
		getUserSessionData().setLastEntryHour(result.getTransactionsLoginInfo().getLastEntryHour());
		getUserSessionData().setNihulTaktzivJoined(result.getTransactionsLoginInfo().getNihulTaktzivJoined());
		getUserSessionData().setNihulTaktzivFirstTime(result.getTransactionsLoginInfo().getNihulTaktzivFirstTime());

		getUserSessionData().setToken(result.getTransactionsLoginInfo().getLoginToken());

		getUserSessionData().setShowRealTime(result.getTransactionsLoginInfo().getShowRealTime());

		getUserSessionData().setIsBussinessUser(result.getTransactionsLoginInfo().getIsUserIski());
		getUserSessionData().setIsPrivateUSer(result.getTransactionsLoginInfo().getIsUserPrati());
		getUserSessionData().setPasswordIndicator(result.getTransactionsLoginInfo().getPasswordIndicator().toString());
		getUserSessionData().setShowIdentityQuestForBankatWithdrawal(result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
		getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
		getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());
		// set the bank number from the organization
		UserSessionData.getInstance().setBankNumber("0".equals(organization) ? "0" : "12");
		boolean userCancelPrivacy = PreferencesUtils.loadPreferencesBoolean(QuickViewRegistrationActivity.this, "USER_CANCEL_PRIVACY", false);

		// With no device accounts the branch is always saved. With accounts, it is saved only when
		// the first account's guid matches the session guid and the user has not cancelled
		// privacy.
		if (null == accounts || accounts.length == 0) {
			saveUserBranch(result);
		} else {
			final String guid = accounts[0].getId().substring(0, 36);
			if (!userCancelPrivacy && !TextUtils.isEmpty(UserSessionData.getInstance().getGuid()) && !TextUtils.isEmpty(guid) && guid.equals(UserSessionData.getInstance().getGuid())) {
				saveUserBranch(result);
			}
		}

		LoginBaseActivity.setUserAccountNumber(result);

		// The session timeout starts only after the session data above is filled in, with
		// PostLogoutActivity as its target.
		Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
	}

	private void saveUserBranch(TransactionLoginSummary result) {
		String branch = result.getTransactionsLoginInfo().getDefaultAccountNumber();
		// Keeps the text before the first space; for example "123 456789" gives "123".
		branch = branch.substring(0, branch.indexOf(" "));
		PreferencesUtils.savePreferences(QuickViewRegistrationActivity.this, "USER_DEFUALT_BRANCH", branch);
		UserSessionData.getInstance().setUserBranch(branch);
	}

	private void saveUserCookieOnDevice() {
		// Registration is flagged true when a view option was chosen. Otherwise both registration
		// flags are saved as false.
		if (!step2.getWhatToSee().equals("")) {
			PreferencesUtils.savePreferences(this, "REGISTER_TO_FAST_VIEW", true);
		}else{
			PreferencesUtils.savePreferences(this, "REGISTER_TO_FAST_VIEW", false);
			PreferencesUtils.savePreferences(this, "REGISTER_TO_FAST_VIEW_WITH_IMEI", false);
		}
	}

	public boolean isShowOneIdetifier() {
		return showOneIdetifier;
	}

	public boolean isRegisterToFastView() {
		// The same test as saveUserCookieOnDevice: any non-empty whatToSee counts as registered.
		return !step2.getWhatToSee().equals("");
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LoginBaseActivity.FORGOT_PASSWARD) {
			// Returning from forgot-password clears step1's fields.
			step1.clearFileds();
		} else if (requestCode == LoginBaseActivity.PRIVACY_REGISTRATION) {
			boolean isDeviceRegisteredSuccessfully = false;

			// A missing result intent counts as not registered.
			if (data != null)
				isDeviceRegisteredSuccessfully = data.getBooleanExtra("IS_DEVICE_REGISTERED_SUCCESSFULLY", false);

			isReissue = false;

			// After a successful registration, login runs with an empty name, id and password.
			// isReissue was reset just above, so its success goes on to the preferences fetch.
			if (isDeviceRegisteredSuccessfully)
				performLoginTag("", "", "");
			else {
				// Without a registration, the forgot-password exit flag is set and the wizard
				// closes.
				getUserSessionData().setExitForgotPasswordWithSuccess(true);
				finishWizard();
			}
		} else if (requestCode == LoginBaseActivity.CHANGE_PASSWARD) {
			// A successful password change with result data clears the password field and verifies
			// the returned name and password with auth type "0". Any other outcome opens
			// PostLogoutActivity.
			if (UserSessionData.getInstance().isExitChangePasswordWithSuccess() && data != null) {
				step1.setPassword("");
				String identifier = data.getStringExtra("userName");
				typedPassword = data.getStringExtra("password");
				initServerDataStep2Verify(identifier, typedPassword, "0");
			}else{
				Intent intent = new Intent(QuickViewRegistrationActivity.this, PostLogoutActivity.class);
				startActivity(intent);
			}

		}
	}
	
	@Override
	public void onUserInteraction() {
		// In the "digital" flavor, only the pre-login timeout restarts before login; other flavors
		// always restart the session timeout.
		if ("digital".equals(BnhpApplication.getBuildConfig().FLAVOR)) {
			super.onUserInteraction();
			if (UserSessionData.getInstance().isAfterLogin())
				Timeout.getInstance().restart(this);
			else
				PreLoginTimeout.getInstance().restart();
		} else {
			super.onUserInteraction();
			Timeout.getInstance().restart(this);
		}

	}
	
	@Override
	public void onPermissionGranted(int requestCode, String permission) {
		super.onPermissionGranted(requestCode, permission);
		CrittercismManager.endTransaction("OTP Automatic Sms Permission");
		CrittercismManager.beginTransaction("OTP Automatic Sms Input");
		// A granted permission turns auto SMS on before the code is requested, so the incoming
		// message can fill the code.
		step3.setAutoSms(true);
		step3.sendSms("sms");
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE) {
			// an empty result means the request was cancelled, treated as denied
			if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				CrittercismManager.leaveBreadcrumb("QuickViewRegistrationActivity: User DENIED the request for SMS Permission");
				CrittercismManager.failTransaction("OTP Automatic Sms Permission");
				// A denied or cancelled request still sends the code, with auto SMS off so the
				// user types it.
				step3.setAutoSms(false);
				step3.sendSms("sms");
			}
		}
	}
	
	@Override
	public void onSmsReceived(String code, String message) {
		step3.setSmsCode(code);
		// The flag is set before the click, so verifySms uses the SMS dialog path.
		SmsRecived = true;
		CrittercismManager.endTransaction("OTP Automatic Sms Input");
		// The click runs handleNext at index 2 with the received code already set in step3.
		getBtnNext().performClick();
	}
}
