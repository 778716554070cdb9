/*
 * Wraps one AES/CBC encrypt or decrypt operation behind a fingerprint check using the Android
 * keystore. The constructor loads or creates the keystore key for the given alias and initialises
 * a cipher in the requested mode, reporting any failure to the caller's AuthenticationCallback and
 * setting mErrorOccurred. startListening hands that cipher to FingerprintManager.authenticate
 * through a FingerprintAuthenticationCallback adapter. When the finger matches, the same cipher
 * processes mData and the result and IV go back to the caller. Platform error and help codes are
 * translated into ErrorEnum values and session-supplied messages, and stopListening cancels a
 * pending scan.
 */
package com.valvinia.commonbankappservices.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.valvinia.mobile.bl.core.UserSessionData;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FingerprintAuthentication {
    private final static String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * Set by any constructor failure; once true, startListening returns false without scanning.
     */
    private boolean mErrorOccurred = false;
    private AuthenticationCallback mAuthenticationCallback;
    /**
     * Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; it selects how initCipher sets up the cipher and
     * which error a failed doFinal reports.
     */
    private int mMode;
    private byte[] mData;
    /**
     * IV from an earlier encryption, used only in decrypt mode.
     */
    private byte[] mIv;
    private KeyGenerator mKeyGenerator;
    private KeyStore mKeyStore;
    private FingerprintManager mFingerprintManager;
    private Cipher mCipher;
    private String mKeyAlias;
    private SecretKey mKey;
    private CancellationSignal mCancellationSignal;
    private FingerprintAuthenticationCallback mFingerprintAuthenticationCallback;

    /**
     * Errors reach the callback synchronously inside the constructor, before the caller holds the
     * new object. The first two stages return at once on failure, so later stages never run with
     * unset fields.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintAuthentication(Context context, int mode, FingerprintAuthentication.KeysEnum key, byte[] data, byte[] iv, FingerprintAuthentication.AuthenticationCallback callback) {

        this.mMode = mode;
        this.mAuthenticationCallback = callback;
        this.mData = data;
        this.mIv = iv;

        try {
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            mKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            mFingerprintManager = context.getSystemService(FingerprintManager.class);
        } catch (Exception e) {
            mErrorOccurred = true;
            mAuthenticationCallback.onAuthenticationError(ErrorEnum.KEYSTORE_ERROR);
            return;
        }

        try {
            // The enum's text is the keystore alias, so every instance built with the same enum
            // value reuses the stored key.
            this.mKeyAlias = key.toString();
            mKey = getKey(key.toString());
        } catch (Exception e) {
            mErrorOccurred = true;
            mAuthenticationCallback.onAuthenticationError(ErrorEnum.KEY_GENERATION_ERROR);
            return;
        }
        try{
            initCipher();
        }catch (KeyPermanentlyInvalidatedException e){
            mErrorOccurred = true;
            try {
                mKeyStore.deleteEntry(mKeyAlias);
            } catch (Exception ignored){}
            mAuthenticationCallback.onAuthenticationError(ErrorEnum.KEY_INVALIDATED_ERROR);
        }catch (Exception e){
            mErrorOccurred = true;
            mAuthenticationCallback.onAuthenticationError(ErrorEnum.CIPHER_ERROR);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean startListening() {
        // Returns true only when no constructor error occurred, a fingerprint is enrolled,
        // hardware is present and authenticate did not throw; scan results arrive later through
        // the adapter.
        boolean bool = false;
        if (!mErrorOccurred && isFingerprintAuthAvailable()) {

            mFingerprintAuthenticationCallback = new FingerprintAuthenticationCallback(new FingerprintAuthenticationCallback.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // The signal is cancelled and cleared before the cipher runs. mCipher is the
                    // cipher wrapped in the CryptoObject and is now unlocked by the match. In
                    // encrypt mode the returned IV is the one the provider generated, and it must
                    // be kept with the ciphertext for a later decrypt.
                    stopListening();
                    try {
                        byte[] doFinal = mCipher.doFinal(mData);
                        mAuthenticationCallback.onAuthenticationSucceeded(doFinal, result.getCryptoObject().getCipher().getIV());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed doFinal is reported according to the mode; any other mode value
                        // reports nothing.
                        switch (mMode) {
                            case Cipher.DECRYPT_MODE:
                                mAuthenticationCallback.onAuthenticationError(ErrorEnum.DECRYPTION_ERROR);
                                break;
                            case Cipher.ENCRYPT_MODE:
                                mAuthenticationCallback.onAuthenticationError(ErrorEnum.ENCRYPTION_ERROR);
                                break;
                        }
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-matching finger only reports the attempt; listening is not stopped
                    // here.
                    mAuthenticationCallback.onAuthenticationAttemptFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, String errString) {
                    stopListening();
                    // Codes not listed below fall back to the generic AUTHENTICATION_ERROR.
                    ErrorEnum translatedErrorCode = ErrorEnum.AUTHENTICATION_ERROR;
                    switch (errorCode) {
                        case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                            translatedErrorCode = ErrorEnum.HW_UNAVAILABLE_ERROR;
                            break;
                        case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT: //Too many attempts error
                            translatedErrorCode = ErrorEnum.TO_MANY_ATTEMPTS_ERROR;
                            break;
                        case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                            translatedErrorCode = ErrorEnum.NO_SPACE_ERROR;
                            break;
                        case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                            translatedErrorCode = ErrorEnum.TIMEOUT_ERROR;
                            break;
                        case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                            translatedErrorCode = ErrorEnum.AUTHENTICATION_CANCELED;
                            break;
                        case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                            translatedErrorCode = ErrorEnum.UNABLE_TO_PROCESS_ERROR;
                            break;
                    }

                    mAuthenticationCallback.onAuthenticationError(translatedErrorCode);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, String helpString) {
                    // Known help codes are replaced by strings from session static data;
                    // FINGERPRINT_ACQUIRED_GOOD and unlisted codes keep the platform's text.
                    String translatedMessage = helpString;
                    switch (helpCode) {
                        case FingerprintManager.FINGERPRINT_ACQUIRED_GOOD:
                            break;
                        case FingerprintManager.FINGERPRINT_ACQUIRED_IMAGER_DIRTY:
                            translatedMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getHelpDirty();
                            break;
                        case FingerprintManager.FINGERPRINT_ACQUIRED_INSUFFICIENT:
                            translatedMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getHelpInsufficient();
                            break;
                        case FingerprintManager.FINGERPRINT_ACQUIRED_PARTIAL:
                            translatedMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getHelpPartial();
                            break;
                        case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_FAST:
                            translatedMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getHelpFast();
                            break;
                        case FingerprintManager.FINGERPRINT_ACQUIRED_TOO_SLOW:
                            translatedMessage = UserSessionData.getInstance().getAndroidData().getFingerprintStaticData().getStrings().getHelpSlow();
                            break;
                    }
                    mAuthenticationCallback.onAuthenticationHelp(helpCode, translatedMessage);
                }
            });
            mCancellationSignal = new CancellationSignal();
            try {
                // The CancellationSignal created just above lets stopListening abort this scan.
                // Flags 0 and a null handler use the defaults, so callbacks arrive on the main
                // thread. An exception here leaves the result false.
                mFingerprintManager.authenticate(new FingerprintManager.CryptoObject(mCipher), mCancellationSignal, 0, mFingerprintAuthenticationCallback, null);
                bool = true;
            } catch (Exception ignored) {
            }
        }
        return bool;
    }

    /**
     * Returns false while mFingerprintManager is null, as after a failed first constructor step.
     */
    public boolean isFingerprintAuthAvailable() {
        return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints() && mFingerprintManager.isHardwareDetected();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintsAvailable(Context context) {
        boolean hasEnrolledFingerprints = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            FingerprintManager mFingerprintManager = context.getSystemService(FingerprintManager.class);
            hasEnrolledFingerprints = mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        }
        return hasEnrolledFingerprints;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isFingerprintHardwareAvailable(Context context) {
        boolean hasEnrolledFingerprints = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            FingerprintManager mFingerprintManager = context.getSystemService(FingerprintManager.class);
            hasEnrolledFingerprints = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        }
        return hasEnrolledFingerprints;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void stopListening() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private SecretKey getKey(String keyName) throws Exception {
        mKeyStore.load(null);
        SecretKey result;
        if (mKeyStore.containsAlias(keyName)) {
            result = (SecretKey) mKeyStore.getKey(keyName, null);
        } else {
            mKeyGenerator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setKeySize(128)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            result = mKeyGenerator.generateKey();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() throws Exception {
        mCipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + "/"
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        mKeyStore.load(null);

        switch (mMode) {
            case Cipher.DECRYPT_MODE:
                mCipher.init(mMode, mKey, new IvParameterSpec(mIv));
                break;
            case Cipher.ENCRYPT_MODE:
                mCipher.init(mMode, mKey);
                break;
        }
        return true;
    }

    /**
     * What the caller receives: the processed bytes and the cipher's IV on success, a notice for
     * each rejected finger, an ErrorEnum on failure, or a help message during a scan.
     */
    public interface AuthenticationCallback {
        void onAuthenticationSucceeded(byte[] data, byte[] iv);
        void onAuthenticationAttemptFailed();
        void onAuthenticationError(ErrorEnum errorCode);
        void onAuthenticationHelp(int helpCode, String helpString);
    }

    public enum KeysEnum {
        /**
         * toString returns the alias text, which getKey uses as the keystore entry name.
         */
        ACCOUNT_LOGIN("bnhpLogin");

        private String key;

        KeysEnum(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    /**
     * Each value carries a numeric code that toString returns as text; for example, TIMEOUT_ERROR
     * gives "500".
     */
    public enum ErrorEnum {
        AUTHENTICATION_ERROR(100),
        AUTHENTICATION_CANCELED(200),
        HW_UNAVAILABLE_ERROR(300),
        UNABLE_TO_PROCESS_ERROR(400),
        TIMEOUT_ERROR(500),
        NO_SPACE_ERROR(600),
        TO_MANY_ATTEMPTS_ERROR(700),
        ENCRYPTION_ERROR(800),
        DECRYPTION_ERROR(900),
        CIPHER_ERROR(1000),
        KEY_INVALIDATED_ERROR(1100),
        KEY_GENERATION_ERROR(1200),
        KEYSTORE_ERROR(1300);

        private int key;

        ErrorEnum(int key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return String.valueOf(key);
        }
    }
}
