/*
 * Drives a four-step loan wizard on top of AbstractWizard. Each forward move waits on a server
 * call whose success callback fills the next step fragment and then advances. The next button acts
 * on the current step: step 1 fetches the loan parameters, step 2 validates step2's entries and
 * requests a confirmation, step 3 submits the loan and shows a timed success dialog, and step 4
 * ends the wizard. afterStepChanged then sets the buttons and shadows for the page now shown.
 * Going back refetches the earlier step's data without refilling its fields.
 */
package com.valvinia.commonbankappservices.loans.minuteloan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.InstantCreditConfirm;
import com.branotec.entities.transaction.InstantCreditDescription;
import com.branotec.entities.transaction.InstantCreditEnding;
import com.branotec.entities.transaction.InstantCreditStart;

import java.util.ArrayList;
import java.util.List;

public class MinuteLoanActivity extends AbstractWizard {

	protected final String TAG = getClass().getSimpleName();

	/**
	 * The fragments are returned in this order by provideListOfStepFragments, so the wizard's
	 * zero-based index 0 to 3 maps to step1 to step4.
	 */
	@Inject MinuteLoanStep1 step1;
	@Inject MinuteLoanStep2 step2;
	@Inject MinuteLoanStep3 step3;
	@Inject MinuteLoanStep4 step4;


	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	private ImageView wzdh_bottom_Shadow;
	private ImageView wzdf_imgBottomShadow;


	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		wzdh_bottom_Shadow = (ImageView) findViewById(R.id.wzdh_bottom_Shadow);
		wzdf_imgBottomShadow = (ImageView) findViewById(R.id.MWL_imgShadow);

