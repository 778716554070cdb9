/*
 * Runs a three-step wizard for cancelling a credit card, and each step is backed by one server
 * call through the invocation API. Step 1 data is loaded on create and again whenever the wizard
 * returns to step 1. Picking a card in step 1 fires the step 2 request, and a success or warning
 * reply advances the wizard. On step 2 the next button sends the final request; its success shows
 * a full-screen dialog for 1.5 seconds before step 3 is filled and shown. On step 3 the same
 * button finishes the wizard. Step numbers are computed as getCurrentStepIndex() + 1, so they run
 * from 1 to 3.
 */
package com.valvinia.commonbankappservices.creditcard.cancelcc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.CancelCCMovilutConfirm;
import com.branotec.entities.transaction.movilut.CancelCCMovilutEnd;
import com.branotec.entities.transaction.movilut.CancelCCMovilutStart;

import java.util.ArrayList;
import java.util.List;

public class CancelCCActivity extends AbstractWizard {

	@Inject
	CancelCCStep1 step1;

	@Inject
	CancelCCStep2 step2;

	@Inject
	CancelCCStep3 step3;

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// Steps are listed in the same order as the titles in provideStepsTitles.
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

		titlesList.add(getResources().getString(R.string.cancel_cc_step1));
		titlesList.add(getResources().getString(R.string.cancel_cc_step2));
		titlesList.add(getResources().getString(R.string.cancel_cc_step3));

		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.cancel_cc_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");

		Resources r = getResources();
		// The big button layout is 290 units wide after conversion by ResolutionUtils.getPixels,
		// anchored to the parent's right edge, with 14.6 side margins and 9.3 vertical margins.
		// The small layout below is 138.6 wide, anchored left, and has no right margin.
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

		// Sets up step 1's buttons and requests its data as soon as the view is created.
		initialize();
		setStep1();

		initServerDataStep1();

		getBtnNext().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				log("onClick btnNext");
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				// Step 1 has no action here. It advances only through the step 1 listener below,
				// once the step 2 request returns.
				case 1:
					log("step1 OnClick btnNext to step2");
					break;
				case 2:
					log("step2 OnClick btnNext to step3");
					// Step 2's button sends the final cancellation request instead of moving on
					// directly. The wizard advances from setSuccessDialog.
					initServerDataStep3();
					break;
				case 3:
					log("step3 OnClick btnNext to step4");
					finishWizard();
					break;

				default:
					break;
				}
			}

		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				prev();
			}
		});

		step1.setOnNextStepListener(new CancelCCStep1.onNextStepListener(){

			@Override
			public void onPrev() {
				log("step1 onPrev");	
			}

			@Override
			public void onNext(int index) {
				log("step1 onNext");	
				log("index="+index);
				
				// Passes the card number and branch editability of the chosen row, plus the chosen
				// branch. The wizard moves to step 2 only from this request's callback.
				initServerDataStep2(step1.getCreditCardNumber(index), step1.getChosenBranchNumber(), step1.getIsBranchEditable(index));
			}
			
		});

	}

	@Override
	public void prev() {
		log("onClick btnPrev");
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		
		// Back works only on step 2. On steps 1 and 3 the button does nothing, so step 3 cannot
		// return to the confirmation.
		switch (currentStep) {
		case 2:
			log("step2 OnClick btnPrev to step1");
			super.prev();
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
			// Each return to step 1 reloads its data from the server.
			initServerDataStep1();
			break;
		case 2:
			setStep2();
			break;
		case 3:
			setStep3();
			break;

		default:
			break;
		}
		log(" END afterStepChanged");
	}

	private void setStep1() {
		log("setStep1");
		setButtons(0, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(2, getResources().getString(R.string.cancel_cc_approval),
				getResources().getString(R.string.back_prev_step));
	}

	private void setStep3() {
		log("setStep3");
		setButtons(1, getResources().getString(R.string.wzd_close), null);

	}

	private void initServerDataStep1() {
		log("initServerDataStep1");
		
		// Drops cached entries for this operation type before requesting, then shows the loading
		// dialog that every callback path closes.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelCCMovilutStep1.getCode());

		showLoadingDialog();

		DefaultCallback<CancelCCMovilutStart> callback = new DefaultCallback<CancelCCMovilutStart>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CancelCCMovilutStart result) {
				log("onPostSuccessStep1");
				step1.initFieldsData(result, "");
				
				closeLoadingDialog();
			}

			@Override
			public void onFailure(BranotecException branotecException) {
				log("onFailureStep1");
				closeLoadingDialog();
				// Step 1 data is required, so after a failure, dismissing the alert closes the
				// whole activity.
				getErrorManager().openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismissStep1");
						finish();
					}
				});
			}

			@Override
			public void onWarning(CancelCCMovilutStart result, BranotecException branotecException) {
				log("onWarningStep1");
				// A warning still carries a result, so the fields are filled before the alert is
				// shown.
				step1.initFieldsData(result, "");
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, branotecException);
			}

		};

		getInvocationApi().getCreditCard().cancelCreditCardStep1(callback);
	}

	private void initServerDataStep2(String rowIndex, String branchNumber, String isBranchEditable) {
		log("initServerDataStep2");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelCCMovilutStep2.getCode());
		showLoadingDialog();

		DefaultCallback<CancelCCMovilutConfirm> callback = new DefaultCallback<CancelCCMovilutConfirm>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(CancelCCMovilutConfirm result) {
				log("onPostSuccessStep2");
				step2.initFieldsData(result);
				closeLoadingDialog();
				// Advances to step 2 only after its data has loaded. On failure the wizard stays
				// on step 1.
				next();
			}

			@Override
			public void onFailure(BranotecException branotecException) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, branotecException);
			}

			@Override
			public void onWarning(CancelCCMovilutConfirm result, BranotecException branotecException) {
				step2.initFieldsData(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, branotecException);
				
				next();
			}

		};

		getInvocationApi().getCreditCard().cancelCreditCardStep2(callback, rowIndex, branchNumber, isBranchEditable);
	}

	private void initServerDataStep3() {
		log("initServerDataStep3");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.CancelCCStep3.getCode());

		// The final request uses the black loading dialog, not the standard one.
		showBlackLoadingDialog();

		DefaultCallback<CancelCCMovilutEnd> callback = new DefaultCallback<CancelCCMovilutEnd>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CancelCCMovilutEnd result) {
				log("onPostSuccessStep3");
				hideBlackLoadingDialog();
				setSuccessDialog(result);

			}

			@Override
			public void onFailure(BranotecException branotecException) {
				log("onFailure");
				
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, branotecException, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
						// After a failed cancellation, the wizard goes back to step 1 once the
						// alert is dismissed.
						goToStep1();
					}
				});
			}

			@Override
			public void onWarning(CancelCCMovilutEnd result, BranotecException branotecException) {
				// A warning follows the success path, so the success dialog and step 3 still
				// appear, with the alert opened on top.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, branotecException);
			}

		};

		getInvocationApi().getCreditCard().cancelCreditCardStep3(callback);
	}

	public void setSuccessDialog(final CancelCCMovilutEnd result)
	{
		log("setSuccessDialog");
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT); 
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();	

		Handler handler = new Handler();
		// After 1500 ms the runnable cancels the success popup, closes the black loading dialog,
		// fills step 3 with the result and advances the wizard. The result parameter is final so
		// the runnable can read it.
		handler.postDelayed(new Runnable(){
			public void run(){
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result);
				next();
			}
		}, 1500); //Delay until popup disappears
	}



}
