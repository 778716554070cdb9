package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;

import java.util.List;

/**
 * The customer's returned cheques, for the cheques world. Null when the server sends none.
 */
public class AllReturnChecks extends BnhpWizardRestResponseEntity {

    @Expose
    @SerializedName("returnedCheques")
    private List<ReturnedChequesItem> returnedCheques;

    public List<ReturnedChequesItem> getReturnedCheques() {
        return returnedCheques;
    }
}
