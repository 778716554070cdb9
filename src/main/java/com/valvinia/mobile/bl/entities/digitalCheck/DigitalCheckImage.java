/*
 * Holds an image that arrives as a Base64 string under the JSON key "image" and turns it into a
 * Bitmap on request. getImageAsString returns the raw text, while getImage decodes it again on
 * each call and stores the result in mImg.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import android.graphics.Bitmap;
import android.util.Base64;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.valvinia.mobile.mappers.SimpleBitmapReader;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DigitalCheckImage extends BnhpWizardRestResponseEntity {

    @SerializedName("image")
    private String mBase64Data;

    private Bitmap mImg;

    public String getImageAsString() {
        return mBase64Data;
    }

    public Bitmap getImage() {
        try {
            // Any exception while decoding or reading, including one from a null mBase64Data, is
            // swallowed, so the method returns mImg as the last successful call left it, or null
            // if none succeeded.
            byte[] decodedString = Base64.decode(mBase64Data.getBytes(), Base64.DEFAULT);
            InputStream inputStream = new ByteArrayInputStream(decodedString);

            SimpleBitmapReader sbr = new SimpleBitmapReader();
            mImg = sbr.read(inputStream);
        } catch (Exception e) {

        }
        return mImg;
    }

}
