/*
 * Shows the legal terms page in a WebView in one of two modes: a plain read-and-close page, or a
 * mandatory approval screen when the starting intent carries "Approve" true. In approval mode the
 * close icon is hidden and back shows a blocking message instead of leaving. Only the agree button
 * ends that screen, after it stores the terms version, enables the Google and Facebook SDKs and
 * sends a first-open event. The approval flag and version come from the intent on first creation
 * and from the saved state on recreation; onSaveInstanceState writes them back.
 */
package com.valvinia.mobile.ui.common.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.ProxyServerConfig;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.utils.LogUtils;

public class LegalActivity extends BranotecActivity
{
    private String					legalUrl;

    private WebView					llWebView;

	private ImageView llClose;

	private FontableButton	llFBAgree;

    private RelativeLayout	rlFBAgree;

    /**
     * Null means the intent had no extras. It differs from false only at save time: a null flag is
     * not written, so a recreated activity reads false instead.
     */
    private Boolean		isNeedToApprove				= null;
    private String		severLegalVersion			= "";

	private final String	ANDROID_FIRST_OPEN			= "AndroidFirstOpen";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The beonline application id gets its own layout; both layouts are searched for the same
		// view ids below.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID))
		{
		    setContentView(R.layout.legal_activity_beonline);
		}
		else
		{
            setContentView(R.layout.legal_activity);
		}
        llWebView = (WebView) findViewById(R.id.llWebView);
		llClose = (ImageView) findViewById(R.id.llClose);
		llClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		llFBAgree = (FontableButton) findViewById(R.id.llFBAgree);
		rlFBAgree = (RelativeLayout) findViewById(R.id.rlFBAgree);
		if (savedInstanceState == null)
		{
            Bundle extras = getIntent().getExtras();
			if (extras == null)
			{
				isNeedToApprove = null;
				severLegalVersion = "";
			}
			else
			{
				isNeedToApprove = extras.getBoolean("Approve", false);
				// Bundle.getString returns null for a missing key, so severLegalVersion can become
				// null despite its empty-string default.
				severLegalVersion = extras.getString("version");
			}
		}
		else
		{
			isNeedToApprove = savedInstanceState.getBoolean("Approve", false);
			severLegalVersion = savedInstanceState.getString("version");
		}

		// The null check comes first so the Boolean is never unboxed while null.
		if (isNeedToApprove != null && isNeedToApprove)
		{
			llClose.setVisibility(View.GONE);
            rlFBAgree.setVisibility(View.VISIBLE);
			llFBAgree.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The caller's version is stored together with the pre-login legal terms
					// version, and only when the latter is not null.
					if (getUserSessionData().getPreLoginData().getLegalTermsVersion() != null)
					{
						PreferencesUtils.savePreferences(LegalActivity.this, severLegalVersion, getUserSessionData().getPreLoginData().getLegalTermsVersion());
					}

                    LogUtils.v(TAG, "onClick HD_imApprove");
                    final SdkQueueUtil sdkQueueUtil = SdkQueueUtil.getInstance();
                    // save to disk
                    PreferencesUtils.savePreferences(getApplicationContext(), "GOOGLE_AND_FB_SDK", true);
                    //save in Session
                    getUserSessionData().setIsFacebookAndGoogleSDKEnable(true);
                    // The first-open event is sent only after the SDK flag has been set both in
                    // preferences and in the session.
                    sdkQueueUtil.sendToAdwords(ANDROID_FIRST_OPEN);
					finish();
					overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			});
		}
		else
		{
			llClose.setVisibility(View.VISIBLE);
            rlFBAgree.setVisibility(View.GONE);
			llClose.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					LogUtils.v(TAG, "onClick HD_imgClose");
					finish();
					overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);

				}
			});
		}

		if(UserSessionData.getInstance().isBusinessApp())
		{
			legalUrl = new StaticServerConfig().getBusinessServiceURL().concat(UserSessionData.getInstance().getMutualData().getBusinessAppData().getBusinessTermsSource());
		}
		else
		{
            legalUrl = new ProxyServerConfig().getServiceURL() + "/comments/2ndgen/legal.html";
            legalUrl = legalUrl.replace("/jsonproxy", "");
		}

        ViewUtils.initWebView(llWebView, legalUrl);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (isNeedToApprove != null)
		{
			outState.putBoolean("Approve", isNeedToApprove);
		}
		// The version is written even when null, so onCreate reads back exactly what was held.
		outState.putString("version", severLegalVersion);
	}
	
	@Override
    public void onBackPressed() {
        // In approval mode back is consumed. The activity stays open and shows server error
        // message 300 with a single button that only dismisses the dialog.
        if(isNeedToApprove != null && isNeedToApprove) {				
        	AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
    		String msg = getErrorManager().getErrorMessage(300);
    		builderDialog.setMessage(msg)
    				.setPositiveButton(R.string.wzd_approval, new DialogInterface.OnClickListener() {	    					
    					@Override
    					public void onClick(DialogInterface dialog, int arg1) {							
    						dialog.dismiss();
    					}
    				});
    		AlertDialog alert = builderDialog.show();
    		// A touch outside cannot cancel the dialog. The message is centred and prefixed with
    		// U+200F, the right-to-left mark, so it lays out right-to-left.
    		alert.setCanceledOnTouchOutside(false);
    		TextView messageText = (TextView) alert.findViewById(android.R.id.message);
    		if(messageText != null)
    		{
    			messageText.setGravity(Gravity.CENTER);		
    			messageText.setText ("\u200f"  + messageText.getText());
    		}
    		alert.show();
        }else{
        	super.onBackPressed();
        }  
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
