/*
 * Shows a full-screen dialog with a title, subtitle and two web views loaded from URLs in the
 * session's pre-login data. The next button only closes the dialog and leaves the host screen
 * open. Close, cancel and back also finish the host, so the constructor's context must be an
 * Activity.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.renletix.hapoalim.R;

/**
 * Capital market widget sign-up dialog, showing the service info and policy.
 * 
 */
public class CapitalMarketSignUp extends Dialog {

	/**
	 * Kept for reading resources and cast to Activity when the dialog ends the host screen.
	 */
	private Context mContext;
	private FontableButton cms_btnNext, cms_btnCancel;
	private SimpleArrayMap<String, String> mTexts;
	private WebView cms_infoWebView, cms_policyWebView;
	private FontableTextView cms_txtTitle, cmsTitle;
	private ImageButton cms_imgClose;
	
	public CapitalMarketSignUp(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capital_market_signup);
		this.cms_txtTitle = (FontableTextView)findViewById(R.id.cms_txtTitle);
		this.cms_txtTitle.setText(UserSessionData.getInstance().getPreLoginText("shuk-hoon-widget-register-title"));
		// The title is set to 21 dip only when isMetricsHighOrMEDIUM returns true; otherwise the
		// layout's size stays.
		if(ResolutionUtils.isMetricsHighOrMEDIUM(mContext.getResources())){
			this.cms_txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
		}
				
		this.cmsTitle = (FontableTextView)findViewById(R.id.cmsTitle);
		this.cmsTitle.setText(UserSessionData.getInstance().getPreLoginText("shuk-hoon-widget-register-subtitle"));
		this.cms_infoWebView = (WebView)findViewById(R.id.cms_infoWebView);
		ViewUtils.initWebView(this.cms_infoWebView, UserSessionData.getInstance().getPreLoginData().getMabatLeTikSheliInfoURL());
		this.cms_policyWebView = (WebView)findViewById(R.id.cms_policyWebView);
		ViewUtils.initWebView(this.cms_policyWebView, UserSessionData.getInstance().getPreLoginData().getMabatLeTikSheliPolicyURL());
		/*
		 * Close button.
		 */
		this.cms_imgClose = (ImageButton)findViewById(R.id.cms_imgClose);
		this.cms_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		this.cms_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				finishActivity();
			}
		});

		this.cms_btnNext = (FontableButton)findViewById(R.id.cms_btnNext);
		this.cms_btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the dialog, so the host screen stays open.
				dismiss();
			}
		});

		this.cms_btnCancel = (FontableButton)findViewById(R.id.cms_btnCancel);
		this.cms_btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// Cancel leaves the host screen as well as the dialog, the same as the close
				// button.
				finishActivity();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Back acts like cancel: the dialog closes and the host screen finishes.
		super.onBackPressed();
		dismiss();
		finishActivity();
	}

	/**
	 * Casts the stored context to Activity, so any other context type throws ClassCastException
	 * here.
	 */
	private void finishActivity() {
		((Activity) this.mContext).finish();
		((Activity) this.mContext).overridePendingTransition(R.anim.nothing, R.anim.nothing);
	}
}
