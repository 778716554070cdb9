/*
 * Runs a three-step wizard that joins or updates a cashback newsletter subscription. Step 1 loads
 * the current contact data from the server, step 2 sends the chosen email and phone for
 * confirmation, and step 3 finalizes. The operation ("join" or "update") comes from the launching
 * intent and selects the layout, and step-1 validation may switch it to "update". The Next button
 * validates step 1 and calls initServerDataStep2, whose success callback advances with next(). On
 * step 2, Next calls initServerDataStep3, which shows a success dialog and advances after 1.5
 * seconds. The email and phone fields carry the values sent in step 2 and are read again by the
 * step 2 and step 3 callbacks.
 */
package com.valvinia.mobile.commonwizards.cashback.newsletter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.NewsletterRegistrationConfirm;
import com.branotec.entities.transaction.NewsletterRegistrationEnd;
import com.branotec.entities.transaction.NewsletterRegistrationStart;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CashBackNewsletterActivity extends AbstractWizard{

	/**
	 * The operation as launched. initServerDataStep1 copies it back into newsletterOperation, so a
	 * switch to "update" made during validation is undone whenever step 1 is reloaded.
	 */
	private String originalNewsletterOperation = "";
	public static final String NEWSLETTER_OPERATION_UPDATE = "update";
	public static final String NEWSLETTER_OPERATION_JOIN = "join";
	private String newsletterOperation = "";
	private static final Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+");
	private RelativeLayout NL_BottomLayout;
	private RelativeLayout.LayoutParams paramsBigButton, paramsSmallButton;
	/**
	 * Set during step-1 validation to "-1" (channel declined), "1" (new value typed) or the
	 * selected existing value; sent with the step 2 request and compared with "-1" in the step 2
	 * and step 3 callbacks.
	 */
	private String email;
	private String phone;


	@Inject CashBackNewsletterStep1 step1;
	@Inject CashBackNewsletterStep2 step2;
	@Inject CashBackNewsletterStep3 step3;
	private FontableTextView txtCashBackAgreeToRules;

	public String getNewsletterOperation() {
		return newsletterOperation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			// Read before super.onCreate so the operation is known before the base wizard is
			// created; with no extras both fields keep their empty default and
			// initializeContentView sets no layout.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				newsletterOperation = extras.getString("newsletterOperation");
				originalNewsletterOperation = newsletterOperation;
			}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initializeContentView() {
		// Any operation other than "join" or "update" leaves the content view unset.
		if (newsletterOperation.equals(NEWSLETTER_OPERATION_JOIN)) {
			setContentView(R.layout.cashback_newsletter_wizard_layout);
		}
		else if (newsletterOperation.equals(NEWSLETTER_OPERATION_UPDATE)){
			setContentView(R.layout.cashback_newsletter_wizard_layout_update);
		}		
	}

	@Override
	public void onCreateViewInit(Bundle arg0) {
		log("onCreateView");
		getNavigator().addActivityToStack(this);
		NL_BottomLayout = (RelativeLayout) findViewById(R.id.NL_BottomLayout);
		txtCashBackAgreeToRules = (FontableTextView) getMW_layout().findViewById(R.id.txtCashBackAgreeToRules);

		Resources r = getResources();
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

		// Passing true makes the step-1 server response fill the agreement text and the step-1
		// fields; later reloads pass false and keep what the user typed.
		setStep1(true);
		initServerDataStep1(true);

		getBtnNext().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				log("onClick cashbackBtnNext");
				// Converts the zero-based step index to the 1-based numbers used by the cases
				// below.
				int currentStep = getCurrentStepIndex() + 1;
				switch (currentStep) {
				case 1:


					// Validation of user details
					String newEmail = step1.getEmailInput1Text();
					String reNewEmail = step1.getEmailInput2Text();
					String newPhone = step1.getPhoneInput1Number();
					String reNewPhone = step1.getPhoneInput2Number();
					String newPhoneAreaCode = "";
					String reNewPhoneAreaCode = "";
					String selectedEmailSpinnerText = step1.getSelectedEmailSpinnerText();
					String selectedPhoneSpinnerText = step1.getSelectedPhoneSpinnerText();

					// Step #1
					// if neither spinner has a selection
					// the user will get an error
					if (selectedEmailSpinnerText == null && selectedPhoneSpinnerText == null){
						// Every error in this case shows an alert and breaks out of the switch, so
						// the user stays on step 1 and no request is sent.
						getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 183);
						break;
					}

					boolean isNotInterestedInEmailSelected = false;
					boolean isNotInterestedInPhoneSelected = false;
					// Check for "not interested" selections; a missing selection is treated as empty text
					if (selectedEmailSpinnerText != null)
						isNotInterestedInEmailSelected = selectedEmailSpinnerText.equals(step1.getNotInterestedInEmailAddressTxt());
					else
						selectedEmailSpinnerText = "";
					if (selectedPhoneSpinnerText != null)
						isNotInterestedInPhoneSelected = selectedPhoneSpinnerText.equals(step1.getNotInterestedInPhoneTxt());
					else
						selectedPhoneSpinnerText = "";

					// Starts from step 1's defaults; the update check below compares the spinner
					// texts against them, and the branches further down overwrite them.
					email = step1.getDefaultEmail();
					phone = step1.getDefaultPhoneNumber();

					boolean isEnterNewEmailAddressSelected = selectedEmailSpinnerText.equals(step1.getEnterEmailAddressTxt());
					boolean isEnterNewPhoneNumberSelected = selectedPhoneSpinnerText.equals(step1.getEnterPhoneTxt());
					if (newsletterOperation.equals(NEWSLETTER_OPERATION_UPDATE)){

						// In "update" operation the numbers should be different than the original data
						if (selectedEmailSpinnerText.equals(email) && selectedPhoneSpinnerText.equals(phone)){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 184);
							break;
						}

					} else {
						// In "join" operation the numbers should be different than 0 or blank
						boolean isNoNewPhoneEntered = (isEnterNewPhoneNumberSelected && (TextUtils.isEmpty(phone) && TextUtils.isEmpty(newPhone)));
						boolean isNoNewEmailEntered = (isEnterNewEmailAddressSelected && (TextUtils.isEmpty(email) && TextUtils.isEmpty(newEmail)));

						if (isNotInterestedInEmailSelected && isNotInterestedInPhoneSelected) {
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 183);
							break;
						} else if( (isNotInterestedInEmailSelected && isNoNewPhoneEntered) || (isNotInterestedInPhoneSelected && isNoNewEmailEntered)) {
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 2087);
							break;
						}
					}

					// Email is resolved and validated completely before phone, so an email error
					// stops before any phone check runs.
					if (isNotInterestedInEmailSelected) {
						// Not interested in getting the newsletter by email:
						// switch to "update" and mark the email as "-1"
						newsletterOperation = NEWSLETTER_OPERATION_UPDATE;
						email = "-1";
					} else if (selectedEmailSpinnerText != null && isEnterNewEmailAddressSelected) {
						// The user chose to enter a new email address
						email = "1";
						// Both email entries must be non-empty and each must match emailPattern.
						if (TextUtils.isEmpty(newEmail) || TextUtils.isEmpty(reNewEmail)){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 185);
							break;
						}

						if (!emailPattern.matcher(newEmail).matches() || !emailPattern.matcher(reNewEmail).matches()){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 186);
							break;
						}
					} else {
						// An existing address chosen in the spinner is sent as-is.
						email = selectedEmailSpinnerText;
					}

					if (isNotInterestedInPhoneSelected) {
						// Not interested in being contacted by phone:
						// switch to "update" and mark the phone as "-1"
						newsletterOperation = NEWSLETTER_OPERATION_UPDATE;
						phone = "-1";
					} else if (selectedPhoneSpinnerText != null && isEnterNewPhoneNumberSelected){
						// The user chose to enter a new phone number
						phone = "1";
						newPhoneAreaCode = step1.getPhoneInput1AreaCode();
						reNewPhoneAreaCode = step1.getPhoneInput2AreaCode();
						// First check if user correctly entered the verification phone
						if (!newPhone.equals(reNewPhone) || !newPhoneAreaCode.equals(reNewPhoneAreaCode)){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, getString(R.string.cashback_newsletter_not_equal_phones),null);
							break;
						}

						// Android's PhoneNumberUtils.isGlobalPhoneNumber checks each concatenated
						// area code and number.
						if (!PhoneNumberUtils.isGlobalPhoneNumber(newPhoneAreaCode + newPhone) || !PhoneNumberUtils.isGlobalPhoneNumber(reNewPhoneAreaCode + reNewPhone)){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 189);
							break;
						}

						if (TextUtils.isEmpty(newPhone) || TextUtils.isEmpty(reNewPhone)){
							getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 188);
							break;
						}

					} else {
						// An existing number chosen in the spinner is sent as-is.
						phone = selectedPhoneSpinnerText;
					}


					// Agreement to the rules is checked last, after all contact checks pass.
					if (!step1.isReadRules()){
						getErrorManager().openAlertDialog(CashBackNewsletterActivity.this, 182);
						break;
					}
					// The wizard advances only in this request's success callback, not here.
					initServerDataStep2(newsletterOperation, newEmail, reNewEmail, newPhone, reNewPhone, newPhoneAreaCode, reNewPhoneAreaCode);
					break;
				case 2:
					// Sends the final confirmation with the operation as possibly switched during
					// step 1.
					initServerDataStep3(newsletterOperation);
					break;
				case 3: //finish
					finishWizard();
					break;
				}

			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				prev();
			}
		});

	}


	/**
	 * Acts only in update mode: marks both channels as "-1" and sends step 2 with empty new
	 * values, which advances on success like a normal Next.
	 */
	public void removeFromNLClick(View v){
		if (newsletterOperation.equals(NEWSLETTER_OPERATION_UPDATE)) {
			newsletterOperation = NEWSLETTER_OPERATION_UPDATE;
			email = "-1";
			phone = "-1";
			initServerDataStep2(newsletterOperation, "", "", "" , "" , "", "");
		}
	}
	@Override
	public void finishWizard() {
		finish();
		overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
	}

	@Override
	public void prev() {
		log("onClick cashbackBtnPrev");
		int currentStep = getCurrentStepIndex() + 1;
		switch (currentStep) {
		case 2:
			initServerDataStep1(false);
			super.prev();
			break;
		case 3:
			Intent i = new Intent(this, getUserSessionData().getViewPagerCls());
			startActivity(i);
			break;
		}
		
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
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
		final List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.wzd_details));
		titlesList.add(getResources().getString(R.string.wzd_approval));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		// The step-1 response fills the agreement text and the step-1 fields.
		return (newsletterOperation == NEWSLETTER_OPERATION_UPDATE) ? 
		getResources().getString(R.string.cashback_newsletter_title) :
		getResources().getString(R.string.cashback_newsletter_title);
	}
	
	@Override
	protected void afterStepChanged(){
		log("afterStepChanged");
		int currentStep = getCurrentStepIndex() + 1;
		handleHeaderNext(currentStep);
		switch (currentStep) {
		case 1:
			setStep1(false);
			initServerDataStep1(false);
			break;
		case 2:
			setStep2();
			break;
		case 3: //finish
			setStep3();
			break;
		}
		
	}

	/**
	 * Shows the agreement text and places the shadow above it; in join mode it also adds a rule
	 * pinning the buttons to the bottom. Any exception, such as a failed layout params cast, is
	 * printed and ignored.
	 */
	private void setStep1(boolean isFirstTime) {
		log("setStep1");
		setButtons(1, getResources().getString(R.string.wzd_next),null);
		try {
			txtCashBackAgreeToRules.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams bottomShadowLayoutParams = (RelativeLayout.LayoutParams) getMWL_shadow().getLayoutParams();
			bottomShadowLayoutParams.addRule(RelativeLayout.ABOVE,txtCashBackAgreeToRules.getId());
			getMWL_shadow().setLayoutParams(bottomShadowLayoutParams);

			RelativeLayout.LayoutParams bottomButtonsLayoutParams = (RelativeLayout.LayoutParams) NL_BottomLayout.getLayoutParams();
			if (!newsletterOperation.equals(NEWSLETTER_OPERATION_UPDATE)) {
				bottomButtonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the agreement text, places the shadow above the button bar pinned to the bottom, and
	 * labels Next as approve-and-send and Prev as back.
	 */
	private void setStep2() {
		log("setStep2");
		txtCashBackAgreeToRules.setVisibility(View.GONE);

		RelativeLayout.LayoutParams bottomShadowLayoutParams = (RelativeLayout.LayoutParams) getMWL_shadow().getLayoutParams();
		bottomShadowLayoutParams.addRule(RelativeLayout.ABOVE,NL_BottomLayout.getId());
		getMWL_shadow().setLayoutParams(bottomShadowLayoutParams);

		RelativeLayout.LayoutParams bottomButtonsLayoutParams = (RelativeLayout.LayoutParams) NL_BottomLayout.getLayoutParams();
		bottomButtonsLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		NL_BottomLayout.setLayoutParams(bottomButtonsLayoutParams);
		setButtons(2, getResources().getString(R.string.cashback_newsletter_approve_data_send_button_text)
				, getResources().getString(R.string.cashback_newsletter_step2_back_button_text));
	}

	/**
	 * Next is labelled "back to cashback" and finishes the wizard; Prev is labelled "continue to
	 * account management", which prev() handles by opening another activity.
	 */
	private void setStep3() {
		log("setStep3");
		setButtons(2, getResources().getString(R.string.cashback_newsletter_back_to_cashback_button_text)
				,getResources().getString(R.string.cashback_newsletter_continue_to_account_mngmnt_button_text));
	}

	private void initServerDataStep1(final boolean initFields) {
		// Undoes any operation switch made by step-1 validation before the data is requested
		// again.
		newsletterOperation = originalNewsletterOperation;
		log("initServerDataStep1");
		showLoadingDialog();
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.newsletterstep1.getCode());
		DefaultCallback<NewsletterRegistrationStart> callback = new DefaultCallback<NewsletterRegistrationStart>(this,getErrorManager()) {

			@Override
			public void onPostSuccess(NewsletterRegistrationStart result) {
				// With initFields false the response is ignored and only the loading dialog is
				// closed, so user input survives.
				if (initFields) {
					txtCashBackAgreeToRules.setText(result.getAgreementRemark());
					step1.initFieldsData(result);
				}
				closeLoadingDialog();
			}
			

			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				// Without step-1 data the wizard cannot go on, so it closes once the alert is
				// dismissed.
				getErrorManager().openAlertDialog(context,e,new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						
					}
				});
			}

			@Override
			public void onWarning(NewsletterRegistrationStart result, BranotecException e) {
				// A warning is handled as a success, and then the warning is shown.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}			
		};
		getInvocationApi().getCashBack().newsletterStep1(callback,newsletterOperation);
	}

	private void initServerDataStep2(final String aNewsletterOperation, String newEmail, String reNewEmail, String newPhone, String reNewPhone, String areaCode, String reAreaCode) {
		log("initServerDataStep2");
		showLoadingDialog();
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.newsletterstep2.getCode());
		DefaultCallback<NewsletterRegistrationConfirm> callback = new DefaultCallback<NewsletterRegistrationConfirm>(this,getErrorManager()) {

			@Override
			public void onPostSuccess(NewsletterRegistrationConfirm result) {
				// Step 2 is told which channels were declined, then next() moves the wizard
				// forward; this only happens on success or warning.
				step2.initFieldsData(result, email.equals("-1"), phone.equals("-1"));
				closeLoadingDialog();
				next();
			}
			
			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// On failure the step-1 data is reloaded with the fields kept, which also resets
				// the operation, and then the error is shown.
				initServerDataStep1(false);
				getErrorManager().openAlertDialog(context,e);
			}

			@Override
			public void onWarning(NewsletterRegistrationConfirm result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		// email and phone carry "-1", "1" or the existing value chosen in the spinner, and the
		// typed entries travel alongside them.
		getInvocationApi().getCashBack().newsletterStep2(callback,aNewsletterOperation, email, newEmail, reNewEmail, phone, newPhone, reNewPhone, areaCode, reAreaCode);
	}	

	private void initServerDataStep3(String aNewsletterOperation) {
		log("initServerDataStep3");
		// This black loading dialog is hidden on success and only closed by the delayed runnable
		// in setSuccessDialog.
		showBlackLoadingDialog();
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.newsletterstep3.getCode());
		DefaultCallback<NewsletterRegistrationEnd> callback = new DefaultCallback<NewsletterRegistrationEnd>(this,getErrorManager()) {

			@Override
			public void onPostSuccess(NewsletterRegistrationEnd result) {				
				hideBlackLoadingDialog();	
				setSuccessDialog(result);
			}
			
			@Override
			public void onFailure(BranotecException e) {
				log("onFailure");
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context,e,new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
						// A failed final step returns the wizard to step 1 once the alert is
						// dismissed.
						goToStep1();						
					}
				});
			}

			@Override
			public void onWarning(NewsletterRegistrationEnd result, BranotecException e) {
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
		getInvocationApi().getCashBack().newsletterStep3(callback,aNewsletterOperation);
	}

	/**
	 * Overrides the current operation until the next step-1 reload restores the original one.
	 */
	public void setNewsLetterOperation(String newsletterOperation) {
		this.newsletterOperation = newsletterOperation;
	}

	/**
	 * Shows a full-screen success dialog for 1500 ms. new Handler() binds to the calling thread's
	 * Looper, and the posted runnable then cancels the dialog, closes the loading dialog, fills
	 * step 3 and advances to it.
	 */
	public void setSuccessDialog(final NewsletterRegistrationEnd result) {
		final Dialog dialog = new Dialog(CashBackNewsletterActivity.this,R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
		    public void run()
		    {
		    	dialog.cancel();
		        // Code here will run in UI thread
		        closeBlackLoadingDialog();
		        step3.initFieldsData(result, email.equals("-1"), phone.equals("-1"));
		        next();
		    }
		}, 1500);
	}

}
