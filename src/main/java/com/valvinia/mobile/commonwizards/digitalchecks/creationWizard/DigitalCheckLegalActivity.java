/*
 * Shows legal terms in a WebView and records their acceptance through a REST call. On creation, it
 * may first launch a marketing screen for a result, depending on a stored counter compared with a
 * configured count. If that screen returns anything other than RESULT_OK, this activity finishes
 * too. The close and previous buttons finish without setting a result. The next button sends
 * legalTermsUpdate: success or warning sets RESULT_OK and finishes, while failure finishes with
 * the default RESULT_CANCELED.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.creationWizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.marketingScreen.DigitalCheckMarketingScreen;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

import retrofit.client.Response;

public class DigitalCheckLegalActivity extends BranotecActivity {

    private WebView llWebView;
    private boolean loadingFinished = true;
    private boolean redirect = false;
    private ImageView llClose;
    private FontableButton btnNext, btnPrev;
    private String legalUrl;
    /**
     * Links the marketing launch in onCreate to the check in onActivityResult.
     */
    private static final int MY_REGISTER_DIGITAL_CHECKS_MAIN_REQUEST_CODE = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored count of marketing screens shown defaults to 0. The configured count arrives
        // as a string and is parsed. For example, shown 1 and count "3" gives 1 < 3, so the
        // marketing screen launches; shown 3 and count "3" skips it.
        int marketingScreensShown = PreferencesUtils.loadPreferences(this, "BNHP_SHOWN_MARKETING_KEY", 0);
        String marketingScreensCount = getUserSessionData().getMutualData().getDigitalCheckData().getSettingsData().getMarketingDataCount();
        if(marketingScreensShown < Integer.valueOf(marketingScreensCount)){
            Intent intent = new Intent(this,DigitalCheckMarketingScreen.class);
            // The marketing screen is launched before setContentView. This activity still builds
            // its own layout and is shown once the marketing screen returns.
            startActivityForResult(intent,MY_REGISTER_DIGITAL_CHECKS_MAIN_REQUEST_CODE);
        }

        setContentView(R.layout.digital_check_legal_activity);
        this.llWebView = (WebView) findViewById(R.id.llWebView);
        this.llClose = (ImageView) findViewById(R.id.llClose);

        llClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());

        btnNext = (FontableButton) findViewById(R.id.btnNext);
        btnPrev = (FontableButton) findViewById(R.id.btnPrev);

        View.OnClickListener closeButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        };

        View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling next prevents a second submit while the request runs. It is not
                // re-enabled because each callback below finishes the activity.
                btnNext.setClickable(false);
                getRedLoadingDialog().show();
                getInvocationApi().getDigitalCheckInvocation().legalTermsUpdate(new DefaultRestCallback<Object>(DigitalCheckLegalActivity.this, getErrorManager()){

                    @Override
                    public void onPostSuccess(Object result, Response response) {

                        // This is the only place RESULT_OK is set, and it is set before finish()
                        // so the caller receives it.
                        setResult(RESULT_OK);
                        closeRedLoadingDialog();
                        finish();

                    }

                    @Override
                    public void onPostFailure(BranotecException error) {

                        closeRedLoadingDialog();
                        // A failure finishes without setting a result, so the caller sees
                        // RESULT_CANCELED.
                        finish();

                    }

                    @Override
                    public void onWarning(Object result, Response response, BranotecException warning) {

                        // A warning is handled exactly like success, so the terms count as
                        // accepted.
                        onPostSuccess(result, response);

                    }

                });
            }
        };

        llClose.setOnClickListener(closeButtonListener);
        btnPrev.setOnClickListener(closeButtonListener);
        btnNext.setOnClickListener(buttonListener);

        // The legal terms address comes from the session's digital-check HTML data and is handed
        // to the shared WebView helper.
        legalUrl = getUserSessionData().getMutualData().getDigitalCheckData().getHtmlData().getLegalTerms();
        ViewUtils.initWebView(llWebView, legalUrl);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Closes the loading dialog when the activity pauses. Any exception thrown while
            // closing is ignored, so pausing proceeds.
            closeRedLoadingDialog();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REGISTER_DIGITAL_CHECKS_MAIN_REQUEST_CODE) {
            // Any result other than RESULT_OK, including RESULT_CANCELED from a back press, closes
            // this activity as well.
            if (resultCode != RESULT_OK) {
                // marketing screen did not finish with success
                finish();
            }
        }
    }

}
