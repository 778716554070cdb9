package com.valvinia.mobile.bl.entities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base response entity holding the "error" object of a server response.
 */
public class BnhpJoinBaseResponseEntity {

    public BnhpRestRegularMessageEntity getError() {
        return error;
    }

    public void setError(BnhpRestRegularMessageEntity error) {
        this.error = error;
    }

    @Expose
    @SerializedName("error")
    private BnhpRestRegularMessageEntity error;

}
