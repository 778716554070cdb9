/*
 * Builds a wizard step that shows voice-recognition legal terms in a WebView, above a confirmation
 * text taken from the pre-login texts. initFieldsData fills both views, but it may run before
 * onCreateViewInit has created them. In that case it clears isInitialized, and onViewCreated calls
 * it again once the views exist. An OutOfMemoryError during view setup marks the session as logged
 * out and closes the application.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

public class VoiceRecognitionRegisterStep4 extends AbstractWizardStep {
    private WebView vrr5_termsWebView;
    private FontableTextView vrr2_txtRead;
    private ServerConfig serverConfig;
    /**
     * Starts true. Only an early initFieldsData call, made before the WebView exists, sets it to
     * false so that onViewCreated retries.
     */
    private boolean isInitialized = true;

    public VoiceRecognitionRegisterStep4(){
        super();
        serverConfig = ServerConfig.getInstance();
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        if(container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.voice_recognition_register_step_4, container, false);
        vrr5_termsWebView=(WebView)view.findViewById(R.id.vrr2_termsWebView);
        vrr2_txtRead=(FontableTextView)view.findViewById(R.id.vrr2_txtRead);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            super.onViewCreated(view, savedInstanceState);
            // Retry initialization that was skipped because the views were not yet created
            if(!isInitialized){
                initFieldsData();
            }
        }
        catch(OutOfMemoryError e){
            // The casts below require the host activity to be a BranotecActivity. The session
            // flags are set before closeApplication so that they are in place when the app shuts
            // down.
            LogUtils.e(getClass().getCanonicalName(), "OutOfMemoryError", e);
            ((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
            ((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
            ((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
            ((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }

    public void initFieldsData() {
        // The views are not inflated yet, so the work is postponed instead of failing on null
        // views.
        if(vrr5_termsWebView == null){
            isInitialized = false;
            return;
        }
        // Only a non-empty confirm text replaces the label, so a missing key leaves the layout's
        // own text.
        if(!TextUtils.isEmpty(getUserSessionData().getPreLoginText("voice-id-confirm"))){
            vrr2_txtRead.setText(getUserSessionData().getPreLoginText("voice-id-confirm"));
        }
        // The URL is the base proxy URL, a slash, then the legal-terms path, so base B and path T
        // give B/T. This path is read from the UserSessionData singleton, not from
        // getUserSessionData().
        ViewUtils.initWebView(vrr5_termsWebView, serverConfig.getBaseProxyUrl() + "/" + UserSessionData.getInstance().getPreLoginText("voice-id-legal-terms"));
    }
}
