/*
 * Request body for the step-three call, carrying one integer switch that Gson writes under the key
 * partyAcceptationExistanceSwitch. The value is set in the constructor and can be changed later
 * through the setter or the public field.
 */
package com.valvinia.mobile.bl.entities.checktoclient.step3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderChequeBooksStep3Request {

    public OrderChequeBooksStep3Request(int partyAcceptionExistanceSwitch) {
        this.partyAcceptationExistanceSwitch = partyAcceptionExistanceSwitch;
    }

    @Expose
    @SerializedName("partyAcceptationExistanceSwitch")
    public int partyAcceptationExistanceSwitch;

    public int getPartyAcceptionExistanceSwitch() {
        return partyAcceptationExistanceSwitch;
    }

    public void setPartyAcceptionExistanceSwitch(int partyAcceptationExistanceSwitch) {
        this.partyAcceptationExistanceSwitch = partyAcceptationExistanceSwitch;
    }



}
