/*
 * Runs a three-step forgot-password wizard. On creation it loads step 1 data from the server.
 * After that, the Next button checks the current step's fields before moving on. Step 1 is checked
 * on the device and passes the captcha URL from its server data to step 2. Step 2's fields and
 * step 1's identity values are then sent to the server. A success reply shows a full-screen dialog
 * for 1500 ms, fills step 3 and advances; an error reply or failure sends the user back to step 1.
 * The injected step fragments are shared by the listeners and server callbacks.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordActivity extends AbstractWizard {

	@Inject
	ForgotPasswordStep1 step1;

	@Inject
	ForgotPasswordStep2 step2;

	@Inject
	ForgotPasswordStep3 step3;

	private boolean isJumpStep = false;

	private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {

		// The order of this list sets the step indices 0, 1 and 2 that the switches in prev,
		// afterStepChanged and the Next listener rely on. The titles in provideStepsTitles follow
		// the same order.
		final List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();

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
		titlesList.add(getResources().getString(R.string.forgot_password_step1));
		titlesList.add(getResources().getString(R.string.forgot_password_step2));
		titlesList.add(getResources().getString(R.string.forgot_password_step3));

		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.forgot_password_title);
	}

	@Override
	public void onCreateViewInit(final Bundle savedInstanceState) {
		final Resources r = this.getResources();

		// Builds two button layouts: a wide one aligned to the parent's right and a narrow one
		// aligned to the left. Each size and margin goes through ResolutionUtils.getPixels with
		// the current resources.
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

		// Next clicks go to OnNextClickListener, which advances only after validation. Prev clicks
		// go to the overridden prev().
		this.getBtnNext().setOnClickListener(new OnNextClickListener());
		this.getBtnPrev().setOnClickListener(new OnPrevClickListener());

		// The step 1 buttons are set before the first server request, whose reply later fills the
		// step 1 fields.
		setStep1();
		initServerDataStep1();

	}

	/**
	 * Loads step 1 data behind a loading dialog. On success the data goes to step1. On failure an
	 * alert is shown, and dismissing it finishes the activity. On a warning the result is applied
	 * as on success, then the warning alert is shown.
	 */
	private void initServerDataStep1() {
		showLoadingDialog();

		final DefaultCallback<ForgotPasswordSummary> callback = new DefaultCallback<ForgotPasswordSummary>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final ForgotPasswordSummary result) {

				step1.initFieldsData(result);
				closeLoadingDialog();
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						finish();
					}
				});
			}

			@Override
			public void onWarning(final ForgotPasswordSummary result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};

		getInvocationApi().getLogin().forgotPasswordStep1(callback);
	}

	/**
	 * Sends step 1's identity values and step 2's values to the server behind a black loading
	 * dialog. Of the father-letter and card-number arguments, only the one matching step2's
	 * credit-card choice is kept; the other is replaced by an empty string before the call.
	 */
	private void initServerDataStep2(String firstName, String lastName, String CountryCode, String idNumber, String paspportNumber,
			String day,String month,String year,String fatherFirstLetter,String creditCardNumber,String account,String branch,
			String numPartners,String captcha) {
		showBlackLoadingDialog();
		final DefaultCallback<ForgotPasswordSummary> callback = new DefaultCallback<ForgotPasswordSummary>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final ForgotPasswordSummary result) {
				// Success needs both an empty error message and a non-empty password. For example,
				// a reply that has a password and also an error text takes the error branch and
				// returns to step 1 when its alert is dismissed.
				if (TextUtils.isEmpty(result.getErrorMessage()) && !TextUtils.isEmpty(result.getPassword())) {
					UserSessionData.getInstance().setExitForgotPasswordWithSuccess(true);
					// The black loading dialog is only hidden here; the delayed task in
					// setSuccessDialog closes it when it leaves the success dialog.
					hideBlackLoadingDialog();
					// the success dialog moves on to step 3 after a delay
					setSuccessDialog(result);
					closeLoadingDialog();
				} else {
					closeBlackLoadingDialog();
					getErrorManager().openAlertDialog(context, result.getErrorMessage(), new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							logV("onDismiss");
							goToStep1();
						}
					});
				}
			}

			// Any failure shows the error, and dismissing it goes back to step 1 so the user can
			// start over.
			@Override
			public void onFailure(final BranotecException e) {
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						goToStep1();	
					}
				});
			}

			// A warning is first handled like a normal reply, so it can still advance or go back,
			// and then its alert is shown.
			@Override
			public void onWarning(final ForgotPasswordSummary result, final BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		if(step2.getHasCreditCard()){
			fatherFirstLetter = "";
		}else{
			creditCardNumber = "";
		}
		getInvocationApi().getLogin().forgotPasswordStep2(callback, firstName, lastName, CountryCode, idNumber, paspportNumber, day, month, year,
				fatherFirstLetter, creditCardNumber, account, branch, numPartners, captcha);
	}
	
	/**
	 * Back navigation works only from step 2 to step 1. On the first step and on the result step,
	 * Prev does nothing.
	 */
	@Override
	public void prev() {
		switch (getCurrentStepIndex()) {
			case 0:

				break;
			case 1:
				super.prev();
				break;
			case 2:
				break;
			default:
				break;
		}

	}

	/**
	 * Runs after each step change. It updates the header with the new step number counted from 1,
	 * then relabels the Next button for that step.
	 */
	@Override
	protected void afterStepChanged() {

		handleHeaderNext(getCurrentStepIndex() + 1);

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
			default:
				break;
		}
	}

	private void setStep1() {
		this.setButtons(1, this.getResources().getString(R.string.wzd_next), null);
	}

	private void setStep2() {

		this.setButtons(1, this.getResources().getString(R.string.wzd_next), null);
	}

	private void setStep3() {
		// The last step uses the change-password label, because Next there finishes the wizard.
		this.setButtons(1, this.getResources().getString(R.string.change_password_step2_btn), null);

	}

	/**
	 * Checks the current step's fields in a fixed order and shows an alert only for the first
	 * empty one. The user therefore sees one missing field at a time, and the step does not
	 * advance.
	 */
	private class OnNextClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View view) {
			switch (ForgotPasswordActivity.this.getCurrentStepIndex()) {
				case 0:
					boolean validStep = true;
					String firstName = step1.getFirstName();
					String lastName = step1.getLastName();
					String birthDate = step1.getBirthDate();
					String id = step1.getCustomerId();
					String passport = step1.getPassport();
					String country = step1.getCountry();
					boolean isIdentityCard = step1.getIdentityCard();

					// First name, last name and birth date are checked first. After them comes
					// either the ID number or the passport and country, depending on the
					// identity-card choice.
					if(TextUtils.isEmpty(firstName)){
						validStep = false;
						String fieldName = ForgotPasswordActivity.this.getResources().getString(
								R.string.forgot_password_step1_firstname);
						
						getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
					}
					else if(TextUtils.isEmpty(lastName)){
						validStep = false;
						String fieldName = ForgotPasswordActivity.this.getResources().getString(
								R.string.forgot_password_step1_lastname);
						
						getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
					} 
					else if(TextUtils.isEmpty(birthDate)){
						validStep = false;
						String fieldName = ForgotPasswordActivity.this.getResources().getString(
								R.string.forgot_password_step1_birthdate);
						
						getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
					} 
					else{
						//either an ID number, or a passport together with a country, is mandatory
						if(isIdentityCard){
							if(TextUtils.isEmpty(id)){
								validStep = false;
								String fieldName = ForgotPasswordActivity.this.getResources().getString(
										R.string.forgot_password_step1_id);
								
								getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
							}
						}
						else{
							if(TextUtils.isEmpty(passport)){
								validStep = false;
								String fieldName = ForgotPasswordActivity.this.getResources().getString(
										R.string.forgot_password_step1_passport);
								
								getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
							} 
							else if(TextUtils.isEmpty(country)){
								validStep = false;
								String fieldName = ForgotPasswordActivity.this.getResources().getString(
										R.string.forgot_password_step1_country);
								
								getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
							}
						}
					}
					
					
					
					if(validStep){
						
						// Step 2 is given the captcha image URL from the data loaded for step 1
						// before the wizard moves to it.
						step2.setCapthchaUrl(step1.getData().getCaptchaImageURL());
						
						next();
					}
					break;
				case 1:

					boolean isValid = true;
					String mCreditCard = step2.getCreditCard();
					String mAccountNum = step2.getAccountNum();
					String mBranchNum = step2.getBranchNum();
					String mPartnerNum = step2.getPartnerNum();
					String mCaptchaResult = step2.getCaptcha();
					boolean mHasCreditCard = step2.hasCreditCard();

					if(mHasCreditCard){
						if(TextUtils.isEmpty(mCreditCard)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_cc_lable);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this,fieldName);
						}
					}
					else{
						if(TextUtils.isEmpty(mCreditCard)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_father_first_letter);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
						}
					}
					
					// The account, branch and captcha checks run only if the card-or-letter check
					// passed. The partner number is required only when no credit card is chosen.
					if(isValid){
						if(TextUtils.isEmpty(mAccountNum)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_account_number);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
						}
						else if(TextUtils.isEmpty(mBranchNum)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_branch_number);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this, 1, " "+fieldName);
						}
						else if(!mHasCreditCard && TextUtils.isEmpty(mPartnerNum)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_partner_lable);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this,fieldName);
						}
						else if(TextUtils.isEmpty(mCaptchaResult)){
							isValid = false;
							String fieldName = ForgotPasswordActivity.this.getResources().getString(
									R.string.forgot_password_step2_captcha_typing);
							
							getErrorManager().openAlertDialog(ForgotPasswordActivity.this,fieldName);
						}
						
					}
					
					// The birth date goes to the server as separate day, month and year from
					// step1. The same step 2 input fills both the father-letter and card-number
					// arguments, and initServerDataStep2 blanks whichever does not apply.
					if(isValid){
						initServerDataStep2(step1.getFirstName(), step1.getLastName(), step1.getCountry(), step1.getCustomerId(), step1.getPassport(),
								step1.getDay(),step1.getMonth(),step1.getYear(),mCreditCard, mCreditCard, mAccountNum, mBranchNum,
								mPartnerNum, mCaptchaResult);
					}
					break;

				// On the result step, Next ends the wizard.
				case 2:
					ForgotPasswordActivity.this.finishWizard();
					break;
				default:
					break;
			}

		}
	}

	private class OnPrevClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View view) {
			ForgotPasswordActivity.this.prev();
		}
	}
	
	/**
	 * Shows a full-screen success layout built on step3's context. It then posts a task to the
	 * Handler of the calling thread, which runs after 1500 ms. Because step 3 is filled and
	 * reached only inside this task, the wizard stays on step 2 until the delay ends.
	 */
	public void setSuccessDialog(final ForgotPasswordSummary result){
		log("setSuccessDialog");
		Context contextStep3 = step3.getContext();
		
		final Dialog dialog = new Dialog(contextStep3, R.style.full_screen_dialog);
		
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
	    	  @Override
	    	  public void run() {
	    		  
	    		  	log("run");
	  				dialog.cancel();
	  				
	  				// The black loading dialog, hidden when the reply arrived, is closed here
	  				// before step 3 gets the reply's data.
	  				closeBlackLoadingDialog();
	  				
	  				step3.initFieldsData(result);
	  				
	  				next();
	    	  }
	    	}, 1500);
		
		
	}
}
