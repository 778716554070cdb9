/*
 * Shows the last wizard step after a successful fingerprint registration. onCreateViewInit
 * inflates the success layout and keeps its text views and default checkbox. initFieldsData then
 * fills those views from whichever step data type the hosting activity's isRestFingerPrintKey flag
 * selects. isDefaultSet reports the checkbox state back to the wizard.
 */
package com.valvinia.commonbankappservices.fingerprint.fingerprintRegistration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.fingerPrint.FingerPrintStep3;
import com.valvinia.mobile.ui.custom.SuccessfulFinishLayout;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.TouchIdStep3;

/**
 * This class is used to displays the final screen to the user in case of the finger print registration process success.
 */
public class FingerprintRegistrationStep4 extends AbstractWizardStep {

    private SuccessfulFinishLayout mSuccess;
    private FontableTextView mAnnouncment;
    private FontableTextView mAttention;
    private FontableTextView mSettings;
    private CheckBox mCheckBox;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fingerprint_recognition_step4_layout, container, false);
        mSuccess = (SuccessfulFinishLayout) v.findViewById(R.id.fingerprint_recognition_s4_success);
        mAnnouncment = (FontableTextView) v.findViewById(R.id.fingerprint_recognition_s4_announcement);
        mAttention = (FontableTextView) v.findViewById(R.id.fingerprint_recognition_s4_attention);
        mSettings = (FontableTextView) v.findViewById(R.id.fingerprint_recognition_s4_settings);
        mCheckBox = (CheckBox) v.findViewById(R.id.fingerprint_recognition_s4_default_checkbox);

        return v;
    }

    @Override
    public void onReenterStep() {

    }

    /**
     * The host must be a FingerprintRegistrationActivity, and the data's runtime type must match
     * the flag: FingerPrintStep3 when it is true and TouchIdStep3 when it is false, or the cast
     * throws a ClassCastException. The views must already exist, so call this only after
     * onCreateViewInit.
     */
    public void initFieldsData(Object data) {
        if (((FingerprintRegistrationActivity)getActivity()).isRestFingerPrintKey)
            setStepDataRest((FingerPrintStep3) data);
        else
            setStepData((TouchIdStep3) data);
    }

    /**
     * Copies the greeting, announcement, attention and settings texts onto their four views.
     */
    public void setStepData(TouchIdStep3 data) {
        mSuccess.setSuccessText(data.getGreetingText());
        mAnnouncment.setText(data.getAnnouncementText());
        mAttention.setText(data.getAttentionText());
        mSettings.setText(data.getSettingsText());
    }

    /**
     * Does the same copying as setStepData, for the type chosen when isRestFingerPrintKey is true.
     */
    public void setStepDataRest(FingerPrintStep3 data) {
        mSuccess.setSuccessText(data.getGreetingText());
        mAnnouncment.setText(data.getAnnouncementText());
        mAttention.setText(data.getAttentionText());
        mSettings.setText(data.getSettingsText());
    }

    /**
     * Reads the live checkbox, so it needs onCreateViewInit to have run first.
     */
    public boolean isDefaultSet() {
        return mCheckBox.isChecked();
    }

}
