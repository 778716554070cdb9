/*
 * Shows the join text of a DigitalIdentificationSummary as HTML and offers close, cancel and next
 * actions. Next opens digital sign-up, either inside the hosting ViewPagerActivity or by starting
 * the registration activity class held in UserSessionData, then dismisses. Close, cancel and the
 * back key all go through finishDialog, which sends a counter-update request whose reply is only
 * logged, then dismisses. Members are injected in onCreate, so updateCounter works only after the
 * dialog has been created.
 */
package com.valvinia.commonbankappservices.DigitalBranch;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.activities.ViewPagerActivity;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.errorhandling.ErrorHandlingManagerImpl;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;

import roboguice.RoboGuice;

public class DigitalSignUpDialog extends Dialog {

    private Context mContext;
    /**
     * Supplies the HTML join text shown in onCreate; it must be non-null by then because
     * getJoinText is called on it directly.
     */
    private DigitalIdentificationSummary data;

    /**
     * Filled by RoboGuice in onCreate, not in the constructor, so it stays null until the dialog
     * has been created.
     */
    @Inject
    DigitalBranchInvocation digitalBranchInvocation;

    public DigitalSignUpDialog(Context context, int theme, DigitalIdentificationSummary data) {
        super(context, theme);
        mContext = context;
        this.data = data;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.digital_signup_screen);

        // Injection uses the base application injector taken from the context's application; it
        // must run before any click can reach updateCounter.
        Injector injector = RoboGuice.getOrCreateBaseApplicationInjector((Application) mContext.getApplicationContext());
        injector.injectMembers(this);

        ImageButton dss_imgClose = (ImageButton) findViewById(R.id.dss_imgClose);
        dss_imgClose.setContentDescription(UserSessionData.getInstance()
                .getStaticDataObject().getAccessibilityData()
                .getAccessibilityStrings().getClose());
        FontableButton dss_btnNext = (FontableButton) findViewById(R.id.dss_btnNext);
        FontableButton dss_btnCancel = (FontableButton) findViewById(R.id.dss_btnCancel);
        FontableTextView dssTextContent = (FontableTextView) findViewById(R.id.dssTextContent);

        dssTextContent.setText(Html.fromHtml(data.getJoinText()));

        dss_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog();
            }
        });

        dss_btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hosted by ViewPagerActivity, sign-up opens inside that activity; from any
                // other context a new activity is started with the class UserSessionData provides.
                if (mContext instanceof ViewPagerActivity) {
                    ((ViewPagerActivity) mContext).openSignUpToDigital();
                }else {
                    Intent i = new Intent(mContext,
                            UserSessionData.getInstance().getDigitalRegisterCls());
                    mContext.startActivity(i);
                }
                // Next dismisses directly, so the counter update in finishDialog is skipped on
                // this path.
                DigitalSignUpDialog.this.dismiss();
            }
        });

        dss_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDialog();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as close and cancel, so it also sends the counter
        // update.
        super.onBackPressed();
        finishDialog();
    }

    private void updateCounter() {


        // All three outcomes only log, and a warning is treated as success; nothing here touches
        // the UI, so the dialog does not wait for the reply.
        DefaultCallback<DigitalIdentificationSummary> callback = new DefaultCallback<DigitalIdentificationSummary>(getContext(), new ErrorHandlingManagerImpl()) {
            @Override
            public void onPostSuccess(DigitalIdentificationSummary result) {
                LogUtils.d("updateCounter- onPostSuccess", " Counter Updated");
            }

            @Override
            public void onFailure(final BranotecException e) {
                LogUtils.d("updateCounter- onFailure", e.getMessage());
            }

            @Override
            public void onWarning(DigitalIdentificationSummary result, BranotecException e) {
                onPostSuccess(result);
            }

        };

        digitalBranchInvocation.digitalUpdateCounter(callback);
    }

    private void finishDialog(){

        // The request goes out first and the dialog is dismissed at once; the reply arrives after
        // the dialog is gone.
        updateCounter();


        dismiss();
    }

}
