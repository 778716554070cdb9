/*
 * Runs a four-step forgot-password wizard. Step 1 collects the user and party identifiers. Step 2
 * verifies the user with a one-time code sent by SMS or voice, or with security questions. Step 3
 * takes and checks a new password, and step 4 returns the credentials to the caller. The Next
 * listener switches on the current step index and starts the matching server call, and each
 * callback closes its loading dialog and calls next() only on success. Every call reads the saved
 * identifier, party and organization fields, so step 1 must complete first.
 */
package com.valvinia.commonbankappservices.login.change;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration.FingerprintRegistrationActivity;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.FastBalanceInvocation;
import com.valvinia.mobile.bl.invocation.types.KBA_IDENTIFY_ERROR_TYPE;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class NewForgotPasswordActivity extends AbstractWizard {

	@Inject
	NewForgotPasswordStep1 step1;

	@Inject
	NewForgotPasswordStep2 step2;

	@Inject
	NewForgotPasswordStep3 step3;

	@Inject
	NewForgotPasswordStep4 step4;

	@Inject
	FastBalanceInvocation fastBalanceInvocation;

	/**
	 * Sent as the organization argument of every server call. It becomes "0" when the step 1
	 * identifier starts with "!", and nothing here sets it back afterwards.
	 */
	private String organization = "106402333";
	/**
	 * Set only when the local account matched the returned guid and was deleted.
	 * downloadQuaterenIfNeeded then skips its own success dialog, because getQuaterenId shows it
	 * after provisioning.
	 */
	private boolean loginCurrentGuid = false;

	/**
	 * Built in onCreateViewInit from fixed sizes converted to pixels: the big button is 290 wide
	 * and aligned right, the small one 138.6 wide and aligned left.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	private ServerConfig serverConfig = ServerConfig.getInstance();

	/**
	 * Both values are captured from step 1 when Next is pressed there. Later server calls and
	 * setWizardResult read them, so they are null until step 1 has passed validation.
	 */
	private String savedIdentifier;
	private String savedParty;
	
	private QuickViewHelper quickViewHelper;

	private boolean isOTP = false;
	private boolean isCodeSent = false;
	/**
	 * True only after the SMS permission is granted, and forced false for the voice channel.
	 * sendSms then shows the black SMS dialog instead of the normal loading dialog, and its
	 * callbacks close whichever one was shown.
	 */
	private boolean isAutoSms = false;
	/**
	 * Set by onSmsReceived. Together with isAutoSms it makes verifySms keep the black SMS dialog
	 * and close it, instead of opening and closing a normal loading dialog.
	 */
	private boolean SmsRecived = false;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The order must match the step indexes 0 to 3 used by the Next listener, prev() and
		// afterStepChanged.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		return res;
	}
	
	

	@Override
	protected View getNextClickable() {
		// Next is not handled through this hook. onCreateViewInit attaches OnNextClickListener
		// directly to getBtnNext().
		return null;
	}

	/**
	 * the steps titles
	 */
	@Override
	public List<String> provideStepsTitles() {
		// Titles are added in the same order as the step fragments, so title n belongs to step
		// index n.
		List<String> titlesList = new ArrayList<String>();

		titlesList.add(getResources().getString(
				R.string.new_forgot_password_step1));
		titlesList.add(getResources().getString(
				R.string.new_forgot_password_step2));
		titlesList.add(getResources().getString(
				R.string.new_forgot_password_step3));
		titlesList.add(getResources().getString(
				R.string.new_forgot_password_step4));

		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(
				R.string.new_forgot_password_title);
	}

	@Override
	public void onCreateViewInit(Bundle arg0) {
		quickViewHelper = new QuickViewHelper(cache,errorManager, fastBalanceInvocation);
		Resources r = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(290.0, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		// The custom listeners replace the wizard's default navigation. From here on, forward
		// moves happen only through next() calls in the server callbacks.
		getBtnNext().setOnClickListener(new OnNextClickListener());

		getBtnPrev().setOnClickListener(new OnPrevClickListener());

		setJumpToStart(true);
		// Labels the buttons for the first step when the wizard opens.
		setStep1();
	}

	/**
	 * Validates the current step's input. On bad input it shows a numbered alert and stays put;
	 * otherwise it starts the server request, whose callback decides whether to move on.
	 */
	private class OnNextClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			switch (getCurrentStepIndex()) {
			case 0:
				// The flag is parsed from pre-login data and defaults to 1 when empty; a
				// non-numeric value makes Integer.parseInt throw NumberFormatException. A value of
				// 1 means the party identifier is required and sent to the server, and any other
				// value sends null instead.
				int fmpstrongAuthTzIncluded;
				
				if (!TextUtils
						.isEmpty(UserSessionData.getInstance().getPreLoginData()
								.getStrongAuthTzIncluded())) {
					fmpstrongAuthTzIncluded = Integer.parseInt(UserSessionData
							.getInstance().getPreLoginData()
							.getStrongAuthTzIncluded());

				}
				else {
					fmpstrongAuthTzIncluded = 1;
				}

				savedIdentifier = step1.getUserIdentifier();
				savedParty = step1.getPartyIdentifier();
				// String.replace strips every "!", not only the leading one, so "!12!3" becomes
				// "123". The organization switch to "0" then applies to all later calls.
				if (savedIdentifier.startsWith("!")) {
					savedIdentifier = savedIdentifier.replace("!", "");
					organization = "0";
				}
				if (TextUtils.isEmpty(savedIdentifier)) {
					String fieldName = getResources().getString(
							R.string.new_forgot_password_step1_missing_code);
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this,
							1,
							" " + fieldName);
				} else {
					// Only identifiers shorter than the configured minimum reach alert 2059,
					// because empty ones were caught above. Example: with minimum 6, "1234" has
					// length 4, which is at least 1 and below 6, so the alert shows.
					if (savedIdentifier.length() >= Integer.valueOf(1)
							&& savedIdentifier.length() < Integer
									.valueOf(getUserSessionData()
											.getPreLoginData()
											.getUserNameMinSize())) {
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this,
								2059);
					}

					else {
						// A missing party is rejected only when the party flag is 1.
						if (TextUtils.isEmpty(savedParty) && fmpstrongAuthTzIncluded == 1) {
							getErrorManager()
									.openAlertDialog(
											NewForgotPasswordActivity.this,
											353);

						} else {
							// The state defaults to 3 when empty. Any value other than 3 takes the
							// one-time-code path. State 3 goes straight to the security questions
							// through initStepUpIndicate, and then initServerDataStep2.
							int fmpStrongAuthState;
							if (!TextUtils.isEmpty(UserSessionData
									.getInstance().getPreLoginData()
									.getStrongAuthStateForgotPassword())) {
								fmpStrongAuthState = Integer.parseInt(UserSessionData
										.getInstance().getPreLoginData()
										.getStrongAuthStateForgotPassword());

							} else {
								fmpStrongAuthState = 3;
							}

							if (fmpStrongAuthState != 3) {

								step2.setOtpCode(true);
								step2.setCodeSent(true);

								// When automatic SMS reading is enabled, the permission handlers
								// at the end of this class each finish with sendSms("sms");
								// isAutoSms is set true on grant and false on denial.
								if (UserSessionData.getInstance().getAndroidData().getKeys().isOtpAutoSmsEnable()) {
									onSmsRequested();
								} else{
									sendSms("sms");
								}

							} else {
								step2.setOtpCode(false);
								step2.setCodeSent(false);
								if (fmpstrongAuthTzIncluded == 1) {
									initStepUpIndicate(savedIdentifier, savedParty, false);
								} else {
									initStepUpIndicate(savedIdentifier, null, false);
								}

								// The questions layout is chosen at once, while the step-up
								// request is still pending. Moving to step 2 waits for
								// initServerDataStep2's success callback.
								step2.showLayout("onlyQuestions");
							}

						}

					}
				}
				break;
			case 1:
				// For the code path, an empty code after sending gives alert 265 or 351, and a
				// code never sent gives 264 or 350; the picker's visibility picks between each
				// pair. Only a sent, non-empty code reaches verifySms.
				if (step2.isOtpCode()) {
					if (step2.isCodeSent()	&& TextUtils.isEmpty(step2.getOTPCodeValue())) {
							
						if (step2.isPickerVisible()) {
							getErrorManager()
									.openAlertDialog(
											NewForgotPasswordActivity.this,
											265);
						} else {
							getErrorManager()
									.openAlertDialog(
											NewForgotPasswordActivity.this,
											351);
						}
					} else if (!step2.isCodeSent()) {
						if (step2.isPickerVisible()) {
							getErrorManager()
									.openAlertDialog(
											NewForgotPasswordActivity.this,
											264);
						} else {
							getErrorManager()
									.openAlertDialog(
											NewForgotPasswordActivity.this,
											350);
						}
					} else {

						verifySms(step2.getOTPCodeValue());

					}
				} else {

					String userAnswer1 = step2.getAnswer1();
					String userAnswer2 = step2.getAnswer2();
					// Both answers must be non-empty. The lists themselves come from step2, so the
					// server receives step2's own question, answer and credit-card lists.
					if (!TextUtils.isEmpty(userAnswer1)
							&& !TextUtils.isEmpty(userAnswer2)) {
						initServerDataStep3(step2.getQuestions(),
								step2.getAnswers(),
								step2.getIsCreditCardQuestions());
					} else {
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this,
								266);
					}
				}
				break;
			case 2:
				String newPass = step3.getPass1();
				String retypePass = step3.getPass2();

				// Checks run in order: empty first field, empty second field, mismatch, then
				// length below 8. Each failure clears both fields and focuses the field to fix.
				// Example: "abc123" typed twice passes the first three checks and then fails with
				// 263.
				if (TextUtils.isEmpty(newPass)) {
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this,
							243);
					step3.clearFileds();
					step3.setFocusForView(step3.getPass1EditText());
				} else if (TextUtils.isEmpty(retypePass)) {
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this,
							244);
					step3.clearFileds();
					step3.setFocusForView(step3.getPass2EditText());
				} else if (!retypePass.equals(newPass)) {
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this,
							41);
					step3.clearFileds();
					step3.setFocusForView(step3.getPass1EditText());
				} else {
					if (newPass.length() < 8
							|| retypePass.length() < 8) {
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this,
								263);
						step3.clearFileds();
						step3.setFocusForView(step3.getPass1EditText());
					} else {
						initServerDataStep4(newPass);
					}
				}
				break;
			// The last step only returns the result and closes, exactly as onBackPressed does
			// there.
			case 3:
				setWizardResult();
				finishWizard();
				break;
			}
		}
	}

	private class OnPrevClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			prev();
		}
	}

	/**
	 * Sends the FMP step-up START request. On success it closes the loading dialog and chains to
	 * initServerDataStep2 with the same identifier and isChangeQuestion. A warning runs the
	 * success path and then shows the warning, while a failure only shows an alert.
	 */
	public void initStepUpIndicate(String savedIdentifier, String partyid,
			boolean isChangeQuestion) {
		showLoadingDialog();
		// This parameter shadows the field of the same name, so the identifier captured here is
		// the argument, not the field.
		final String identifier = savedIdentifier;

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				closeLoadingDialog();
				initServerDataStep2(identifier, isChangeQuestion);
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCAInvocation().getStepUpIndicate(callback,
				organization, savedIdentifier, CaResponse.FLOW.FMP, CaResponse.STATE.START, partyid);
	}

	/**
	 * Loads the security questions into step2. With isChangeQuestion true, as called from prev(),
	 * the fields are refreshed without advancing. Without an error and with isChangeQuestion
	 * false, the wizard moves to step 2.
	 */
	public void initServerDataStep2(final String identifier,
			final boolean isChangeQuestion) {
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				closeLoadingDialog();

				if (result.getError() == null) {
					step2.initFieldsData(result);
					if (isChangeQuestion == false) {
						next();
					}
				} else {

					// These three error codes show the mapped alert and leave the wizard open.
					// Every other error code closes the activity when its alert is dismissed.
					if ("9.9".equals(result.getError().getErrCode())
							|| "1.7.1".equals(result.getError().getErrCode())
							|| "1.7".equals(result.getError().getErrCode())) {
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this,
								Integer.valueOf(KBA_IDENTIFY_ERROR_TYPE.getError_number(result
										.getError().getErrCode(),
										result.getState(), result.getFlow())).intValue());
					} else {
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this,
								Integer.valueOf(KBA_IDENTIFY_ERROR_TYPE.getError_number(result
										.getError().getErrCode(),
										result.getState(), result.getFlow())).intValue(),
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface arg0) {
										finish();
									}
								});
					}
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								// Error 245 ends the wizard when its alert is dismissed; any other
								// failure steps back one step.
								if (e.getErrorCode() == 245) {
									finishWizard();
								} else {
									prev();
								}
							}
						});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCAInvocation().getForgotPasswordStep2(callback,
				organization, identifier, "fmp",
				"stepupkba");
	}

	/**
	 * Sends the question answers. Success requires state CHANGEPASSWORD and no error, which
	 * prepares step3 and advances. Any other result clears step2's question and credit-card lists,
	 * so the questions must be loaded again, and shows the server's error description. Failures go
	 * through handelException.
	 */
	private void initServerDataStep3(List<String> questions,
			List<String> answers, List<String> creditCards) {
		showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				closeLoadingDialog();
				if ((result.getState() == CaResponse.STATE.CHANGEPASSWORD)
						&& (result.getError() == null)) {
					step3.initFieldsData();
					next();
				} else {
					// clear questions if failed quick/+ verify questions
					step2.getQuestions().clear();
					step2.getIsCreditCardQuestions().clear();

					getErrorManager().openAlertDialog(context,
							result.getError().getErrDesc(),
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {
									logV("onDismiss");
								}
							});
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				handelException(e);
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCAInvocation().verifyForgotPasswordQuestions(
				callback, organization, savedIdentifier, "fmp",
				"stepupkba", questions, answers,
				creditCards);
	}

	/**
	 * Sends the new password on the "/fmp/changepassword" path with state CHANGEPASSWORD. On
	 * success it marks the session and hides the black dialog. It then calls
	 * downloadQuaterenIfNeeded, which shows the success dialog or requests a new ID, and only
	 * after that clears the stored CA cookies.
	 */
	private void initServerDataStep4(final String newPassword) {
		showBlackLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {
				getUserSessionData().setExitChangePasswordWithSuccess(true);
				hideBlackLoadingDialog();
				downloadQuaterenIfNeeded(result);
				getUserSessionData().setCaCookies(null);
			}

			@Override
			public void onFailure(BranotecException e) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								logV("onDismiss");
								// A failed change clears both password fields when the alert is
								// dismissed, so the user retypes them on step 3.
								step3.clearFileds();
							}
						});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getCAInvocation().changeForgotPassword(callback,
				"/fmp/changepassword", organization, savedIdentifier, "fmp",
				CaResponse.STATE.CHANGEPASSWORD.toString(), "", newPassword);

	}

	/**
	 * Replaces the local AID account only when exactly one account exists and its first 36
	 * characters equal the guid the server returned. In that case the old account and the
	 * fingerprint login are removed and a new ID is fetched, and the success dialog then comes
	 * from getQuaterenId instead of from this method.
	 */
	private void downloadQuaterenIfNeeded(final CaResponse result) {
		final AID aid = new AID(this);
		try {
			final Account[] accounts = aid.getAllAccounts();

			// With no accounts or several accounts nothing is replaced, and only the success
			// dialog is shown below.
			if ((accounts == null) || (accounts.length != 1)) {
				// do nothing
			} else {
				// guid exists -> compare and remove the guid who called change
				// password
				String registeredIdentifier = accounts[0].getId().substring(0,
						36);
				// remove the account if exists
				if ((!TextUtils.isEmpty(result.getResult().getGuid()))
						&& (registeredIdentifier.equals(result.getResult()
								.getGuid()))) {
					// The stored id must be at least 36 characters long for the substring above.
					// On a match, the account and the fingerprint login are removed together
					// before getQuaterenId runs.
					aid.deleteAccount(accounts[0].getId());
					loginCurrentGuid = true;
					FingerprintRegistrationActivity.deleteFingerprintLogin(this);
					getQuaterenId(aid, result);

				}
			}
		} catch (AIDException e) {
			// An AIDException closes the black dialog here, but the check below still runs.
			// loginCurrentGuid is false in that case, so the success dialog still appears.
			closeBlackLoadingDialog();
			e.printStackTrace();
		}

		if (loginCurrentGuid == false) {
			setSuccessDialog(result);
			closeLoadingDialog();
		}
	}


	/**
	 * Requests a new ID for the FMP flow with state "finish". On success it provisions the
	 * account, then shows the success dialog, which advances to step 4. If provisioning throws,
	 * the exception is only logged and no dialog is shown. A failure only closes the black dialog.
	 */
	private void getQuaterenId(final AID aid, final CaResponse result) {
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse res) {
				try {
                    aid.provisionAccount(res.getResult().getQuaterenID(), "https://www.bank.example");
                    setSuccessDialog(res);
                } catch (AIDException e) {
                    LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
                    e.printStackTrace();
                }
			}

			@Override
			public void onFailure(BranotecException e) {
				closeBlackLoadingDialog();
			}

			@Override
			public void onWarning(CaResponse t, BranotecException e) {
				// A warning is handled exactly like a success, with no alert.
				onPostSuccess(t);
			}
		};
		
		getInvocationApi().getCAInvocation().getQuaterenId(callback, CaResponse.FLOW.FMP.toString() , "finish");
	}

	@Override
	public void prev() {

		// The party flag is computed for every index but is read only in case 2.
		int fmpstrongAuthTzIncluded;
		
			if (!TextUtils.isEmpty(UserSessionData.getInstance()
					.getPreLoginData().getStrongAuthTzIncluded())) {
				fmpstrongAuthTzIncluded = Integer.parseInt(UserSessionData
						.getInstance().getPreLoginData()
						.getStrongAuthTzIncluded());

			}
			else {
				fmpstrongAuthTzIncluded = 1;

			}
		
		// Index 1 simply goes back. Index 2 reloads the questions with isChangeQuestion true, so
		// step2 is refreshed but not advanced, and then goes back. Indexes 0 and 3 do nothing; the
		// last step is left through onBackPressed instead.
		switch (getCurrentStepIndex()) {
		case 1:
			super.prev();
			break;

		case 2:

			if (fmpstrongAuthTzIncluded == 1) {
				initStepUpIndicate(savedIdentifier, savedParty, true);
			} else {
				initStepUpIndicate(savedIdentifier, null, true);
			}

			super.prev();
			break;

		}
	}

	// -----------------------OTP---------------------------------//
	public void sendSms(String otpchannel) {

		
		// The voice channel never uses automatic SMS reading, so it always shows the normal
		// loading dialog.
		if ("voice".equals(otpchannel)) {
			isAutoSms = false;
		}
		
		if (isAutoSms) {
			showBlackSmsDialog();
		} else {
			showLoadingDialog();
		}

		final String channel = otpchannel;

		int fmpstrongAuthTzIncluded;

		if (!TextUtils.isEmpty(UserSessionData.getInstance()
				.getPreLoginData().getStrongAuthTzIncluded())) {
			fmpstrongAuthTzIncluded = Integer.parseInt(UserSessionData
					.getInstance().getPreLoginData()
					.getStrongAuthTzIncluded());

		}
		else {
			fmpstrongAuthTzIncluded = 1;

		}
		
		// Clears cached responses of this type before the new request, so the request starts
		// without earlier OTP entries.
		getCache().clearAllByType("setpup/otp");
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {

			// The state is read again from pre-login data when the response arrives. Only the
			// states checked below change step2; for any other state the callback just closes the
			// dialog.
			@Override
			public void onPostSuccess(CaResponse result) {
				
				int fmpStrongAuthState;

					if (!TextUtils.isEmpty(UserSessionData
							.getInstance()
							.getPreLoginData()
							.getStrongAuthStateForgotPassword())) {
						fmpStrongAuthState = Integer
								.parseInt(UserSessionData
										.getInstance()
										.getPreLoginData()
										.getStrongAuthStateForgotPassword());

					}
					else {
						fmpStrongAuthState = 3;

					}
				
				int fmpstrongAuthTzIncluded;
				
					if (!TextUtils.isEmpty(UserSessionData
							.getInstance()
							.getPreLoginData()
							.getStrongAuthTzIncluded())) {
						fmpstrongAuthTzIncluded = Integer
								.parseInt(UserSessionData.getInstance()
										.getPreLoginData()
										.getStrongAuthTzIncluded());

					}
					else {
						fmpstrongAuthTzIncluded = 1;

					}
				
				// States 0 and 1 show the code-entry layout with the returned phone and address
				// type, each empty when missing. Only the "sms" channel advances; after a voice
				// request the user stays on the current step.
				if (fmpStrongAuthState == 0 || fmpStrongAuthState == 1) {
					
					step2.setOtpCode(true);
					step2.setCodeSent(true);

				
					String phone = TextUtils.isEmpty(result.getResult().getPhone()) ? ""
							: result.getResult().getPhone();
					step2.setPhoneNumber(phone);

					String type = TextUtils.isEmpty(result.getResult()
							.getAddressType()) ? ""
							: result.getResult().getAddressType();
					step2.setCellPhoneAddressType(type);
					
					
					step2.showLayout("smsCodeLayouts");

					if ("sms".equals(channel)) {
						next();
					}

				}
				// State 2 offers both the code and the questions. The step-up call loads the
				// questions and, with isChangeQuestion false, advances through
				// initServerDataStep2.
				if (fmpStrongAuthState == 2) {
					step2.setOtpCode(true);
					step2.setCodeSent(true);
					step2.setPhoneExistsWithKBAandOTP(true);

					step2.showLayout("pickerBothLayouts");

					if (fmpstrongAuthTzIncluded == 1) {
						initStepUpIndicate(savedIdentifier, savedParty, false);
					} else {
						initStepUpIndicate(savedIdentifier, null, false);
					}

					step2.showLayout("pickerBothLayouts");
				}

				// isAutoSms is read when the callback runs, and it chooses which dialog closes:
				// the black SMS dialog or the normal loading dialog.
				closeAllLoadingDialog(isAutoSms);
			}

			@Override
			public void onFailure(BranotecException e) {
				closeAllLoadingDialog(isAutoSms);
				
				int fmpstrongAuthTzIncluded;
				if (!TextUtils.isEmpty(UserSessionData
						.getInstance().getPreLoginData()
						.getStrongAuthTzIncluded())) {
					fmpstrongAuthTzIncluded = Integer.parseInt(UserSessionData
							.getInstance().getPreLoginData()
							.getStrongAuthTzIncluded());

				}
				else {
					fmpstrongAuthTzIncluded = 1;

				}

				// For error 361, state 0 has no question fallback, so the activity finishes after
				// the alert. Any other state switches step2 to the questions and loads them
				// through initStepUpIndicate.
				if (e.getErrorCode() == 361) {
					int fmpStrongAuthState;
					if (!TextUtils.isEmpty(UserSessionData
							.getInstance().getPreLoginData()
							.getStrongAuthStateForgotPassword())) {
						fmpStrongAuthState = Integer.parseInt(UserSessionData
								.getInstance().getPreLoginData()
								.getStrongAuthStateForgotPassword());

					}
					else {
						fmpStrongAuthState = 3;

					}
					
					if (fmpStrongAuthState == 0) {
						step2.setOtpCode(true);
						step2.setCodeSent(false);
						
						getErrorManager().openAlertDialog(
								NewForgotPasswordActivity.this, e,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface arg0) {
										finish();
									}
								});

					} else {

						step2.setOtpCode(false);
						step2.setCodeSent(false);
						if (fmpstrongAuthTzIncluded == 1) {
							initStepUpIndicate(savedIdentifier,
									savedParty, false);
						} else {
							initStepUpIndicate(savedIdentifier, null,
									false);
						}

						step2.showLayout("pickerBothLayouts");

					}

				} else if (e.getErrorCode() == 249) {
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this, e,
							new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface arg0) {

									step2.setOtpCode(true);
									step2.setCodeSent(false);
									
									step2.showLayout("smsCodeLayouts");
									
									if ("sms".equals(channel)) {
										next();
									}

								}
							});

				} else {
					getErrorManager().openAlertDialog(
							NewForgotPasswordActivity.this, e);
				}

			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				closeAllLoadingDialog(isAutoSms);
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(
						NewForgotPasswordActivity.this, e);
			}
		};
		
		// The party identifier is sent only when the party flag is 1; otherwise null is passed.
		if (fmpstrongAuthTzIncluded == 1) {
			getInvocationApi().getCAInvocation()
					.getOtpQuickViewFMP(callback, savedIdentifier,
							organization, otpchannel, "fmp",
							"stepupotp", savedParty);
		} else {
			getInvocationApi().getCAInvocation()
					.getOtpQuickViewFMP(callback, savedIdentifier,
							organization, otpchannel, "fmp",
							"stepupotp", null);
		}
	}

	@Override
	protected void afterStepChanged() {
		// handleHeaderNext receives the 1-based step number, so index 2 is passed as 3.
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
		}
	}

	/**
	 * Steps 1 to 3 share the "next" label. Only step 4 uses its own label.
	 */
	private void setStep1() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep3() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep4() {
		setButtons(1,
				getResources().getString(R.string.change_password_step4_btn),
				null);
	}

	/**
	 * Shows a full-screen dialog in step4's context. The Handler posts to the looper of the
	 * calling thread. After 1500 ms the Runnable cancels the dialog, closes the black dialog and
	 * calls next(), which moves from step index 2 to 3.
	 */
	public void setSuccessDialog(CaResponse result) {

		log("setSuccessDialog");

		hideBlackLoadingDialog();

		Context contextStep4 = step4.getContext();
		final Dialog dialog = new Dialog(contextStep4,
				R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				next();
			}
		}, 1500);
	}

	public String getSavedIdentifier() {
		return savedIdentifier;
	}

	public void setSavedIdentifier(String savedIdentifier) {
		this.savedIdentifier = savedIdentifier;
	}

	// Resolving Exceptions:
	private void handelException(BranotecException exc) {

		// Shows the exception message. When it is dismissed, the activity finishes only for errors
		// 245 and 247; any other error leaves the user on the current step.
		final int errorNumber = exc.getErrorCode();
		String errMessage = exc.getMessage();
		log(errMessage + " errorNumber:" + errorNumber);
		getErrorManager().openAlertDialog(this, errMessage,
				new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						if (errorNumber == 245 || errorNumber == 247) {
							finish();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// On the last step, Back returns the credentials just as the final Next does. On other
		// steps the base behavior applies.
		if (getCurrentStepIndex() == getNumOfSteps() - 1) {
			setWizardResult();
			finishWizard();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void setWizardResult() {
		// The caller receives the identifier with any "!" stripped, the first password field, and
		// the organization, which is "0" after a "!" identifier.
		Intent i = new Intent();
		i.putExtra("userName", savedIdentifier);
		i.putExtra("password", step3.getPass1());
		i.putExtra("organization", organization);
		
		setResult(RESULT_OK, i);
	}
	// -------------------OTP------------------------//


	private void verifySms(String otp) {
		// Clears this cache type before verifying the code.
		getCache().clearAllByType("/fmp/setpup/otp");

		// When the code arrived automatically, the black SMS dialog from sendSms is still open, so
		// no second dialog is shown.
		if (!(isAutoSms && SmsRecived)) {
			showLoadingDialog();
		}

		int fmpstrongAuthTzIncluded;

			if (!TextUtils.isEmpty(UserSessionData.getInstance()
					.getPreLoginData().getStrongAuthTzIncluded())) {
				fmpstrongAuthTzIncluded = Integer.parseInt(UserSessionData
						.getInstance().getPreLoginData()
						.getStrongAuthTzIncluded());

			}
			else {
				fmpstrongAuthTzIncluded = 1;

			}

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(CaResponse result) {

				LogUtils.d("verifySms- onPostSuccess"," result: " + result);
				if (isAutoSms && SmsRecived) {
					closeBlackSmsDialog();
				} else {
					closeLoadingDialog();
				}

				// Success requires state CHANGEPASSWORD and no error. For state LOCKED, the alert
				// text comes from the mapped error number; otherwise the server's description is
				// shown, and the user stays on step 2 to try again.
				if ((result.getState() == CaResponse.STATE.CHANGEPASSWORD)
						&& (result.getError() == null)) {
					step3.initFieldsData();
					next();
				} else {

					String errorMessage = "";


                    if (CaResponse.STATE.LOCKED.equals(result.getState())) {
                        String getErrorNumber = KBA_IDENTIFY_ERROR_TYPE.getError_number(result.getError().getErrCode(), result.getState(), result.getFlow());
                        errorMessage = getErrorManager().getErrorMessage(Integer.valueOf(getErrorNumber));
                    } else {
                        errorMessage = result.getError().getErrDesc();
                    }
					getErrorManager().openAlertDialog(context,errorMessage);
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				// Both dialogs are closed, because either may be open depending on isAutoSms and
				// SmsRecived.
				closeLoadingDialog();
				closeBlackSmsDialog();
				getErrorManager().openAlertDialog(NewForgotPasswordActivity.this, e,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface arg0) {
								logV("onDismiss");

							}
						});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				this.onPostSuccess(result);
				getErrorManager().openAlertDialog(NewForgotPasswordActivity.this, e);
			}
		};
		
		// The code is always verified on the "sms" channel. The party identifier is sent only when
		// the party flag is 1.
		if (fmpstrongAuthTzIncluded == 1) {
			getInvocationApi().getCAInvocation().verifyOtpQuickViewFMP(
					callback, organization, savedIdentifier,
					savedParty, otp, "sms", "fmp",
					"StepupOTP");
		} else {
			getInvocationApi().getCAInvocation().verifyOtpQuickViewFMP(
					callback, organization, savedIdentifier, null, otp,
					"sms", "fmp", "StepupOTP");
		}
	}

	@Override
	public void onPermissionGranted(int requestCode, String permissionAsked) {
		super.onPermissionGranted(requestCode,permissionAsked);
		CrittercismManager.endTransaction("OTP Automatic Sms Permission");
		CrittercismManager.beginTransaction("OTP Automatic Sms Input");

        // isAutoSms must be set before sendSms, so that the black SMS dialog is shown and later
        // closed by the callbacks.
        isAutoSms = true;
		sendSms("sms");
		step2.setOtpCode(true);
		step2.setCodeSent(true);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// an empty result means the request was cancelled, handled like a denial
		if (requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
			CrittercismManager.leaveBreadcrumb("NewForgotPasswordActivity: User DENIED the request for SMS Permission");
			CrittercismManager.failTransaction("OTP Automatic Sms Permission");
            // After a denial the code is still sent, but without automatic reading, so the user
            // types it by hand.
            isAutoSms = false;
			sendSms("sms");
			step2.setOtpCode(true);
			step2.setCodeSent(true);
		}
	}

	@Override
	public void onSmsReceived(final String code, String full) {
		// performClick runs the Next listener for the current step. On step index 1 with the code
		// path, a sent code takes it to verifySms, and SmsRecived keeps the black SMS dialog in
		// use.
		SmsRecived = true;
		step2.setOTPCodeValue(code);
		getBtnNext().performClick();
	}
}
