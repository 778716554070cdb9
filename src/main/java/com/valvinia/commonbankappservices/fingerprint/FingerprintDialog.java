/*
 * Shows a full-screen dialog that runs a fingerprint-gated cipher operation and reports how it
 * ended. The constructor wraps the caller's callback in an inner callback that it passes to
 * FingerprintAuthentication. That inner callback updates the title, message and image views, then
 * forwards each result to the caller's callback. Listening starts in onStart and stops in onStop,
 * so the sensor is active only while the dialog is shown. The view fields are assigned in
 * onCreate, so the callbacks and setError/setSuccess rely on onCreate having run first.
 */
package com.valvinia.commonbankappservices.fingerprint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

/**
 * This class contains logic for displaying a dialog to the user. In this dialog, the user are directed to take some
 * action (touch the finger reader) in order to authenticate.
 *
 */
public class FingerprintDialog extends Dialog {

    private FingerprintAuthentication mFingerprintAuthentication;
    private FontableTextView mTitle;
    private ImageView mInstructionImage;
    private FontableTextView mMessage;
    private FingerprintAuthentication.AuthenticationCallback mAuthenticationCallback;
    /**
     * Starts true and is cleared only by the error codes listed in onAuthenticationError; callers
     * read it through isDialogInitialized after the dialog closes.
     */
    private boolean dialogInitialized = true;
    private FontableButton mCancel;
    /**
     * Held until onCreate applies it, so setTitle only has an effect if it is called before the
     * dialog is first shown; null keeps the default title.
     */
    private String mTitleText;

    @TargetApi(23)
    public FingerprintDialog(Context context, int cipherMode, final FingerprintAuthentication.KeysEnum key, final byte[] data, final byte[] iv, FingerprintAuthentication.AuthenticationCallback authenticationCallback) {
        super(context, R.style.full_screen_dialog);

        mAuthenticationCallback = authenticationCallback;
        // Outside touches cannot close the dialog, so it closes only through the cancel button,
        // back navigation or an authentication result.
        setCanceledOnTouchOutside(false);

        // The inner callback owns all view updates, and the caller's callback only ever receives
        // forwarded events.
        mFingerprintAuthentication = new FingerprintAuthentication(context, cipherMode, key, data, iv, new FingerprintAuthentication.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(byte[] data, byte[] iv) {
                // Clearing the cancel listener makes the button do nothing during the 500 ms
                // pause, so the user cannot dismiss the dialog between the match message and the
                // forwarded success.
                setSuccess(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getFingerprintMatch());
                mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fc_match));
                mCancel.setOnClickListener(null);
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        mAuthenticationCallback.onAuthenticationSucceeded(data, iv);
                    }
                };

                // A Handler created without a looper posts to the current thread's looper, so the
                // runnable dismisses the dialog and passes data and iv on roughly 500 ms later.
                new Handler().postDelayed(r, 500);
            }

            @Override
            public void onAuthenticationAttemptFailed() {
                // The message is blanked at once, and the try-again title, mismatch text and icon
                // appear 100 ms later, just before the failure is forwarded.
                mMessage.setText("");

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        mTitle.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getTryAgain());
                        setError(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getErrorFingerprintNotMatch());
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_no_match));
                        mAuthenticationCallback.onAuthenticationAttemptFailed();
                    }
                };

                new Handler().postDelayed(r, 100);
            }

            @Override
            public void onAuthenticationError(FingerprintAuthentication.ErrorEnum errCode) {
                // Every listed code marks the dialog as not initialized, while other codes leave
                // the flag unchanged; in both cases the dialog is dismissed and the code is
                // forwarded.
                switch (errCode) {
                    case KEY_INVALIDATED_ERROR:
                    case HW_UNAVAILABLE_ERROR:
                    case UNABLE_TO_PROCESS_ERROR:
                    case TIMEOUT_ERROR:
                    case ENCRYPTION_ERROR:
                    case DECRYPTION_ERROR:
                    case CIPHER_ERROR:
                    case KEY_GENERATION_ERROR:
                    case KEYSTORE_ERROR:
                        dialogInitialized = false;
                        break;
                    default:
                        break;
                }
                // Dismissing triggers onStop, which stops listening before the caller receives the
                // error.
                dismiss();
                mAuthenticationCallback.onAuthenticationError(errCode);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, String helpString) {
                // Help events are shown in the dialog and never forwarded. Partial and
                // insufficient share one icon, and any other help code keeps the current image.
                mMessage.setText(helpString);
                mMessage.setTextColor(getContext().getResources().getColor(R.color.red_2));
                mTitle.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getTryAgain());
                switch (helpCode) {
                    case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_partial));
                        break;
                    case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_partial));
                        break;
                    case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_dirty));
                        break;
                    case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_slow));
                        break;
                    case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                        mInstructionImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_fp_fast));
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fingerprint_dialog_layout);

        mTitle = (FontableTextView) findViewById(R.id.fingerprint_dialog_title);
        mInstructionImage = (ImageView) findViewById(R.id.fingerprint_instruction_img);
        mMessage = (FontableTextView) findViewById(R.id.fingerprint_dialog_message);
        mCancel = (FontableButton) findViewById(R.id.fingerprint_close);
        // The cancel button only dismisses, which stops listening through onStop; the caller's
        // callback receives nothing in this case.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTitle.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getFingerprintTitle());
        mMessage.setText(UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getFingerprintInstruction());

        // A title stored by setTitle overrides the default title that was just set.
        if (mTitleText != null) {
            mTitle.setText(mTitleText);
        }
    }

    @Override
    @TargetApi(23)
    protected void onStart() {
        super.onStart();
        // Listening restarts every time the dialog becomes visible and pairs with stopListening in
        // onStop.
        mFingerprintAuthentication.startListening();
    }

    @Override
    protected void onStop() {
        mFingerprintAuthentication.stopListening();
        super.onStop();
    }

    /**
     * Reads false only after one of the listed errors has been reported.
     */
    public boolean isDialogInitialized() {
        return dialogInitialized;
    }

    /**
     * Shows the text in red; the view must already exist, so call this only after onCreate.
     */
    public void setError(String text) {
        mMessage.setText(text);
        mMessage.setTextColor(getContext().getResources().getColor(R.color.red));
    }

    /**
     * Shows the text in green; like setError, it needs onCreate to have run.
     */
    public void setSuccess(String text) {
        mMessage.setText(text);
        mMessage.setTextColor(getContext().getResources().getColor(R.color.acc_green));
    }

    /**
     * Only stores the title, so this overload does not change a title that is already displayed.
     */
    public void setTitle(String title) {
        mTitleText = title;
    }

}
