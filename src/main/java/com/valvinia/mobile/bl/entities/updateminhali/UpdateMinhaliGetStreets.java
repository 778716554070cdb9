/*
 * Holds a street list that Gson fills from the "streets" key, alongside any fields that
 * BnhpWizardRestResponseEntity binds from the same JSON object.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateMinhaliGetStreets extends BnhpWizardRestResponseEntity {
    @SerializedName("streets")
    @Expose
    private List<UpdateMinhaliStreet> streets = new ArrayList<>();

    public List<UpdateMinhaliStreet> getStreets() {
        return streets;
    }

    public void setStreets(List<UpdateMinhaliStreet> streets) {
        this.streets = streets;
    }
}
