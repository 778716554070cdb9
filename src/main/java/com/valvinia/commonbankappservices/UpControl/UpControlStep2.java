/*
 * A wizard step for entering a one-time code sent to the user's phone, with buttons to resend the
 * code by voice or SMS. onCreateViewInit binds the texts and the code field and wires both buttons
 * to otpResend. otpResend shows a loading dialog and calls the injected invocation with a callback
 * that handles success, failure and warning. initFieldsData fills the prompts from a SendOtp
 * result, and the wizard reads the entered code through getCode.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.UpControlInvocation;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.SendOtp;

public class UpControlStep2 extends AbstractWizardStep {

    private FontableTextView ucs2_ConfirmPhone;
    private FontableTextView ucs2_pleaseEnter;
    private FontableTextView ucs2_Resend;
    private FontableButton ucs2_btnVoice;
    private FontableButton ucs2_btnSMS;
    private FontableTextView ucs2_ResendMethod;
    private View ucs2_layoutCode;
    private AutoResizeEditText ucs2_includeCode;

    /**
     * Injected by Guice, and used only by otpResend to request a new code.
     */
    @Inject
    private UpControlInvocation upControlInvocation;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null)
    {
        v = null;
    }
    else{
     v = inflater.inflate(R.layout.up_control_step_2,
                container, false);

        ucs2_ConfirmPhone = (FontableTextView)v.findViewById(R.id.ucs2_ConfirmPhone);
        ucs2_pleaseEnter = (FontableTextView)v.findViewById(R.id.ucs2_pleaseEnter);
        ucs2_Resend = (FontableTextView)v.findViewById(R.id.ucs2_Resend);
        ucs2_ResendMethod= (FontableTextView)v.findViewById(R.id.ucs2_ResendMethod);
        ucs2_layoutCode = v.findViewById(R.id.ucs2_layoutCode);
        // The code input is built by the base class helper and gets the decimal number input flag.
        ucs2_includeCode = setCustemEditText(ucs2_layoutCode, getString(R.string.step2_cell_phone_text), InputType.TYPE_NUMBER_FLAG_DECIMAL, 7);
         ucs2_btnVoice = (FontableButton)v.findViewById(R.id.ucs2_btnVoice);
         ucs2_btnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal passed as the message type depends on the button: "voice" here,
                // "sms" for the SMS button.
                otpResend("voice");
            }
        });

         ucs2_btnSMS = (FontableButton)v.findViewById(R.id.ucs2_btnSMS);
         ucs2_btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpResend("sms");
            }
        });
    }
        return v;
    }


    @Override
    public boolean onFinishStep() {
        return true;
    }


    /**
     * Precondition: the views are bound. Unlike the steps that store early data, this method keeps
     * nothing for later.
     */
    public void initFieldsData(SendOtp data) {

        ucs2_ConfirmPhone.setText(data.getUpControlOtpInfo());
        ucs2_pleaseEnter .setText(data.getUpControlOtpText());
        ucs2_Resend.setText(data.getUpControlOtpResend());
        ucs2_ResendMethod.setText(data.getUpControlOtpResendMethod());
    }

    public String getCode() {
        return ucs2_includeCode.getText().toString();
    }


    public void otpResend(String msgType) {

        ((AbstractWizard)getActivity()).showLoadingDialog();
        // The success and failure paths close the loading dialog themselves. The warning path
        // closes it by calling onPostSuccess.
        DefaultCallback<SendOtp> callback = new DefaultCallback<SendOtp>(getActivity(),getErrorHandlingManager()) {

            @Override
            public void onPostSuccess(SendOtp result) {
                ((AbstractWizard)getActivity()).closeLoadingDialog();
                // The result's message code is parsed as an integer to choose the alert. A
                // non-numeric code makes Integer.valueOf throw NumberFormatException.
                getErrorManager().openAlertDialog(getActivity(), Integer.valueOf(result.getMsgCode()));
            }

            @Override
            public void onFailure(BranotecException e)
            {
                ((AbstractWizard)getActivity()).closeLoadingDialog();
                // on dismiss, go back to the previous step
                getErrorManager().openAlertDialog(context, e,new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // These run only when the user dismisses the error alert, so the step
                        // stays on screen while the error is shown.
                        getActivity().overridePendingTransition(
                                R.anim.wizard_fadein,
                                R.anim.wizard_slide_down);
                        ((AbstractWizard)getActivity()).prev();
                    }
                });
            }

            @Override
            public void onWarning(SendOtp result,BranotecException e) {
                // A warning first shows its exception alert and is then handled as a success, so
                // the message-code alert follows and the loading dialog is closed.
                getErrorManager().openAlertDialog(context, e);

                onPostSuccess(result);

            }

        };
        // Results come back only through the callback above, and msgType selects the delivery
        // method.
        upControlInvocation.upControlOtpResend(callback, msgType);
    }
}
