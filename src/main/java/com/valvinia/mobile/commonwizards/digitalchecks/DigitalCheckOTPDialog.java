/*
 * Shows a dialog where the user types a numeric one-time code of up to six digits and can ask for
 * that code by SMS or by voice call. Each request goes through the OTP invocation of the injected
 * InvocationApi, using the phone prefix and number given to the constructor. The send requests
 * show a full-screen loading overlay until their callback runs. A successful verify marks the
 * dialog verified and dismisses it. Callers read isVerified() after dismissal to learn whether the
 * code was accepted. All views and the overlay are built in onCreate, so the buttons and overlay
 * exist only once the dialog has been created.
 */
package com.valvinia.mobile.commonwizards.digitalchecks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.FlatIconableEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;

import retrofit.client.Response;

public class DigitalCheckOTPDialog extends Dialog {

	private FlatIconableEditText mTxtOTP;
	private ImageButton mImgClose;
	private FontableButton mBtnNext;
	private FontableButton mVoiceMsg;
	private FontableButton mSmsMsg;
	/**
	 * Starts false and becomes true only when a verify reply succeeds or warns. Closing, pressing
	 * back or a failed verify set it back to false.
	 */
	private boolean isVerified=false;
	private Context mContext;
	private String mPhoneNumberPrefix, mPhoneNumber;
	private InvocationApi mInvocationApi;
	private ErrorHandlingManager mErrorManager;
	/**
	 * Built in onCreate. showBlackLoadingDialog uses it without a null check, so it relies on
	 * onCreate having run.
	 */
	private Dialog mLoadingDialogBlack;

	public DigitalCheckOTPDialog(Context context, int theme,
			String phoneNumberPrefix, String phoneNumber,
			InvocationApi invocationApi, ErrorHandlingManager errorManager) {
		
		super(context, theme);
		this.mContext = context;
		this.mInvocationApi = invocationApi;
		this.mErrorManager = errorManager;
		this.mPhoneNumberPrefix = phoneNumberPrefix;
		this.mPhoneNumber = phoneNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.digital_check_deposit_dialog_otp_layout);
		mTxtOTP = (FlatIconableEditText) findViewById(R.id.otpTextbox);
		// Numeric input capped at six characters, so the entered code has at most six digits.
		mTxtOTP.setInputType(InputType.TYPE_CLASS_NUMBER);
		mTxtOTP.setMaxLength(6);
		mImgClose = (ImageButton) findViewById(R.id.imgClose);
		mImgClose.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());
		mImgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing counts as a cancel, so the caller sees false after dismissal.
				isVerified=false;
				dismiss();
			}
		});
		mBtnNext = (FontableButton) findViewById(R.id.btnNext);
		mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				verifyOtp();
			}
		});
		mVoiceMsg = (FontableButton) findViewById(R.id.voice_msg);
		mVoiceMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendVoice();
			}
		});
		
		mSmsMsg = (FontableButton) findViewById(R.id.sms_msg);
		mSmsMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSms();
			}
		});
		// Full-screen loading overlay shown while an OTP is being sent
		mLoadingDialogBlack = new Dialog(mContext,R.style.full_screen_dialog);
		mLoadingDialogBlack.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mLoadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
		mLoadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
		mLoadingDialogBlack.setCancelable(false);
	}
	
	private void verifyOtp(){
		// The callback runs when the reply arrives. Success or warning marks the dialog verified
		// and closes it. Failure shows an alert and leaves the dialog open, so the user can
		// correct the code and press next again.
		DefaultRestCallback<BnhpRestBaseResponseEntity> callback = new DefaultRestCallback<BnhpRestBaseResponseEntity>(mContext, mErrorManager)
		{
			@Override
			public void onPostSuccess(BnhpRestBaseResponseEntity resut, Response response) {
				isVerified=true;
				DigitalCheckOTPDialog.this.dismiss();
			}
			
			@Override
			public void onPostFailure(BranotecException error) {
				isVerified=false;
				DigitalCheckOTPDialog.this.mErrorManager.openAlertDialog(DigitalCheckOTPDialog.this.mContext, error);
			
			}

			@Override
			public void onWarning(BnhpRestBaseResponseEntity result, Response response, BranotecException pe) {
				// A warning is handled exactly like success, so a reply carrying a warning still
				// counts as verified.
				onPostSuccess(result, response);

			}

		};
		// Sends the entered text from getCenterText together with the phone prefix and number.
		mInvocationApi.getOtpInvocation().verify(callback, "127.0.0.1", mPhoneNumberPrefix, mPhoneNumber, mTxtOTP.getCenterText());
	}

	private void sendSms(){
		// The overlay goes up before the request. It is non-cancelable, so it stays until a
		// callback closes it.
		showBlackLoadingDialog();
		DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(mContext, mErrorManager)
		{
			@Override
			public void onPostSuccess(Object resut, Response response) {
				closeBlackLoadingDialog();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				// The overlay is closed on failure as well as success, so it never outlives the
				// reply.
				closeBlackLoadingDialog();
				DigitalCheckOTPDialog.this.mErrorManager.openAlertDialog(DigitalCheckOTPDialog.this.mContext, error);

			}

			@Override
			public void onWarning(Object result, Response response, BranotecException pe) {
				onPostSuccess(result, response);

			}

		};
		mInvocationApi.getOtpInvocation().sendSMS(callback, "127.0.0.1", mPhoneNumberPrefix, mPhoneNumber);
	}
	
	/**
	 * Same flow as sendSms, but it asks the OTP service for a voice call instead of a text
	 * message.
	 */
	private void sendVoice(){
		showBlackLoadingDialog();
		DefaultRestCallback<Object> callback = new DefaultRestCallback<Object>(mContext, mErrorManager)
		{
			@Override
			public void onPostSuccess(Object resut, Response response) {
				closeBlackLoadingDialog();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				closeBlackLoadingDialog();
				DigitalCheckOTPDialog.this.mErrorManager.openAlertDialog(DigitalCheckOTPDialog.this.mContext, error);

			}

			@Override
			public void onWarning(Object result, Response response, BranotecException pe) {
				onPostSuccess(result, response);

			}

		};
		mInvocationApi.getOtpInvocation().sendVoice(callback, "127.0.0.1", mPhoneNumberPrefix, mPhoneNumber);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back is treated as a cancel, like the close button.
		isVerified=false;
		dismiss();
	}

	/**
	 * Only meaningful after dismissal. It is true only when the most recent verify reply was a
	 * success or warning and no cancel came after it.
	 */
	public boolean isVerified() {
		return isVerified;
	}

	private void showBlackLoadingDialog() {
		mLoadingDialogBlack.show();

	}

	private void closeBlackLoadingDialog() {
		// The null and isShowing checks mean a call when the overlay is absent or already hidden
		// does nothing.
		if (mLoadingDialogBlack != null)
			if (mLoadingDialogBlack.isShowing())
				mLoadingDialogBlack.dismiss();
	}

}
