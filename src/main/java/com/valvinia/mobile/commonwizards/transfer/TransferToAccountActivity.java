/*
 * Runs a three-step account-to-account transfer wizard: details, approval and finish. When the
 * pre-login flag for new transfers is on, it hands over to TransferToMyselfActivity and closes.
 * Otherwise it shows step 1 and loads the start data. The Next button acts on the current step.
 * Step 1 validates its input and calls initServerDataStep2, whose success fills step 2 and
 * advances. Step 2 calls initServerDataStep3, whose success shows a short success dialog and then
 * fills step 3 and advances. Step 3 closes the wizard. Start-data failures end the activity,
 * confirm failures reload the start data, and end failures return to step 1.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.COMMISSION_DISMISS_TYPE;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.StepUpActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferToMyselfActivity;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutConfirm;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutEnd;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutStart;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferToAccountActivity extends AbstractWizard {

	/**
	 * The injected steps are the wizard's pages; their order is fixed by
	 * provideListOfStepFragments.
	 */
	@Inject
	TransferToAccountStep1 step1;

	@Inject
	TransferToAccountStep2 step2;

	@Inject
	TransferToAccountStep3 step3;

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	/**
	 * init method
	 */
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		// The activity finishes right after starting the other one, so none of the wizard setup in
		// the else branch runs.
		if (getUserSessionData().getPreLoginData().getNewTransfersEnable()) {

			Intent intent = new Intent(this, TransferToMyselfActivity.class);
			startActivity(intent);
			finish();
		} else {
			log("onCreateView");
			getNavigator().addActivityToStack(this);
			Resources r = getResources();
			// Button sizes and margins go through ResolutionUtils.getPixels with this activity's
			// resources.
			paramsBigButton = new RelativeLayout.LayoutParams(
					ResolutionUtils.getPixels(290.0, r),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6,
					r);
			paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6,
					r);
			paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
			paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3,
					r);

			paramsSmallButton = new RelativeLayout.LayoutParams(
					ResolutionUtils.getPixels(138.6, r),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);		
			paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
			paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
			paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3,r);
			
			// The order matters: the wizard is initialized before step 1's buttons are set and
			// before its data is requested.
			initialize();
			setStep1();
			initServerDataStep1(DIRECTION_TYPE.FOWARDS);

			// set onclick listeners
			getBtnNext().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("onClick t2aBtnNext");

					// getCurrentStepIndex is zero-based; adding one makes it match the case labels
					// 1 to 3.
					int currentStep = getCurrentStepIndex() + 1;

					String accTransferTo = step1.getAccTransferToParam();
					String amount = step1.getAmount();
					
					switch (currentStep) {
					case 1:
						// validate amount and account number
						if (ValidationUtils.checkNull(amount)
								|| ValidationUtils.checkZero(amount)) {
							log("errorHandlingManager 1");
							String fieldName = getResources().getString(
									R.string.t2a_amount_for_transfer);
							getErrorManager().openAlertDialog(
									TransferToAccountActivity.this,
									1,
									" " + fieldName);
						} else if (TextUtils.isEmpty(accTransferTo)) {
							getErrorManager().openAlertDialog(
									TransferToAccountActivity.this,
									2087);
						} else {
							// get branch number
							String branchTransferTo = accTransferTo.substring(0,
									accTransferTo.indexOf(" ")).trim();
							// get account number
							String accountTransferTo = accTransferTo.substring(
									accTransferTo.indexOf(" "),
									accTransferTo.length()).trim();
							LogUtils.d("TransferToAccountWizard",
									"accTransferTo- " + accTransferTo
											+ " ,branch- :" + branchTransferTo
											+ " ,account - " + accountTransferTo);
							initServerDataStep2(branchTransferTo, accountTransferTo,
									amount);
						}
						break;
					case 2:
						// On the approval step Next performs the transfer; the wizard advances
						// only when the success dialog ends.
						initServerDataStep3();
						break;
					case 3:
						// On the finish step the single button (labelled close by setStep3) ends
						// the wizard.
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

	}

	@Override
	public void prev() {
		log("onClick t2aBtnPrev");

		int currentStep = getCurrentStepIndex() + 1;

		switch (currentStep) {
		case 2:
			super.prev();
			break;
		default:
			break;
		}

	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The list index is the step index, so step1 is index 0, which the handlers see as step 1.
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
		// The titles follow the same order as the step fragments.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));

		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.t2a_title);
	}

	@Override
	protected void afterStepChanged() {
		log("afterStepChanged");

		// Returning to step 1 reloads the start data in the BACKWARD direction, because the cache
		// was cleared and the fields may be stale.
		int currentStep = getCurrentStepIndex() + 1;

		handleHeaderNext(currentStep);

		switch (currentStep) {
		case 1:
			setStep1();
			initServerDataStep1(DIRECTION_TYPE.BACKWARD);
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
	}

	private void setStep1() {
		log("setStep1");
		// Steps 1 and 3 ask for a single button with no back label. Only step 2 gets two buttons,
		// including a back label.
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(2,
				getResources()
						.getString(R.string.t2a_confirm_transfer),
				getResources().getString(R.string.wzd_back));

	}

	private void setStep3() {
		log("setStep3");
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	// ===================================================================================
	// Server handling
	// ===================================================================================
	
	private void initServerDataStep1(final DIRECTION_TYPE dirType) {
		
		log("initServerDataStep1");
		showLoadingDialog();
		
		// Cached entries for the start operation are cleared before every request.
		getCache()
				.clearAllByType(
						ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsstart
								.getCode());
		DefaultCallback<JsonProxyResponse> callback = new DefaultCallback<JsonProxyResponse>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(JsonProxyResponse result) {
				if(result!=null){
						// A step-up response replaces this wizard with StepUpActivity. The extras
						// carry this activity's simple and canonical class names and its title,
						// and the wizard then finishes.
						if (result.isStepup()) {
							Intent i = new Intent(TransferToAccountActivity.this,
								StepUpActivity.class);
							i.putExtra("ACTIVITY_NAME",
									TransferToAccountActivity.class.getSimpleName());
							i.putExtra("Class",
									TransferToAccountActivity.class.getCanonicalName());
							i.putExtra("Title",
									getString(R.string.t2a_title));
							startActivity(i);
							finish();
						}
						else{
									step1
									.initFieldsData((TransferToBanksMovilutStart) result
											.getServiceResponse());
						}
				}
				// The loading dialog closes for both null and non-null results, including the
				// step-up case.
				closeLoadingDialog();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// without the start data the activity is of no use, so it closes itself
				getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener(){

					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					      overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}});
				
			}

			@Override
			public void onWarning(JsonProxyResponse result, BranotecException e) {
				// A warning is treated as success, so the fields are filled, and the warning alert
				// is shown afterwards.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getTransferAccount().transferAccountStep1(callback,
				dirType);

	}

	private void initServerDataStep2(String branchTransferTo,
			String accountTransferTo, String amount) {
		log("initServerDataStep2");
		showLoadingDialog();
		getCache()
				.clearAllByType(
						ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsconfirm
								.getCode());

		DefaultCallback<TransferToBanksMovilutConfirm> callback = new DefaultCallback<TransferToBanksMovilutConfirm>(
				this, getErrorManager()) {
			@Override
			public void onPostSuccess(TransferToBanksMovilutConfirm result) {
				// The fields are filled before next() so that step 2 appears with its data.
				step2.initFieldsData(result);
				closeLoadingDialog();
				next();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// After a confirm failure the start data is requested again and the error is
				// shown; the wizard stays on step 1.
				initServerDataStep1(DIRECTION_TYPE.BACKWARD);
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(TransferToBanksMovilutConfirm result,
					BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		};

		// The amount string must parse as a decimal for the BigDecimal constructor; validation in
		// step 1 only checked null and zero. Normal commission is always requested.
		getInvocationApi()
				.getTransferAccount()
				.transferAccountStep2(callback,
						"", new BigDecimal(amount),
						COMMISSION_DISMISS_TYPE.NORMAL_COMMISSION,branchTransferTo,
						accountTransferTo);

	}

	private void initServerDataStep3() {
		log("initServerDataStep3");
		// The final call uses the black loading dialog instead of the regular one.
		showBlackLoadingDialog();

		getCache()
				.clearAllByType(
						ConstantsEntitiesUtils.OperationEnum.transferbetweenaccountsending
								.getCode());

		DefaultCallback<TransferToBanksMovilutEnd> callback = new DefaultCallback<TransferToBanksMovilutEnd>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(TransferToBanksMovilutEnd result) {
				// The black dialog is only hidden here; it is closed once the success dialog's
				// delayed task runs.
				hideBlackLoadingDialog();
				setSuccessDialog(result);
			}

			@Override
			public void onFailure(BranotecException e) {
				log("onFailure");
				closeBlackLoadingDialog();
				// After the error is dismissed the wizard goes back to step 1 rather than
				// finishing.
				getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
						goToStep1();
						return;
						
					}
				});

			}

			@Override
			public void onWarning(TransferToBanksMovilutEnd result,
					BranotecException e) {
				// A warning on the final call still shows the success dialog and then the warning
				// alert.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		}; 

		getInvocationApi().getTransferAccount()
				.transferAccountStep3(callback);

	}

	public void setSuccessDialog(final TransferToBanksMovilutEnd result) {
		log("setSuccessDialog");

		// A full-screen success dialog stays up for 1500 ms. The delayed task then cancels it,
		// closes the black loading dialog, fills step 3 and advances. That is why step 3 shows
		// only after the delay.
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result);
				next();
			}
		}, 1500);

	}

}
