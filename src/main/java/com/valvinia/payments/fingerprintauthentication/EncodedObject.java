package com.valvinia.payments.fingerprintauthentication;

import android.util.Base64;

import java.util.Arrays;

/**
 * Holds encrypted data together with its initialization vector (IV)
 */
public class EncodedObject {
    /**
     * Both arrays are stored by reference, so later changes to the passed arrays show up here.
     */
    private byte[] mEncoded;
    private byte[] mIv;

    /**
     * Constructor
     * Receives the encrypted data and the initialization vector (IV)
     * @param encoded encrypted data
     * @param iv the initialization vector (IV)
     */
    public EncodedObject(byte[] encoded, byte[] iv) {
        this.mEncoded = encoded;
        this.mIv = iv;
    }

    /**
     * Constructor
     * Receives the encrypted data and the initialization vector (IV) and parses them to
     * object properties
     * @param value String that contains the Base64 encoded data and the Base64 encoded
     * initialization vector (IV), separated by a space
     */
    public EncodedObject(String value) {
        // Base64 text contains no spaces, so the first space separates the data from the IV.
        int separatorIndex = value.indexOf(" ");
        // Without a space both fields stay null, and the getters and toString then throw
        // NullPointerException.
        if (separatorIndex > -1) {
            String encoded = value.substring(0, separatorIndex);
            int ivIndex = separatorIndex + 1;
            String mIv = value.substring(ivIndex);

            mEncoded = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            this.mIv = Base64.decode(mIv.getBytes(), Base64.DEFAULT);
        }
    }

    /**
     * returns a copy of the encrypted data
     * @return encrypted data
     */
    public byte[] getEncoded() {
        // Returning a copy keeps callers from altering the stored bytes.
        return Arrays.copyOf(mEncoded, mEncoded.length);
    }

    /**
     * returns a copy of the initialization vector (IV)
     * @return initialization vector (IV)
     */
    public byte[] getIv() {
        return Arrays.copyOf(mIv, mIv.length);
    }


    /**
     *
     * @return the Base64 encoded data and IV separated by a space
     */
    @Override
    public String toString() {
        // DEFAULT encoding wraps lines and ends each part with a newline. The string constructor
        // still splits on the single space.
        String encodedString =
                Base64.encodeToString(mEncoded, Base64.DEFAULT) + " " +
                        Base64.encodeToString(mIv, Base64.DEFAULT);
        return encodedString;
    }
}
