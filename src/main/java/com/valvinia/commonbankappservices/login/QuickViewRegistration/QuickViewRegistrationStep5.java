/*
 * Shows the legal part of the quick view registration: a terms web view, a security link and a
 * footer text. Whether that block is built at all depends on layoutVisible, so setLayoutVisible
 * must be called before the view is inflated. initFieldsData can run before the view exists: it
 * then clears isInitialized, and onViewCreated calls it again. initWebView loads a legal page
 * whose URL depends on the hosting activity.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ProxyServerConfig;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

public class QuickViewRegistrationStep5 extends AbstractWizardStep {
	private FontableTextView securityTextView, footerTextView, cp_new_pass_exp;
	private RelativeLayout qvr5_legalRL, readTermsRl;
	private WebView qvr5_termsWebView;
	/**
	 * Starts true, so onViewCreated only calls initFieldsData after an earlier call found no web
	 * view.
	 */
	private boolean isInitialized = true;
	private View v;
	/**
	 * Read only in onCreateViewInit; changing it after inflation has no effect on the current
	 * view.
	 */
	private boolean layoutVisible = true;

	@Override
	public View onCreateViewInit(LayoutInflater inflater,
			ViewGroup container) {
		log("onCreateView");
		if (container == null) {
			return null;
		}
		v = inflater.inflate(R.layout.quick_view_registration_step_5, container, false);
		qvr5_legalRL = (RelativeLayout)v.findViewById(R.id.qvr5_legalRL);

		if(layoutVisible) {
			qvr5_legalRL.setVisibility(View.VISIBLE);

			qvr5_termsWebView=(WebView)v.findViewById(R.id.qvr5_termsWebView);
			readTermsRl = (RelativeLayout)v.findViewById(R.id.readTermsRl);

			securityTextView = (FontableTextView) v.findViewById(R.id.securityTextView);
			footerTextView = (FontableTextView) v.findViewById(R.id.footerTextView);

			// Opens SecurityActivity, sliding it up over an unchanged background.
			securityTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), SecurityActivity.class);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
				}
			});


		} else {
			// In this branch the web view, footer and security views are never looked up and stay
			// null, so initWebView does nothing.
			qvr5_legalRL.setVisibility(View.GONE);

		}

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		try {
			// The super call is inside the try so an OutOfMemoryError raised there is also caught.
			super.onViewCreated(view, savedInstanceState);
			if (!isInitialized) {
				initFieldsData();
			}
		} catch (OutOfMemoryError e) {
			// On out-of-memory the session is marked logged out, after-login and set to show a
			// general error, and then the application is closed.
			LogUtils.e(this.getClass().getCanonicalName(), "OutOfMemoryError", e);
			((BranotecActivity)getActivity()).getUserSessionData().setLoggedIn(false);
			((BranotecActivity)getActivity()).getUserSessionData().setAfterLogin(true);
			((BranotecActivity)getActivity()).getUserSessionData().setShowGeneralException(true);
			((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
		}
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	public void setLayoutVisible(boolean isVisible){
		layoutVisible = isVisible;
	}

	public void initFieldsData() {
		if(qvr5_termsWebView==null){
			isInitialized = false;
			return;
		}
		// The footer keeps its layout text unless the pre-login text for this key is non-empty.
		if (!TextUtils.isEmpty(getUserSessionData().getPreLoginText("fast-balance-view-and-password-confirm"))) {
			footerTextView.setText(getUserSessionData().getPreLoginText("fast-balance-view-and-password-confirm"));
		}
	}

	private String getLegalUrl(){

		boolean isPrivacy = false;
		boolean isFastView = false;
		String url = "";

		// Inside a QuickViewPrivacyActivity isFastView stays false, so the password page is
		// chosen; any other activity is cast to QuickViewRegistrationActivity, which throws
		// ClassCastException if it is not one.
		if(getActivity() instanceof QuickViewPrivacyActivity){
			isPrivacy = true;
		} else {
			isPrivacy = false;
			((QuickViewRegistrationActivity)getActivity()).isShowOneIdetifier();
			isFastView = ((QuickViewRegistrationActivity)getActivity()).isRegisterToFastView();
		}

		if(isPrivacy && !isFastView) {
			url = new ProxyServerConfig().getServiceURL() + "/comments/legal_login_password.htm";
		} else if (isPrivacy && isFastView) {
			url = new ProxyServerConfig().getServiceURL() + "/comments/legal_login_fast_view_and_password.htm";
		} else {
			url = new ProxyServerConfig().getServiceURL() + "/comments/legal_login.htm";
		}

		// Removes the JSON proxy segment so the page is requested from the site path:
		// …/jsonproxy/comments/legal_login.htm becomes …/comments/legal_login.htm.
		url = url.replace("/jsonproxy","");
		LogUtils.d("initWebView", "legalUrl: " + url);
		return url;
	}

	public void initWebView(){
		if(qvr5_termsWebView!=null){
			ViewUtils.initWebView(qvr5_termsWebView, getLegalUrl());
		}
	}
}
