/*
 * Extends ServiceResponse with nine String fields: a messageKod and message pair, three meteg
 * values, three mispar values and a success value. Every accessor stores or returns its field
 * unchanged, so fields stay null until set. No field is derived from another.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class ClickSavingPlanUpdate extends ServiceResponse {

    /**
     * messageKod and message are set separately; nothing keeps the code and its text in step.
     */
    private String messageKod;
    private String message;
    private String metegKiyumArutz;
    private String metegKiyumMachshir;
    private String metegTokefKlick;
    /**
     * The three mispar values are plain text, so leading zeros are kept exactly as given and no
     * numeric range is checked.
     */
    private String misparBank;
    private String misparSnif;
    private String misparCheshbon;
    /**
     * success is text here, as in ClickSavingPlanSummary, not a boolean.
     */
    private String success;

    public String getMessageKod() {
        return messageKod;
    }

    public void setMessageKod(String messageKod) {
        this.messageKod = messageKod;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMetegKiyumArutz() {
        return metegKiyumArutz;
    }

    public void setMetegKiyumArutz(String metegKiyumArutz) {
        this.metegKiyumArutz = metegKiyumArutz;
    }

    public String getMetegKiyumMachshir() {
        return metegKiyumMachshir;
    }

    public void setMetegKiyumMachshir(String metegKiyumMachshir) {
        this.metegKiyumMachshir = metegKiyumMachshir;
    }

    public String getMetegTokefKlick() {
        return metegTokefKlick;
    }

    public void setMetegTokefKlick(String metegTokefKlick) {
        this.metegTokefKlick = metegTokefKlick;
    }

    public String getMisparBank() {
        return misparBank;
    }

    public void setMisparBank(String misparBank) {
        this.misparBank = misparBank;
    }

    public String getMisparSnif() {
        return misparSnif;
    }

    public void setMisparSnif(String misparSnif) {
        this.misparSnif = misparSnif;
    }

    public String getMisparCheshbon() {
        return misparCheshbon;
    }

    public void setMisparCheshbon(String misparCheshbon) {
        this.misparCheshbon = misparCheshbon;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
