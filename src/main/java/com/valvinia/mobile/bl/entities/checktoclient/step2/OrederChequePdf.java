/*
 * Holds a response with a string data payload and an int status. The class has getters and no
 * setters, so only Gson fills it, and a missing status reads 0.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step2;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrederChequePdf extends BnhpJsonRestResponseEntity {
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("status")
    @Expose
    private int status;

    public String getData() {
        return data;
    }


    public int getStatus() {
        return status;
    }
}
