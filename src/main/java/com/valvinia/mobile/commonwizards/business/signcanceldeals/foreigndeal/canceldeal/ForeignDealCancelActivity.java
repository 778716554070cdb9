/*
 * Runs a two-step wizard for cancelling foreign deals. Step 1 lets the user pick deals. Pressing
 * next on it sends the selection to the server, passes the result to step 2, and only then
 * advances. Pressing next on step 2 finishes the wizard. Whether the wizard finishes or is closed,
 * a broadcast is sent so that other screens can refresh.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.foreigndeal.canceldeal;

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
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignEnding;

import java.util.ArrayList;
import java.util.List;

public class ForeignDealCancelActivity extends AbstractWizard {
	/**
	 * This is the broadcast action that update() sends when the wizard ends.
	 */
	public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";
	@Inject
	ForeignDealCancelStep1 step1;
	@Inject
	ForeignDealCancelStep2 step2;

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		// The design is set before initialize(), presumably so that setup uses it.
		design = Design.NEW_BANK;
		initialize();
		setStep1();
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The step index starts at 0, so num is 1 on the first step. There the wizard does
				// not advance straight away; next() is called only once the server call has
				// succeeded.
				int num = getCurrentStepIndex() + 1;
				switch (num) {
				case 1:
					initServerDataStep2(step1.getSelectedDeals());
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
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(
				R.string.deal_foreign_cancel_steps_title));
		titlesList.add(getResources().getString(
				R.string.deal_foreign_cancel_steps_title));
		return titlesList;
	}

	@Override
	protected void afterStepChanged() {

		// The same 1-based numbering as the next button is used to pick each step's button label.
		int num = getCurrentStepIndex() + 1;
		handleHeaderNext(num);
		switch (num) {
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
		return getResources().getString(R.string.deal_foreign_cancel_steps_title);
	}

	private void setStep1() {
		setButtons(1, getResources().getString(R.string.wzd_approval), null);
	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.wzd_finish), null);
	}

	/**
	 * The flow shows the loading dialog and drops cached responses for this operation's code, so
	 * the request goes to the server. It then sends the app id along with the selected deals.
	 */
	private void initServerDataStep2(String selectedDeals) {

		// open loading
		showLoadingDialog();
		// Clear any cached data of the specific operations.

		getCache().clearAllByType(
				ConstantsEntitiesUtils.OperationEnum.cancelForeignDealStep2.getCode());

		getInvocationApi()
				.getBusinessInvocation()
				.cancelForeignDealStep2(
						new DefaultCallback<PirutIskaotSachachCancelSignEnding>(
								this, getErrorManager()) {

							@Override
							public void onPostSuccess(
									PirutIskaotSachachCancelSignEnding result) {

								// A null result is treated as an error, with the generic message.
								// That goes through onFailure, so the loading dialog is closed and
								// the activity ends.
								if (result != null) {
									step2.initData(result);

									closeLoadingDialog();
									next();

								} else {
									onFailure(new BranotecException(
											ExceptionGroups.ALERT_EXCEPTION,
											getResources()
													.getString(
															R.string.exception_error_message)));
								}

							}

							@Override
							public void onFailure(BranotecException e) {

								closeLoadingDialog();

								// Any failure ends the whole wizard once the user dismisses the
								// alert, using the wizard's fade and slide-down animations.
								getErrorManager().openAlertDialog(context, e,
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
									PirutIskaotSachachCancelSignEnding res,
									BranotecException e) {
								// A warning shows its alert but still continues as a success, so
								// the wizard moves on to step 2 with the returned data.
								getErrorManager()
										.openAlertDialog(context, e);
								onPostSuccess(res);

							}
						}, UserSessionData.getInstance().getAppId(),
						selectedDeals);
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	protected void onWizardFinished() {
		// Finishing and closing both call update, so listeners are notified however the wizard
		// ends.
		super.onWizardFinished();
		update();
	}

	@Override
	public void onWizardClosed(String actionTypeCode, int step,
			WizardAssistanceCallback cbk) {
		super.onWizardClosed(actionTypeCode, step, cbk);
		update();
	}

	private void update() {
		Intent intent = new Intent(NOTIFY_WIZARD_FINISH_MESSAGE);
		// The broadcast carries the extra "loadingDialog" with the value 0.
		intent.putExtra("loadingDialog", 0);
		sendBroadcast(intent);
	}

}
