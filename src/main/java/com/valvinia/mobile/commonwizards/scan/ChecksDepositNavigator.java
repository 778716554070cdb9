/*
 * Shows the first screen of check deposit and sends the user to one of three flows: scanning a
 * paper check, depositing a digital check, or cancelling a digital check verification. onCreate
 * picks the layout by the build's application ID and wires the click handlers. When digital checks
 * are enabled and the user is logged in, it calls initServerData, whose callback passes the
 * response to initFieldsData to replace the description texts. Each title toggles its own
 * description panel. In the beonline build the scan button is clicked in code at the end of
 * onCreate, so that screen is left at once.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard.DigitalCheckCancelVerificationActivity;
import com.valvinia.mobile.commonwizards.digitalchecks.depositWizard.DigitalCheckDepositActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.MappingEnum;
import com.valvinia.mobile.ui.wizard.LoadingDialog;

import retrofit.client.Response;

/**
 * 
 * This activity is showen on the first screen of  'deposite check' wizard, 
 * its holds 2 button - 
 * 1 - deposite chekc by camera
 * 2 - deosite a digital check
 * 
 */
public class ChecksDepositNavigator extends BranotecActivity {

	private ImageButton CN_btnClose;
	
	private FontableTextView CN_btnScanCheck;
	private FontableTextView CN_btnDigitalCheck;
	
	private FontableTextView CN_ScanCheckTitle;
	private FontableTextView CN_ScanCheckDesc;
	private FontableTextView CN_DigitalCheckTitle;
	private FontableTextView CN_DigitalCheckDesc;
	private FontableTextView CN_CancelVerification;
	
