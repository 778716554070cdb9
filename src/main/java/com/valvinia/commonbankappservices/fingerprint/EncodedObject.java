/*
 * Holds a ciphertext and its IV and converts them to and from one string. Both parts are
 * Base64-encoded and joined by a single space, which cannot occur in Base64 text, so toString
 * output can be parsed back by the String constructor.
 */
package com.valvinia.commonbankappservices.fingerprint;

import android.util.Base64;

import java.util.Arrays;

public class EncodedObject {
    public final static String SEPARATOR = " ";

    private byte[] mEncoded;
    private byte[] mIv;

    /**
     * Without a space both arrays stay null, and the getters then throw NullPointerException.
     * Getters return copies, while setters keep the caller's array.
     */
    public EncodedObject(String concatenatedVal) {
        int loc = concatenatedVal.indexOf(SEPARATOR);
        if (loc > -1){
            String encoded = concatenatedVal.substring(0, loc);
            String iv = concatenatedVal.substring(loc+1);
            mEncoded = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
            mIv = Base64.decode(iv.getBytes(), Base64.DEFAULT);
        }
    }

    public EncodedObject(byte[] encoded, byte[] iv){
        this.mEncoded = encoded;
        this.mIv = iv;
    }

    public byte[] getEncoded() {
        return Arrays.copyOf(mEncoded, mEncoded.length);
    }

    public void setEncoded(byte[] encoded) {
        this.mEncoded = encoded;
    }

    public byte[] getIv() {
        return Arrays.copyOf(mIv, mIv.length);
    }

    public void setIv(byte[] iv) {
        this.mIv = iv;
    }

    @Override
    public String toString() {
        return Base64.encodeToString(mEncoded, Base64.DEFAULT) + EncodedObject.SEPARATOR + Base64.encodeToString(mIv, Base64.DEFAULT);
    }
}
