/*
 * A three-step check-order wizard (details, approval, finish) loads and submits each step through
 * a server call. The Next button dispatches on the one-based step number. Step 1 submits the
 * fields of step1 for confirmation, step 2 submits the approval, and step 3 finishes the wizard.
 * Each call clears cached entries of its operation type and shows a loading dialog. On success it
 * fills the matching step fragment and, for steps 2 and 3, advances with next(). A warning is
 * handled as a success followed by an alert. Step 1 data is loaded on create and again when
 * stepping back.
 */
package com.valvinia.commonbankappservices.checks.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutConfirm;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutEnd;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutStart;

import java.util.ArrayList;
import java.util.List;

public class OrderChecksActivity extends AbstractWizard {
	@Inject
	OrderChecksStep1 step1;
	@Inject
	OrderChecksStep2 step2;
	@Inject
	OrderChecksStep3 step3;

	@Override
	public void onCreateViewInit(Bundle arg0) {
		initialize();

		setStep1();
		//get initial data from server
		initServerDataStep1(DIRECTION_TYPE.FOWARDS, "no");

		// Action on Next button click
		getBtnNext().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				String checkBooksQuantity;
				String tradabilityRestriction;
				String checkbookType;
				String branchCollection;

				// getCurrentStepIndex is zero-based, so adding one gives step numbers 1 to 3
				// matching the cases below.
				int currentStep = getCurrentStepIndex() + 1;
				switch (currentStep) {
				case 1:
					branchCollection = step1.getBranchNumber();
					checkBooksQuantity = String.valueOf(step1.getCheckQuantity());
					// Tradability restriction is sent as "1" when unrestricted and "2" when step1
					// reports a restriction.
					tradabilityRestriction = "1";
					if (step1.getIsTradabilityRestriction())
						tradabilityRestriction = "2";
					checkbookType = step1.getCheckType();
					initServerDataStep2(checkBooksQuantity, branchCollection, tradabilityRestriction, checkbookType);
					break;
				case 2:
					// Approval is always sent as true; there is no path that submits a refusal.
					boolean approved = true;
					initServerDataStep3(approved);
					break;
				case 3:
					finishWizard();
					break;
				default:
					break;
				}
			}
		});

		// Previous screen
		getBtnPrev().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				prev();
			}
		});
	}

	@Override
	public void prev() {
		// Only step 2 can go back; on steps 1 and 3 prev() does nothing.
		int currentStep = getCurrentStepIndex() + 1;
		switch (currentStep) {
		case 2:
			//previous server data call and go to prev
			this.initServerDataStep1(DIRECTION_TYPE.BACKWARD, "yes");
			// The wizard moves back at once while the step-1 reload is still pending, and step1
			// fields are refilled when its callback arrives.
			super.prev();
			break;
		default:
			break;
		}
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		// The fragment order must match the titles in provideStepsTitles and the step numbers used
		// in the switches.
		res.add(this.step1);
		res.add(this.step2);
		res.add(this.step3);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.oc_title);
	}

	@Override
	protected void afterStepChanged() {
		int currentStep = getCurrentStepIndex() + 1;
		// The header is updated for the new step before the step's button labels are set.
		this.handleHeaderNext(currentStep);
		
		switch (currentStep) {
		case 1:
			this.setStep1();
			break;
		case 2:
			this.setStep2();
			break;
		case 3:
			this.setStep3();
			break;
		default:
			break;
		}
	}

	private void setStep1() {
		// set the proper buttons text
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	/**
	 * Steps 1 and 3 call setButtons with 1 and no second label, while step 2 passes 2 with a
	 * confirm label and a back label.
	 */
	private void setStep2() {
		// set the proper buttons text
		setButtons(2, getResources().getString(R.string.oc_confirm_transfer),
				getResources().getString(R.string.wzd_oc_back));
	}

	private void setStep3() {
		// set the proper buttons text
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	private void initServerDataStep1(DIRECTION_TYPE directionType, String prevStep) {

		this.getCache().clearAllByType(OperationEnum.OrderChecksMovilutStep1.getCode());
		this.showLoadingDialog();

		DefaultCallback<OrderChecksMovilutStart> callback = new DefaultCallback<OrderChecksMovilutStart>(this, getErrorManager()) {

			public void onPostSuccess(com.branotec.entities.transaction.movilut.OrderChecksMovilutStart result) {
				// Unlike the other steps, this success does not call next(), because it serves
				// both the first load and the return from step 2.
				step1.initFieldsData(result);
				closeLoadingDialog();
			}


			public void onFailure(BranotecException result) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// A failure to load step 1 closes the wizard with the fade-in and
						// slide-down transition.
						finish();
						overridePendingTransition(R.anim.wizard_fadein,
								R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(OrderChecksMovilutStart result, BranotecException warning) {
				// The warning response is applied as a success first, then the warning is shown in
				// an alert.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);
			};
		};

		getInvocationApi().getChecks().orderChecks2ndgenStep1(callback, prevStep, directionType);

	}

	private void initServerDataStep2(String checkBooksQuantity, String branchCollection, String tradabilityRestriction, String checkbookType) {

		this.showLoadingDialog();
		this.getCache().clearAllByType(OperationEnum.OrderChecksMovilutStep2.getCode());


		DefaultCallback<OrderChecksMovilutConfirm> callback = new DefaultCallback<OrderChecksMovilutConfirm>(this, getErrorManager()) {

			
			public void onPostSuccess(com.branotec.entities.transaction.movilut.OrderChecksMovilutConfirm result) {
				step2.initFieldsData(result);
				closeLoadingDialog();
				// next() runs only after step2 has been filled, so the approval screen appears
				// with its data already set.
				next();				
			}

			
			public void onFailure(BranotecException result) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// when a fatal error accures, we return back to the first step
						initServerDataStep1(DIRECTION_TYPE.BACKWARD, "yes");
					}
				});
			}

			@Override
			public void onWarning(OrderChecksMovilutConfirm result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);
			};
		};

		getInvocationApi().getChecks().orderChecks2ndgenStep2(callback, checkBooksQuantity, branchCollection, tradabilityRestriction, checkbookType);
	}

	private void initServerDataStep3(boolean approved) {
		// Step 3 uses the black loading dialog; on success it is only hidden here and closed after
		// the success dialog.
		this.showBlackLoadingDialog();
		this.getCache().clearAllByType(OperationEnum.OrderChecksMovilutStep3.getCode());

		DefaultCallback<OrderChecksMovilutEnd> callback = new DefaultCallback<OrderChecksMovilutEnd>(this, getErrorManager()) {
			public void onPostSuccess(final com.branotec.entities.transaction.movilut.OrderChecksMovilutEnd result) {
				hideBlackLoadingDialog();
				setSuccessDialog(result);
			}


			public void onFailure(BranotecException result) {
				logV("onFailure");
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, result, new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						// when a fatal error occurs, we return back to the first step
						goToStep1();
					}
				});
			}

			@Override
			public void onWarning(OrderChecksMovilutEnd result, BranotecException warning) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, warning);
			};
		};

		getInvocationApi().getChecks().orderChecks2ndgenStep3(callback);
	}

	
	/**
	 * Shows a full-screen success layout for 1500 ms, then cancels it, closes the black loading
	 * dialog, fills step3 with the result and advances to the finish step.
	 */
	public void setSuccessDialog(final OrderChecksMovilutEnd result){
		final Dialog dialog = new Dialog(OrderChecksActivity.this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();	
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
					// The dialog and the end data are captured as finals, and all of these calls
					// run on the thread that created this Handler.
					dialog.cancel();
					closeBlackLoadingDialog();
							step3.initFieldsData(result);
							next();
			}
		}, 1500);	
	}
}
