/*
 * Response entity, filled by Gson, that says whether the support event switch is on and which
 * event type code and step code go with it. The Expose annotations matter when Gson is built to
 * exclude fields without them, and each SerializedName equals its field name.
 */
package com.valvinia.mobile.bl.entities.wizardAssistance;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivitiesIndication extends BnhpRestBaseResponseEntity {
    /**
     * Primitive boolean, so a key missing from the JSON leaves it false, while the Integer codes
     * below stay null.
     */
    @Expose
    @SerializedName("supportEventSwitch")
    private boolean supportEventSwitch;

    @Expose
    @SerializedName("eventTypeCode")
    private Integer eventTypeCode;

    @Expose
    @SerializedName("stepCode")
    private Integer stepCode;

    public boolean getSupportEventSwitch() {
        return supportEventSwitch;
    }

    public void setSupportEventSwitch(boolean supportEventSwitch) {
        this.supportEventSwitch = supportEventSwitch;
    }

    public Integer getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(Integer eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public Integer getStepCode() {
        return stepCode;
    }

    public void setStepCode(Integer stepCode) {
        this.stepCode = stepCode;
    }
}
