/*
 * Shows a dialog that explains fingerprint sign-up and records whether the user chose to go on.
 * onCreate checks whether the device has fingerprints available: if it does not, the button row is
 * hidden and the how-to panel is shown; otherwise the buttons are shown and the how-to panel is
 * hidden. Next sets isContinue to true, while Close, Cancel and back set it to false, and every
 * one of these paths dismisses the dialog. The caller reads isContinue after the dialog closes to
 * decide whether to proceed. Texts come from pre-login keys and from the fingerprint static
 * strings.
 */
package com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.fingerprint.FingerprintAuthentication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

/**
 * This class is used to displays the explanation for the finger print recognition feature for this device.
 *
 */
public class FingerprintRegistrationSignUp extends Dialog {
    private LinearLayout buttonLayout;
    private LinearLayout frs_layoutHowTo;
    private ImageButton frs_imgClose;
    private FontableButton frs_btnNext;
    private FontableButton frs_btnCancel;
    /**
     * Defaults to false, so only an explicit Next press yields true.
     */
    private boolean isContinue = false;

    private FontableTextView frsheaderBulletText;
    private FontableTextView frsheaderBulletBoldText;
    private FontableTextView frsFirstAttentionText;
    private FontableTextView frsSecondAttentionText;
    private FontableTextView frsThirdAttentionText;

    private FontableTextView frs_layoutHowToTitle;
    private FontableTextView frs_layoutHowToSettings;
    private FontableTextView frs_layoutHowToFingerprint;


    public FingerprintRegistrationSignUp(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fingerprint_recognition_signup);

        buttonLayout = (LinearLayout) findViewById(R.id.frs_layoutButton);
        frs_layoutHowTo = (LinearLayout) findViewById(R.id.frs_layoutHowTo);
        // With no fingerprints, Next and Cancel sit in the hidden row, so only close and back
        // remain and isContinue stays false.
        if (!FingerprintAuthentication.isFingerprintsAvailable(getContext())) {
            buttonLayout.setVisibility(View.GONE);
            frs_layoutHowTo.setVisibility(View.VISIBLE);

            // Beginning and ending the transaction back to back records a zero-length marker for
            // the no-fingerprint case.
            CrittercismManager.beginTransaction("Fingerprint Registartion No Print");
            CrittercismManager.endTransaction("Fingerprint Registartion No Print");
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            frs_layoutHowTo.setVisibility(View.GONE);
        }

        frs_imgClose = (ImageButton) findViewById(R.id.frs_imgClose);
        // Gives the icon-only close button an accessibility label.
        frs_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        frs_imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContinue = false;
                FingerprintRegistrationSignUp.this.dismiss();
            }
        });

        frs_btnNext = (FontableButton) findViewById(R.id.frs_btnNext);
        frs_btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isContinue = true;
                FingerprintRegistrationSignUp.this.dismiss();
            }
        });

        frs_btnCancel = (FontableButton) findViewById(R.id.frs_btnCancel);
        frs_btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContinue = false;
                FingerprintRegistrationSignUp.this.dismiss();
            }
        });

        frsheaderBulletText = (FontableTextView) findViewById(R.id.frsheaderBulletText);
        frsheaderBulletText.setText(UserSessionData.getInstance().getPreLoginText("touch-id-step1-entryText1"));
        frsheaderBulletBoldText = (FontableTextView) findViewById(R.id.frsheaderBulletBoldText);
        frsheaderBulletBoldText.setText(UserSessionData.getInstance().getPreLoginText("touch-id-step1-entryText2"));

        frsFirstAttentionText = (FontableTextView) findViewById(R.id.frsFirstAttentionText);
        frsFirstAttentionText.setText(UserSessionData.getInstance().getPreLoginText("touch-id-step1-attention1"));
        frsSecondAttentionText = (FontableTextView) findViewById(R.id.frsSecondAttentionText);
        frsSecondAttentionText.setText(UserSessionData.getInstance().getPreLoginText("touch-id-step1-attention2"));
        frsThirdAttentionText = (FontableTextView) findViewById(R.id.frsThirdAttentionText);
        frsThirdAttentionText.setText(UserSessionData.getInstance().getPreLoginText("touch-id-step1-attention3"));

        frs_layoutHowToTitle = (FontableTextView) findViewById(R.id.frs_layoutHowToTitle);
        // Only the how-to title is parsed as HTML; the other texts are set as plain strings.
        frs_layoutHowToTitle.setText(Html.fromHtml(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getSignUpTitle()));

        frs_layoutHowToSettings = (FontableTextView) findViewById(R.id.frs_layoutHowToSettings);
        frs_layoutHowToSettings.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getSignUpSetting());

        frs_layoutHowToFingerprint = (FontableTextView) findViewById(R.id.frs_layoutHowToFingerprint);
        frs_layoutHowToFingerprint.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getSignUpFingerprint());
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the flag is cleared and dismiss is called
        // again, which has no further effect on an already-closed dialog.
        super.onBackPressed();
        isContinue = false;
        this.dismiss();
    }

    /**
     * Meaningful only after the dialog has been dismissed by one of the button or back paths.
     */
    public boolean isContinue() {
        return isContinue;
    }
}
