/*
 * Runs a four-step wizard for depositing a digital check. Step 1 collects a code and two phone
 * numbers. Step 2 shows the retrieved check and lets the user pick a bank and branch. Step 3
 * confirms and step 4 shows the result. Each Next click validates the current fragment, then makes
 * a REST call whose success callback fills the following fragment and calls next(), so a step only
 * advances when its call succeeds. Serial ids from the step 2 reply and the body object built at
 * step 3 carry state between calls. In most callbacks a warning shows an alert and is then handled
 * as a success once the alert is dismissed.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.depositWizard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositBodyObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositRetrieveDataObject;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep1Object;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositStep2Object;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequeRequestsData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckMetadata;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeOtpData;
import com.valvinia.mobile.bl.entities.generalData.BanksList;
import com.valvinia.mobile.bl.entities.generalData.BranchesList;
import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.DigitalCheckOTPDialog;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Response;

/**
 * Wizard for depositing a digital check.
 * 
 */
public class DigitalCheckDepositActivity extends AbstractWizard {

	/**
	 * Uses the runtime class name, so a subclass reports its own name in breadcrumbs and in the
	 * failed-transaction record.
	 */
	private final String TAG = getClass().getSimpleName();

	// Fragments classes
	@Inject
	DigitalCheckDepositStep1 mStep1;
	/**
	 * The four fragments are injected and returned in this order by provideListOfStepFragments, so
	 * step index 0 to 3 maps to mStep1 to mStep4 in every switch below.
	 */
	@Inject
	DigitalCheckDepositStep2 mStep2;
	@Inject
	DigitalCheckDepositStep3 mStep3;
	@Inject
	DigitalCheckDepositStep4 mStep4;

	/**
	 * Branch lists cached per bank number string; initBanks fills only the entry for mCurrentBank.
	 */
	private Map<String,List<BranchesList.Branch>> mBanksToBranchesMap = new HashMap<String,List<BranchesList.Branch>>();
	/**
	 * Banks keyed by each bank's toString() text, which is the map handed to the step 2 spinner
	 * together with the branches.
	 */
	private Map<String,BanksList.Bank> mBanksMap = new HashMap<String,BanksList.Bank>();
	/**
	 * Request body created in initServerDataStep3 and sent again unchanged by initServerDataStep4,
	 * so step 4 depends on step 3 having run first.
	 */
	private CheckDepositBodyObject mBody;
	/**
	 * Taken from the first request entry of the step 2 reply; it keeps its earlier value if a
	 * reply lacks it.
	 */
	private String mRequestSerialId;
	/**
	 * Taken from the first check of the first request entry in the step 2 reply; it is passed with
	 * mRequestSerialId into mBody.
	 */
	private String mSubRequestSerialNumber;
	/**
	 * Bank number of the first bank in the banks reply, used both to request branches and as the
	 * cache key.
	 */
	private String mCurrentBank;
	/**
	 * Request code matched in onActivityResult to route a picked contact to step 1.
	 */
	public static final int CONTACT_DATA = 555;



	/**
	 * Shows step 1 buttons and loads step 1 data from the server before the user can press Next.
	 */
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		setStep1();
		initServerDataStep1();

		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Converts the 0-based step index to a 1-based step number, so index 0 selects
				// case 1.
				int current = getCurrentStepIndex() + 1;

