/*
 * Builds a support screen with buttons that dial the support phone, open an email to the support
 * address, or close with a slide-down animation. For logged-in users it also offers a call-me
 * form. The form combines an area code chosen from a spinner with a typed cell number and sends it
 * through the login API. Contact details, hours and area codes all come from the session's
 * pre-login data. The layout, the visible panels and the logo depend on the build's application
 * ID, the login state and whether this is the business app.
 */
package com.valvinia.mobile.ui.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.CallMeSummary;

import java.util.ArrayList;
import java.util.List;

public class SupportActivity extends BranotecActivity {

	private ImageView ivLogo, supClose;
	private RelativeLayout btnCallSupport, btnMailSupport, btnSend, imgTechGuy, SupportCallRL, SupportCallSuccessRL,  Sup_layoutCellNumber;
	private FontableTextView supSubTitle, hoursSupportDesc, callYouResponseDesc, techGuyDesc;
	private AutoResizeEditText Sup_txtCellNumberValue;
	private SpinnerButton Sup_spnBtnAreaCode;
	/**
	 * Filled from the launching intent's "appName" extra and shown in the subtitle next to the
	 * version name.
	 */
	private String appName = "";
	private View Sup_includeNumber;
	private ProgressBar sendProgressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		// Only a build whose application ID equals this exact string gets the alternate layout;
		// every other build uses the default one.
		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
			setContentView(R.layout.support_layout_beonline);
		}
		else{
			setContentView(R.layout.support_layout);

		}
		
		Intent i = getIntent();
		if(i !=null)
			appName = i.getStringExtra("appName");

		supSubTitle = (FontableTextView) findViewById(R.id.supSubTitle);
		hoursSupportDesc = (FontableTextView) findViewById(R.id.hoursSupportDesc);
		callYouResponseDesc = (FontableTextView) findViewById(R.id.callYouResponseDesc);
		techGuyDesc = (FontableTextView) findViewById(R.id.techGuyDesc);
		supClose = (ImageView) findViewById(R.id.supClose);
		ivLogo = (ImageView) findViewById(R.id.imgBranotecLogo);

		supClose.setContentDescription(
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		ivLogo.setContentDescription(
				UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getBankHapoalim());

		btnCallSupport = (RelativeLayout) findViewById(R.id.btnCallSupport);
		btnMailSupport = (RelativeLayout) findViewById(R.id.btnMailSupport);
		imgTechGuy = (RelativeLayout) findViewById(R.id.imgTechGuy);
		SupportCallRL = (RelativeLayout) findViewById(R.id.SupportCallRL);
		btnSend=(RelativeLayout)findViewById(R.id.btnSend);
		SupportCallSuccessRL=(RelativeLayout)findViewById(R.id.SupportCallSuccessRL);
		Sup_layoutCellNumber=(RelativeLayout)findViewById(R.id.Sup_layoutCellNumber);
		Sup_includeNumber=findViewById(R.id.Sup_includeNumber);
		// The helper returns the edit text inside the included number view, set up with the cell
		// label, numeric input and the value 7, which matches the minimum length the send button
		// checks.
		Sup_txtCellNumberValue=ViewUtils.setCustemEditText(getResources(), Sup_includeNumber, getResources().getString(R.string.support_after_login_cell), InputType.TYPE_CLASS_NUMBER, 7);
		Sup_spnBtnAreaCode=(SpinnerButton)findViewById(R.id.Sup_spnBtnAreaCode);
		sendProgressBar = (ProgressBar)findViewById(R.id.sendProgressBar);

		// The spinner is filled before any button listener can fire, so the send handler always
		// reads an initialised area code.
		initAreaCodesSpinner();

		supSubTitle.setText(getString(R.string.support_sub_title_app_name)+" "+appName+" - "+(getString(R.string.support_sub_title_version) + " " + getUserSessionData()
				.getApplicationVersionName(this)));
		hoursSupportDesc.setText(getUserSessionData().getPreLoginData().getServiceAndSupportHours());
		techGuyDesc.setText(getUserSessionData().getPreLoginData().getServiceAndSupportHowToEnterAccount());
		
		// The success panel starts hidden; only a successful or warning call-me response reveals
		// it.
		SupportCallSuccessRL.setVisibility(View.GONE);
		
		btnCallSupport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent driveIntent = new Intent(Intent.ACTION_DIAL);
				driveIntent.setData(Uri.parse("tel:"+getUserSessionData().getPreLoginData().getServiceAndSupportPhone()));
				// The dial intent is started only when some app resolves it, so a device without a
				// dialer does nothing instead of throwing.
				if (driveIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(driveIntent);
				}
			}
		});

		btnMailSupport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No resolve check is made here, unlike the dial button, so startActivity runs
				// even when no app handles the send intent.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				String[] receivers = new String[]{getUserSessionData().getPreLoginData().getServiceAndSupportEmail()};
				emailIntent.putExtra(Intent.EXTRA_EMAIL, receivers);
				startActivity(emailIntent);
			}
		});

		supClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.nothing,R.anim.slide_up_to_down);				
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String number=Sup_txtCellNumberValue.getText().toString();

				// An empty field shows alert 1 with the field label appended, a number shorter
				// than 7 characters shows alert 143, and anything else is sent. For example, area
				// code "050" and number "1234567" are sent as "0501234567".
				if(TextUtils.isEmpty(number)){
					getErrorManager().openAlertDialog(SupportActivity.this,1," "+getResources().getString(R.string.support_after_login_cell));
				} else if(number.length()< 7) {
					getErrorManager().openAlertDialog(SupportActivity.this,143);
				} else {
					performCallMe(Sup_spnBtnAreaCode.getText() +number);
				}
			}
		});
		
		// The login state is applied after all views are bound, because it changes their
		// visibility and margins.
		setLoginState();

		if(UserSessionData.getInstance().isBusinessApp()){
			ivLogo.setBackgroundResource(R.drawable.branotec_logo);
		}
	}

	/**
	 * The business-app check runs last, so it overrides both login branches and hides the tech
	 * image and the call-me panel alike.
	 */
	private void setLoginState() {
		// user is logged in
		if(getUserSessionData().isLoggedIn()) {
			
			
			imgTechGuy.setVisibility(View.GONE);
			SupportCallRL.setVisibility(View.VISIBLE);
				
			// Logged-in users get top and side margins on the call button, computed through
			// ResolutionUtils from fixed values, because the call-me panel now sits beside it.
			RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams)btnCallSupport.getLayoutParams();
			btnLp.setMargins(ResolutionUtils.getPixels(14.67, getResources()), ResolutionUtils.getPixels(20.00, getResources()), ResolutionUtils.getPixels(14.67, getResources()), 0);	
				
		}
		else { // user is NOT logged in
			imgTechGuy.setVisibility(View.VISIBLE);
			SupportCallRL.setVisibility(View.GONE);
		}
		if(UserSessionData.getInstance().isBusinessApp()){
			imgTechGuy.setVisibility(View.GONE);
			SupportCallRL.setVisibility(View.GONE);
		}
	}


	/**
	 * Each area code is used as both the key and the label of its pair. The eleventh code is
	 * preselected, so the list must hold at least eleven entries for get(10) to succeed.
	 */
	private void initAreaCodesSpinner() {
		List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<>();
		for(AreaCodeItem code : getUserSessionData().getPreLoginData().getAreaCodeItems()) {
			Pair<String, String> i = new Pair<>(code.getCode(), code.getCode());
			arraySpinnerAreaCodes.add(i);
		}
		Sup_spnBtnAreaCode.initSpinner(this, arraySpinnerAreaCodes, Sup_layoutCellNumber);
		Sup_spnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(10).first);

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch or key event restarts the shared session timeout, so the session stays alive
		// while the user is on this screen.
		Timeout.getInstance().restart(this);
	}
	
	
	/**
	 * Shows progress and disables send for the duration of the request, which blocks duplicate
	 * submissions.
	 */
	private void performCallMe(String phoneNumber) {
		sendProgressBar.setVisibility(View.VISIBLE);
		btnSend.setClickable(false);
		// Cached entries for the callme operation type are cleared before the request is issued.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.callme.getCode());
		
		DefaultCallback<CallMeSummary> callback = new DefaultCallback<CallMeSummary>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(CallMeSummary result) {
			LogUtils.d(TAG, "call me succeed.");
			sendProgressBar.setVisibility(View.GONE);
			SupportCallRL.setVisibility(View.GONE);
			SupportCallSuccessRL.setVisibility(View.VISIBLE);
			callYouResponseDesc.setText(result.getUserMessages());
		}
            @Override
            public void onFailure(BranotecException e) {
                sendProgressBar.setVisibility(View.GONE);
                // Only failure re-enables send; on success the whole call-me panel is hidden, so
                // the button stays disabled.
                btnSend.setClickable(true);
                getErrorManager().openAlertDialog(context, e);
            }
            @Override
            public void onWarning(CallMeSummary result, BranotecException e){
                getErrorManager().openAlertDialog(context, e);
                onPostSuccess(result);
            }
        };
         getInvocationApi().getLogin().callMe(callback, phoneNumber);
	}

	
}
