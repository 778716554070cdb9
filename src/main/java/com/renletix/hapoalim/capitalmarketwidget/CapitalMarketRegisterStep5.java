/*
 * Fifth wizard step shows the terms screen: a title, a read-and-confirm line and a WebView that
 * loads the legal URL from the session's pre-login data. onCreateViewInit inflates the layout,
 * keeps the views and makes the read-terms row open SecurityActivity. initFieldsData fills the
 * texts and the web view. If it is called before the views exist, it clears isInitialized so that
 * onViewCreated runs it again once they do.
 */
package com.renletix.hapoalim.capitalmarketwidget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.common.activities.SecurityActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.renletix.hapoalim.R;

public class CapitalMarketRegisterStep5 extends AbstractWizardStep {

    /**
     * Starts true; only an early initFieldsData call makes it false, which tells onViewCreated to
     * fill the fields.
     */
    private boolean isInitialized = true;
    private FontableTextView cmr5_txtTitle;
    private FontableTextView cmr5_txtRead;
    private WebView cmr5_termsWebView;
    private FontableTextView cmr5_securityTextView;
    private ClickableRelativeLayout cmr5_securityTextViewLayout;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup parent) {

        // Without a parent no view is inflated, and null is returned.
        if (parent == null) {
            return null;
        }

        View rootView = inflater.inflate(
                R.layout.capital_market_register_step_5, parent, false);

        cmr5_txtTitle = (FontableTextView) rootView.findViewById(R.id.cmr5_txtTitle);
        cmr5_txtRead = (FontableTextView) rootView.findViewById(R.id.cmr5_txtRead);
        cmr5_securityTextView = (FontableTextView)rootView.findViewById(R.id.cmr5_securityTextView);
        cmr5_securityTextViewLayout = (ClickableRelativeLayout)rootView.findViewById(R.id.cmr5_readTermsRl);
        cmr5_termsWebView = (WebView)rootView.findViewById(R.id.cmr5_termsWebView);

        // Tapping the read-terms row starts SecurityActivity, with wizard_slide_up as the enter
        // animation and nothing as the exit animation.
        cmr5_securityTextViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), SecurityActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.nothing);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            // Replays a fill request that arrived before the views were inflated.
            if (!isInitialized)
                initFieldsData();
        }catch (OutOfMemoryError e){
            // On out-of-memory the session is flagged as logged out with a general error to show,
            // and the app is closed through the navigator; this path casts getActivity directly.
            LogUtils.e(this.getClass().getCanonicalName(),"OutOfMemoryError", e);
            ((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn(false);
            ((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin(true);
            ((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException(true);
            ((BranotecActivity)getActivity()).getNavigator().closeApplication(getActivity(), true, true);
        }
    }

    public void initFieldsData() {
        // A null title view means onCreateViewInit has not run yet.
        if (cmr5_txtTitle == null) {
            isInitialized = false;
        }
        else {
            cmr5_txtTitle.setText(getUserSessionData().getPreLoginText("shuk-hoon-widget-terms-title"));
            cmr5_txtRead.setText(getUserSessionData().getPreLoginText("shuk-hoon-widget-read-confirmed"));

            // The URL is logged before ViewUtils.initWebView loads it into the terms view.
            String legalUrl = UserSessionData.getInstance().getPreLoginData().getMabatLeTikSheliLegalURL();
            LogUtils.d("initWebView", "legalUrl: "+legalUrl);
            ViewUtils.initWebView(cmr5_termsWebView, legalUrl);
        }
    }
}
