/*
 * Carries the status fields shared by REST replies, which Gson maps by the keys given in
 * SerializedName. These are message exception, code and severity strings, a service code, a
 * run-program status code and two second step-up phase flags. Subclasses add their own payload
 * fields, and ifNotNeedToOpenPhases combines the two flags into one answer.
 */
package com.valvinia.mobile.bl.entities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Main base entity for all Bnhp REST services response object: extend from this class in order to create new entity.
 */
public class BnhpRestBaseResponseEntity {
    @Expose
    @SerializedName("messageException")
    private String messageException;
    @Expose
    @SerializedName("messageCode")
    private String messageCode;
    @Expose
    @SerializedName("severity")
    private String severity;
    /**
     * Starts at -1 rather than 0 and stays -1 until a setter or Gson writes it.
     */
    @Expose
    @SerializedName("serviceCode")
    private int serviceCode = -1;

    @Expose
    @SerializedName("secondstepupphase1")
    boolean secondstepupphase1 ;

    public String getMessageException() {
        return messageException;
    }


    public void setMessageException(String messageException) {
        this.messageException = messageException;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    /**
     * Package-private with no initializer, so it reads 0 until set.
     */
    @Expose
    @SerializedName("statusRunProgramCode")
    int statusRunProgramCode;

    public int getStatusRunProgramCode() {
        return statusRunProgramCode;
    }

    public void setStatusRunProgramCode(int statusRunProgramCode) {
        this.statusRunProgramCode = statusRunProgramCode;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(int serviceCode) {
        this.serviceCode = serviceCode;
    }

    public boolean isSecondstepupphase1() {
        return secondstepupphase1;
    }

    // True when neither second step-up phase is requested
    public boolean ifNotNeedToOpenPhases() {
        // Example: phase1 false and phase2 true gives false. Both false, which is also the value
        // when neither key was read, gives true.
        return (!(secondstepupphase1) && !(secondstepupphase2));
    }



    public boolean isSecondstepupphase2() {
        return secondstepupphase2;
    }

    /**
     * Neither phase flag has a setter, so they are written by Gson or by code in this package.
     */
    @Expose
    @SerializedName("secondstepupphase2")
    boolean secondstepupphase2 ;

}
