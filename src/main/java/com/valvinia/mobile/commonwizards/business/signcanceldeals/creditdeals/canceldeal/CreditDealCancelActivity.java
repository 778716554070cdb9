/*
 * Runs a two-step wizard for cancelling a credit deal: step 1 loads and lists the deal's details,
 * and step 2 shows a cancellation summary fetched from the server. The Next button acts on the
 * 1-based step number. From step 1 it fetches step 2's data first and advances only when that
 * arrives; from step 2 it finishes the wizard. afterStepChanged relabels the button for whichever
 * step is now shown. Finishing or closing the wizard broadcasts an intent with the
 * NOTIFY_WIZARD_FINISH_MESSAGE action.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.creditdeals.canceldeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;

import java.util.ArrayList;
import java.util.List;

public class CreditDealCancelActivity extends AbstractWizard {
	
	/**
	 * Action of the broadcast sent by update() when the wizard is finished or closed.
	 */
	public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";
	
	
	/**
	 * The order these are added in provideListOfStepFragments fixes them as step indices 0 and 1.
	 */
	@Inject CreditDealCancelStep1 step1;
	@Inject CreditDealCancelStep2 step2;
	
	@Override
	public void onCreateViewInit(Bundle bundle) {
		design = Design.NEW_BANK;
		initialize();
		setStep1();

		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The step index is 0-based, so index 0 maps to case 1. Leaving step 1 does not
				// call next() here; initServerDataStep2 advances only once the summary has
				// arrived.
				int currentStep = getCurrentStepIndex() + 1;
				switch (currentStep) {

					case 1:
						initServerDataStep2();
					break;
					case 2:
						finishWizard();
					break;

					default:
					break;
				}
			}
		});
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		
		res.add(step1);
		res.add(step2);
		
		return res;
	}

	@Override
	public List<String> provideStepsTitles() {
		// One title per step; both steps use the same string.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.deal_credit_cancel_steps_title));
		titlesList.add(getResources().getString(R.string.deal_credit_cancel_steps_title));
		return titlesList;
	}

	@Override
	protected void afterStepChanged() {
		int currentStep = getCurrentStepIndex() + 1;
		handleHeaderNext(currentStep);
		switch (currentStep) {
			case 1:
				setStep1();
			break;

			case 2:
				setStep2();
			break;

			default:
			break;
		}

	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.deal_credit_cancel_steps_title);
	}

	private void setStep1() {
		// Step 1's button reads Next and step 2's reads Finish; the other arguments are the same
		// for both.
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_finish), null);
	}


	
	private void initServerDataStep2() {
		showLoadingDialog();
		
		// clear the cache of all operations which we need to fetch.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.cancelIskatAshraiEnding.getCode());
		
		// On success the summary is handed to step2 before next() is called, so step 2's views are
		// already filled when it appears.
		getInvocationApi().getBusinessInvocation().cancelCreditDealStep2(new DefaultCallback<IskaAshraiDetailsSummary>(this, getErrorManager()) {
				@Override
				public void onPostSuccess(IskaAshraiDetailsSummary result) {
					if (result != null) {
						step2.initData(result);
						closeLoadingDialog();
						next();
					} else {
						onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources()
								.getString(R.string.exception_error_message)));
					}
				}

				@Override
				public void onFailure(BranotecException e) {
					closeLoadingDialog();
					getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							// Dismissing the error alert finishes the whole activity with the
							// wizard exit animation.
							finish();
							overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						}
					});
				}
				@Override
				public void onWarning(IskaAshraiDetailsSummary result, BranotecException e) {
						// The warning is shown as an alert, then the result goes through
						// onPostSuccess, including its null check.
						getErrorManager().openAlertDialog(context, e);
						onPostSuccess(result);
				}
			}, UserSessionData.getInstance().getAppId());
	}

	@Override
	protected View getNextClickable() {
		return null;
	}
	
	@Override
	protected void onWizardFinished() {
		// Both the finish path and the close path run the superclass handling first and then send
		// the broadcast.
		super.onWizardFinished();
		update();
	}
	
	@Override
	public void onWizardClosed(String actionTypeCode, int step, WizardAssistanceCallback cbk) {
		super.onWizardClosed(actionTypeCode, step, cbk);
		update();
	}

	private void update() {
		Intent intent = new Intent(NOTIFY_WIZARD_FINISH_MESSAGE);
		intent.putExtra("loadingDialog", 0);
		sendBroadcast(intent);
	}
	
}
