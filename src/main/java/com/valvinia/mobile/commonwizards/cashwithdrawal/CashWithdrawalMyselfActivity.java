/*
 * Runs a four-step wizard for a card-not-present cash withdrawal to the user's own account, using
 * the injected fragments step1 to step4. On creation it loads step-1 data from the server. The
 * shared next button then acts on the 1-based current step: step 1 checks the date and phone
 * locally, step 2 sends the withdrawal request, step 3 confirms it, and step 4 closes the wizard.
 * Each server routine clears its cached entries, shows a loading dialog, and on success fills the
 * following fragment and calls next(). currentServerDataStep records which routine ran last, and
 * currentResult holds the step-1 response used to fill step1 and step2.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntConfirm;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntEnding;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntStart;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalMyselfActivity extends AbstractWizard {

	/**
	 * provideListOfStepFragments returns these fragments in declaration order, which fixes the
	 * 1-based step numbers used by the switches in the next listener, prev and afterStepChanged.
	 */
	@Inject
	CashWithdrawalMyselfStep1 step1;

	@Inject
	CashWithdrawalMyselfStep2 step2;
	@Inject
	CashWithdrawalMyselfStep3 step3;
	@Inject
	CashWithdrawalMyselfStep4 step4;
	/**
	 * Layout parameters for a wide right-aligned button and a narrow left-aligned button, both
	 * built in onCreateViewInit.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	/**
	 * Which initServerDataStepN ran last, 0 before any; afterStepChanged reads it to decide
	 * whether to reload step-1 data.
	 */
	private int currentServerDataStep;
	/**
	 * Step-1 server response, set by initServerDataStep1 and handed to step2 when the user leaves
	 * step 1.
	 */
	MeshihaLeloKartisMyAccntStart currentResult;

	/** Provide all the step fragments for the current wizard */
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		// add fragments to list
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);

		return res;
	}

	/** @return null; this wizard has no separate next clickable view. */
	@Override
	protected View getNextClickable() {
		return null;
	}

	/**
	 * The steps titles.
	 * 
	 * @return The list with the strings in order.
	 */
	@Override
	public List<String> provideStepsTitles() {
		// The four titles must stay in the same order as the four fragments.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wizard_amount));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.cash_withdrawal_myself_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");
		Resources r = getResources();

		// Fixed sizes are converted to pixels through ResolutionUtils.getPixels for the current
		// Resources.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);
		// Reset before the first load; initServerDataStep1 sets it to 1 two lines later.
		currentServerDataStep = 0;
		// Order matters here: the receiver number must be read from the intent before
		// initServerDataStep1(true) runs, because its success callback passes that number to
		// step1.initFieldsData.
		initialize();
		setRecieverCelularNumber();
		setStep1();
		initServerDataStep1(true);
		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("onClick btnNext");
				// getCurrentStepIndex is 0-based, so adding 1 gives the step number; for example,
				// index 2 means step 3, which runs initServerDataStep4.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				case 1:
					log("step1 OnClick btnNext to step2");
					// No server call is made here; the routine validates the step-1 fields locally
					// and advances only if they pass.
					initServerDataStep2();
					break;
				case 2:
					log("step2 OnClick btnNext to step3");
					initServerDataStep3();
					break;
				case 3:
					log("step3 OnClick btnNext to step4");
					initServerDataStep4();
					break;
				case 4:
					log("step4 OnClick btnNext to close");
					finishWizard();
					break;
				default:
					break;
				}
			}
		});
		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				prev();
			}
		});
	}

	@Override
	public void prev() {
		log("onClick btnPrev");
		// Back from step 2 or 3 reloads step-1 data without refilling fields and then moves back
		// one step. Back from step 4 closes the wizard and opens BranchAtmMenu with an "open"
		// extra instead of returning to step 3. Step 1 has no back action here.
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		case 2:
			log("step2 OnClick btnPrev to step1");
			initServerDataStep1(false);
			super.prev();
			break;
		case 3:
			log("step3 OnClick btnPrev to step2");
			initServerDataStep1(false);
			super.prev();
			break;
		case 4:
			log("step4 OnClick btnPrev to Branch");
			Class<?> activityToOpen = BranchAtmMenu.class;
			Intent i = new Intent(this, activityToOpen);
			i.putExtra("open", "bankat");
			finishWizard();
			startActivity(i);
			break;

		default:
			break;
		}

	}

	@Override
	protected void afterStepChanged() {
		log("START afterStepChanged");
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		handleHeaderNext(currentStep);
		switch (currentStep) {
		case 1:
			setStep1();
			break;
		case 2:
			// Reaching step 2 while the marker is 3 means the step-2 request was the last routine
			// to run, so step-1 data is reloaded without refilling fields; initServerDataStep1
			// then resets the marker to 1.
			if (currentServerDataStep == 3)
				initServerDataStep1(false);
			setStep2();
			break;
		case 3:
			setStep3();
			break;
		case 4:
			setStep4();
			break;
		default:
			break;
		}
		log(" END afterStepChanged");
	}

	private void setStep1() {
		log("setStep1");
		// Steps 1 and 2 pass 1 and no second label, while steps 3 and 4 pass 2 plus a second
		// label.
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep3() {
		log("setStep3");
		setButtons(2, getResources().getString(R.string.confirm_withdrawal), getResources().getString(R.string.back_other));
	}

	private void setStep4() {
		log("setStep4");
		setButtons(2, getResources().getString(R.string.wzd_close), getResources().getString(R.string.find_bankat));
	}

	// Step1 Data initialize
	private void initServerDataStep1(boolean doInitField) {
		// doInitField is true only on the first load from onCreateViewInit. Reloads from prev and
		// afterStepChanged pass false, so initFieldsData is not called and the entered values
		// stay.
		log("initServerDataStep1");
		currentServerDataStep = 1;
		// Clears cached entries whose type matches the first 27 characters of the step-1 operation
		// code before fresh data is requested.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep1.getCode().substring(0, 27));
		showLoadingDialog();
		DefaultCallback<JsonProxyResponse> callback = new DefaultCallback<JsonProxyResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(JsonProxyResponse result) {
				log("onPostSuccessStep1");
				closeLoadingDialog();
				if (result != null) {
					// A step-up response hands control to StepUpActivity, passing this wizard's
					// name, class name and title, and finishes this wizard without filling any
					// fields.
					if (result.isStepup()) {
						Intent i = new Intent(CashWithdrawalMyselfActivity.this, StepUpActivity.class);
						i.putExtra("ACTIVITY_NAME", "CashWithdrawalMyselfActivity");
						i.putExtra("Class", "com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMyselfActivity");
						i.putExtra("Title", getString(R.string.cash_withdrawal_myself_title));
						startActivity(i);
						finish();
					} else {
						// Stored even when the fields are not refilled, so initServerDataStep2
						// hands the latest response to step2.
						currentResult = (MeshihaLeloKartisMyAccntStart) result.getServiceResponse();
						if (doInitField)
							step1.initFieldsData(currentResult, recieverCelularNumber);
					}
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// A failure here ends the wizard: dismissing the alert finishes the activity with
				// the fade-in and slide-down transition.
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(JsonProxyResponse result, BranotecException e) {
				// A warning stores this callback's result in currentResult and stays on step 1.
				if (result != null)
					currentResult = (MeshihaLeloKartisMyAccntStart) result.getServiceResponse();
				if (doInitField)
					step1.initFieldsData(currentResult, recieverCelularNumber);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);

			}

		};
		// The API gets "no" on the first load and "yes" on any reload with doInitField false.
		String prevStep = "yes";
		if (doInitField)
			prevStep = "no";
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalMyaccStep1(callback, prevStep);

	}

	// -----------------------------------------------------------------------------------
	// Step2 Data initialize
	private void initServerDataStep2() {
		log("initServerDataStep2");
		currentServerDataStep = 2;

		// The checks run in order and stop at the first failure: any missing date part, then a
		// missing number or area code, then a number that is not exactly 7 characters. For
		// example, "123456" fails only the last check and opens alert 53.
		if ((ValidationUtils.checkNull(step1.getTransferToBirthDay()) || ValidationUtils.checkNull(step1.getTransferToBirthMonth()))
				|| ValidationUtils.checkNull(step1.getTransferToBirthYear())) {
			log("not valid");
			getErrorManager().openAlertDialog(this, 1, " " + getResources().getString(R.string.date));
		} else if ((ValidationUtils.checkNull(step1.getTransferToTelephon())) || (ValidationUtils.checkNull(step1.getTransferToKidomet()))) {
			log("not valid");
			getErrorManager().openAlertDialog(this, 1, " " + getResources().getString(R.string.cell_number));
		} else if ((step1.getTransferToTelephon().length() != 7)) {
			getErrorManager().openAlertDialog(this, 53);
		} else {
			log("valid");
			// step2 is filled from currentResult before next() so its fields are ready when it
			// appears.
			step2.initFieldsData(currentResult);
			next();
		}
	}

	// Step3 Data initialize
	private void initServerDataStep3() {
		log("initServerDataStep3");
		currentServerDataStep = 3;
		// Clears the cache for the step-2 operation code before the request is sent.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep2.getCode());
		showLoadingDialog();
		// Success and warning both fill step3 and advance, and a warning also shows an alert.
		// After a failure alert is dismissed, the wizard returns to step 1.
		DefaultCallback<MeshihaLeloKartisMyAccntConfirm> callback = new DefaultCallback<MeshihaLeloKartisMyAccntConfirm>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(MeshihaLeloKartisMyAccntConfirm result) {
				log("onPostSuccessStep3");
				step3.initFieldsData(result);
				closeLoadingDialog();
				next();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();
					}
				});
			}

			@Override
			public void onWarning(MeshihaLeloKartisMyAccntConfirm result, BranotecException e) {
				step3.initFieldsData(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
				next();

			}

		};
		// Sends the "myself" label, number, area code, the three date parts, the amount from step2
		// and the remark, all read from the widgets at the moment of the click.
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalMyaccStep2(callback,
				getResources().getString(R.string.myself), step1.getTransferToTelephon(), step1.getTransferToKidomet(), step1.getTransferToBirthDay(),
				step1.getTransferToBirthMonth(), step1.getTransferToBirthYear(), step2.getTransferToSchum(), step1.getTransferFromRemark());

	}

	// Step4 Data initialize
	private void initServerDataStep4() {
		log("initServerDataStep4");
		currentServerDataStep = 4;
		// Clears the cache for the step-3 operation code before the final request is sent.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.lelokartiswithdrawalmyaccstep3.getCode());
		// Uses the black loading dialog instead of the normal one; on success it is hidden first
		// and closed only when the success dialog's delayed task runs.
		showBlackLoadingDialog();
		DefaultCallback<MeshihaLeloKartisMyAccntEnding> callback = new DefaultCallback<MeshihaLeloKartisMyAccntEnding>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(MeshihaLeloKartisMyAccntEnding result) {
				log("onPostSuccessStep4");
				hideBlackLoadingDialog();
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException e) {
				log("onFailure");
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
						goToStep1();
					}
				});
			}

			@Override
			public void onWarning(MeshihaLeloKartisMyAccntEnding result, BranotecException e) {
				// A warning skips the success dialog: it fills step4, shows the alert and advances
				// at once.
				step4.initFieldsData(result);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
				next();
			}

		};
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalMyaccStep3(callback);

	}

	/**
	 * Shows a full-screen success dialog. 1500 ms later, through a Handler on the calling thread,
	 * it cancels the dialog, closes the black loading dialog, fills step4 with the result and
	 * advances to the last step.
	 */
	public void setSuccessDialog(final MeshihaLeloKartisMyAccntEnding result) {
		log("setSuccessDialog");
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			// Close the Android Dialog automatically after 1.5 seconds
			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step4.initFieldsData(result);
				next();
			}
		}, 1500);
	}

	/**
	 * Read from the intent extra "RecieverCelularNumber" by setRecieverCelularNumber; it is null
	 * when that extra is absent, and step1 then fills no number.
	 */
	private String recieverCelularNumber;

	public void setRecieverCelularNumber() {
		recieverCelularNumber = getIntent().getStringExtra("RecieverCelularNumber");
		LogUtils.d("CashWithdrawalMyselfActivity", "recieverCelularNumber=" + recieverCelularNumber);
	}
}
