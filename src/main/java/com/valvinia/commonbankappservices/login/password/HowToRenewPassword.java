/*
 * Shows a full-screen page that loads a password-renewal help page from the server into a WebView,
 * with two buttons that close it. The WebView address is built from the ServerConfig proxy base
 * URL. The next button only finishes. The previous button and the back key both go through
 * finishActivity, which returns RESULT_OK with a boolean extra "finishActivity" set to true before
 * finishing.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.utils.LogUtils;

public class HowToRenewPassword extends BranotecActivity {

    private FontableButton RenPass_btnNext;
    private FontableButton RenPass_btnPrev;
    private WebView RenPass_webView;
    private ServerConfig serverConfig = ServerConfig.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.v(TAG, "onCreateView");
        super.onCreate(savedInstanceState);

        getNavigator().addActivityToStack(this);
        this.setContentView(R.layout.how_to_renew_password);

        Window window = getWindow();

        // A transparent window background and MATCH_PARENT layout make the window fill the screen
        // with only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RenPass_btnNext = (FontableButton) findViewById(R.id.RenPass_btnNext);
        RenPass_btnPrev = (FontableButton) findViewById(R.id.RenPass_btnPrev);
        RenPass_webView = (WebView) findViewById(R.id.RenPass_webView);

        // The address is the configured proxy base URL plus a fixed path, so the page follows
        // whichever server ServerConfig points at.
        ViewUtils.initWebView(RenPass_webView, serverConfig.getBaseProxyUrl() + "/Branotec/comments/infoForgotPassword.html");

        RenPass_btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.v(TAG, "onClick RenPass_btnNext");

                // Finishes without setting a result, unlike the previous button, so the caller
                // receives no finishActivity extra from this path.
                finish();

                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }
        });

        RenPass_btnPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LogUtils.v(TAG, "onClick RenPass_btnPrev");

                finishActivity();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set and finish() called before the superclass handles back, so the
        // RESULT_OK intent is already in place when the activity closes.
        finishActivity();
        super.onBackPressed();
    }

    /**
     * overridePendingTransition is called right after finish() so the fade-in and slide-down pair
     * applies to this closing transition.
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("finishActivity", true);
        setResult(Activity.RESULT_OK, intent);
        finish();

        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
    }
}
