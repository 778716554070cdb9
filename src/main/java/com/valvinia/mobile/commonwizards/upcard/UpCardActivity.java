/*
 * Runs a four-step wizard that charges or discharges a rechargeable card. At startup it requests
 * the card list for step1. Tapping a card row calls initServerDataStep2, which fills step2 from
 * the stored summary and advances. Next on step two requests charge or discharge details for
 * step3. Next on step three performs the operation, shows a success dialog and, after a delay,
 * fills step4. Next on step four ends the activity. The mode, card index and card name chosen in
 * step1 are read by each later request, and each server call first clears the matching cache type.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard for charging and discharging rechargeable cards.
 * 
 */
public class UpCardActivity extends AbstractWizard {
	
	/**
	 * Injected step fragments. provideListOfStepFragments returns them in this order, which fixes
	 * the zero-based indexes 0 to 3 used by the switch statements in prev and afterStepChanged.
	 */
	@Inject UpCardStep1 step1;
	@Inject UpCardStep2 step2;
	@Inject UpCardStep3 step3;
	@Inject UpCardStep4 step4;

	/**
	 * Summary from the step-one request, set by its success or warning callback.
	 * initServerDataStep2 reads its charge and discharge titles and passes it to step2, so it must
	 * be set before a card is chosen.
	 */
	private RechargeableCardsInfoSummary recharebleCards;
	/**
	 * Layout params built in onCreateViewInit: a wide, right-aligned button with margins on both
	 * sides and a narrow, left-aligned one with a left margin only.
	 */
	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	
	@Override
	public List<String> provideStepsTitles() {
		// One title per step, in the same order as the fragments from provideListOfStepFragments.
		final List<String> titlesList = new ArrayList<String>();

        titlesList.add(getResources().getString(R.string.up_card_step_1_title));
        titlesList.add(getResources().getString(R.string.up_card_step_1_title));
        titlesList.add(getResources().getString(R.string.up_card_step_3));
        titlesList.add(getResources().getString(R.string.up_card_step_4));
		return titlesList;
	}
	@Override
	public String provideMainTitle() {
	
		return new String("");
	}
	
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");

		Resources resources = getResources();
		// Widths and margins are given as doubles and turned into int sizes by
		// ResolutionUtils.getPixels using the activity's Resources.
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

		initialize();

		setTitleFont("ARIAL.TTF");
		
		// Step one starts with no buttons, starts the card-list request and marks header position
		// 1.
		setStep1();
		initServerDataStep1();
		handleHeaderNext(1);

		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("onClick btnNext");

