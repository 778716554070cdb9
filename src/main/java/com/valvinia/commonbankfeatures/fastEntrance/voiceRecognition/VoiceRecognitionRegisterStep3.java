/*
 * Builds a wizard step that inflates a layout with two password fields, a new password and its
 * repeat, and hands their text to callers through getNewPass and getRetypePass. onCreateViewInit
 * must run first with a non-null container, because it creates every view this class later
 * touches. Each field takes at most 14 characters and passes through an
 * EnglishLettersAndDigitsNoSpacesInputFilter. The lifecycle callbacks only log, and finishing the
 * step always succeeds.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class VoiceRecognitionRegisterStep3 extends AbstractWizardStep {

    private AutoResizeEditText txtPass1;
    private AutoResizeEditText txtPass2;
    private View cmr4_new_password;
    private View cmr4_reTypePassword;
    /**
     * The inflated root is kept so that hideLayout can change the visibility of the whole step.
     */
    private View convertView;
    /**
     * The context is taken from the inflater and returned by getContext, so it is null until
     * onCreateViewInit has inflated the view.
     */
    private Context context;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // With no container nothing is inflated and every field stays null. getNewPass,
        // getRetypePass, hideLayout and clearFileds would then throw NullPointerException.
        if (container == null)
            return null;

        convertView = inflater.inflate(R.layout.capital_market_register_step_4, container, false);
        context = inflater.getContext();

        cmr4_new_password = convertView.findViewById(R.id.cmr4_new_password);
        txtPass1 = setCustemEditText(cmr4_new_password,
                getResources().getString(R.string.new_password_text), InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
        txtPass1.setMinEms(6);
        // setFilters replaces the field's entire filter array, so both filters are set in one
        // call. LengthFilter(14) caps input at 14 characters, matching the 14 passed above.
        txtPass1.setFilters(new InputFilter[]{new EnglishLettersAndDigitsNoSpacesInputFilter(14), new InputFilter.LengthFilter(14)});


        cmr4_reTypePassword = convertView.findViewById(R.id.cmr4_reTypePassword);
        txtPass2 = setCustemEditText(cmr4_reTypePassword,
                getResources().getString(R.string.cm_register_4_repeat_password), InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
        txtPass2.setMinEms(6);
        txtPass2.setFilters(new InputFilter[]{new EnglishLettersAndDigitsNoSpacesInputFilter(14), new InputFilter.LengthFilter(14)});

        return convertView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
    }

    public void initFieldsData() {
    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        // The two passwords are never compared here, so finishing never blocks on a mismatch.
        return true;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public String getNewPass() {
        return txtPass1.getText().toString();
    }

    public String getRetypePass() {
        return txtPass2.getText().toString();
    }

    public void hideLayout() {
        // INVISIBLE hides the step but keeps its space in the layout, unlike GONE.
        convertView.setVisibility(View.INVISIBLE);
    }

    public void clearFileds() {
        txtPass1.setText("");
        txtPass2.setText("");
    }

}
