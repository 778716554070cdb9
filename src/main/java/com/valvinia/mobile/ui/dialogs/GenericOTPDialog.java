/*
 * A modal dialog that takes a numeric one-time code for a stored phone prefix and number and
 * checks it through the OtpInvocation. It also lets the user ask for the code again by SMS or
 * voice. The outcome is kept in a flag that callers read through isVerified() after the dialog
 * closes: only a success or warning verify response sets it true, while the close button, Back and
 * failures leave it false. Resend requests show a full-screen loading overlay that each of their
 * callbacks closes before any error alert opens.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.custom.FlatIconableEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;

import retrofit.client.Response;

public class GenericOTPDialog extends Dialog {
    /**
     * Starts false. It is set true only by a successful verify, and reset to false on close, Back
     * and failure.
     */
    private boolean isVerified = false;
    private FlatIconableEditText mTxtOTP;
    private FontableButton mBtnNext, mVoiceMsg, mSmsMsg;
    private ImageButton mImgClose;
    private Context mContext;
    private OtpInvocation mOTPInvocation;
    private ErrorHandlingManager mErrorManager;
    private String mPhoneNumberPrefix, mPhoneNumber;
    /**
     * Overlay shown while an SMS or voice resend is pending. It is built in onCreate, so the
     * resend actions work only after the dialog has been shown.
     */
    private Dialog mLoadingDialogBlack;

    public GenericOTPDialog(Context context, int themeResId, String phoneNumberPrefix, String phoneNumber, OtpInvocation OTPinvocation,
                            ErrorHandlingManager errorManager){
        super(context,themeResId);
        this.mContext = context;
        this.mOTPInvocation=OTPinvocation;
        this.mErrorManager=errorManager;
        this.mPhoneNumberPrefix=phoneNumberPrefix;
        this.mPhoneNumber=phoneNumber;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_otp_dialog_layout);
        mTxtOTP=(FlatIconableEditText) findViewById(R.id.otpTextbox);
        mTxtOTP.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The code field takes numbers only and at most six characters.
        mTxtOTP.setMaxLength(6);
        mImgClose=(ImageButton)findViewById(R.id.imgClose);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the X button tells the caller the code was not verified.
                isVerified=false;
                GenericOTPDialog.this.dismiss();
            }
        });
        mBtnNext=(FontableButton)findViewById(R.id.btnNext);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOtp();
            }
        });
        mVoiceMsg=(FontableButton)findViewById(R.id.voice_msg);
        mVoiceMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVoice();
            }
        });
        mSmsMsg=(FontableButton)findViewById(R.id.sms_msg);
        mSmsMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms();
            }
        });

        //Loading Dialog used for sending SMS/voice
        mLoadingDialogBlack = new Dialog(mContext, R.style.full_screen_dialog);
        // Fills the screen so the overlay covers the whole OTP dialog while a request runs.
        mLoadingDialogBlack.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        mLoadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
        mLoadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
        // Not cancelable, so Back cannot hide it. Only the resend callbacks close it.
        mLoadingDialogBlack.setCancelable(false);
    }

    private void verifyOtp(){
        DefaultRestCallback<BnhpRestBaseResponseEntity> callback = new DefaultRestCallback<BnhpRestBaseResponseEntity>(this.mContext, mErrorManager) {
            @Override
            public void onPostSuccess(BnhpRestBaseResponseEntity resut, Response response) {
                // Success sets the flag before dismissing, so any code that reads isVerified()
                // after dismissal sees true.
                isVerified=true;
                GenericOTPDialog.this.dismiss();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                isVerified=false;
                // The dialog stays open on failure, so the user can retype the code or ask for a
                // new one.
                GenericOTPDialog.this.mErrorManager.openAlertDialog(GenericOTPDialog.this.mContext, error);
            }

            @Override
            public void onWarning(BnhpRestBaseResponseEntity result, Response response, BranotecException error) {
                // A warning response counts as a successful verification.
                onPostSuccess(result,response);
            }
        };

        // Sends the text of the code field together with the stored prefix and number. The result
        // arrives only through the callback above.
        mOTPInvocation.verify(callback, "127.0.0.1",this.mPhoneNumberPrefix,this.mPhoneNumber, mTxtOTP.getCenterText());
    }

    private void sendSms(){
        // The overlay is shown before the request starts, so it is already up when any callback
        // tries to close it.
        showBlackLoadingDialog();
        DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(this.mContext, mErrorManager) {
            @Override
            public void onPostSuccess(Object resut, Response response) {
                // Resending only closes the overlay and does not change the verified flag.
                closeBlackLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeBlackLoadingDialog();
                GenericOTPDialog.this.mErrorManager.openAlertDialog(GenericOTPDialog.this.mContext, error);
            }

            @Override
            public void onWarning(Object result, Response response, BranotecException error) {
                // A warning counts as a successful send.
                onPostSuccess(result,response);
            }
        };

        mOTPInvocation.sendSMS(callback, "127.0.0.1",this.mPhoneNumberPrefix,this.mPhoneNumber);
    }

    private void sendVoice(){
        showBlackLoadingDialog();
        DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(this.mContext, mErrorManager) {
            @Override
            public void onPostSuccess(Object resut, Response response) {
                closeBlackLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                closeBlackLoadingDialog();
                GenericOTPDialog.this.mErrorManager.openAlertDialog(GenericOTPDialog.this.mContext, error);
            }

            @Override
            public void onWarning(Object result, Response response, BranotecException error) {
                onPostSuccess(result,response);
            }
        };

        // Same flow as sendSms, through the invocation's sendVoice request.
        mOTPInvocation.sendVoice(callback, "127.0.0.1",this.mPhoneNumberPrefix,this.mPhoneNumber);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog only when it is cancelable. The explicit dismiss
        // closes it either way, and clearing the flag means Back always reports not verified.
        super.onBackPressed();
        isVerified=false;
        this.dismiss();
    }

    public boolean isVerified(){
        return isVerified;
    }

    private void showBlackLoadingDialog(){
        mLoadingDialogBlack.show();
    }
    private void closeBlackLoadingDialog(){
        // The null and showing checks mean a callback that arrives after the overlay is gone does
        // nothing.
        if ((mLoadingDialogBlack != null) && mLoadingDialogBlack.isShowing()){
            mLoadingDialogBlack.dismiss();
        }
    }
}
