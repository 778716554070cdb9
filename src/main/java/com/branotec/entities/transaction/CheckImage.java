/*
 * Extends ServiceResponse with one string, imageExsist. It is a string rather than a boolean, so
 * values are stored exactly as given.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

public class CheckImage  extends ServiceResponse
{
    private String imageExsist;

    public String getImageExsist() {
        return imageExsist;
    }

    public void setImageExsist(String imageExsist) {
        this.imageExsist = imageExsist;
    }
}
