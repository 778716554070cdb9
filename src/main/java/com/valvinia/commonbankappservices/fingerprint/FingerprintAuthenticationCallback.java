/*
 * Adapts FingerprintManager's abstract callback to a plain interface. Each of the four platform
 * callbacks is forwarded to the wrapped listener, and error and help messages are converted from
 * CharSequence to String. FingerprintAuthentication supplies the listener and passes this adapter
 * to authenticate.
 */
package com.valvinia.commonbankappservices.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Mirrors the platform callback with String messages, so implementers do not have to handle
     * CharSequence.
     */
    public interface AuthenticationCallback {
        void onAuthenticationError(int errMsgId, String errString);

        void onAuthenticationHelp(int helpMsgId, String helpString);

        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthenticationFailed();
    }

    private AuthenticationCallback mAuthenticationCallback;

    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintAuthenticationCallback(AuthenticationCallback callbaack) {
        mAuthenticationCallback = callbaack;
    }


    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        mAuthenticationCallback.onAuthenticationSucceeded(result);
    }

    @Override
    public void onAuthenticationFailed() {
        mAuthenticationCallback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        mAuthenticationCallback.onAuthenticationError(errMsgId, errString.toString());
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        mAuthenticationCallback.onAuthenticationHelp(helpMsgId, helpString.toString());
    }

}
