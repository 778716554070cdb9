/*
 * Holds the fields of a REST reply that Gson fills from the "status" and "data" keys, on top of
 * whatever BnhpJsonRestResponseEntity carries; status falls back to 0 and data to null when the
 * keys are absent.
 */
package com.valvinia.mobile.bl.entities.loans.DraveVexResponseObject.step2;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/***
 *
 * Represents pdf from rest service.
 *
 */
public class CreditLoanPdfResponse  extends BnhpJsonRestResponseEntity {

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
