/*
 * Shows the accessibility statement in a full-screen WebView, loading an address taken from the
 * session's static data, with a close icon that finishes the screen with a slide-down animation.
 * In the "digital" build flavor, every user touch restarts a session timer. After login that is
 * the post-login timer; before login it is the pre-login timer. So reading the page keeps the
 * session from timing out.
 */
package com.valvinia.mobile.ui.common.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;

public class AccTermsActivity extends BranotecActivity
{
	private String			accTermsUrl;

	private WebView	llWebView;

	private ImageView	llClose;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acc_terms_activity);
		llWebView = (WebView) findViewById(R.id.llWebView);
		llClose = (ImageView) findViewById(R.id.llClose);
		// The close icon's screen-reader label comes from the session's accessibility strings, so
		// this chain needs the static data already filled in.
		llClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		llClose.setVisibility(View.VISIBLE);
		llClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick HD_imgClose");
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);

			}
		});
		accTermsUrl = UserSessionData.getInstance().getStaticDataObject().getMutualData().getAccessibilityStatementUrl();

		ViewUtils.initWebView(llWebView, accTermsUrl, true);

	}
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Other flavors leave both timers untouched here.
		if( "digital".equals( BnhpApplication.getBuildConfig().FLAVOR) ){
			if( UserSessionData.getInstance().isAfterLogin() ){
				Timeout.getInstance().restart(this);
			}else{
				PreLoginTimeout.getInstance().restart();
			}
		}
	}
}
