/*
 * Runs a two-step wizard that loads the user's current UpdateMinhali data, lets them choose new
 * values on step one, and submits them to the server. Creating the view starts the getAddress
 * fetch. Its result either fills step one, sends the user to SecondStepUpActivity (with
 * onActivityResult then retrying the fetch or closing), or ends the wizard. Next on step one runs
 * validations in a fixed order and shows only the first failing alert; if all pass it saves step
 * one and submits an UpdateMinhaliInput built from it. Only a successful reply fills step two and
 * advances. Step handlers turn the 0-based getCurrentStepIndex into a 1-based step number.
 */
package com.valvinia.commonbankappservices.updateMinhali;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.extendedstepup.SecondStepUpActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliInput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliOutput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliRetrieve;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.updateMinhaliRestApi.UpdateMinhaliInvocation;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class UpdateMinhaliActivity extends AbstractWizard {

	/**
	 * Request code that links onActivityResult back to the SecondStepUpActivity launches made in
	 * initServerDataStep1.
	 */
	private final int SECOND_STEP_UP = 100;
	private String mCheckId;

	public static final String DIGITAL_CHECK_ID_EXTRA = "DIGITAL_CHECK_ID_EXTRA";

	/* inject plugin implementation */
	@Inject
	UpdateMinhaliStep1 step1;
	@Inject
	UpdateMinhaliStep2 step2;

	@Inject
	private UpdateMinhaliInvocation mUpdateMinhaliInvocation;

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	private UpdateMinhaliRetrieve retrievedData;

	/**
	 * Titles are listed in the same order as provideListOfStepFragments, so title i belongs to
	 * fragment i.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(
				R.string.update_minhali_step1_title));
		titlesList.add(getResources().getString(
				R.string.update_minhali_step2_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.update_minhali_wizard_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		Resources resources = getResources();
		log("joe_activity_onCreateViewInit");
		paramsBigButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(290.0, resources),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(
				14.6, resources);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(
				9.3, resources);

		paramsSmallButton = new RelativeLayout.LayoutParams(
				ResolutionUtils.getPixels(138.6, resources),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);

    mCheckId = getIntent().getStringExtra(DIGITAL_CHECK_ID_EXTRA);

		initialize();

		setStep1();
		// handleHeaderNext takes a 1-based step number, the same value afterStepChanged passes as
		// getCurrentStepIndex() + 1.
		handleHeaderNext(1);

		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handleNext();

			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				handlePrev();
			}
		});

    // The fetch starts last, after the listeners are attached; step one's fields are filled only
    // when its success callback runs.
    initServerDataStep1();

	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
    List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
    res.add(step1);
    res.add(step2);
		return res;
	}

	private void setStep1() {
		log("setStep1");
		// Step one is labelled with the save text because handleNext case 1 is what validates and
		// submits.
		setButtons(1, getResources().getString(R.string.save),
				null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(1, getResources().getString(R.string.wzd_close),
				null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()){
			case 0:
				setStep1();
				break;

			case 1:
				setStep2();
				break;
			default:
				break;
		}
	}

	@Override
	public void onWizardClosed(final String actionTypeCode, final int step, final WizardAssistanceCallback cbk) {
		// ask the user to confirm before closing the wizard
		getErrorManager().openAlertDialog(this,
				getErrorManager().getErrorMessage(Integer.valueOf(390)),
				null,
				getString(R.string.yes_bank),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UpdateMinhaliActivity.super.onWizardClosed(actionTypeCode, step, cbk);
					}

				},
				getString(R.string.no_bank),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				},
				null,
				null);

	}

	@Override
	public View getNextClickable() {
		return null;
	}

	/**
	 * The 0-based index becomes a 1-based step: index 0 gives 1 (validate and submit) and index 1
	 * gives 2 (finishWizard).
	 */
	private void handleNext() {
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
			case 1:  //Next step is 2

				// In each radio group only the last button triggers checks on the matching
				// new-value fields. The checks run top to bottom and only the first failing one
				// shows an alert, so a phone error hides any address or mail error.
				if (step1.getPhoneRBArray().get(step1.getPhoneRBArray().size() - 1).isChecked() && !step1.getmIsPhoneVerified())
					getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 393);
				else if (step1.getAddressRBArray().get(step1.getAddressRBArray().size() - 1).isChecked() && !TextUtils.isEmpty(step1.getUmAddressNewPostid()) && TextUtils.isEmpty(step1.getUmAddressNewCity()))
					getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 384);
				else if(step1.getAddressRBArray().get(step1.getAddressRBArray().size() - 1).isChecked() && TextUtils.isEmpty(step1.getUmAddressNewPostid())
						&&(TextUtils.isEmpty(step1.getUmAddressNewCity()) || TextUtils.isEmpty(step1.getUmAddressNewStreet()) || TextUtils.isEmpty(step1.getUmAddressNewHousenum()))) {
					if (TextUtils.isEmpty(step1.getUmAddressNewCity()))
						getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 384);
					else if (TextUtils.isEmpty(step1.getUmAddressNewStreet()))
						getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 385);
					else if (TextUtils.isEmpty(step1.getUmAddressNewHousenum()))
						getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 386);
				} else if (step1.getMailRBArray().get(step1.getMailRBArray().size() - 1).isChecked() && TextUtils.isEmpty(step1.getUmMailNewFirstCopy())) {
					getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 377);
				} else if (step1.getMailRBArray().get(step1.getMailRBArray().size() - 1).isChecked() && TextUtils.isEmpty(step1.getUmMailNewSecondCopy())) {
					getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 185);
				}else if (step1.getMailRBArray().get(step1.getMailRBArray().size() - 1).isChecked() && !TextUtils.equals(step1.getUmMailNewFirstCopy(), step1.getUmMailNewSecondCopy())) {
					getErrorManager().openAlertDialog(UpdateMinhaliActivity.this, 193);
				} else {
					// Step one is saved before initServerDataStep2 builds its request from step
					// one's getters. The wizard does not advance here; that waits for the server
					// reply.
					step1.saveNewItems();
					initServerDataStep2();
				}
				break;

			case 2:
				finishWizard();
				break;
			default:
				// do nothing
		}
	}

	/**
	 * Prev acts only on step one, where it closes the activity; on step two it does nothing.
	 */
	private void handlePrev() {

		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
			case 1:
				finish();
				break;
			default:
				// do nothing
		}
	}

	private void initServerDataStep1() {
		log("initServerDataStep1");

		showLoadingDialog();

		DefaultRestCallback<UpdateMinhaliRetrieve> callback = new DefaultRestCallback<UpdateMinhaliRetrieve>(this,
				getErrorManager()) {
			@Override
			public void onPostSuccess(UpdateMinhaliRetrieve result, Response response) {

				// ifNotNeedToOpenPhases is checked first. When it holds, step one is filled
				// directly. Otherwise a phase flag launches SecondStepUpActivity with an extra
				// selecting its page, and if no flag is set the wizard is finished.
				if (result.ifNotNeedToOpenPhases()) {
					UpdateMinhaliActivity.this.closeLoadingDialog();
					step1.initFieldsData(result);

				}else if(result.isSecondstepupphase1()) {

					Intent intent = new Intent(UpdateMinhaliActivity.this, SecondStepUpActivity.class);
					intent.putExtra("openFirstPage", true);
					UpdateMinhaliActivity.this.startActivityForResult(intent,SECOND_STEP_UP);

				}else if(result.isSecondstepupphase2()) {
					Intent intent = new Intent(UpdateMinhaliActivity.this, SecondStepUpActivity.class);
					intent.putExtra("openSecondSteo", true);
					UpdateMinhaliActivity.this.startActivityForResult(intent,SECOND_STEP_UP);
				}else {
					UpdateMinhaliActivity.this.finishWizard();
				}
			}

			@Override
			public void onPostFailure(BranotecException error) {

				// Dismissing this error finishes the activity, so a failed initial load always
				// leaves the wizard.
				super.onPostFailure(error);

				UpdateMinhaliActivity.this.closeLoadingDialog();
				UpdateMinhaliActivity.this.getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						UpdateMinhaliActivity.this.finish();
						UpdateMinhaliActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}
		};

		mUpdateMinhaliInvocation.getAddress(callback);
	}

	private void initServerDataStep2() {
		log("initServerDataStep2");

		showLoadingDialog();

		DefaultRestCallback<UpdateMinhaliOutput> callback = new DefaultRestCallback<UpdateMinhaliOutput>(this,
				getErrorManager()) {
			@Override
			public void onPostSuccess(UpdateMinhaliOutput result, Response response) {

				// step2 is filled before next() so the second step shows the server's output as
				// soon as it appears.
				UpdateMinhaliActivity.this.closeLoadingDialog();
				step2.initFieldsData(result);
				UpdateMinhaliActivity.this.next();
			}

			@Override
			public void onPostFailure(BranotecException error) {

				// Unlike the step-one failure, dismissing this error does not finish the activity,
				// so the user stays on step one and can press Next again.
				super.onPostFailure(error);

				UpdateMinhaliActivity.this.closeLoadingDialog();
				UpdateMinhaliActivity.this.getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						UpdateMinhaliActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}
		};

                // The request carries step one's state as it stands after saveNewItems.
                UpdateMinhaliInput updateMinhaliInput = new UpdateMinhaliInput(step1.getmVirtualBranchIndication(),
												step1.getmAllAccountButtonSelectSwitch(),
												step1.getmAddresses(),
												step1.getmPhoneNumbers(), 
												step1.getmEmails(),
												step1.getmSystem());
                mUpdateMinhaliInvocation.updateMinhaliData(updateMinhaliInput , callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only SECOND_STEP_UP results are handled. RESULT_OK repeats the initial fetch so the
		// server response decides the next move again, and any other result code, including a
		// cancel, closes the wizard.
		if (requestCode== SECOND_STEP_UP){
			if(resultCode==Activity.RESULT_OK){
				initServerDataStep1();
			}
			else{
				finishWizard();
			}
		}
	}
}
