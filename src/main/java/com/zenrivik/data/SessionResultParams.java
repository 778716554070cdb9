package com.zenrivik.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a capture session gives back: the OCR fields of the result Intent, and the images of the
 * last session, which are held statically because they are too large for an Intent.
 */
public class SessionResultParams implements Parcelable {

    public static byte[] originalFront;
    public static byte[] originalBack;
    public static byte[] colorFront;
    public static byte[] colorBack;
    public static byte[] grayscaleFront;
    public static byte[] grayscaleBack;
    public static byte[] jpegBWFront;
    public static byte[] jpegBWBack;
    public static byte[] tiffFront;
    public static byte[] tiffBack;

    private String[] ocrParams;

    public SessionResultParams(String[] ocrParams) {
        this.ocrParams = ocrParams;
    }

    protected SessionResultParams(Parcel in) {
        ocrParams = in.createStringArray();
    }

    public String[] getOcrParams() {
        return ocrParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(ocrParams);
    }

    public static final Creator<SessionResultParams> CREATOR = new Creator<SessionResultParams>() {
        public SessionResultParams createFromParcel(Parcel in) {
            return new SessionResultParams(in);
        }

        public SessionResultParams[] newArray(int size) {
            return new SessionResultParams[size];
        }
    };
}
