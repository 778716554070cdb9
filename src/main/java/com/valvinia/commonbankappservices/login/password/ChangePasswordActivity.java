/*
 * Runs a two-step change-password wizard: step one collects the current, new and re-entered
 * passwords, and step two is reached after the server accepts the change. onCreateViewInit reads
 * the launching Intent to preset the flow, password type, user and old password, and wires the
 * navigation buttons. Pressing Next on step one validates locally, then initServerDataStep2CA
 * picks an endpoint and a state from the flow and calls the server. On success an optional
 * identifier fetch may run, and setSuccessDialog shows a timed confirmation before advancing.
 * Closing or leaving from the last step returns the user name, new password and organization as
 * the activity result.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewHelper;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.FastBalanceInvocation;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends AbstractWizard {

	@Inject
	ChangePasswordStep1 step1;

	@Inject
	ChangePasswordStep2 step2;
	
	@Inject
	FastBalanceInvocation fastBalanceInvocation;

	/**
	 * Set from the launching Intent in onCreateViewInit. strFlow may later be defaulted in
	 * initServerDataStep2CA, and password, when present, replaces the current-password field
	 * entry.
	 */
	private boolean isManuallyInitiatedPassChange;
	private String strFlow;
	private String passwordType;

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	/**
	 * Overwritten from shared preferences just before the server call, so setWizardResult returns
	 * the stored value once a change has been attempted.
	 */
	private String organization = "106402333";
	private String userIdentifier, password;
	private QuickViewHelper quickViewHelper;
	
	public String getStrFlow() {
		return strFlow;
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {

		// The list order defines the step indices used throughout: step1 is index 0 and step2 is
		// index 1.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();

		res.add(step1);
		res.add(step2);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {

		List<String> titlesList = new ArrayList<String>();
		
		titlesList.add(getResources().getString(R.string.change_password_step1));
		titlesList.add(getResources().getString(R.string.change_password_step2));

		return titlesList;
	}

	@Override
	/**
	 * Provides string values acting as main title.
	 */
	public String provideMainTitle() {

		return getResources().getString(R.string.change_password_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {

		// Used by the success callback to decide whether an QuaterenId is fetched after the password
		// change.
		quickViewHelper = new QuickViewHelper(cache, errorManager, fastBalanceInvocation);
		
		Resources r = getResources();

		getWizardNavigationCloseButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The result is set only when closing from the last step; closing earlier finishes
				// without calling setWizardResult.
				if (getCurrentStepIndex() == getNumOfSteps() - 1) setWizardResult();
				finish();
				overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);

			}
		});

		// The big button is right-aligned with margins on all four sides; the small one is
		// left-aligned with no right margin. Sizes go through ResolutionUtils.getPixels with the
		// activity's Resources.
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

		getBtnNext().setOnClickListener(new OnNextClickListener());
		getBtnPrev().setOnClickListener(new OnPrevClickListener());

		Intent i = getIntent();

		// Extras read are isManual, userName, password, flow and passwordType. The manual flag and
		// the flow are each passed to step1's update methods, and a supplied password hides the
		// old-password field because that value is used instead.
		if (i != null) {

			isManuallyInitiatedPassChange=i.getBooleanExtra("isManual", false);	
			if (isManuallyInitiatedPassChange){
				step1.updateCpTitleFromManual();
			}

			userIdentifier = i.getStringExtra("userName");
			password = i.getStringExtra("password");
			strFlow = i.getStringExtra("flow");
			passwordType = i.getStringExtra("passwordType");
			
			if (strFlow != null){
				step1.updateCpTitleFromFlow(strFlow, passwordType);
			} 
			if (!TextUtils.isEmpty(password)) {
				step1.setShowOldPassword(false);

			}
		}	
		// Falls back to the session's user identifier, then strips every '!': for example '!12345'
		// becomes '12345'.
		if (TextUtils.isEmpty(userIdentifier)) {
			userIdentifier = getUserSessionData().getUserIdentifier();
		}
		if (!TextUtils.isEmpty(userIdentifier) && userIdentifier.startsWith("!")) {
			userIdentifier = userIdentifier.replace("!", "");
		}

		setStep1();

	}

	public void updateCpTitleFromFlow() {
		if (strFlow != null) {
			step1.updateCpTitleFromFlow(strFlow, passwordType);
		}
	}
	
	public void updateCpTitleFromManual() {
		if (isManuallyInitiatedPassChange) {
			step1.updateCpTitleFromManual();
		}
	}

	private void initServerDataStep2CA(String pass, String pass1, String pass2) {
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.changepassword.getCode());

		showBlackLoadingDialog();

		// replace removes every '!', not only a leading one, so '!ab!c' becomes 'abc'.
		if (pass.startsWith("!"))
			pass = pass.replace("!", "");

		String url = "";

		// A missing flow defaults to EXPLICITCHANGEPASSWORD, and that value stays stored in
		// strFlow for the later checks and the identifier fetch.
		if (TextUtils.isEmpty(strFlow))
			strFlow = CaResponse.FLOW.EXPLICITCHANGEPASSWORD.toString();

		LogUtils.d("ChangePasswordActivity", "strFlow: " + strFlow);
		
		// default URL + STATE
		url = "/fmp/changepassword";
		String state = CaResponse.STATE.STEPUPKBA.toString();

		// The resulting choices are: MCP goes to /mcp/changepassword with STEPUPKBA;
		// EXPLICITCHANGEPASSWORD or ABOUTTOEXPIRE go to /changepassword with CHANGEPASSWORD; any
		// other flow keeps /fmp/changepassword with STEPUPKBA.
		if (strFlow.equals(CaResponse.FLOW.MCP.toString())) {
			url = "/mcp/changepassword";
		}
		
		// change the URL + STATE
		else if (strFlow.equals(CaResponse.FLOW.EXPLICITCHANGEPASSWORD.toString())
				|| strFlow.equals(CaResponse.FLOW.ABOUTTOEXPIRE.toString())){
			url = "/changepassword";
			state = CaResponse.STATE.CHANGEPASSWORD.toString();
		}

		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {				
				// The session flag is set before any dialog, so it holds even if the identifier
				// branch below throws.
				UserSessionData.getInstance().setExitChangePasswordWithSuccess(true);
				hideBlackLoadingDialog();
				
				if (QuickViewHelper.isLoginCurrentGuid(ChangePasswordActivity.this)) {

					try {
							AID aid = new AID(ChangePasswordActivity.this);
						// The QuaterenId is fetched for non-MCP flows, or for MCP when passwordType
						// is "1", and only when an existing Quateren entry is found. Any exception
						// here still shows the success dialog.
						if ((!strFlow.equals(CaResponse.FLOW.MCP.toString()) || passwordType.equals("1")) &&
								quickViewHelper.checkForExistingQuateren(aid)) {
							getQuaterenId(aid, result);
						} else {
							setSuccessDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						setSuccessDialog();
					}
				} else {
					setSuccessDialog();
				}
			}

			@Override
			public void onFailure(BranotecException e) {
				// On failure closeBlackLoadingDialog runs, and dismissing the alert returns the
				// wizard to step one for another attempt.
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
			public void onWarning(CaResponse result, BranotecException e) {
				// A warning runs the full success path first, then shows the warning alert over
				// it.
				onPostSuccess(result);
				getErrorManager().openAlertDialog(context, e);
			}
		};
	
		// Shared preferences
		organization = PreferencesUtils.loadPreferencesString(this, "organization");
		
		// Only the current and new passwords are sent; the re-entered one was already compared
		// against the new one in OnNextClickListener.
		getInvocationApi().getCAInvocation().changeForgotPassword(callback, url, organization, userIdentifier, strFlow, state, pass, pass1);

	}
	
	/**
	 * Asks server for QuaterenId and provisions it into the given AID.
	 */
	private void getQuaterenId(final AID aid, final CaResponse result) {

		// Every outcome of this request ends in setSuccessDialog: success after provisioning, even
		// when it throws AIDException; failure after alert 27 is dismissed; and a warning through
		// the success path.
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(ChangePasswordActivity.this, getErrorManager()) {

			@Override
			public void onPostSuccess(final CaResponse result) {
				
				try {
					// The success dialog is shown whether or not provisioning succeeds.
					aid.provisionAccount(result.getResult().getQuaterenID(), "https://www.bank.example");
					setSuccessDialog();
				} catch (AIDException e) {
					LogUtils.d("getQuaterenId", "AIDException - " + e.getMessage());
					e.printStackTrace();
					setSuccessDialog();
				}

			}

			@Override
			public void onFailure(BranotecException e) {
				getErrorManager().openAlertDialog(context, 27, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						logV("onDismiss");
						setSuccessDialog();
					}
				});
			}

			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
			}
		};

        // The request carries the current flow and the fixed step value "finish".
        getInvocationApi().getCAInvocation().getQuaterenId(callback, strFlow, "finish");
	}

	@Override
	public void prev() {

		// Only step index 1 can go back; on step 0 the Previous button does nothing.
		switch (getCurrentStepIndex()) {
		
		case 1:
			super.prev();
			break;

		
		default:
			
			break;

		}

	}

	@Override
	protected void setWizardResult() {
		Intent i = new Intent();
		i.putExtra("userName", userIdentifier);
		// The password returned is step1's new password, read from the field at the time of the
		// call.
		i.putExtra("password", step1.geNewPassword());
		i.putExtra("organization", organization);
		setResult(RESULT_OK, i);
	}
	
	@Override
	public void onBackPressed() {

		// On the last step back press finishes the wizard with a result
		if (getCurrentStepIndex() == getNumOfSteps() - 1) {
			setWizardResult();
			finishWizard();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void afterStepChanged() {

		// handleHeaderNext gets a 1-based step number: index 0 passes 1.
		handleHeaderNext(getCurrentStepIndex() + 1);

		switch (getCurrentStepIndex()) {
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

	private void setStep1() {
		// Step one's button shows the generic next label and step two's its own label; both pass 1
		// as the first argument of setButtons.
		setButtons(1, getResources().getString(R.string.wzd_next), null);

	}

	private void setStep2() {
		setButtons(1, getResources().getString(R.string.change_password_step2_btn), null);
	}

	private class OnPrevClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			prev();

		}

	}

	private class OnNextClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (getCurrentStepIndex()) {

			case 0:
			{
				// A password passed in the Intent takes precedence over the step1 field.
				String currPass;
				if (TextUtils.isEmpty(password)) {
					currPass = step1.geCurrentPassword();
				} else {
					currPass = password;
				}

				String newPass = step1.geNewPassword();
				String reEnterPass = step1.geReEnterPassword();

				// Checks run in order and the first failure wins; each failure shows its alert and
				// clears step1's fields. The rules are: current at least 6 characters, new 8 to 14
				// inclusive, re-entered equal to new. Example: current 'abc123' (6) with new
				// 'abcdefg' (7) fails at the length check with alert 282.
				if (TextUtils.isEmpty(currPass)) {
					String fieldName = getResources().getString(R.string.current_password_text);
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 1, " " + fieldName);
					step1.clearFileds();
				} else if (TextUtils.isEmpty(newPass)) {
					String fieldName = getResources().getString(R.string.new_password_text);
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 1, " " + fieldName);
					step1.clearFileds();
				} else if (TextUtils.isEmpty(reEnterPass)) {
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 244);
					step1.clearFileds();
				} else if (currPass.length() < 6) {
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 127);
					step1.clearFileds();
				} else if (newPass.length() < 8 || newPass.length() > 14) {
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 282);
					step1.clearFileds();
				} else if (!newPass.equals(reEnterPass)) {
					getErrorManager().openAlertDialog(ChangePasswordActivity.this, 41);
					step1.clearFileds();
				} else {
					initServerDataStep2CA(currPass, newPass, reEnterPass);
				}
				break;
			}
			// On the last step, Next finishes the wizard with the result, as Back and Close do.
			case 1:
				setWizardResult();
				finishWizard();
				break;

			default:
				break;
			}

		}
	}

	public void setSuccessDialog() {
		log("setSuccessDialog");

		hideBlackLoadingDialog();

		// The dialog is built full-screen on step2's context, with its layout chosen by comparing
		// the build's application ID.
		Context contextStep2 = step2.getContext();
		final Dialog dialog = new Dialog(contextStep2, R.style.full_screen_dialog);

		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
			dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully_beonline);
		} else {
			dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		}

		dialog.show();
		// After 1500 ms the dialog is cancelled, closeBlackLoadingDialog runs and next() moves the
		// wizard to step2. The Handler posts to the looper of the thread that called this method.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();

				next();

			}
		}, 1500);
	}


}
