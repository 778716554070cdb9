/*
 * Gson-mapped loan purpose with a code and a list of values. Both getters replace null with an
 * empty value.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoanPurpose extends BnhpWizardRestResponseEntity {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("values")
    @Expose
    private ArrayList<LoanPurposeValues> values;

    public String getCode() {
        return code == null ? "" : code;
    }

    public ArrayList<LoanPurposeValues> getValues() {
        // A new empty list is returned on each call while values is null, so adding to the
        // returned list does not store anything in this object.
        return values == null ? new ArrayList<>() : values;
    }
}
