/*
 * Carries the recordStatusCode from a response as an Integer. It is null when the JSON omits the
 * key, so unboxing it to int needs a null check first.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LegalTermsStatus extends BnhpWizardRestResponseEntity {

    @SerializedName("recordStatusCode")
    @Expose
    private Integer recordStatusCode;

    public Integer getRecordStatusCode() {
        return recordStatusCode;
    }

}
