package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The a commission collection method field of the first step: its current code and the options offered.
 */
public class CommissionCollectionMethodCode {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("values")
    @Expose
    private List<CommissionCollectionMethodCodeValues> values = null;

    public String getCode() {
        return code;
    }

    public List<CommissionCollectionMethodCodeValues> getValues() {
        return values;
    }
}
