/*
 * Adapts the platform FingerprintManager callback to the nested AuthenticationCallback interface:
 * each of the four events is forwarded unchanged to the wrapped listener, except that error and
 * help texts are converted from CharSequence to String.
 */
package com.valvinia.payments.fingerprintauthentication;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * TargetApi only suppresses lint warnings and adds no runtime check, so callers have to check the
 * API level themselves before creating this class.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationCallback extends FingerprintManager.AuthenticationCallback {

    private AuthenticationCallback mAuthenticationCallback;

    public interface AuthenticationCallback {
        void onAuthenticationFailed();

        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthenticationError(int errMsgId, String errString);

        void onAuthenticationHelp(int helpMsgId, String helpString);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintAuthenticationCallback(AuthenticationCallback authenticationCallback) {
        super();
        // No null check here: with a null listener every forwarded event throws
        // NullPointerException.
        this.mAuthenticationCallback =authenticationCallback;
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
        mAuthenticationCallback.onAuthenticationError(errMsgId,errString.toString());
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        mAuthenticationCallback.onAuthenticationHelp(helpMsgId,helpString.toString());
    }
}
