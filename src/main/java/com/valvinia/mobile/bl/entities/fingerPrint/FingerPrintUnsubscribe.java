/*
 * Carries a short JSON reply with the same returnCode, status and statusRunProgramCode keys as
 * FingerPrintStep3.
 */
package com.valvinia.mobile.bl.entities.fingerPrint;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FingerPrintUnsubscribe {
    /**
     * No setters exist; Gson fills these fields by reflection, leaving 0 or false for any key the
     * JSON lacks.
     */
    @Expose
    @SerializedName("returnCode")
    private int returnCode;
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("statusRunProgramCode")
    private int statusRunProgramCode;

    public int getStatusRunProgramCode() {
        return statusRunProgramCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public boolean isStatus() {
        return status;
    }
}