	/**
	 * Created in onCreate before initServerData can run. It is shown while the step-one request is
	 * pending and dismissed through closeLoadingDialog on the success, failure and warning paths.
	 */
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The beonline build gets its own layout. The same ID check is repeated further down to
		// skip the server call and to click scan automatically.
		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
			setContentView(R.layout.checks_deposit_navigator_layout_beonline);
		} else {
			setContentView(R.layout.checks_deposit_navigator_layout);
		}

		// The close button is looked up inside the header wrapper rather than in the whole window.
		RelativeLayout headerWrapper = (RelativeLayout) findViewById(R.id.headerWrapper);
		
		CN_btnClose = (ImageButton) headerWrapper.findViewById(R.id.CN_imgClose);
		// The close label is read from session static data with no null checks, so that data must
		// already be loaded when this screen opens.
		CN_btnClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());
		CN_btnScanCheck = (FontableTextView) findViewById(R.id.CN_btnScanCheck);
		CN_btnDigitalCheck = (FontableTextView) findViewById(R.id.CN_btnDigitalCheck);
		CN_ScanCheckTitle = (FontableTextView) findViewById(R.id.CN_ScanCheckTitle);
		CN_ScanCheckDesc = (FontableTextView) findViewById(R.id.CN_ScanCheckDesc);
		
		//in case of digital check
		CN_DigitalCheckTitle = (FontableTextView) findViewById(R.id.CN_DigitalCheckTitle);
		CN_DigitalCheckDesc = (FontableTextView) findViewById(R.id.CN_DigitalCheckDesc);
		CN_CancelVerification = (FontableTextView) findViewById(R.id.CN_CancelVerification);
		
		CN_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); 
			}
		});
		
		CN_btnScanCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When logged in, the scan activity is started and RESULT_OK is returned with no
				// data, so the caller receives no openLogin extra.
				if(UserSessionData.getInstance().isAfterLogin()) {
					//open the 'click check by camera' activity
					Intent intent = new Intent(ChecksDepositNavigator.this, ScanChecksCarification.class);
					startActivity(intent);
					
					setResult(RESULT_OK);
					finish();
				}else{
					//user isn't after login

					Intent resultData = new Intent();
					// This screen does not open login itself. It returns to its caller with
					// openLogin set to true, this screen's page ID and the pageDesc it was
					// launched with, and leaves the caller to act on these extras.
					resultData.putExtra("openLogin", true);
					resultData.putExtra("pageId", MappingEnum.CHECK_DEPOSITE_ACTIVITY.getPageId());
					resultData.putExtra("pageDesc", getIntent().getStringExtra("pageDesc"));
					setResult(RESULT_OK, resultData);
					// Sets the animation for the transition that the following finish triggers.
					overridePendingTransition(R.anim.wzd_in_anim, R.anim.nothing_in);
					finish();
					
				}
			}
		});
		
		CN_btnDigitalCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//open the desposite wizard activity
				Intent intent = new Intent(ChecksDepositNavigator.this, DigitalCheckDepositActivity.class);
				
				startActivity(intent);
				
				// finish takes this navigator off the back stack, so pressing back in the deposit
				// wizard does not return here.
				finish(); 
			}
		});
		
		CN_CancelVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//open the cancel verification wizard activity
				Intent intent = new Intent(ChecksDepositNavigator.this, DigitalCheckCancelVerificationActivity.class);
				
				startActivity(intent);
				
				finish(); 
			}
		});
		
		CN_ScanCheckTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title works as an expander. When the description is hidden, the title turns
				// light, the description is shown and its text is announced for accessibility.
				// Otherwise the description is hidden and the dark color comes back.
				if (CN_ScanCheckDesc.getVisibility() == View.GONE) {
					CN_ScanCheckTitle.setTextColor(getResources().getColor(R.color.grey_light6));
					CN_ScanCheckDesc.setVisibility(View.VISIBLE);
					BankAccessabilityManager.getInstance().sendAnnouncement(v.getContext(),
							(String) CN_ScanCheckDesc.getText());
				} else {
					CN_ScanCheckTitle.setTextColor(getResources().getColor(R.color.grey_dark6));
					CN_ScanCheckDesc.setVisibility(View.GONE);
				}
			}
		});
		
		// Same toggle as the scan title, applied to the digital check description.
		CN_DigitalCheckTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CN_DigitalCheckDesc.getVisibility() == View.GONE) {
					CN_DigitalCheckTitle.setTextColor(getResources().getColor(R.color.grey_light6));
					CN_DigitalCheckDesc.setVisibility(View.VISIBLE);
					BankAccessabilityManager.getInstance().sendAnnouncement(v.getContext(),
							(String) CN_DigitalCheckDesc.getText());
				} else {
					CN_DigitalCheckTitle.setTextColor(getResources().getColor(R.color.grey_dark6));
					CN_DigitalCheckDesc.setVisibility(View.GONE);
				}
			}
		});
		
		// Must exist before initServerData is called below, because that method shows it straight
		// away.
		loadingDialog = new LoadingDialog(this,
				R.style.full_screen_dialog);
		
		
		// Server descriptions are fetched only when digital checks are enabled, the user is
		// logged in and this is not the beonline build, which leaves this screen at once.
		// Otherwise the layout's own texts stay. With the feature off, only the scan
		// button remains visible.
		if(UserSessionData.getInstance().getAndroidData().
				getProjectsKeys().isDigitalCheckEnabled()){
			if(UserSessionData.getInstance().isAfterLogin()
					&& !"com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				initServerData();
			}
		}else{
			CN_btnDigitalCheck.setVisibility(View.GONE);
			CN_CancelVerification.setVisibility(View.GONE);
			
			CN_ScanCheckTitle.setVisibility(View.GONE);
			CN_DigitalCheckTitle.setVisibility(View.GONE);
		}

		// Runs after all setup. In the beonline build the scan handler either starts the scan
		// activity or returns the login request, and it finishes this activity in both cases.
		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
			CN_btnScanCheck.performClick();
		}
		
	}
	
	/**
	 * Method to close loading dialog
	 */
	private void closeLoadingDialog(){
		  
		// The guard matters on the warning path. onWarning closes the dialog, and after the alert
		// is dismissed it calls onPostSuccess, which closes it again; the second call is skipped
		// because the dialog is no longer showing.
		if(loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * Method to make service call to get init data according to server
	 * truth data for digital check
	 * 
	 */
	private void initServerData(){
		
		loadingDialog.show();
		// Requests step one of the digital deposit. On success with a null body, the texts from
		// the layout stay in place.
		getInvocationApi().getDigitalCheckInvocation().digitalChecksDepositStep1(new DefaultRestCallback<CheckDepositInitObject> (this, getErrorManager()) {
			@Override 
			public void onPostSuccess(CheckDepositInitObject checkDepositInitObject, Response response) { 
				closeLoadingDialog();
				
				if (checkDepositInitObject != null)
					initFieldsData(checkDepositInitObject);
			}

			@Override
			public void onPostFailure(BranotecException branotecException) {
				closeLoadingDialog();
				// On failure only the error alert is shown, and the layout's own descriptions
				// remain.
				getErrorManager().openAlertDialog(ChecksDepositNavigator.this, branotecException);
			}

			@Override
			public void onWarning(CheckDepositInitObject restResponseEntity, final Response response,
					BranotecException warning) {
				closeLoadingDialog();
				
				// A warning is shown first as an alert. Once the user dismisses it, onPostSuccess
				// runs with the same entity, so the descriptions are still filled in.
				getErrorManager().openAlertDialog(ChecksDepositNavigator.this,
						warning, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(restResponseEntity, response);
							}
						});
			}
			
		});
	}
	
	/**
	 * Method to init screen fields acording to service call
	 * for digital check
	 * 
	 */
	public void initFieldsData(CheckDepositInitObject checkDepositInitObject) {
			// Each message description replaces the layout text only when it is non-null, so a
			// missing message keeps the default text for that section.
			String scandCheckMsg = checkDepositInitObject
					.getRegularChequeMessages().getMessageDescription();
			String digitalCheckMsg = checkDepositInitObject
					.getDigitalChequeMessages().getMessageDescription();

			if (scandCheckMsg != null)
				CN_ScanCheckDesc.setText( scandCheckMsg);
			if (digitalCheckMsg != null)
				CN_DigitalCheckDesc.setText( digitalCheckMsg);
	}
}
