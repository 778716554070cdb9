/*
 * Runs a five-step registration wizard. It signs the user in, confirms identity with an SMS code
 * or a security question, lets the user set a new password if needed, provisions a local Quateren
 * account and submits the digital branch sign-up. handleNext dispatches on the current step index
 * to that step's validation and server call. Each callback closes its dialog and calls next() one
 * or more times, so jumps are made by repeated next() calls, and afterStepChanged then relabels
 * the button. The fields userName, typedPassword, organization and hasQuateren carry step 0 input
 * into verify, initCa and performLoginTag. Leaving before the last step reports through
 * updateCounter, and finishing returns RESULT_OK.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.login.LoginHelper;
import com.valvinia.commonbankappservices.login.PerformLoginCallBackAdapter;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep3;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationStep4;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.common.activities.PostLogoutActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.Installation;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.renletix.hapoalim.R;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;

import java.util.ArrayList;
import java.util.List;

public class DigitalBranchRegisterActivity extends AbstractWizard {

	/**
	 * Set by getGuid when exactly one local account exists and recomputed in handleNext step 0.
	 * initCa reads it to choose which init overload to call.
	 */
	private boolean hasQuateren = false;
	private String userName;
	private String typedPassword;
	/**
	 * Counts login retries after failure code 1001 in performLoginTag. This class never resets it,
	 * so one activity instance retries at most three times.
	 */
	private int loginCounter = 0;
	/**
	 * Default organization for verify. Step 0 replaces it with "0" when the password starts with
	 * "!", and the new value stays for the rest of this instance.
	 */
	private String organization = "106402333";
	/**
	 * Event name that runLoginSuccess sends to, or queues for, the analytics utilities.
	 */
	private String ANDROID_LOGIN = "LoginAndroid";
	/**
	 * Set through the LoginHelper adapter in verify. When true after a successful login, the
	 * quick-view privacy screen is opened.
	 */
	private boolean isReissue = false;
	/**
	 * Read from the SHOW_ONE_IDENTIFIER preference at creation, defaulting to false.
	 */
	private boolean showOneIdetifier;
	private String identifier;

	/**
	 * Set by onSmsReceived. Together with step2.isAutoSms(), verifySms uses it to decide whether
	 * to show and close the loading dialog or the black SMS dialog.
	 */
	public boolean SmsRecived =false;

	@Inject
	DigitalBranchInvocation invocation;

	/**
	 * One blank title for each of the five step fragments, matching the blank-title mode set in
	 * onCreateViewInit.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> list = new ArrayList<String>();
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		list.add("");
		return list;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.digital_branch_title);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	/**
	 * Builds the helpers and the button layout parameters, wires the next and back buttons to this
	 * class's own logic, and finally runs the signed-in shortcut. step2 gets the loading dialog
	 * before initialize(), and setStep1 labels the button for index 0.
	 */
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(this, "SHOW_ONE_IDENTIFIER", false);
		aid = new AID(this);
		quickViewHelper = new QuickViewHelper(getCache(), getErrorManager(), getInvocationApi().getFastBalanceInvocation());
		Resources r = getResources();
		// Sizes and margins pass through ResolutionUtils.getPixels with the screen Resources, so
		// they scale with the device density. The big button aligns right and the small one aligns
		// left.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		step2.setLoadingDialog(loadingDialog);
		setShowBlankTitle(true);
		initialize();
		setStep1();
		log("DIALOG - START");
		// Next never advances directly. handleNext validates the current step and starts its
		// server call, and only that call's callback moves the wizard.
		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handleNext();
			}
		});
		// Back leaves the whole wizard through prev() rather than returning to the previous step.
		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				prev();
			}
		});
		aid = new AID(this);
		step4.initFieldsData();
		// Runs last, so the delayed step skip for a signed-in session starts after the steps and
		// buttons are set up.
		initServerDataStep1();
	}
	@Override
	public void prev(){
		// Reports the early exit to the server before closing. The outcome of that call is only
		// logged.
		updateCounter();
		finish();
	}
	/**
	 * When the user is already logged in, the login step is hidden and skipped. A stored Quateren
	 * guid that equals the session guid jumps three steps to the approval step (index 3).
	 * Otherwise it moves one step to the verification step (index 1).
	 */
	private void initServerDataStep1() {
		if (getUserSessionData().isAfterLogin()) {
			step1.setContentVisible(false);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String guidQuateren = getGuid();
					if (!ValidationUtils.checkNull(guidQuateren) && guidQuateren.equals(getUserSessionData().getGuid()))
					{
						next();
						next();
					}
					next();
				}
			}, 400);
		}
	}

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;



	/**
	 * Local account store. getGuid reads it, initCa signs challenges with it and getQuaterenId
	 * provisions new accounts into it.
	 */
	AID aid;
	/**
	 * Used by getQuaterenId to detect existing Quateren ids before provisioning a new one.
	 */
	private QuickViewHelper quickViewHelper;




	/**
	 * provideListOfStepFragments lists these in declaration order, so step1 to step5 are indexes 0
	 * to 4. step2 and step3 are the shared QuickView registration step classes.
	 */
	@Inject
	DigitalBranchRegisterStep1 step1;

	@Inject
	QuickViewRegistrationStep3 step2;

	@Inject
	QuickViewRegistrationStep4 step3;

	@Inject
	DigitalBranchRegisterStep4 step4;

	@Inject
	DigitalBranchRegisterStep5 step5;

	/**
	 * Returns "" when the account list cannot be read or when there is not exactly one account.
	 * hasQuateren is set only in the single-account case and is never cleared here.
	 */
	private String getGuid() {
		Account[] accounts = null;
		String guid = "";
		if (aid != null) {
			try {
				accounts = aid.getAllAccounts();
			} catch (AIDException e1) {
				e1.printStackTrace();
			}
		}
		// only a single registered account is used; its id starts with the 36-character guid
		if (accounts != null && accounts.length == 1) {
			guid = accounts[0].getId().substring(0, 36);
			hasQuateren = true;
		}
		return guid;
	}

	private void verifySms(final String code) {
		// Drops cached entries of the OTP type before the new verification request is sent.
		getCache().clearAllByType("setpup/otp");

		// The loading dialog is shown only when the code was not captured automatically.
		// onPostSuccess closes the black SMS dialog in the automatic case and the loading dialog
		// otherwise.
		if(!step2.isAutoSms() || !SmsRecived) {
			showLoadingDialog();
		}

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				LogUtils.d("verifySms- onPostSuccess", " result: " + result);

				if(step2.isAutoSms() && SmsRecived) {
					closeBlackSmsDialog();
				}else {
					closeLoadingDialog();
				}

				// Worked steps from index 1: CHANGEPASSWORD moves once, to the new-password step
				// (2). Any other state ends at the approval step (3). When no matching Quateren
				// account exists, the second next() happens inside getQuaterenId after provisioning
				// succeeds.
				if (result.getState() != CaResponse.STATE.CHANGEPASSWORD) {
					String guidQuateren = getGuid();
					String guidLogin = getUserSession().getGuid();
					if (!step1.isHasQuateren() || !guidQuateren.equals(guidLogin)) {
						getQuaterenId(true);
						next();
					} else {
						next();
						next();
					}

				} else {
					next();
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				// All three dialogs are closed because the request can start from either the typed
				// or the automatic path.
				closeBlackLoadingDialog();
				closeLoadingDialog();
				closeBlackSmsDialog();

				getErrorManager().openAlertDialog(DigitalBranchRegisterActivity.this, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				// A warning still counts as success: the wizard advances first and the warning
				// alert appears afterwards.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(DigitalBranchRegisterActivity.this, e);
			}
		};
		// The code is sent with fixed values for channel, flow and step.
		getInvocationApi().getCAInvocation().verifyOtpQuickView(callback, code, "sms", "ImpDevReg", "stepupotp");
	}

	/**
	 * Provisions a new Quateren account from the server's id. shouldDoNext controls whether this call
	 * advances the wizard itself, because some callers advance on their own.
	 */
	private void getQuaterenId(final boolean shouldDoNext){
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				logV("getQuaterenId onPostSuccess");
				try {
					// Existing Quateren ids are deleted before the new one is provisioned.
					if (quickViewHelper.checkForExistingQuateren(aid)) { // if
						// there
						// are
						// old
						// quateren
						// ids
						// users
						// are
						// required
						// to
						// delete
						// old
						QuickViewHelper.deletePrivacy(DigitalBranchRegisterActivity.this);
					}
					// getGuid later reads this account, when it is the only one, to compare its
					// guid with the session guid.
					logV("quaterenId" + result.getResult().getQuaterenID());
					aid.provisionAccount(result.getResult().getQuaterenID(), "https://www.bank.example");
					// The session first name is stored only when non-empty, so an empty name never
					// overwrites a stored one.
					String userNameFirst = getUserSession().getUserNameFirst();
					if(!TextUtils.isEmpty(userNameFirst)) {
						PreferencesUtils.savePreferences(DigitalBranchRegisterActivity.this, "PRIVATE_USER_NAME", userNameFirst);
					}
					if (shouldDoNext) {
						next();
					}

				} catch (AIDException e) {
					// A provisioning error shows an alert and does not advance, even when
					// shouldDoNext is true.
					LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
					e.printStackTrace();
					getErrorManager().openAlertDialog(context, 27);
				}

			}

			@Override
			public void onFailure(BranotecException e) {
				Log.e("QuickViewPrivacyAct", e.getMessage(), e);
				getErrorManager().openAlertDialog(context, 27, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				// Warnings are logged and then handled as success, so the account is still
				// provisioned before the alert appears.
				Log.e("QuickViewPrivacyAct", e.getMessage(), e);
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);

			}
		};

		getInvocationApi().getCAInvocation().getQuaterenId(callback, "ImpDevReg", "finish");
	}
	/**
	 * Verify questions.
	 *
	 * @param questionID the question id
	 * @param answer     the answer
	 */
	private void verifyForgotPasswordQuestions(String questionID, String answer, String creditCard) {
		// Worked steps from index 1: the first next() reaches step 2. If the state is not
		// CHANGEPASSWORD, a second next() reaches step 3. Here getQuaterenId(false) does not advance,
		// so the step count stays at two.
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				// A result that carries an error is handled as a failure even though the request
				// returned. Dismissing its alert sends the user back to the login step.
				if (result.getError() == null) {
					closeLoadingDialog();
					next();
					if (result.getState() != CaResponse.STATE.CHANGEPASSWORD)
					{
						String guidQuateren = getGuid();
						String guidLogin = getUserSession().getGuid();
						if (!step1.isHasQuateren() || !guidQuateren.equals(guidLogin)) {
							getQuaterenId(false);
							next();
						} else {
							next();
						}
					}
				} else {
					closeLoadingDialog();
					getErrorManager().openAlertDialog(context, result.getError().getErrDesc(), new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							logV("onDismiss");
							goToStep1();
						}
					});
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
					}
				});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		// The server call takes lists, so the single question, answer and card digits are each
		// wrapped in a one-element list at the same position.
		List<String> answersList = new ArrayList<String>();
		answersList.add(answer);
		List<String> questionsList = new ArrayList<String>();
		questionsList.add(questionID);
		List<String> creditCardLastFourList = new ArrayList<String>();
		creditCardLastFourList.add(creditCard);
		// The user name is read from step1 at call time, not from the userName field, so the "!"
		// stripping in handleNext does not reach this request.
		getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(callback, "0", step1.getUserName(), "ImpDevReg", "stepupkba", questionsList, answersList, creditCardLastFourList);
	}


	/**
	 * Final approval: sends the device installation id to the sign-up call. Success shows the
	 * success screen, which advances by itself; failure ends the wizard once the alert is
	 * dismissed.
	 */
	private void completeSignUp() {
		showBlackLoadingDialog();
		DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(DigitalIdentificationSummary result) {
				LogUtils.d(TAG, "completeSignUp-onPostSuccess.");
				hideBlackLoadingDialog();
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException e) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						finishWizard();
					}
				});
			}

			@Override
			public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		invocation.digitalBranchSignUp(callback, Installation.id(this));
	}

	/**
	 * Shows a full-screen confirmation for 2000 ms. It then cancels the confirmation, closes the
	 * black loading dialog and calls next(), moving from the approval step (index 3) to the last
	 * step (index 4).
	 */
	public void setSuccessDialog (DigitalIdentificationSummary result) {
		log("setSuccessDialog");
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				next();
			}
		}, 2000);

	}

	/**
	 * The order of this list defines the step indexes that handleNext, afterStepChanged and the
	 * next() counts rely on.
	 */
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> list = new ArrayList<WizardStepFragment>();
		list.add(step1);
		list.add(step2);
		list.add(step3);
		list.add(step4);
		list.add(step5);
		return list;
	}

	/**
	 * Indexes 0 to 2 label the single button "next", index 3 uses the approval label and index 4
	 * the cancel label.
	 */
	private void setStep1() {
		log("setStep1");
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(1, getResources().getString(R.string.wzd_next), null);

	}

	private void setStep3() {
		log("setStep3");
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}
	private void setStep4() {
		log("setStep4");
		setButtons(1, getResources().getString(R.string.wzd_approval), null);
	}

	private void setStep5() {
		log("setStep5");
		setButtons(1, getResources().getString(R.string.digital_signup_cancel_button), null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		// handleHeaderNext gets the 1-based step number, for example 2 while index 1 is shown.
		handleHeaderNext(getCurrentStepIndex()+1);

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
		}
	}

	/**
	 * Each case validates its step and either shows an alert or starts the server call whose
	 * callback moves the wizard. Index 4 is the last step and closes with RESULT_OK.
	 */
	public void handleNext() {
		String fieldName;

		switch (getCurrentStepIndex()) {
			case 0:
				userName = step1.getUserName();
				typedPassword = step1.getPassword();

				// A password starting with "!" removes every "!" from both name and password and
				// switches the organization to "0". Example: "!abc" and "!secret1" become "abc"
				// and "secret1".
				if(typedPassword.startsWith("!")){
					userName = userName.replace("!","");
					typedPassword = typedPassword.replace("!","");
					organization = "0";
				}

				// The user name is required only in the full form; in password-only mode it may be
				// empty.
				if (TextUtils.isEmpty(userName) && !step1.isShowOnlyPassword()) {
					fieldName = getResources().getString(R.string.login_user_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				} else if (TextUtils.isEmpty(typedPassword)) {
					fieldName = getResources().getString(R.string.login_passward_desc);
					getErrorManager().openAlertDialog(this, 1, " " + fieldName);
				} else if (typedPassword.length() >= 1 && typedPassword.length() < 6) {
					getErrorManager().openAlertDialog(this, 127);
				} else {
					// Recomputes hasQuateren from QuickViewHelper.getGuid, replacing any value
					// getGuid set earlier.
					hasQuateren = !TextUtils.isEmpty(QuickViewHelper.getGuid(aid)) ? true : false;  // check
					// if
					// quateren

					if (!step1.isShowOnlyPassword() && !hasQuateren) {
						verify(userName, typedPassword, organization, "0");
					} else {
						initCa(typedPassword, organization, userName);
					}
				}
				break;

			case 1:

				boolean isOTP = step2.isOtpCode();

				if (isOTP) {  //send + handleNext OTP
					// The alert depends on whether a code was sent and whether step2 shows its
					// picker. There is one pair of alerts for a sent but empty code and another
					// for a code not yet sent.
					if (step2.isCodeSent() && TextUtils.isEmpty(step2.getOTPCodeValue())) {
						if (step2.isPickerVisible()) {
							getErrorManager().openAlertDialog(this, 265);
						} else {
							getErrorManager().openAlertDialog(this, 351);
						}
					} else if (!step2.isCodeSent()) {
						if (step2.isPickerVisible()) {
							getErrorManager().openAlertDialog(this, 264);
						} else {
							getErrorManager().openAlertDialog(this, 350);
						}
					} else {
						verifySms(step2.getOTPCodeValue());
					}
				} else {  //send + handleNext forgot password

					String questionID = step2.getSelectedQuestionID();
					String answer = step2.getAnswer();
					String creditCard = step2.getCreditCard();
					// Only the answer is checked for emptiness; the question id and card digits
					// are passed as they are.
					if (TextUtils.isEmpty(answer)) {
						getErrorManager().openAlertDialog(this, 266);
					} else {
						verifyForgotPasswordQuestions(questionID, answer, creditCard);
					}
				}
				break;

			case 2:

				String newPass = step3.getNewPass();
				String retypePass = step3.getRetypePass();

				if (TextUtils.isEmpty(newPass)) {
					getErrorManager().openAlertDialog(this, 1, " " + getString(R.string.new_password_text));
				} else if (TextUtils.isEmpty(retypePass)) {
					getErrorManager().openAlertDialog(this, 1, " " + getString(R.string.change_password_type_again));

				} else if (!retypePass.equals(newPass)) {
					// After the mismatch alert, step3 clears its fields.
					getErrorManager().openAlertDialog(this, 41);
					step3.clearFileds();
				} else {
					// Both values are passed, but only the first is sent to the server, because
					// equality was checked just above.
					initServerDataStep4ChangePassword(newPass, retypePass);
				}
				break;

			case 3:

				// Approval step: sign-up runs with no further input check.
				completeSignUp();
				break;

			case 4:

				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
		}
	}
	/**
	 * Only a FINISH state advances the wizard. Other states cause no step change.
	 * getQuaterenId(false) provisions without advancing, because the next() call here moves to the
	 * approval step.
	 */
	private void initServerDataStep4ChangePassword(final String newPassword1, final String newPassword2) {
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				// getState is null-checked before the comparison, and only FINISH marks the
				// change-password exit as successful.
				if (result.getState() != null && result.getState() == CaResponse.STATE.FINISH) {
					UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);

					hideBlackLoadingDialog();
					closeLoadingDialog();
					getQuaterenId(false);
					next(); // next to step commit
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						// Dismissing a change-password failure returns to the login step.
						goToStep1();

					}
				});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);

			}
		};
		// Uses step1's current user name with fixed flow values, and newPassword1 as the only
		// password.
		getInvocationApi().getCAInvocation().changeForgotPassword(callback, "/changepassword", "0", step1.getUserName(), "ImpDevReg", "CHANGEPASSWORD", "", newPassword1);

	}

	/**
	 * Fetches a server challenge and then chooses how to verify. The returned string is always
	 * empty.
	 */
	private String initCa(final String password, final String organization, final String identifier) {

		showLoadingDialog();

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(DigitalBranchRegisterActivity.this, getErrorManager()) {


			@Override
			public void onPostSuccess(CaResponse result) {

				closeLoadingDialog();
					String registeredIdentifier = getGuid();
					// If the server returns no guid, or the same guid as the single local Quateren
					// account, the challenge is signed with the first account and the typed
					// password, then verified as "ARCOTID". Otherwise the plain identifier and
					// password are verified.
					if (TextUtils.isEmpty(result.getResult().getGuid())
							|| registeredIdentifier.equals(result.getResult().getGuid())) {
						try {
							LogUtils.d("initCa", "registeredIdentifier: " + registeredIdentifier);
							Account[] accounts = aid.getAllAccounts();
							// Signs the challenge with the first local account's id and the typed
							// password. The signature is then passed as the password argument of
							// verify.
							String signChallenge = aid.signWithAccount(result.getResult().getChallenge(), accounts[0].getId(),
									password);
							verify(registeredIdentifier, signChallenge, organization, "ARCOTID");
						} catch (AIDException e) {
							e.printStackTrace();
							getErrorManager().openAlertDialog(context, 27);
						}
					} else {
						verify(identifier, password, organization, "0");
					}
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d(TAG, "Login onFailure.");

				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				// A warning only shows an alert. It neither closes the loading dialog nor
				// continues to verify.
				LogUtils.d(TAG, "Login onWarning.");

				getErrorManager().openAlertDialog(context, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
			}
		};

		// The organization and identifier are sent only when an Quateren account exists and the full
		// form is shown.
		if (hasQuateren && !step1.isShowOnlyPassword()) {
			getInvocationApi().getCAInvocation().init(callback, organization, identifier);
		} else {
			getInvocationApi().getCAInvocation().init(callback);
		}

		return "";
	}

	/**
	 * Verify.
	 *
	 * @param identifier   the identifier
	 * @param password     the password
	 * @param organization the organization
	 */
	private void verify(final String identifier, final String password, final String organization, final String authenticationMethod) {
		// The organization is stored in preferences and in the session before the call.
		// runLoginSuccess later reads the session value to set the bank number.
		PreferencesUtils.savePreferences(this, "organization", organization);
		UserSessionData.getInstance().setUserOrganization(organization);
		showLoadingDialog();

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(DigitalBranchRegisterActivity.this, getErrorManager()) {


			@Override
			public void onPostSuccess(CaResponse result) {
				LogUtils.d(TAG, "Login succeed.");

					closeLoadingDialog();

					// LoginHelper.handleVerifyState may call back into this adapter. performLogin
					// runs the real login, performVerify repeats verify with new parameters, and
					// the other callbacks record the reissue flag or close the loading dialog.
					PerformLoginCallBackAdapter performLoginCallBackAdapter = new PerformLoginCallBackAdapter()
					{
						@Override
						public void performLogin (boolean isReissue)
						{
							DigitalBranchRegisterActivity.this.isReissue = isReissue;
							// If typedPassword was never set by step 0, it falls back to step1's
							// password with every "!" removed, as handleNext does.
							if(TextUtils.isEmpty(typedPassword)){
								typedPassword = step1.getPassword().replace("!","");
							}
							// The identifier given to verify becomes the user name of the login
							// call.
							performLoginTag(identifier, step1.getUserId(), typedPassword);
						}

						@Override
						public void performVerify (String identifier, String password, String organization, String authType)
						{
							verify(identifier, password, organization, authType);
						}

						@Override
						public void performMCP ()
						{
							closeLoadingDialog();
						}

						@Override
						public void dismiss ()
						{
							closeLoadingDialog();
						}

						@Override
						public void setReissue(boolean isReissue) {
							DigitalBranchRegisterActivity.this.isReissue = isReissue;
						}
					};


					LoginHelper.handleVerifyState(DigitalBranchRegisterActivity.this, result, getErrorManager(), userName, password, organization, identifier, performLoginCallBackAdapter);

			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				getErrorManager().openAlertDialog(context, e);

			}
		};

		getInvocationApi().getCAInvocation().verify(callback, organization, identifier, password, authenticationMethod);
	}

	/**
	 * Runs the actual login after verification. It clears cached login entries, sends device
	 * details and hands a successful summary to runLoginSuccess.
	 */
	private void performLoginTag(final String userName, String userId, final String password) {
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.login.getCode());

		showLoadingDialog();
		DefaultCallback<TransactionLoginSummary> callBack = new DefaultCallback<TransactionLoginSummary>(this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(TransactionLoginSummary result) {
				closeLoadingDialog();
				runLoginSuccess(result);
				if(isReissue) {
					LoginHelper.openQuickViewPrivacy(DigitalBranchRegisterActivity.this);
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
				// On this code the cookies are cleared and the login is retried while loginCounter
				// is below 3. Example: the counter goes 0, 1, 2 across retries and stops at 3, and
				// each failure still shows its alert first.
				if (e.getErrorCode() == 1001) {
					if (loginCounter < 3) {
						getUserSession().setCookies("");
						performLoginTag(userName, userId, password);
						loginCounter++;
					}
				}

			}

			@Override
			public void onWarning(TransactionLoginSummary result, BranotecException e) {
				getErrorManager().openAlertDialog(context, e, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Unlike the other callbacks, a warning proceeds to success only after its
						// alert is dismissed.
						onPostSuccess(result);
					}
				});
			}
		};

        // Sent as width*height, for example "1080*1920", along with the density name and the
        // device model.
        String screenResolution = ResolutionUtils.getScreenWidth(this, getResources()) + "*" + ResolutionUtils.getScreenHeight(this, getResources());
        String deviceDensity = ResolutionUtils.getMetricsSizeName(getResources());
        String modelType = ResolutionUtils.getDeviceName();
		getInvocationApi().getLogin().performLogin(callBack, getUserSessionData().getApplicationVersionName(this), userName, userId, password,
                getResources().getString(R.string.appId), "y", screenResolution, deviceDensity, modelType, getString(R.string.appId));
	}

	/**
	 * Run login success.
	 *
	 * @param result the result
	 */
	public void runLoginSuccess(final TransactionLoginSummary result) {
		SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
		// With pre-login data that has the social-SDK flag, events are sent at once only when both
		// the session flag and that flag are true. Without that data, the AdWords event is queued
		// instead, and analytics are sent when the session flag is set.
		if (UserSessionData.getInstance().getPreLoginData() != null
				&& UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null) {
			if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()
					&& UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable() != null
					&& UserSessionData.getInstance().getPreLoginData().getSocialSdkEnable()) {
				sdkQueueUtil.sendToAdwords(ANDROID_LOGIN);
				sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
			}
		} else {
			if (UserSessionData.getInstance().getIsFacebookAndGoogleSDKEnable()) {
				sdkQueueUtil.addToAdwordsQueue(ANDROID_LOGIN);
				sdkQueueUtil.sendToGoogleAndFbAnalytics(ANDROID_LOGIN);
			}
		}

		UserSessionData.getInstance().setExitForgotPasswordWithSuccess(true);

		// Save user session data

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
		getUserSessionData().setShowIdentityQuestForBankatWithdrawal(
				result.getTransactionsLoginInfo().getShowIdentityQuestForBankatWithdrawal());
		getUserSessionData().setGuid(result.getTransactionsLoginInfo().getGuid());
		getUserSessionData().setUserNameFirst(result.getTransactionsLoginInfo().getUserNamePrati());


		// An organization of "0" gives bank number "0"; any other value, including the default
		// organization, gives "12".
		UserSessionData.getInstance().setBankNumber("0".equals(UserSessionData.getInstance().getUserOrganization()) ? "0" : "12");

		LoginBaseActivity.setUserAccountNumber(result);
		// Persists the login guid under "guid_key" alongside the session copy set above.
		PreferencesUtils.savePreferences(DigitalBranchRegisterActivity.this, "guid_key", result.getTransactionsLoginInfo().getGuid());

		// A matching Quateren guid skips to the approval step, as in initServerDataStep1.
		final String guidQuateren = getGuid();
		if (!ValidationUtils.checkNull(guidQuateren) && guidQuateren.equals(getUserSessionData().getGuid())) {
			next();
			next();
		}
		next();

		// The session timeout is started after the step jump, using this activity's invocation,
		// error manager and cache.
		Timeout.getInstance().init(getApplicationContext(), getInvocationApi(), getErrorManager(), getCache(), PostLogoutActivity.class);
	}

	/**
	 * Reports an exit before completion to the server. Success and failure are only logged and do
	 * not change the UI.
	 */
	private void updateCounter() {
		DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(DigitalIdentificationSummary result) {
				LogUtils.d("updateCounter- onPostSuccess", "Counter Updated");
			}

			@Override
			public void onFailure(BranotecException e) {
				LogUtils.d("updateCounter- onFailure", e.getMessage());
			}

			@Override
			public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
				onPostSuccess(result);
			}
		};
		invocation.digitalUpdateCounter(callback);
	}

	@Override
	public void onBackPressed() {

		// On the last step (index 4 of 5), back counts as completion and sets RESULT_OK. Earlier
		// steps report the exit through updateCounter.
		if (getCurrentStepIndex() == getNumOfSteps() - 1) {
			setResult(RESULT_OK);
		}
		else
		{
			updateCounter();
		}
		super.onBackPressed();
	}

	@Override
	protected void setWizardResult() {
		super.setWizardResult();
		// Same rule as onBackPressed: index + 1 equal to the step count means completion, and
		// anything else reports the exit.
		if (getCurrentStepIndex() + 1 == getNumOfSteps()) {
			setResult(RESULT_OK);
		}
		else
		{
			updateCounter();
		}
	}

	@Override
	public void onPermissionGranted(int uniqueId, String permissionName) {
		super.onPermissionGranted(uniqueId, permissionName);
		CrittercismManager.endTransaction("OTP Automatic Sms Permission");
		CrittercismManager.beginTransaction("OTP Automatic Sms Input");
		step2.setAutoSms(true);
		step2.sendSms("sms");
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permission, int[] grantedValue){
		super.onRequestPermissionsResult(code, permission, grantedValue);
		// For this request code, a denial falls back to manual entry: automatic SMS is turned off,
		// but the code is still requested.
		if (code == 107) {
			if (grantedValue.length > 0 && grantedValue[0] != PackageManager.PERMISSION_GRANTED) {
				CrittercismManager.leaveBreadcrumb("DigitalBranchRegisterActivity: User DENIED the request for SMS Permission");
				CrittercismManager.failTransaction("OTP Automatic Sms Permission");
				step2.setAutoSms(false);
				step2.sendSms("sms");
			}
		}
	}
	@Override
	public void onSmsReceived(String woId, String ackType){
		step2.setSmsCode(woId);
		SmsRecived = true;
		CrittercismManager.endTransaction("OTP Automatic Sms Input");
		getBtnNext().performClick();
	}
}
