/*
 * Runs a three-step wizard for a one-click transfer. Step 1 collects the beneficiary, bank,
 * branch, account, amount and date, step 2 shows the content returned for approval, and step 3
 * shows the summary. On create, the step 1 service is called and the data and integrity headers
 * from its response are saved. Those headers are then sent with the step 2, step 3 and
 * back-to-step-1 calls, so that first call must succeed before the others. The step 1 fields are
 * filled only when both the step 1 response and the bank list have arrived. A picked contact fills
 * the beneficiary's name and phone, and the saved beneficiary list is reloaded at most once per
 * activity.
 */
package com.valvinia.mobile.commonwizards.oneclick;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.valvinia.mobile.bl.core.BnhpRestUtils;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.general.PhonePrefixesResponse;
import com.valvinia.mobile.bl.entities.onelick.Beneficiary;
import com.valvinia.mobile.bl.entities.onelick.OneClickBankListResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiariesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickBeneficiaryItem;
import com.valvinia.mobile.bl.entities.onelick.OneClickBranchesResponse;
import com.valvinia.mobile.bl.entities.onelick.OneClickSendSmsBody;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep1Response;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep2Body;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep2Response;
import com.valvinia.mobile.bl.entities.onelick.OneClickStep3Response;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.ui.wizard.views.WizardBeneficiariesEditText;
import com.google.gson.JsonObject;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class OneClickMainActivity extends AbstractWizard {
	@Inject
	OneClickStep1 step1;
	@Inject
	OneClickStep2 step2;
	@Inject
	OneClickStep3 step3;

	/**
	 * Fallback limit for branch and account length, used when the limits cannot be read from the
	 * session data.
	 */
	private final Integer VALIDATION_DEFAULT_MAX_LENGTH = 100;

	/**
	 * Filled by the getPrefixes callback. It stays null until then, so isPhonePrefixMatch returns
	 * false before it arrives.
	 */
	private PhonePrefixesResponse mPhonePrefixes;

	/**
	 * Kept for step1.initFieldsData and for the business channel switch in the step 2 body.
	 * initServerDataStep2 reads it, so it must be set first.
	 */
	private OneClickStep1Response mStep1Response;

	private OneClickSendSmsBody mSmsBody;

	/**
	 * Comes from the step 2 response. For a non-business app, "1" selects the clerk confirmation
	 * text in setStep2.
	 */
	private String mDeliveryAmountExceedingCode = "0";

	/**
	 * Comes from the step 2 response. For a business app, values 1 to 5 pick one of five
	 * confirmation texts, and any other value keeps the default text.
	 */
	private int mApprovalButtonTextCode = 0;

	/**
	 * Set together with isBanksCallbackFinish; checkCompleteInitStep1 fills the fields only when
	 * both flags are true.
	 */
	private boolean isStepOneCallbackFinish = false;

	private boolean isBanksCallbackFinish = false;

	/**
	 * Set when a contact is picked on step 1 and reset if reading the contact fails. While it is
	 * true, step 1 validation also requires a phone number with a known prefix.
	 */
	private boolean mContactSelected = false;

	private boolean mSmsSent = false;

	/**
	 * One-shot guard: refreshBeneficiaries loads the list once and then clears this flag.
	 */
	private boolean mRefreshBeneficiaries = true;

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		design = Design.NEW_BANK;

		initialize();

		// Sets the step 1 buttons and title first, then starts the server load that fills the
		// step.
		setStep1();
		initServerDataStep1();

		// set default behavior of the next button
		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step index is zero-based, so adding 1 gives step numbers 1 to 3.
				switch (getCurrentStepIndex() + 1) {
				case 1:// Beneficiary data
					Integer branchMaxLength = VALIDATION_DEFAULT_MAX_LENGTH;
					Integer accountMaxLength = VALIDATION_DEFAULT_MAX_LENGTH;
					String branchMaxLengthErrorMessage = null;
					String accountMaxLengthErrorMessage = null;
					// An exception anywhere in this lookup chain is logged and caught. That
					// happens if any level is null or a limit is not numeric. The limits then stay
					// at the default and the messages stay null.
					try {
						branchMaxLength = Integer.valueOf(getUserSessionData().getMutualData().getOneClick().getOneClickValidations().getOneClickBranchMaxLength());
						accountMaxLength = Integer.valueOf(getUserSessionData().getMutualData().getOneClick().getOneClickValidations().getOneClickAccountMaxLength());
						branchMaxLengthErrorMessage = getUserSessionData().getMutualData().getOneClick().getOneClickValidations().getOneClickBranchMaxLengthMessage();
						accountMaxLengthErrorMessage = getUserSessionData().getMutualData().getOneClick().getOneClickValidations().getOneClickAccountMaxLengthMessage();
					} catch (Exception e) {
						CrittercismManager.logException(e);
					}
					// Checks run in order and only the first failure shows an alert. For example,
					// an empty name with an empty bank shows only the name alert.
					if (TextUtils.isEmpty(step1.getBeneficiaryName())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_name));
					} else if (mContactSelected && TextUtils.isEmpty(step1.getBeneficiaryPhoneNumber())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 86);
					} else if (mContactSelected && !isPhonePrefixMatch(step1.getBeneficiaryPhoneNumber())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 87);
					} else if (TextUtils.isEmpty(step1.getBankId())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_bank));
					} else if (TextUtils.isEmpty(step1.getBranchId())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_branch));
					} else if (TextUtils.isEmpty(step1.getAccountToTransferTo())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_account));
					} else if (TextUtils.isEmpty(step1.getAmount()) || ValidationUtils.checkZero(step1.getAmount())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_amount));
					} else if (TextUtils.isEmpty(step1.getTransferDate())) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, 1, " " + getResources().getString(R.string.t3rd_transfer_date));
					} else if (step1.getBranchId().length() > branchMaxLength.intValue() && branchMaxLengthErrorMessage != null) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, branchMaxLengthErrorMessage.replace("X", String.valueOf(branchMaxLength)));
					} else if (step1.getAccountToTransferTo().length() > accountMaxLength.intValue() && accountMaxLengthErrorMessage != null) {
						getErrorManager().openAlertDialog(OneClickMainActivity.this, accountMaxLengthErrorMessage.replace("X", String.valueOf(accountMaxLength)));
					} else {
						// All checks passed. The wizard moves to step 2 only in this request's
						// success callback.
						initServerDataStep2(step1.getAmount(), step1.getAccountToTransferTo(), step1.getBranchId(), step1.getBankId(), step1.getTransferDate(), step1.getBeneficiaryName(), step1.getComment());
					}
					break;
				case 2: // Content approval
					// Sends the approval. The wizard moves to the summary only when the step 3
					// call returns.
					initServerDataStep3();
					break;

				case 3: // Summary
					finishWizard();
					break;

				default:
					break;
				}
			}
		});

		// set default behavior of the prev button
		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (getCurrentStepIndex() + 1) {
				case 1:
					// On step 1, Back does not leave the activity; it clears the form instead. The
					// beneficiary-selected flag is raised only around showing and clearing the
					// fields, then lowered again.
					step1.setBeneficiarySelected(true);
					step1.showBeneficiaryFields();
					step1.clearFields();
					step1.setBeneficiarySelected(false);
					break;
				default:
					// Other steps go through the prev() override below, which handles each step
					// differently.
					prev();
					break;
				}

			}
		});

	}

	@Override
	public void onPostBackPressed() {
		// Leaving the summary with the back key first reloads beneficiaries (if not done yet),
		// then does the base handling.
		switch (getCurrentStepIndex() + 1) {
		case 3: // Summary
			refreshBeneficiaries();
			break;
		}
		super.onPostBackPressed();
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.one_click_step1_title));
		titlesList.add(getResources().getString(R.string.one_click_step2_title));
		titlesList.add(getResources().getString(R.string.one_click_step3_title));
		return titlesList;
	}

	@Override
	protected void afterStepChanged() {
		// Updates the header for the new step, then sets that step's buttons and title.
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex() + 1) {
		case 1:
			setStep1();
			break;
		case 2:
			setStep2();
			break;
		case 3:
			setStep3();
			break;
		}
	}

	@Override
	public void prev() {
		// From step 2, the server is told to return to step 1 and the wizard moves back at once,
		// without waiting for the reply. From the summary, the wizard closes instead of going
		// back. On step 1 this does nothing.
		switch (getCurrentStepIndex() + 1) {
		case 2:
			backToStep1();
			super.prev();
			break;

		case 3: // Summary
			refreshBeneficiaries();
			finishWizard();
			break;
		default:
			break;
		}
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.one_click_step1_title);
	}

	private void setStep1() {
		setButtons(1, getResources().getString(R.string.wzd_next), null);

		changeMainTitle(getResources().getString(R.string.one_click_step1_title));
	}

	private void setStep2() {
		// Business apps pick the confirm text by mApprovalButtonTextCode. Other apps pick it by
		// mDeliveryAmountExceedingCode. Both come from the step 2 response.
		if (UserSessionData.getInstance().isBusinessApp()) {
			String confirmText = getResources().getString(R.string.t3rd_confirm_transfer);

			switch (mApprovalButtonTextCode) {
			case 1:
				confirmText = getResources().getString(R.string.t3rd_business_confirm_code_1);
				break;
			case 2:
				confirmText = getResources().getString(R.string.t3rd_business_confirm_code_2);
				break;
			case 3:
				confirmText = getResources().getString(R.string.t3rd_business_confirm_code_3);
				break;
			case 4:
				confirmText = getResources().getString(R.string.t3rd_business_confirm_code_4);
				break;
			case 5:
				confirmText = getResources().getString(R.string.t3rd_business_confirm_code_5);
				break;
			}
			setButtons(2, confirmText, getResources().getString(R.string.wzd_back));
		} else {
			if ("1".equals(mDeliveryAmountExceedingCode)) {
				setButtons(2, getResources().getString(R.string.t3rd_confirm_transfer_clerk), getResources().getString(R.string.wzd_back));
			} else {
				setButtons(2, getResources().getString(R.string.t3rd_confirm_transfer), getResources().getString(R.string.wzd_back));
			}
		}

		changeMainTitle(getResources().getString(R.string.one_click_step2_title));
	}

	private void setStep3() {
		setButtons(1, getResources().getString(R.string.wzd_close), null);

		changeMainTitle(getResources().getString(R.string.one_click_step3_title));
	}

	private void initServerDataStep1() {
		showLoadingDialog();
		// A Beneficiary extra in the launching intent marks the step as beneficiary-selected
		// before the step 1 call.
		if (getIntent().getParcelableExtra("Beneficiary") != null) {
			step1.setBeneficiarySelected(true);
		}
		getInvocationApi().getOneClickInvocation().oneClickStep1(new DefaultRestCallback<OneClickStep1Response>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(OneClickStep1Response result, Response response) {
				closeLoadingDialog();
				// When step-up is required, the activity is replaced by StepUpActivity. It is
				// handed this class's names, a title and the same Beneficiary extra, then this
				// activity finishes.
				if (result.isStepup()) {
					// StepUp
					Intent i = new Intent(OneClickMainActivity.this, StepUpActivity.class);
					i.putExtra("ACTIVITY_NAME", OneClickMainActivity.class.getSimpleName());
					i.putExtra("Class", OneClickMainActivity.class.getCanonicalName());
					i.putExtra("Title", getString(R.string.t3rd_title));
					i.putExtra("Beneficiary", (Parcelable) getIntent().getParcelableExtra("Beneficiary"));
					startActivity(i);
					OneClickMainActivity.this.finish();
				} else {
					// write the 2 headers to global fields so they can be
					// retrieved later
					setmIntegrityHeader(BnhpRestUtils.getIntegrityHeader(response.getHeaders()));
					setmDataHeader(BnhpRestUtils.getDataHeader(response.getHeaders()));
					// The flag and response are set before the dependent loads start, so the banks
					// callback sees them in checkCompleteInitStep1.
					isStepOneCallbackFinish = true;
					mStep1Response = result;
					initRestDataForStep1();
				}

			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						OneClickMainActivity.this.finish();
						OneClickMainActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(OneClickStep1Response result, Response response, BranotecException error) {
				// A warning is handled as a success, and the alert is shown afterwards.
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, error);
			}
		});
	}

	/**
	 * After step 1 server data is finished, will init data from other services
	 */
	private void initRestDataForStep1() {
		// Three loads start here: banks, phone prefixes and beneficiaries. Only banks gate filling
		// the fields, and a bank failure closes the activity.
		getInvocationApi().getOneClickInvocation().getBanks(new DefaultRestCallback<OneClickBankListResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(OneClickBankListResponse result, Response response) {
				isBanksCallbackFinish = true;
				step1.initBankData(result);
				checkCompleteInitStep1();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						OneClickMainActivity.this.finish();
						OneClickMainActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(OneClickBankListResponse result, Response response, BranotecException error) {
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, error);
			}
		});

		getInvocationApi().getOneClickInvocation().getPrefixes(new DefaultRestCallback<PhonePrefixesResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(PhonePrefixesResponse result, Response response) {
				mPhonePrefixes = result;
			}

			@Override
			public void onPostFailure(BranotecException error) {
				// A prefix failure only closes the loading dialog. No alert is shown, and
				// mPhonePrefixes stays null.
				closeLoadingDialog();
			}

			@Override
			public void onWarning(PhonePrefixesResponse result, Response response, BranotecException error) {
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, error);
			}
		});

		step1.initBeneficiariesData();
	}

	/**
	 * check if all other services in step 1 is finished and if so, can init the
	 * fields data
	 */
	private void checkCompleteInitStep1() {
		// The loading dialog opened in initServerDataStep1 stays up until both the step 1 and bank
		// responses are in.
		if (isStepOneCallbackFinish && isBanksCallbackFinish) {
			closeLoadingDialog();
			step1.initFieldsData(mStep1Response);
		}

	}

	/**
	 * Loads branch data for step 1
	 */
	public void initBranches(final String branchNumber) {
		// branchNumber is passed back to step1.initBranches with the result. A null result or
		// branch list is ignored without any message.
		getInvocationApi().getOneClickInvocation().getBranches(branchNumber, new DefaultRestCallback<OneClickBranchesResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(OneClickBranchesResponse result, Response response) {
				if (result != null && result.getBranches() != null) {
					step1.initBranches(result, branchNumber);
				}

			}

			@Override
			public void onPostFailure(BranotecException error) {
				// No loading dialog is open for this call, so a failure only alerts and then
				// closes the activity.
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						OneClickMainActivity.this.finish();
						OneClickMainActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});

			}

			@Override
			public void onWarning(OneClickBranchesResponse result, Response response, BranotecException error) {
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, error);
			}
		});

	}

	private void backToStep1() {
		showLoadingDialog();
		// Sends the saved headers so the server can return to step 1.
		getInvocationApi().getOneClickInvocation().oneClickBackToStep1(getmDataHeader(), getmIntegrityHeader(), new DefaultRestCallback<JsonObject>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(JsonObject result, Response response) {
				closeLoadingDialog();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						OneClickMainActivity.this.finish();
						OneClickMainActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(JsonObject result, Response response, BranotecException error) {
				onPostSuccess(result, response);
				getErrorManager().openAlertDialog(context, error);
			}
		});
	}

	/**
	 * Call service step 2 and init data accordingly
	 */
	private void initServerDataStep2(String amount, String accountToTransferTo, String branchId, String bankId, String transferDate, String beneficiaryName, String comment) {
		showLoadingDialog();
		DefaultRestCallback<OneClickStep2Response> callback = new DefaultRestCallback<OneClickStep2Response>(this, this.getErrorManager()) {

			@Override
			public void onPostSuccess(OneClickStep2Response oneClickStep2, Response response) {
				closeLoadingDialog();
				// A null response closes the dialog but does not move the wizard forward.
				if (oneClickStep2 != null) {
					step2.initFieldsData(oneClickStep2);
					// The codes are stored before next(), so they are current when setStep2 reads
					// them.
					mDeliveryAmountExceedingCode = oneClickStep2.getDeliveryAmountExceedingCode();
					mApprovalButtonTextCode = oneClickStep2.getApprovalButtonTextCode();
					next();
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(OneClickMainActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Only server-group errors close the activity. Other errors leave the user
						// on step 1 to correct the input.
						if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
							OneClickMainActivity.this.finish();
						}
					}
				});
			}

			@Override
			public void onWarning(OneClickStep2Response oneClickStep2, Response response, BranotecException error) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(OneClickMainActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The warning is shown first, and the data is applied and the wizard moves
						// on only when it is dismissed.
						onPostSuccess(oneClickStep2, response);
					}
				});
			}
		};

		// The transfer date is reformatted to yyyyMMdd. mStep1Response is non-null here because
		// step 1 only becomes usable after its success callback.
		OneClickStep2Body body = new OneClickStep2Body(beneficiaryName, accountToTransferTo, bankId, branchId, DateUtils.formatDate(transferDate, "yyyyMMdd"), amount, comment,
				mStep1Response.getBusinessChannelSwitch());

		getInvocationApi().getOneClickInvocation().oneClickStep2(getmDataHeader(), getmIntegrityHeader(), body, callback);

	}

	private void initServerDataStep3() {
		showBlackLoadingDialog();
		DefaultRestCallback<OneClickStep3Response> callback = new DefaultRestCallback<OneClickStep3Response>(this, this.getErrorManager()) {

			@Override
			public void onPostSuccess(OneClickStep3Response oneClickStep3, Response response) {
				closeBlackLoadingDialog();
				// Fills the summary, moves to it, then reloads the beneficiaries once.
				step3.initFieldsData(oneClickStep3);
				next();
				refreshBeneficiaries();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(OneClickMainActivity.this, error, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Server-group errors close the activity. Any other error returns to step
						// 1.
						if (ExceptionGroups.SERVER_ERROR == error.getGroup()) {
							OneClickMainActivity.this.finish();
						} else {
							// service error - go to step 1
							goToStep1();
						}
					}
				});
			}

			@Override
			public void onWarning(OneClickStep3Response oneClickStep3, Response response, BranotecException error) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(OneClickMainActivity.this, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						onPostSuccess(oneClickStep3, response);
					}
				});
			}
		};

		getInvocationApi().getOneClickInvocation().oneClickStep3(getmDataHeader(), getmIntegrityHeader(), callback);

	}

	public void sendSmsToBeneficiary(OneClickSendSmsBody body) {
		// On success the beneficiary list is reloaded, subject to the one-shot flag. Failures and
		// warnings are ignored without any message.
		DefaultRestCallback<JsonObject> callback = new DefaultRestCallback<JsonObject>(this, this.getErrorManager()) {

			@Override
			public void onPostSuccess(JsonObject result, Response response) {
				refreshBeneficiaries();
			}

			@Override
			public void onPostFailure(BranotecException error) {

			}

			@Override
			public void onWarning(JsonObject result, Response response, BranotecException error) {

			}
		};
		getInvocationApi().getOneClickInvocation().oneClickSendSms(body, callback);
	}

	private void refreshBeneficiaries() {
		// Runs at most once per activity. For example, after a successful step 3 reload, pressing
		// back on the summary does not load again.
		if (mRefreshBeneficiaries) {
			loadBeneficiaries(this, getInvocationApi(), getErrorManager());
			mRefreshBeneficiaries = false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE: // contacts permission
			// Only the first grant result is checked. On a grant, step 1 redraws its beneficiary
			// icons.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				step1.refreshBeneficiariesIcons();
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Contacts
		if (requestCode == WizardBeneficiariesEditText.ON_CONTACT_RESULT) {
			// Handles the contact picker result. A null intent, a null cursor or an empty cursor
			// throws, and the catch below handles it.
			Cursor cursor = null;
			try {
				Uri contactData = data.getData();
				String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME };
				cursor = getContentResolver().query(contactData, projection, null, null, null);
				// The result of moveToFirst is not checked, so an empty cursor makes getString
				// throw.
				cursor.moveToFirst();
				String indexVal = null;

				int index;

				index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				indexVal = cursor.getString(index);
				// The raw number is reduced to its phone digits before use.
				indexVal = NumberUtils.extractPhoneNumber(indexVal);

				// Step 1 takes both the phone and the name and marks the contact as selected. Step
				// 3 takes only the phone, and other steps ignore the result.
				switch (getCurrentStepIndex() + 1) {

				case 1:
					step1.setBeneficiaryPhoneNumber(indexVal);

					index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					indexVal = cursor.getString(index);
					step1.setBeneficiaryName(indexVal);

					mContactSelected = true;
					break;
				case 3:
					step3.setBeneficiaryPhoneNumber(indexVal);
					break;
				}

			} catch (Exception ignored) {
				// Any failure leaves the contact unmarked, so step 1 validation skips the phone
				// checks.
				mContactSelected = false;
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	public PhonePrefixesResponse getPhonePrefixes() {
		return mPhonePrefixes;
	}

	public boolean isContactSelected() {
		return mContactSelected;
	}

	public void setContactSelected(boolean contactSelected) {
		mContactSelected = contactSelected;
	}

	public String getStep1BeneficiaryPhoneNumber() {
		return step1.getBeneficiaryPhoneNumber();
	}

	/**
	 * Scans the prefixes and returns true on the first one the number starts with; for example,
	 * prefix "05" matches "0501234567". It returns false while the prefixes are unloaded. The
	 * number must be non-null, which step 1 validation ensures by checking for empty first.
	 */
	public boolean isPhonePrefixMatch(String phoneNumber) {
		if (mPhonePrefixes != null) {

			for (PhonePrefixesResponse.PhoneValue prefix : mPhonePrefixes.getPhonePrefixes()) {
				if (phoneNumber.startsWith(prefix.getPhoneNumberPrefix())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads the beneficiaries list into the user session.
	 */
	public static void loadBeneficiaries(final Context context, InvocationApi invocationApi, final ErrorHandlingManager errorHandlerImpl) {
		// Static, taking the context, API and error manager as arguments, so it needs no activity
		// instance.
		invocationApi.getOneClickInvocation().getBeneficiaries(new DefaultRestCallback<OneClickBeneficiariesResponse>(context, errorHandlerImpl) {

			@Override
			public void onPostSuccess(OneClickBeneficiariesResponse result, Response response) {
				List<OneClickBeneficiaryItem> list = new ArrayList<>();

				if (result != null && result.getList() != null) {
					for (Beneficiary beneficiaryItem : result.getList()) {
						String name = beneficiaryItem.getBeneficiaryName();
						// Nickname code "0" shows a placeholder string, "1" shows the account
						// name, and any other code keeps the beneficiary name.
						if ("0".equals(beneficiaryItem.getBeneficiaryNickNameCode())) {
							name = context.getResources().getString(R.string.one_click_noname_beneficiary);
						} else if ("1".equals(beneficiaryItem.getBeneficiaryNickNameCode())) {
							name = beneficiaryItem.getAccountName();
						}
						list.add(new OneClickBeneficiaryItem(name, beneficiaryItem.getAccountName(), beneficiaryItem.getBankName(), // Bank
								// name
								beneficiaryItem.getDeliveryBankNumber(), // Bank
								// Number
								beneficiaryItem.getDeliveryBranchNumber(),// Branch
								// number
								beneficiaryItem.getDeliveryAccountNumber(),// Account
								// Number
								beneficiaryItem.getFormattedPreviousDeliveryDateForMobile(),// Date
								beneficiaryItem.getBeneficiaryPhoneNumberPrefix(), // Prefix
								beneficiaryItem.getBeneficiaryPhoneNumber(), // Number
								beneficiaryItem.getFormattedLastDeliveryAmountForMobile()// Last
								// delivery
								// amount
						));

					}

					// The session is updated only when a list arrives; a null result leaves the
					// previous list and existence flag in place.
					getUserSession().setBeneficiaryItems(list);
					getUserSession().setOneClickBeneficiariesExists(result.getBeneficiaryExistenceSwitch());
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {

			}

			@Override
			public void onWarning(OneClickBeneficiariesResponse result, Response response, BranotecException error) {

			}
		});
	}
}
