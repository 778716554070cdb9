/*
 * Builds the first wizard step of a password change: three masked fields for the current, new and
 * re-entered password, plus a header whose text depends on the flow. When a field loses focus, its
 * length is checked. A field that is too short opens an error alert and clears fields, and
 * isFromLogin picks the alert number from strFlow. strFlow is stored by updateCpTitleFromFlow.
 * showOldPassword decides whether the current-password field is shown: it is read while the view
 * is built and can be changed later through setShowOldPassword. Callers read the typed values back
 * through the ge getters.
 */
package com.valvinia.commonbankappservices.login.password;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class ChangePasswordStep1 extends AbstractWizardStep {

    private FontableTextView cp_header;
    private ImageView cp_imgSeperator, cp_imgSeperator2;
    private View cp_current_password, cp_new_password, cp_renter_password;
    private FontableTextView cp_new_pass_exp;
    private boolean showOldPassword = true;
    private String strFlow = "";

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        // Without a parent container no view is inflated and null is returned, so the header and
        // the three edit-text fields stay unassigned.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.change_password_step_1, container, false);
        cp_header = (FontableTextView) v.findViewById(R.id.cp_header);
        cp_imgSeperator = (ImageView) v.findViewById(R.id.cp_imgSeperator);
        cp_imgSeperator2 = (ImageView) v.findViewById(R.id.cp_imgSeperator2);

        cp_new_pass_exp = (FontableTextView) v.findViewById(R.id.cp_new_pass_exp);
        // The notice is set only when the pre-login data carries a valid-password text, but the
        // text shown comes from a string resource, not from that value.
        if ((getUserSessionData().getPreLoginData() != null) && (getUserSessionData().getPreLoginData().getValidPassText() != null))
            cp_new_pass_exp.setText(Html.fromHtml(getString(R.string.change_password_header_notice)));

        cp_renter_password = v.findViewById(R.id.cp_renter_password);
        // The re-enter field takes its extra text from the cp_renter_pass_exp view of the same
        // layout, so that view must exist in change_password_step_1.
        mReEnterPassword = setCustemEditText(cp_renter_password, "", InputType.TYPE_TEXT_VARIATION_PASSWORD, 14,
                (String) ((TextView) v.findViewById(R.id.cp_renter_pass_exp)).getText());
        mReEnterPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Length is checked only on focus loss, and an empty field passes. For example, 5
                // characters opens alert 263 in a login flow or 282 otherwise, then clears all
                // three fields.
                if ( ! hasFocus) {
                    int i = mReEnterPassword.getText().length();
                    if (i > 0 && i < 8) {
                        if (isFromLogin())
                            getErrorManager().openAlertDialog(getActivity(), 263);
                            else getErrorManager().openAlertDialog(getActivity(), 282);
                        clearFileds();
                    }
                }
            }
        });
        cp_current_password = v.findViewById(R.id.cp_current_password);
        mCurrentPassword = setCustemEditText(cp_current_password,
                getResources().getString(R.string.current_password_text),
                InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
        mCurrentPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ( ! hasFocus) {
                    int i = mCurrentPassword.getText().length();
                    // The current password has a lower bound of 6 rather than 8, so 6 or 7
                    // characters pass here. A short current password uses alert 281 outside the
                    // login flows.
                    if (i > 0 && i < 6) {
                        if (isFromLogin())
                            getErrorManager().openAlertDialog(getActivity(), 263);
                            else getErrorManager().openAlertDialog(getActivity(), 281);
                        clearFileds();
                    }
                }
            }
        });
        cp_new_password = v.findViewById(R.id.cp_new_password);
        mNewPassword = setCustemEditText(cp_new_password,
                getResources().getString(R.string.new_password_text),
                InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
        mNewPassword.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ( ! hasFocus) {
                    //You check here the size of the Pass, and clear the second and
                    //first pass
                    int i = mNewPassword.getText().length();
                    // Unlike the other two fields, a short new password clears only the new and
                    // re-entered fields and leaves the current password in place.
                    if (i > 0 && i < 8) {
                        if (isFromLogin())
                            getErrorManager().openAlertDialog(getActivity(), 263);
                        else getErrorManager().openAlertDialog(getActivity(), 282);
                        mReEnterPassword.setText("");
                        mNewPassword.setText("");
                    }
                }
            }
        });
        // When the old password is hidden, its field and the first separator collapse, and the
        // second separator is re-anchored to sit directly below the header.
        if (! showOldPassword) {
            cp_current_password.setVisibility(View.GONE);
            cp_imgSeperator.setVisibility(View.GONE);
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) cp_imgSeperator2.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.cp_header);
        }
        else {
            cp_current_password.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Control whether this is from login to put the correct error
     */
    private boolean isFromLogin () {
        // Both the MCP and ABOUTTOEXPIRE flows count as coming from login; any other flow string
        // gives false.
        return strFlow.equals(CaResponse.FLOW.MCP.toString()) || strFlow.equals(CaResponse.FLOW.ABOUTTOEXPIRE.toString());
    }


    /**
     * Assigned only in onCreateViewInit, so the getters, the focus listeners and clearFileds
     * depend on the view having been built.
     */
    private AutoResizeEditText mCurrentPassword, mNewPassword, mReEnterPassword;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The casts require the host activity to be a ChangePasswordActivity; any other host
        // throws ClassCastException here.
        super.onActivityCreated(savedInstanceState);
        ((ChangePasswordActivity)getActivity()).updateCpTitleFromManual();
        ((ChangePasswordActivity)getActivity()).updateCpTitleFromFlow();
    }

    /***
     * Update the Title according to the flow
     * @param strFlow
     */
    public void updateCpTitleFromFlow(String strFlow, String passwordType) {
        // strFlow is stored even when the header is not built yet, so isFromLogin still sees it.
        // The header changes only for MCP: passwordType "1" gives the expired title, "0" the
        // first-time title, and other values leave it unchanged.
        this.strFlow = strFlow;
        if (strFlow.equals(CaResponse.FLOW.MCP.toString()) && cp_header != null) {
            if (passwordType.equals("1")) {
                cp_header.setText(getResources().getString(R.string.change_password_header_expired));
            } else if (passwordType.equals("0")) {
                cp_header.setText(getResources().getString(R.string.change_password_first_time));
            }
        }
    }

    /***
     * Set the Title for a manual password change
     */
    public void updateCpTitleFromManual() {
        // Does nothing when called before the view exists.
        if (cp_header != null)
            cp_header.setText(getResources().getString(R.string.change_password_manual_title));
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");

    }

    @Override
    public void onReenterStep() {
        log("onReenterStep");
    }

    @Override
    public boolean onFinishStep() {
        log("onFinishStep");
        // Always lets the wizard move on; the three fields are not validated here.
        return true;
    }

    public String geCurrentPassword() {
        // Throws NullPointerException if the view was never built, because mCurrentPassword is
        // then null.
        return mCurrentPassword.getText().toString();
    }
    public String geReEnterPassword() {
        return mReEnterPassword.getText().toString();
    }

    public String geNewPassword() {
        return mNewPassword.getText().toString();
    }

    public void clearFileds(){
        mCurrentPassword.setText("");
        mReEnterPassword.setText("");
        mNewPassword.setText("");
    }

    public void setShowOldPassword(boolean showOldPassword) {
        // Stores the flag for the next view build and, if the field already exists, applies it at
        // once. Only the field's visibility changes here; the separators and layout rule are left
        // as they are.
        this.showOldPassword = showOldPassword;
        if (! showOldPassword) {
            if (cp_current_password != null)
                cp_current_password.setVisibility(View.GONE);
        }
        else {
            if (cp_current_password != null)
                cp_current_password.setVisibility(View.VISIBLE);
        }
    }
}