				// getCurrentStepIndex is zero-based, so adding one gives the step number used by
				// the cases. For example, index 1 maps to case 2, the amount step.
				final int currentStep = getCurrentStepIndex() + 1;
				log("currentStep="+currentStep);
				switch (currentStep) {
				// Nothing happens here because step one has no buttons. It advances only when a
				// card row is tapped.
				case 1:
					log("step1 OnClick btnNext to step2");

					break;
				case 2:
					log("step2 OnClick btnNext to step3");
					// If checkNull flags the amount, an alert naming the amount field opens and
					// the wizard stays on step two. Otherwise the details request runs and
					// advances when its response arrives.
					if(ValidationUtils.checkNull(step2.getChargeAmount())){
						final String fieldName = getResources().getString(R.string.up_card_step_2_amount_label);
						getErrorManager().openAlertDialog(UpCardActivity.this, 1, " " + fieldName);
					}
					else{
						initServerDataStep3();
					}
					break;
				case 3:
					log("step3 OnClick btnNext to step3");
					// Performs the operation. The move to step four happens later, from
					// setSuccessDialog.
					initServerDataStep4();
					break;
				case 4:
					log("step4 OnClick btnNext to step3");
					// setStep4 labels this button as close, so on the result step it ends the
					// activity.
					finish();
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
		final int index = getCurrentStepIndex();
		switch (index) {
		case 0:
			log("step 1 on click btnPrev to menu screen");
			finish();
			break;
		case 1:
			initServerDataStep1();
			super.prev();
			break;
		case 2:
				super.prev();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Clears cache entries of the card-info type, shows the loading dialog and requests the card
	 * list. The loading dialog is closed on the success, warning and failure paths.
	 */
	private void initServerDataStep1(){
		log("initServerDataStep1");
		DefaultCallback<RechargeableCardsInfoSummary> defaultCallback =null;

		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.upCardCardsInfo.getCode());
		this.showLoadingDialog();
		defaultCallback = new DefaultCallback<RechargeableCardsInfoSummary>(UpCardActivity.this, getErrorManager()) {
			
			@Override
			public void onPostSuccess(RechargeableCardsInfoSummary response) {
				LogUtils.v(TAG, "onPostSuccess step1");
				closeLoadingDialog();
				recharebleCards=response;
				//change main title: 
				if(!response.getMainTitle().isEmpty())changeMainTitle(response.getMainTitle());
				step1.initFieldsData(response);

			}
			@Override
			public void onFailure(BranotecException oe) {
				LogUtils.v(TAG,"onFailure step1");
				closeLoadingDialog();


				// Once the failure alert is dismissed, the activity finishes with a fade-in and
				// slide-down transition.
				getErrorManager().openAlertDialog(UpCardActivity.this, oe,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								UpCardActivity.this.overridePendingTransition(
										R.anim.wizard_fadein,
										R.anim.wizard_slide_down);
								finish();
							}

						});
			}
			
			@Override
			public void onWarning(RechargeableCardsInfoSummary response, BranotecException warning) {
				LogUtils.v(TAG,"onWarning step1");
				// A warning response is handled exactly like a success, then the warning alert is
				// shown using the application context.
				onPostSuccess(response);
				getErrorManager().openAlertDialog(getApplicationContext(), warning);
			}
		};
		getInvocationApi().getUpCardInvocation().getCardLists(defaultCallback);
	}
	
	/**
	 * Public because UpCardStep1.goToStep2 calls it. It sets the step-two header and main title
	 * for the chosen mode; a non-empty discharge title also sets the title text size to 19. The
	 * card index must be a decimal integer string, because Integer.valueOf parses it.
	 */
	public void initServerDataStep2(){
		if(step1.isCharge())
		{
			setTitleText(2,getResources().getString(R.string.up_card_step_2_charge));
			if(!recharebleCards.getChargeTitle().isEmpty()) changeMainTitle(recharebleCards.getChargeTitle());
		}	
		else{
			setTitleText(2, getResources().getString(R.string.up_card_step_2_discharge));
			if(!recharebleCards.getDischargeTitle().isEmpty()){
				changeMainTitle(recharebleCards.getDischargeTitle());
				setTitleTextSize(19);
			}
		}	
		step2.initFieldsData(recharebleCards,Integer.valueOf(step1.getCardIndex()),step1.isCharge());

		// Advances only after step2 has been filled, so step two opens with its data in place.
		next();
	}
	
	private void initServerDataStep3(){
		log("initServerDataStep1");
		DefaultCallback<RechargeableCardsInfoSummary> defaultCallback =null;

		// Clears the details cache type that matches the mode chosen in step1, charge or
		// discharge.
		if(step1.isCharge()) getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.upCardChargeDetails.getCode());
		else getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.upCardDischargeDetails.getCode());

		this.showLoadingDialog();
		defaultCallback = new DefaultCallback<RechargeableCardsInfoSummary>(UpCardActivity.this, getErrorManager()) {
			
			@Override
			public void onPostSuccess(RechargeableCardsInfoSummary response) {
				LogUtils.v(TAG, "onPostSuccess step3");
				closeLoadingDialog();

				// Advances to step three first, then fills step3 with the response, the mode and
				// the card name.
				next();
				step3.initFieldsData(response,(step1.isCharge()),step1.getCardName());
			}

			@Override
			public void onFailure(BranotecException oe) {
				LogUtils.v(TAG,"onFailure step3");
				closeLoadingDialog();


				// Dismissing the failure alert does nothing, so the user stays on step two and can
				// retry.
				getErrorManager().openAlertDialog(UpCardActivity.this, oe,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

							}

						});
			}
			
			@Override
			public void onWarning(RechargeableCardsInfoSummary response, BranotecException warning) {
				LogUtils.v(TAG,"onWarning step1");
				onPostSuccess(response);
				getErrorManager().openAlertDialog(getApplicationContext(), warning);
			}
		};
		// Both requests take the amount from step2 and the card index from step1, and they share
		// the same callback.
		if(step1.isCharge()) getInvocationApi().getUpCardInvocation().chargeDetails(defaultCallback,step2.getChargeAmount(),step1.getCardIndex());
		else getInvocationApi().getUpCardInvocation().dischargeDetails(defaultCallback, step2.getChargeAmount(), step1.getCardIndex());

	}
	private void initServerDataStep4(){
		log("initServerDataStep1");
		DefaultCallback<RechargeableCardsInfoSummary> defaultCallback =null;

		if(step1.isCharge()) getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.upCardCharge.getCode());
		else getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.upCardDischarge.getCode());

		// Uses the black loading dialog. On success it is not closed here; setSuccessDialog hides
		// it and closes it after the delay.
		this.showBlackLoadingDialog();
		defaultCallback = new DefaultCallback<RechargeableCardsInfoSummary>(UpCardActivity.this, getErrorManager()) {
			
			@Override
			public void onPostSuccess(RechargeableCardsInfoSummary response) {
				setSuccessDialog(response);
			}

			@Override
			public void onFailure(BranotecException oe) {
				LogUtils.v(TAG,"onFailure step1");
				closeBlackLoadingDialog();

				// On failure the black dialog is closed and the wizard stays on step three.
				getErrorManager().openAlertDialog(UpCardActivity.this, oe,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

							}

						});
			}
			
			@Override
			public void onWarning(RechargeableCardsInfoSummary response, BranotecException warning) {
				LogUtils.v(TAG,"onWarning step1");
				onPostSuccess(response);
				getErrorManager().openAlertDialog(getApplicationContext(), warning);
			}
		};
		
		if(step1.isCharge()) getInvocationApi().getUpCardInvocation().charge(defaultCallback,step2.getChargeAmount(),step1.getCardIndex());
		else  getInvocationApi().getUpCardInvocation().discharge(defaultCallback, step2.getChargeAmount(), step1.getCardIndex());
		
	}
	
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// Insertion order defines the step indexes.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
    	res.add(step2);
    	res.add(step3);
    	res.add(step4);
		return res;
	}

	/**
	 * Button count 0 with no labels. Step two and step three use two buttons (next and back), and
	 * step four uses one close button.
	 */
	private void setStep1() {
		log("setStep1");
		setButtons(0, null, null);

	}

	private void setStep2() {
		setButtons(2, getResources().getString(R.string.wzd_next),
				getResources().getString(R.string.wzd_back));
	}
	private void setStep3() {
		setButtons(2, getResources().getString(R.string.wzd_next),
				getResources().getString(R.string.wzd_back));
	}
	private void setStep4() {
		setButtons(1, getResources().getString(R.string.wzd_close),
				null);
	}

	@Override
	public View getNextClickable() {
		return null;
	}
	@Override
	protected void afterStepChanged() {
		// The header receives the 1-based step number. The buttons are then chosen from the
		// zero-based index.
		handleHeaderNext(getCurrentStepIndex()+1);
		switch (getCurrentStepIndex()) {
		case 0:
			setStep1();
			break;
		case 1:
			setStep2();
			break;
		case 2:
			setStep3();
			break;
		case 3:
			setStep4();
			break;
			
		default:
			break;
		}
	}

	
	/**
	 * Reached from the success and warning callbacks of initServerDataStep4. It shows a
	 * full-screen dialog; 1500 ms later it cancels the dialog, closes the black loading dialog,
	 * fills step4 and advances to the final step.
	 */
	public void setSuccessDialog(final RechargeableCardsInfoSummary response) {
		log("setSuccessDialog");
		// Show a full-screen success dialog, then move on to the last step after a short delay.
		hideBlackLoadingDialog();
		final Dialog showAlert = new Dialog(this, R.style.full_screen_dialog);
		showAlert.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		showAlert.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		showAlert.show();

		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				log("run");
				showAlert.cancel();
				closeBlackLoadingDialog();
				step4.initFieldsData(response, step1.isCharge(), step1.getCardName());
				next();
			}
		};
		// Handler() is bound to the calling thread's looper, so the runnable runs on that thread
		// after 1500 ms.
		handler.postDelayed(runnable, 1500);
	}
	

}
