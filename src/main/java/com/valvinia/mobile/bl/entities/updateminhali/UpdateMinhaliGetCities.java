/*
 * Holds a city list that Gson fills from the "cities" key, alongside any fields that
 * BnhpWizardRestResponseEntity binds from the same JSON object.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateMinhaliGetCities extends BnhpWizardRestResponseEntity {

    @SerializedName("cities")
    @Expose
    private List<UpdateMinhaliCity> cities = new ArrayList<>();

    public List<UpdateMinhaliCity> getCities() {
        return cities;
    }

    public void setCities(List<UpdateMinhaliCity> cities) {
        this.cities = cities;
    }

}
