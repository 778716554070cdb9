/*
 * Runs a four-step withdrawal wizard driven by server calls: step 1 lists deposits, step 2 takes
 * an amount, step 3 confirms and step 4 shows the result. Each initServerDataStepN clears one
 * cache type and shows a loading dialog, then calls the deposits API. Its callback fills the
 * matching step fragment and usually calls next() to advance. The step-1 fragment's listener
 * starts the second call, and the Next button drives the third call, the fourth call and closing.
 * When the second call answers with a confirmation instead of a start object, the wizard skips
 * step 2, and the isJumpStep flag sends later arrivals at step 2 back to step 1.
 */
package com.valvinia.commonbankappservices.deposites;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.types.DIRECTION_TYPE;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutEnd;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;

import java.util.ArrayList;
import java.util.List;

public class DepositWithdrawalActivity extends AbstractWizard {

	/**
	 * Injected step fragments; the server callbacks below write their results straight into these.
	 */
	@Inject
	DepositWithdrawalStep1 step1;
	@Inject
	DepositWithdrawalStep2 step2;
	@Inject
	DepositWithdrawalStep3 step3;
	@Inject
	DepositWithdrawalStep4 step4;

	private RelativeLayout.LayoutParams paramsBigButton,paramsSmallButton;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// The order here sets the wizard indexes: step1 is index 0, so getCurrentStepIndex() + 1
		// elsewhere gives 1 for step1 through 4 for step4.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		res.add(step4);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		// One title per fragment, in the same order as provideListOfStepFragments.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step1));
		titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step2));
		titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step3));
		titlesList.add(getResources().getString(R.string.pikdonot_withdrawl_step4));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.pikdonot_withdrawl_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		log("onCreateView");

		final Resources r = getResources();
		// Sizes are converted to pixels per screen. The big button is right-aligned, the small one
		// left-aligned.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0,r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6,r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6,r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3,r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3,r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6,r),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6,r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3,r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3,r);

		// Step-1 buttons are set before the first load, and 0 is passed where later reloads pass
		// step1's selected line number.
		initialize();
		setStep1();

		initServerDataStep1(0);

		setJumpToStart(true);
		// Step 1 has no Next-button case and advances only through this listener. The listener
		// sends the chosen deposit to the server, and the response decides whether step 2 or step
		// 3 comes next.
		step1.setOnChangeStepListener(new DepositWithdrawalStep1.onChangeStepListener() {
			@Override
			public void onPrev() {
				log("step1 onPrev");
			}

			public void onNext(int lineNumber, String pikadonNumber) {
				log("step1 onNext");
				log("pikadonNumber=" + pikadonNumber);
				log("lineNumber=" + lineNumber);
				initServerDataStep2(lineNumber, pikadonNumber, DIRECTION_TYPE.FOWARDS);

			}

		});
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				log("onClick btnNext");
				// The index is 0-based, so case 2 means the user is on the amount step; a click on
				// step 1 falls to default and does nothing.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				case 2:
					log("step2 OnClick btnNext to step3");
					String currentPikadonAmount = step2.getPikadonAmount();
					String pikadonNumber = step2.getPikadonNumber();
					String sugIska = step2.getSugIska();
					// The circle amount is copied to step 3 before validation, so it is set even
					// when the amount check below fails.
					step3.setCircleAmount(step2.getCircleAmount());
					log("currentPikadonAmount=" + currentPikadonAmount);
					// When checkNull flags the amount, error dialog 1 opens with the amount label
					// and the wizard stays on step 2 without calling the server.
					if (ValidationUtils.checkNull(currentPikadonAmount)) {
						log("errorHandlingManager 1");
						getErrorManager().openAlertDialog(DepositWithdrawalActivity.this, 1, " " +
								getResources().getString(R.string.amount_for_withdrawal));
						break;
					}

					initServerDataStep3(pikadonNumber, currentPikadonAmount, sugIska, DIRECTION_TYPE.FOWARDS);

					break;
				case 3:
					log("step3 OnClick btnNext to step4");
					// Sends the confirmation; the wizard reaches step 4 only after the success
					// dialog has been shown for its delay.
					initServerDataStep4();
					break;

				case 4:
					log("step4 OnClick btnNext ");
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
	}

	/**
	 * Each back press calls super.prev() twice, so from step 3 it lands on step 1 and passes over
	 * the amount step. This method is also called from afterStepChanged on the skip path.
	 */
	@Override
	public void prev() {
		log("onClick btnPrev");
		super.prev();
		super.prev();
	};

	/**
	 * Set by setonPostSuccess: true after the confirmation path skipped step 2, false after the
	 * normal path; setStep1 resets it.
	 */
	private boolean isJumpStep = false;


	@Override
	protected void afterStepChanged() {
		log("START afterStepChanged");

	
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		handleHeaderNext(currentStep);
		switch (currentStep) {

		// Returning to step 1 reloads the deposit list and passes the line the user had chosen.
		case 1: {
			setStep1();
			initServerDataStep1(step1.getSelectedLineNumber());
		}
			break;
		case 2: {

			// On the skip path step 2 was never filled, so arriving here goes back again and
			// reloads the list instead of showing step 2.
			if (isJumpStep) {
				prev();
				log("step1.getSelectedLineNumber() :" + step1.getSelectedLineNumber());
				initServerDataStep1(step1.getSelectedLineNumber());
			} else {
				setStep2();
			}
		}
			break;
		case 3: {
			setStep3();

		}
			break;

		case 4: {
			setStep4();
		}
			break;
		}
	log(" END afterStepChanged");

	}

	private void setStep1() {
	log("setStep1");

		// Clears the skip flag so a later arrival at step 2 shows it normally.
		isJumpStep = false;
		setButtons(0, null, null);

	}

	private void setStep2() {
	log("setStep2");

		
		setButtons(1, getResources().getString(R.string.wzd_next), null);
	}

	private void setStep3() {

	// Step 3 is the only step given a second label, the one for going back to deposit selection.
	log("setStep3");
		setButtons(2, getResources().getString(R.string.confirm_withdrawl),
				getResources().getString(R.string.back_to_select_diposit));

	}

	private void setStep4() {

	log("setStep4");
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	public void initServerDataStep1(final int lineNumber) {
	log("initServerDataStep1");
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pikadonwithdrawalmovilutselect.getCode());
		showLoadingDialog();
		DefaultCallback<DepositsMovilutSummary> callback = new DefaultCallback<DepositsMovilutSummary>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(DepositsMovilutSummary result) {
			log("onPostSuccess");
				step1.initFieldsData(result, lineNumber);
				closeLoadingDialog();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// A failed list load leaves no deposits to choose, so dismissing the alert closes
				// the whole wizard with a slide-down transition.
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			@Override
			public void onWarning(DepositsMovilutSummary result, BranotecException e) {
				// A warning still fills the list before the alert is shown.
				step1.initFieldsData(result, lineNumber);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
		};
		getInvocationApi().getDeposites().getDepositesWithdrawalList(callback, DIRECTION_TYPE.FOWARDS);

	}

	private void initServerDataStep2(final int lineNumber, final String currentPikadonNumber, final DIRECTION_TYPE DirectionType) {
	log("initServerDataStep2");

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pikadonwithdrawalmovilutstep1.getCode());
		showLoadingDialog();
		DefaultCallback<Object> callback = new DefaultCallback<Object>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(Object result) {
				log("onPostSuccessStep2");
				// The response can be one of two types, so it arrives as Object and
				// setonPostSuccess dispatches on its class.
				setonPostSuccess(result);
				closeLoadingDialog();

			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// After a failure the user is returned to a reloaded list, with the same
						// line number passed again.
						initServerDataStep1(lineNumber);

					}
				});
			}

			@Override
			public void onWarning(Object result, BranotecException e) {
			log("onWarningStep2");

				setonPostSuccess(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
		};
	log("currentPikadonNumber=" + currentPikadonNumber);
		getInvocationApi().getDeposites().getDepositesWithdrawalStep1(callback, currentPikadonNumber, DirectionType);

	}

	// A confirm response skips the amount step and goes straight to confirmation
	private void setonPostSuccess(Object result) {

		// Matches on the full class-name string; a result of any other class fills nothing and
		// does not move the wizard, though the loading dialog is still closed.
		String className = result.getClass().getName();
	log("className=" + className);
		if (className.equals("com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutConfirm")) {
			// Skip path: the circle amount is fixed at 360 and two next() calls pass over step 2
			// to step 3. isJumpStep is set only after both calls, so afterStepChanged still sees
			// false while passing step 2.
			step3.setCircleAmount(360);
			step3.initFieldsData((PikadonWithdrawalMovilutConfirm) result);
			next();
			next();
			isJumpStep = true;
		} else if (className.equals("com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart")) {
			step2.initFieldsData((PikadonWithdrawalMovilutStart) result);
			next();
			isJumpStep = false;
		}
	}

	private void initServerDataStep3(final String pikadonNumber, final String currentPikadonAmount, final String sugIska,
			final DIRECTION_TYPE DirectionType) {
	log("initServerDataStep3");

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pikadonwithdrawalmovilutstep2.getCode());
		showLoadingDialog();
		DefaultCallback<PikadonWithdrawalMovilutConfirm> callback = new DefaultCallback<PikadonWithdrawalMovilutConfirm>(this,
				getErrorManager()) {

			@Override
			public void onPostSuccess(PikadonWithdrawalMovilutConfirm result) {
			log("onPostSuccessStep3");
				step3.initFieldsData(result);
				closeLoadingDialog();
				// Advances from step 2 to step 3 once the confirmation data is in place.
				next();
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// A failure only shows the alert; the wizard stays on step 2.
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(PikadonWithdrawalMovilutConfirm result, BranotecException e) {
				step3.initFieldsData(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
				// A warning still fills step 3 and advances after the alert.
				next();
			}
		};
	log("pikadonNumber=" + pikadonNumber);
	log("currentPikadonAmount=" + currentPikadonAmount);
	log("sugIska=" + sugIska);
		getInvocationApi().getDeposites().getDepositesWithdrawalStep2(callback, sugIska, pikadonNumber, currentPikadonAmount, DirectionType);

	}

	private void initServerDataStep4() {
	log("initServerDataStep4");

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.pikadonwithdrawalmovilutstep3.getCode());
		// The final call uses the black loader. On success it is hidden here and closed later by
		// the runnable in setSuccessDialog.
		showBlackLoadingDialog();
		DefaultCallback<PikadonWithdrawalMovilutEnd> callback = new DefaultCallback<PikadonWithdrawalMovilutEnd>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(PikadonWithdrawalMovilutEnd result) {
			log("onPostSuccess");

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
						// A failure of the final call sends the wizard back to step 1 once the
						// alert is dismissed.
						goToStep1();

					}
				});
			}

			@Override
			public void onWarning(PikadonWithdrawalMovilutEnd result, BranotecException e) {
				// A warning shows the success dialog too, so step 4 still appears after the delay.
				setSuccessDialog(result);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
		};
		getInvocationApi().getDeposites().getDepositesWithdrawalStep3(callback);

	}

	public void setSuccessDialog(final PikadonWithdrawalMovilutEnd result) {
	log("setSuccessDialog");
		// The full-screen dialog uses step 3's context and stays up for 1500 ms. Then it is
		// cancelled, the black loader is closed, step 4 is filled and next() moves from step 3 to
		// step 4.
		final Context contextStep3 = step3.getContext();
		final Dialog dialog = new Dialog(contextStep3 , R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
			log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step4.initFieldsData(result);

				next();

			}
		}, 1500);
	}

}