		Resources resources = getResources();
		// Widths and margins are decimal values that ResolutionUtils.getPixels converts to pixels
		// for the current resources. The big button is right-aligned with 14.6 margins on both
		// sides, and the small one is left-aligned with only a left margin.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.0, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);
		// Sets up the wizard, applies step 1's buttons and fetches step 1 data, passing true so
		// the callback fills step1's fields.
		try {
			initialize();
			setStep1();
			initServerDataStep1(true);

		} catch (OutOfMemoryError er) {
			LogUtils.e(TAG, "OutOfMemoryError", er);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(MinuteLoanActivity.this, true, true);
		}
		// The listeners are attached after the try block, so they are set even when setup failed.
		getBtnNext().setOnClickListener(mBtnNextClickListener);
		getBtnPrev().setOnClickListener(mBtnPrevClickListener);
	}


	@Override
	protected void afterStepChanged() {

		// The wizard index is zero-based; adding one gives the step numbers 1 to 4 used in the
		// switch.
		int StepIndex = getCurrentStepIndex() + 1;
		handleHeaderNext(StepIndex);
		switch (StepIndex) {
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
	 * The titles line up by position with the fragments from provideListOfStepFragments.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_explanation));
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.loan_title);
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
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

	/**
	 * Cases 1 to 3 start a request whose success handler calls next(), so the wizard only moves
	 * forward through the callbacks; case 4 alone ends the wizard directly.
	 */
	View.OnClickListener mBtnNextClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			int StepIndex = getCurrentStepIndex() + 1;

			switch (StepIndex) {
			case 1:
				// Init data Step 2
				initServerDataStep2(true);
				break;
			case 2:
				// Step 2's inputs are validated before any request is made; a failed check shows
				// an alert and stays on step 2.
				initServerDataStep3();
				break;
			case 3:
				initServerDataStep4();

				break;
			case 4:

				finishWizard();

				break;
			}
		}
	};

	/**
	 * Delegates to the overridden prev() below, which decides which steps may go back.
	 */
	View.OnClickListener mBtnPrevClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			prev();
		}
	};

	/**
	 * Steps 1 and 2 show the same single next label. They differ only in the footer's bottom
	 * shadow, which is hidden on step 1 and shown on step 2.
	 */
	private void setStep1() {

		setButtons(1, getResources().getString(R.string.wzd_next), null);
		wzdh_bottom_Shadow.setVisibility(View.GONE);
		wzdf_imgBottomShadow.setVisibility(View.GONE);
	}

	private void setStep2() {

		setButtons(1, getResources().getString(R.string.wzd_next), null);

		wzdh_bottom_Shadow.setVisibility(View.GONE);
		wzdf_imgBottomShadow.setVisibility(View.VISIBLE);

	}

	/**
	 * Step 3 is the only step that sets a back label beside the confirm label, and it turns on the
	 * header shadow. The footer shadow keeps whatever step 2 set.
	 */
	private void setStep3() {

		setButtons(2, getResources().getString(R.string.loan_confirm_request), getResources().getString(R.string.wzd_back));
		wzdh_bottom_Shadow.setVisibility(View.VISIBLE);
	}

	/**
	 * On the final step the single button reads close, and the next listener's case 4 finishes the
	 * wizard.
	 */
	private void setStep4() {

		setButtons(1, getResources().getString(R.string.wzd_close), null);
		
	}

	/**
	 * Fetches the loan description for step 1. With doInitField true the result fills step1's
	 * fields; with false the result is ignored and only the loading dialog is closed.
	 */
	private void initServerDataStep1(final boolean doInitField) {

		// Cached entries of this operation type are cleared before requesting it again; each
		// request below does the same for its own type.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantcreditstep1.getCode());

		this.showLoadingDialog();

		DefaultCallback<InstantCreditDescription> callback = new DefaultCallback<InstantCreditDescription>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(InstantCreditDescription result) {
				if (doInitField) {
				step1.initFieldsData(result);
				}
				closeLoadingDialog();

			}

			// On failure the whole activity is closed, with a fade and slide-down animation, once
			// the alert is dismissed.
			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						MinuteLoanActivity.this.finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}

			// A warning still carries a result: it is handled like success, and then the warning
			// is shown as an alert.
			@Override
			public void onWarning(InstantCreditDescription result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		};

		getInvocationApi().getCreditCard().instantCreditStep1(callback);

	}

	/**
	 * Load side Server data
	 */
	private void initServerDataStep2(final boolean doInitField) {
		// Unlike step 1, a successful fetch with doInitField true also calls next(), so this call
		// is what moves the wizard from step 1 to step 2. A failure only shows an alert and leaves
		// the wizard where it is.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantcreditstep2.getCode());
		this.showLoadingDialog();

		DefaultCallback<InstantCreditStart> callback = new DefaultCallback<InstantCreditStart>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(InstantCreditStart result) {
				if (doInitField) {
					step2.initFieldsData(result);
					next();
				}
				closeLoadingDialog();

			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}

			@Override
			public void onWarning(InstantCreditStart result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		};

		getInvocationApi().getCreditCard().instantCreditStep2(callback);

	}

	private void initServerDataStep3() {
		// The checks run in order and only the first failing one is reported. An empty amount and
		// an amount below step2's minimum share code 16, an amount above the maximum uses 17, and
		// a missing month count uses 3049.
		if (ValidationUtils.checkNull(step2.getLoanAmount())) {
			getErrorManager().openAlertDialog(MinuteLoanActivity.this, 16);
		} else if (ValidationUtils.checkSmallerThan(step2.getLoanAmount(), step2.getCreditAmountMin())) {

			getErrorManager().openAlertDialog(MinuteLoanActivity.this, 16);
		} else if (ValidationUtils.checkBiggerThan(step2.getLoanAmount(), step2.getCreditAmountMax())) {

			getErrorManager().openAlertDialog(MinuteLoanActivity.this, 17);
		} else if (ValidationUtils.checkNull(step2.getMonthsOfReturn())) {
			getErrorManager().openAlertDialog(MinuteLoanActivity.this, 3049);
		} else {
			getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantcreditstep3.getCode());

			this.showLoadingDialog();

			// On success step3 is filled before the loading dialog closes and the wizard advances.
			DefaultCallback<InstantCreditConfirm> callback = new DefaultCallback<InstantCreditConfirm>(this, getErrorManager()) {

				@Override
				public void onPostSuccess(InstantCreditConfirm result) {
					step3.initFieldsData(result);
					closeLoadingDialog();
					next();

				}

				@Override
				public void onFailure(BranotecException e) {
					closeLoadingDialog();
					getErrorManager().openAlertDialog(context, e);
				}

				@Override
				public void onWarning(InstantCreditConfirm result, BranotecException e) {
					onPostSuccess(result);
					getErrorManager().openAlertDialog(context, e);
				}

			};

			// The request is sent with the raw text of step2's date, amount and months views.
			getInvocationApi().getCreditCard().instantCreditStep3(callback, step2.getFirstReturnDate(), step2.getLoanAmount(), step2.getMonthsOfReturn());
		}
	}

	private void initServerDataStep4() {
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.instantcreditstep4.getCode());

		// Uses the black loading dialog. On success onPostSuccess hides it, and setSuccessDialog's
		// delayed task closes it.
		this.showBlackLoadingDialog();

		DefaultCallback<InstantCreditEnding> callback = new DefaultCallback<InstantCreditEnding>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(InstantCreditEnding result) {
				hideBlackLoadingDialog();

				setSuccessDialog(result);

			}

			// On failure the wizard returns to step 1 once the alert is dismissed, instead of
			// staying on the confirmation page.
			@Override
			public void onFailure(BranotecException e) {

				logV("onFailure");
				closeBlackLoadingDialog();
					getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();

					}

				});

			}

			@Override
			public void onWarning(InstantCreditEnding result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}

		};
		getInvocationApi().getCreditCard().instantCreditStep4(callback);

	}


	@Override
	public void prev() {
		// Only steps 2 and 3 go back; on steps 1 and 4 nothing happens. Each case refetches the
		// previous step's data with doInitField false, so that page keeps the values it already
		// shows, and then the base wizard moves back.
		int StepIndex = getCurrentStepIndex() + 1;

		switch (StepIndex) {
			case 2:
				// Init data Step 1
				initServerDataStep1(false);
				super.prev();
				break;
			case 3:
				// Init data Step 2
				initServerDataStep2(false);
				super.prev();
				break;
		}

	}

	// request succeeded: show the success dialog, then move to the final step
	public void setSuccessDialog(final InstantCreditEnding result) {

		// Shows a full-screen dialog for 1500 ms. The delayed task then cancels it, closes the
		// black loading dialog, fills step4 and advances, so step 4 has its data when it appears.
		final Dialog dialog = new Dialog(MinuteLoanActivity.this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		// A Handler created this way posts to the Looper of the thread that calls this method.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				step4.initFieldsData(result);
				next();

			}
		}, 1500L);

	}

}
