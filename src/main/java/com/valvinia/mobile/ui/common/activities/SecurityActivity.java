/*
 * Shows the security information page. The provider name and secure-site labels come from the HTTP
 * request layer when it has recorded them, and a WebView loads the security page. The page address
 * is built from the business configuration for business apps, otherwise from the proxy base URL.
 * The close icon finishes with a slide-down animation. In the "digital" flavor each touch restarts
 * the post-login or pre-login timer.
 */
package com.valvinia.mobile.ui.common.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.httpdataprovider.HttpRequestAsyncTask;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;

@SuppressLint("NewApi")
public class SecurityActivity extends BranotecActivity
{
	private FontableTextView	slSecureCompanyName;
	private FontableTextView	slSecureSiteValue;
	private WebView					slWebView;
	private ImageView	slClose;
	private String			securityUrl;
	/**
	 * Singleton config read when the activity is constructed. It supplies the fallback site label
	 * and the non-business page address.
	 */
	private ServerConfig serverConfig = ServerConfig.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
		{
		    setContentView(R.layout.security_layout_beonline);
		}
		else
		{
			setContentView(R.layout.security_layout);
		}
		
		slWebView = (WebView) findViewById(R.id.slWebView);
		slClose = (ImageView) findViewById(R.id.slClose);
		slClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		slSecureCompanyName = (FontableTextView) findViewById(R.id.slSecurityProviderValue);
		slSecureSiteValue = (FontableTextView) findViewById(R.id.slSecureSiteValue);

		slClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				LogUtils.v(TAG, "onClick HD_imgClose");
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);

			}
		});

		// Without a recorded host name, the provider label keeps the layout's own text.
		if (HttpRequestAsyncTask.getHostName() != null)
		{
            slSecureCompanyName.setText(HttpRequestAsyncTask.getHostName());
		}
		String secureSite = serverConfig.getBaseProxyUrl().replace("https://", "");
        if(HttpRequestAsyncTask.getHostURL() != null)
		{
            secureSite= HttpRequestAsyncTask.getHostURL();
		}

        slSecureSiteValue.setText(secureSite);

		// Business apps append the business security terms path to the static business service
		// URL. Other apps append "/Branotec/comments/2ndgen/security.html" to the proxy base URL,
		// with nothing removed from it.
		if(UserSessionData.getInstance().isBusinessApp())
		{
			securityUrl = new StaticServerConfig().getBusinessServiceURL().concat(UserSessionData.getInstance().getMutualData().getBusinessAppData().getBusinessSecurityTermsSource());
		}
		else
		{
            securityUrl = serverConfig.getBaseProxyUrl() + "/Branotec/comments/2ndgen/security.html";
		}

        ViewUtils.initWebView(slWebView, securityUrl);

	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Only the "digital" flavor restarts a timer on touch: the post-login timer after login,
		// otherwise the pre-login timer.
		if( "digital".equals( BnhpApplication.getBuildConfig().FLAVOR) ){
			if( UserSessionData.getInstance().isAfterLogin() ){
				Timeout.getInstance().restart(this);
			}else{
				PreLoginTimeout.getInstance().restart();
			}
		}
	}
}