				switch (current) {
				case 1:
					// Checks run in order and the first failing one shows its alert, so the user
					// sees one error per click.
					if (ValidationUtils.checkNull(mStep1.getCode())) {
						// Error 1 is shown with the missing field's name appended after a space.
						getErrorManager().openAlertDialog(
								DigitalCheckDepositActivity.this,
								1,
								" "
										+ getResources()
												.getString(
														R.string.digital_check_deposit_code));
					} else if (!ValidationUtils.checkNull(mStep1
							.getPhoneNumber())
							&& mStep1.getPhoneNumber().length() == 7) {
						// Both numbers must be exactly 7 characters long; for example "1234567"
						// passes and "123456" fails. Both failures show error 309.
						if (!ValidationUtils.checkNull(mStep1
								.getSenderPhoneNumber())
								&& mStep1.getSenderPhoneNumber().length() == 7) {
							// Does not advance directly; the step 2 callback decides whether to
							// send an OTP, move to step 2 or show a server message.
							initServerDataStep2(
									mStep1.getPhoneNumberAreaCode(),
									mStep1.getPhoneNumber(),
									mStep1.getSenderPhoneNumberAreaCode(),
									mStep1.getSenderPhoneNumber(),
									mStep1.getCode());
						} else {
							getErrorManager().openAlertDialog(
									DigitalCheckDepositActivity.this,
									309);
						}

					} else {
						getErrorManager().openAlertDialog(
								DigitalCheckDepositActivity.this,
								309);

					}
					break;
				case 2:

					// Bank, branch and account are checked in that order before the step 3 request
					// is sent.
					if (ValidationUtils.checkNull(mStep2
							.getBeneficiaryBankNumber())) {
						getErrorManager().openAlertDialog(
								DigitalCheckDepositActivity.this,
								1,
								" "
										+ getResources()
												.getString(
														R.string.digital_check_deposit_bank));
					} else if (ValidationUtils.checkNull(mStep2
							.getBeneficiaryBranchNumber())) {
						getErrorManager().openAlertDialog(
								DigitalCheckDepositActivity.this,
								1,
								" "
										+ getResources()
												.getString(
														R.string.digital_check_deposit_branch));
					} else if (ValidationUtils.checkNull(mStep2
							.getBeneficiaryAccountNumber())) {
						getErrorManager().openAlertDialog(
								DigitalCheckDepositActivity.this,
								1,
								" "
										+ getResources()
												.getString(
														R.string.digital_check_deposit_account));
					} else {
						initServerDataStep3(
								mStep2.getBeneficiaryBankNumber(),
								mStep2.getBeneficiaryBranchNumber(),
								mStep2.getBeneficiaryAccountNumber());
					}
					break;
				case 3:
					// Sends the stored mBody for execution; the step changes only after the
					// success screen's delay.
					initServerDataStep4();
					break;
				case 4:
					// On the last step the Next button closes the wizard.
					finishWizard();
					break;
				default:
					break;
				}
			}
		});

		// Routes the Previous button through the overridden prev(), so its per-step reload rules
		// apply.
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prev();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back on the first step records the abandonment and a failed transaction before leaving
		// with the slide-down animation.
		if (getCurrentStepIndex() == 0) {
			CrittercismManager
					.leaveBreadcrumb(String
							.format(Locale.US,
									"%s - the user abandoned the wizard on step %01d ",
									TAG, getCurrentStepIndex() + 1));
			CrittercismManager.failTransaction(TAG);

			overridePendingTransition(
					com.valvinia.mobile.ui.R.anim.wizard_fadein,
					com.valvinia.mobile.ui.R.anim.wizard_slide_down);
			super.onBackPressed();
		} else if (getCurrentStepIndex() == getNumOfSteps() - 1) {
			// Back on the last step finishes the wizard
			onWizardFinished();

		} else {
			// On the middle steps Back behaves like the Previous button.
			prev();
		}

	}

	@Override
	public void prev() {
		// The switch uses the same 1-based step number as the Next handler.
		int current = getCurrentStepIndex() + 1;
		switch (current) {
		case 1:

			break;
		case 2:
			// Requests step 1 data again before going back, so the step 1 fields are filled from a
			// fresh server reply.
			initServerDataStep1();
			super.prev();
			break;
		case 3:

			super.prev();
			break;
		case 4:

			// From step 4 the activity is closed instead of stepping back.
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	/**
	 * get Main Title as String representing Wizards Title is displayed on
	 * Title-bar
	 * 
	 */
	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.digital_check_deposit_title);
	}

	/**
	 * Provide a List of WizardStepFragments to control Wizard Steps.
	 * 
	 * @return list containing WizardStepFragments.
	 */
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The list order fixes each fragment's step index.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(mStep1);
		res.add(mStep2);
		res.add(mStep3);
		res.add(mStep4);
		return res;
	}

	@Override
	public List<String> provideStepsTitles() {

		// Four titles, one per fragment. Steps 1 and 2 share the details title.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;

	}

	private void setStep1() {
		// The first argument matches the number of non-null labels: one Next button here.
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);

	}

	private void setStep3() {
		// Two buttons on the confirmation step: confirm deposit and back.
		setButtons(2,
				getResources().getString(
						R.string.digital_check_deposit_confirm_check_deposit),
				getResources().getString(R.string.wzd_back));

	}

	private void setStep4() {
		// A single Close button on the result step.
		setButtons(1, getResources().getString(R.string.wzd_close), null);

	}

	@Override
	protected void afterStepChanged() {
		// The header is updated before the buttons for the new step are set.
		int current = getCurrentStepIndex() + 1;
		handleHeaderNext(current);
		switch (current) {
		case 1:
			setStep1();
			break;
		case 2:
			setStep2();
			break;
		case 3:
			setStep3();
			break;
		case 4:
			setStep4();
			break;
		}

	}
	
	/**
	 * Chains two requests: the banks list first, then the branches of the first returned bank. The
	 * loading dialog opened here is closed by the branches callback or by either failure path.
	 */
	public void initBanks() {
		showLoadingDialog();
		CrittercismManager.leaveBreadcrumb("Digitalcheckdespoit wizard - initBanks called");
		final	DefaultRestCallback<BranchesList> branchCallback 
		= new  DefaultRestCallback<BranchesList>(this, getErrorManager()) {
			
			@Override
			public void onPostSuccess(BranchesList branchesList, Response response) {
				// The branches are cached under mCurrentBank, and step 2 receives the full bank
				// map together with this bank's branches.
				List<BranchesList.Branch> branches = branchesList.getBranches();
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				DigitalCheckDepositActivity.this.mBanksToBranchesMap.put(DigitalCheckDepositActivity.this.mCurrentBank,branches);
				DigitalCheckDepositActivity.this.mStep2.initAreaCodesSpinner(mBanksMap, branches);
				CrittercismManager.leaveBreadcrumb("Digitalcheckdespoit wizard - initBranches passed");
			}

			@Override
			public void onPostFailure(BranotecException error) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager.leaveBreadcrumb("Digitalcheckdespoit wizard - initBranches failed with error code "+error.getErrorCode());
				// A branches failure shows the error and closes the activity once the alert is
				// dismissed.
				getErrorManager()
				.openAlertDialog(
						DigitalCheckDepositActivity.this,  error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(
									DialogInterface dialog) {
								finish();
								overridePendingTransition(
										R.anim.wizard_fadein,
										R.anim.wizard_slide_down);
							}
						});	
				
			}
			@Override
			public void onWarning(final BranchesList branchList, final Response response,
					BranotecException error) {
				// A warning shows the alert, then processes the returned branches as a normal
				// success.
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								
								onPostSuccess(branchList, response);
							}
				});

				
			}
		};
		
		getInvocationApi().getGeneralDataRestInvocation().getBanks(new DefaultRestCallback<BanksList>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(BanksList banksList, Response response) {
				// Duplicate toString() texts overwrite earlier entries, so the map keeps the last
				// bank for each text.
				for (BanksList.Bank bank : banksList.getList())
				{
					DigitalCheckDepositActivity.this.mBanksMap.put(bank.toString(),bank);
				}
				// The first bank in the reply becomes the current bank whose branches are
				// requested next.
				mCurrentBank =  String.valueOf(banksList.getList().get(0).getBankNumber());
				CrittercismManager.leaveBreadcrumb("Digitalcheckdespoit wizard - initBanks passed, calling initBranches");
				// The branches request starts only after the banks are stored, so the spinner
				// always gets a filled bank map.
				getInvocationApi().getGeneralDataRestInvocation().getBranchesForBank(mCurrentBank, branchCallback);
				
				
			}

			@Override
			public void onPostFailure(BranotecException error) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager.leaveBreadcrumb("Digitalcheckdespoit wizard - initBanks failed with error code "+error.getErrorCode());
				// A banks failure shows the error and closes the activity once the alert is
				// dismissed.
				getErrorManager()
				.openAlertDialog(
						DigitalCheckDepositActivity.this,  error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(
									DialogInterface dialog) {
								finish();
								overridePendingTransition(
										R.anim.wizard_fadein,
										R.anim.wizard_slide_down);
							}
						});	
				
			}
			@Override
			public void onWarning(final BanksList banksList, final Response response,
					BranotecException error) {
				// A warning shows the alert, then handles the banks as a success, which goes on to
				// request branches.
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								
								onPostSuccess(banksList, response);
							}
				});

				
			}
			
		});
		
		
	}


	/**
	 * Calling REST service
	 */
	private void initServerDataStep1() {
		// Called on create and again whenever the user goes back from step 2.
		showLoadingDialog();
		CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep1 called");
		DefaultRestCallback<CheckDepositInitObject> callback = new DefaultRestCallback<CheckDepositInitObject>(
				DigitalCheckDepositActivity.this, getErrorManager()) {
			@Override
			public void onPostSuccess(CheckDepositInitObject checkDepositStep1,
					Response response) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager
						.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep1 done, initiating step1 fields ");
				// Fills step 1 fields from the server reply.
				mStep1.initFieldsData(checkDepositStep1);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager
						.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep1 failed with error code "+error.getErrorCode());
				// Step 1 data is required, so a failure closes the wizard once the alert is
				// dismissed.
				getErrorManager()
						.openAlertDialog(
								DigitalCheckDepositActivity.this, error,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										finish();
										overridePendingTransition(
												R.anim.wizard_fadein,
												R.anim.wizard_slide_down);
									}
								});
			}

			@Override
			public void onWarning(
					final CheckDepositInitObject restResponseEntity,
					final Response response, BranotecException error) {
				// Closes the loading dialog before the alert; onPostSuccess then closes it again,
				// which still leads to the same field fill.
				closeLoadingDialog();
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								
								onPostSuccess(restResponseEntity, response);
							}
						});

			}
		};

		getInvocationApi().getDigitalCheckInvocation()
				.digitalChecksDepositStep1(callback);
	}

	private void initServerDataStep2(final String phoneNumberAreaCode,
			final String phoneNumber,
			final String senderPhoneNumberAreaCode,
			final String senderPhoneNumber, final String code) {
		// Also reached from sendOtp after a verified one-time password, with the beneficiary phone
		// and the verification password replacing the typed values.
		log("initServerDataStep2");
		showLoadingDialog();
		CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep2 called");
		DefaultRestCallback<CheckDepositRetrieveDataObject> callback = new DefaultRestCallback<CheckDepositRetrieveDataObject>(
				DigitalCheckDepositActivity.this, getErrorManager()) {
			@Override
			public void onPostSuccess(CheckDepositRetrieveDataObject result,
					Response response) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();


				// Each list and first element is null-checked before it is read, so a partial
				// reply leaves the stored serials as they were.
				if (result.getChequeRequestsData() != null &&
						result.getChequeRequestsData().size() > 0 && result.getChequeRequestsData().get(0) != null) {
					mRequestSerialId = String.valueOf(result
							.getChequeRequestsData().get(0).getRequestSerialId());
				}

				if (result.getChequeRequestsData() != null &&
						result.getChequeRequestsData().size() > 0 
						&& result.getChequeRequestsData().get(0) != null
						&& result.getChequeRequestsData().get(0).getDigitalChequeList() != null &&
						result.getChequeRequestsData().get(0).getDigitalChequeList().size() > 0 &&
						result.getChequeRequestsData().get(0).getDigitalChequeList().get(0) != null) {
					mSubRequestSerialNumber = String.valueOf(result
							.getChequeRequestsData().get(0).getDigitalChequeList().get(0).getSubRequestSerialNumber());
				}
				
			


				// The reply picks one of three paths. An OTP switch of 1 starts SMS verification;
				// otherwise any request data moves to step 2; with neither, the first server
				// message is shown.
				if (result.getDigitalChequeOtpData() != null
						&& result.getDigitalChequeOtpData()
								.getOneTimePasswordProcessExecutingSwitch() == 1) {
					CrittercismManager
							.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep2 done, calling sendOtp");
					// The sender's phone is passed along so the repeated step 2 call after
					// verification keeps it.
					sendOtp(result.getDigitalChequeOtpData(), senderPhoneNumberAreaCode, senderPhoneNumber);
				} else if (result.getChequeRequestsData() != null && result.getChequeRequestsData().size() !=0) {

					CrittercismManager
							.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep2 done, initiating step2 fields");

					// Starts loading banks and branches, then fills step 2 and advances at once;
					// the bank spinner is filled later, when the branches reply arrives.
					initBanks();
					mStep2.initFieldsData(result);
					next();
				}
				
				else {
					CrittercismManager	
							.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep2 done with a failure");
					// No request data and no OTP means the server refused, and its first message
					// explains why.
					DigitalCheckMetadata metedata =   result.getDigitalCheckMetadata();
					if (metedata != null && 
							metedata.getMessages() != null && metedata.getMessages().size() > 0)
					{
						List<BnhpRestRegularMessageEntity>msgs = metedata.getMessages();
						if (msgs != null && msgs.size() > 0)
						{
							// Shows the message text when it is non-empty; otherwise the message
							// code is parsed as an integer error number.
							if (msgs.get(0).getMessageDescription().length() > 0)
							{
								getErrorManager().openAlertDialog(DigitalCheckDepositActivity.this, 
										msgs.get(0).getMessageDescription());
							}
							else
							{
								getErrorManager().openAlertDialog(DigitalCheckDepositActivity.this, 
										Integer.parseInt(msgs.get(0).getMessageCode()));
							}
							
						}
						
							
					}
					
				}

			}

			@Override
			public void onPostFailure(BranotecException error) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep1 failed with error code "+error.getErrorCode());
				// Unlike the other failures, this one keeps the wizard open on step 1 so the user
				// can correct the input.
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error);
			}

			@Override
			public void onWarning( final CheckDepositRetrieveDataObject result,
					final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								
								onPostSuccess(result, response);
							}
						});

			}
		};

		getInvocationApi().getDigitalCheckInvocation()
				.digitalChecksDepositStep2(phoneNumberAreaCode, phoneNumber,
						senderPhoneNumberAreaCode, senderPhoneNumber, code,
						callback);
	}

	/**
	 * Sends an SMS to the beneficiary's phone, then shows the OTP dialog; closing a verified
	 * dialog repeats the step 2 request.
	 */
	private void sendOtp(final DigitalChequeOtpData otpData, final String senderPhoneNumberAreaCode,
			final String senderPhoneNumber) {

		showLoadingDialog();
		CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - sendOtp called");
		DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(
				DigitalCheckDepositActivity.this, getErrorManager()) {
			@Override
			public void onPostSuccess(Object resut, Response response) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - sendOtp success");

				// The dialog gets the invocation API and error manager, so it does the OTP check
				// itself; this activity only reads isVerified() once it is dismissed.
				DigitalCheckOTPDialog dialog = new DigitalCheckOTPDialog(
						DigitalCheckDepositActivity.this,
						R.style.full_screen_dialog_with_animation,
						otpData.getBeneficiaryPhoneNumberPrefix(),
						otpData.getBeneficiaryPhoneNumber(),
						getInvocationApi(), getErrorManager());
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// The dismissed interface is the dialog created above, so the cast holds.
						DigitalCheckOTPDialog dialog = (DigitalCheckOTPDialog) dialogInterface;
						// An unverified dismissal does nothing and leaves the user on step 1.
						if (dialog.isVerified()) {
							CrittercismManager
							.leaveBreadcrumb("Digitalcheckdespoit wizard - sendOtp is verified, calling step2 init");
							initServerDataStep2(otpData.getBeneficiaryPhoneNumberPrefix(),
									otpData.getBeneficiaryPhoneNumber(),
									senderPhoneNumberAreaCode, senderPhoneNumber,
									String.valueOf(otpData
											.getVerificationPassword()));
						}

					}
				});
				dialog.show();

			}

			@Override
			public void onPostFailure(BranotecException error) {
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - sendOtp failed");
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				// An SMS failure shows the error and closes the wizard once the alert is
				// dismissed.
				getErrorManager()
						.openAlertDialog(
								DigitalCheckDepositActivity.this, error,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										finish();
										overridePendingTransition(
												R.anim.wizard_fadein,
												R.anim.wizard_slide_down);
									}
								});
			}

			@Override
			public void onWarning(final Object result,
					final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(result, response);
							}
						});

			}
		};
		// The SMS goes to the beneficiary phone from the step 2 OTP data, not to the numbers typed
		// on step 1.
		getInvocationApi().getOtpInvocation()
				.sendSMS(callback, "127.0.0.1",
						otpData.getBeneficiaryPhoneNumberPrefix(),
						otpData.getBeneficiaryPhoneNumber());

	}

	private void initServerDataStep3(final String bankNumber,
			final String branchNumber, final String accountNumber) {
		log("initServerDataStep3");
		showLoadingDialog();
		CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep3 called");
		// The callback writes to mBody, which is assigned below before the request is sent, so
		// mBody is never null when the reply arrives.
		DefaultRestCallback<CheckDepositStep1Object> callback = new DefaultRestCallback<CheckDepositStep1Object>(
				DigitalCheckDepositActivity.this, getErrorManager()) {
			@Override
			public void onPostSuccess(
					CheckDepositStep1Object checkDepositStep3, Response response) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				String eventSerialId = checkDepositStep3.getEventSerialId();
				
				// A missing event id is stored as an empty string, and the sub-request serial is
				// then set to "0" in the body sent at step 4.
				if (eventSerialId == null) {
					mBody.setEventSerialId("");
					mBody.subRequestSerialNumber = "0";
				} else {
					mBody.setEventSerialId(eventSerialId);
				}
				
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep3 done, initiating step3 class fields");
				// Step 3 shows the confirmation data, then the wizard advances.
				mStep3.initFieldsData(checkDepositStep3);
				next();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				DigitalCheckDepositActivity.this.closeLoadingDialog();
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep3 failed with error code - "+error.getErrorCode());
				// A step 3 failure shows the error and closes the wizard once the alert is
				// dismissed.
				getErrorManager()
						.openAlertDialog(
								DigitalCheckDepositActivity.this, error,
								new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										finish();
										overridePendingTransition(
												R.anim.wizard_fadein,
												R.anim.wizard_slide_down);
									}
								});
			}

			@Override
			public void onWarning(
					final CheckDepositStep1Object checkDepositStep3,
					final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(checkDepositStep3, response);
							}
						});

			}
		};

		// Combines the beneficiary fields just validated with the serials kept from the step 2
		// reply.
		mBody = new CheckDepositBodyObject(bankNumber, branchNumber,
				accountNumber, mRequestSerialId, mSubRequestSerialNumber);
		getInvocationApi().getDigitalCheckInvocation()
				.digitalChecksDepositStep3(mBody, callback);
	}

	private void initServerDataStep4() {
		log("initServerDataStep4");
		// Uses the black loading dialog. On success setSuccessDialog closes it only after its
		// delay, so it stays up behind the success screen.
		showBlackLoadingDialog();
		CrittercismManager
		.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep4 called");
		
		DefaultRestCallback<CheckDepositStep2Object> callback = new DefaultRestCallback<CheckDepositStep2Object>(
				DigitalCheckDepositActivity.this, getErrorManager()) {
			@Override
			public void onPostSuccess(CheckDepositStep2Object checkDepositStep4,
					Response response) {
				DigitalCheckDepositActivity.this.hideBlackLoadingDialog();
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep4 done, initiating step4 class fields");
				setSuccessDialog(checkDepositStep4);

			}

			@Override
			public void onPostFailure(final BranotecException error) {
				DigitalCheckDepositActivity.this.closeBlackLoadingDialog();
				CrittercismManager
				.leaveBreadcrumb("Digitalcheckdespoit wizard - initServerDataStep4 failed with error code - "+error.getErrorCode());
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Server-group errors close the wizard; any other error returns to
								// step 1 so the deposit can be started again.
								if (ExceptionGroups.SERVER_ERROR == error
										.getGroup()) {
									finish();

								} else {
									goToStep1();
								}
							}
						});
			}

			@Override
			public void onWarning(final CheckDepositStep2Object checkDepositStep4,
					final Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(
						DigitalCheckDepositActivity.this, error,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(checkDepositStep4, response);
							}
						});
			}
		};
		// Sends the same mBody that step 3 sent, including any event id set by the step 3 reply.
		getInvocationApi().getDigitalCheckInvocation()
				.digitalChecksDepositStep4(mBody, callback);

	}



	/**
	 * Shows a full-screen success layout, then after 1500 ms removes it, closes the black loading
	 * dialog, fills step 4 and advances.
	 */
	public void setSuccessDialog(final CheckDepositStep2Object result) {
		log("setSuccessDialog");

		final Dialog dialog = new Dialog(DigitalCheckDepositActivity.this,
				R.style.full_screen_dialog);
		// The layout is set to match the parent so the success screen covers the whole window.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		// The Handler posts to the thread that created it, here the UI thread, so the delayed work
		// can touch views.
		Handler handler = new Handler();
		// Show the success screen briefly, then move to the final step
		handler.postDelayed(new Runnable() {
			public void run() {
				dialog.cancel();
				DigitalCheckDepositActivity.this.closeBlackLoadingDialog();
				mStep4.initFieldsData(result);
				next();
			}
		}, 1500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Only a successful result for the contact request code is passed to step 1; cancelled
		// picks are ignored.
		if (requestCode == CONTACT_DATA
				&& resultCode == Activity.RESULT_OK) {
			mStep1.setContactData(data);
		}
	}

	@Override
	public void onPermissionGranted(int requestCode, String permission) {
		// Acts only on the contact permission request code with READ_CONTACTS; then step 1 can
		// open the contacts list.
		if ((requestCode == PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE) && (permission.equals(Manifest.permission.READ_CONTACTS))) {

			mStep1.getContactFromContactsList();

		}
	}






}
