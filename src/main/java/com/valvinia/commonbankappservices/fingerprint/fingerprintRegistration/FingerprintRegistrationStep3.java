/*
 * Shows a wizard step with the legal terms for fingerprint sign-up in a WebView. The page address
 * joins the server's proxy base URL with a relative path read from the pre-login text key.
 */
package com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

/**
 * This class is used to displays the terms for enable the finger print recognition feature for this device.
 *
 */
public class FingerprintRegistrationStep3 extends AbstractWizardStep {

    private WebView mLegalTermsWeb;
    private ServerConfig serverConfig =ServerConfig.getInstance();

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fingerprint_recognition_step3_layout, container, false);
        mLegalTermsWeb = (WebView) v.findViewById(R.id.fingerprint_recognition_s3_legal_terms);
        String url = UserSessionData.getInstance().getPreLoginText("touch-id-legal-terms");

        // Base B and path P produce "B/P", so a path that begins with a slash would give a double
        // slash.
        ViewUtils.initWebView(mLegalTermsWeb,  String.format("%s/%s", serverConfig.getBaseProxyUrl(), url ));
        return v;
    }

    /**
     * Re-entering the step does nothing, so the page loaded in onCreateViewInit stays as it is.
     */
    @Override
    public void onReenterStep() {

    }

}
