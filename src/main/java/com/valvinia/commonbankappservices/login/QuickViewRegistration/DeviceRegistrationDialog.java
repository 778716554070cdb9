/*
 * Shows a full-screen dialog that offers to register the device, with a web view of explanatory
 * text loaded from the proxy server's host. The layout depends on the build's application ID. Each
 * button either just dismisses the dialog or also closes the host activity, and one button first
 * stores a preference to stop offering registration. The dialog keeps the host Activity so it can
 * close it when the dialog is cancelled or declined.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.ProxyServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

/**
 * The context passed in must be an Activity, because the constructor casts it and finish() later
 * closes that Activity.
 */
public class DeviceRegistrationDialog extends Dialog implements View.OnClickListener{

	/**
	 * Preference key written as true when the user declines registration; other code can read it
	 * to skip this dialog.
	 */
	public static final String PREF_DONT_REGISTER_DEVICE= "PREF_DONT_REGISTER_DEVICE";
	
	private ImageButton ddrImgCancel;
	private FontableButton ddrBtnAction1, ddrBtnAction2, ddrBtnAction3;
	private Activity activity;
    private WebView webViewDeviceReg;
	
	public DeviceRegistrationDialog(Context context, int theme) {
		super(context, theme);
		activity = (Activity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// A specific application ID gets its own layout; every other build uses the default
		// registration layout.
		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)){
			setContentView(R.layout.dialog_device_registration_beonline);
		}else{
			setContentView(R.layout.dialog_device_registration);
		}

		
		ddrImgCancel = (ImageButton)findViewById(R.id.ddrImgCancel);
		ddrImgCancel.setContentDescription(UserSessionData.getInstance().getStaticDataObject().
				getAccessibilityData().getAccessibilityStrings().getClose());
		ddrBtnAction1 = (FontableButton)findViewById(R.id.ddrBtnAction1);
		ddrBtnAction2= (FontableButton)findViewById(R.id.ddrBtnAction2);
		ddrBtnAction3= (FontableButton)findViewById(R.id.ddrBtnAction3);
		webViewDeviceReg = (WebView)findViewById(R.id.webViewDeviceReg);

		// The third action button is hidden and gets no click listener, so only the cancel image
		// and the first two buttons respond to clicks.
		ddrBtnAction3.setVisibility(View.GONE);
		
		ddrImgCancel.setOnClickListener(this);
		ddrBtnAction1.setOnClickListener(this);
		ddrBtnAction2.setOnClickListener(this);
		initWebView();
	}
	
	@Override
	public void onBackPressed() {
		// super cancels the dialog; finish() then also closes the host activity, so Back leaves
		// the whole screen and not just the dialog.
		super.onBackPressed();
		finish();
	}
	
	/**
	 * Dismisses the dialog, finishes the host activity and replaces the exit transition with the
	 * "nothing" animations for both directions.
	 */
	private void finish(){
		dismiss();
		activity.finish();
		activity.overridePendingTransition(R.anim.nothing, R.anim.nothing);				
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.ddrImgCancel){
			finish();
		}else if(id == R.id.ddrBtnAction1)
		{
            // The first action closes only the dialog and leaves the host activity running.
            dismiss();
		}
		else if(id == R.id.ddrBtnAction2){
			// The preference is saved before finish() so the choice is stored even though the
			// activity is closing.
			PreferencesUtils.savePreferences(activity, PREF_DONT_REGISTER_DEVICE, true);			
			finish();
		}
		else if(id == R.id.ddrBtnAction3){
		finish();	
		}
	}
	
    public void initWebView() {
        // Builds the page address from the proxy service URL, then removes every "/jsonproxy"
        // segment, so a service URL of X/jsonproxy gives X/comments/registerPhonePreText.html.
        String legalUrl = new ProxyServerConfig().getServiceURL() + "/comments/registerPhonePreText.html";
        legalUrl = legalUrl.replace("/jsonproxy", "");
        ViewUtils.initWebView(webViewDeviceReg, legalUrl);
    }

}
