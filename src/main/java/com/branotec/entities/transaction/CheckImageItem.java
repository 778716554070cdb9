/*
 * Extends ServiceResponse with one string, blankImage, which is stored and returned unchanged.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class CheckImageItem extends ServiceResponse {
    private String blankImage;

    public String getBlankImage() {
        return blankImage;
    }

    public void setBlankImage(String blankImage) {
        this.blankImage = blankImage;
    }

}
