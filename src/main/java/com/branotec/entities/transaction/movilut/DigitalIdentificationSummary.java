/*
 * Holds string fields and one DigitalIdentificationAppointment in a TransactionSummary subclass,
 * each behind a plain getter and setter. Values such as counter, maxCounter, success and
 * isAppointmentExist are strings, not numbers or booleans. A caller comparing counter with
 * maxCounter must therefore parse both first, because as text "10" sorts before "9".
 */
package com.branotec.entities.transaction.movilut;

public class DigitalIdentificationSummary extends TransactionSummary{


    /**
     * None of these fields has an initializer, so all start null.
     */
    private String counter;
    private String joinText;
    private String success;
    private String isPotential;
    private String metegKiyumArutz;
    private String metegKiyumMachshir;
    private String legalAgreement;
    private String maxCounter;
    /**
     * Starts null and stores a reference, so the getter returns the same object and later changes
     * to it are seen here. isAppointmentExist is a separate string, and nothing keeps it in step
     * with whether appointment is null.
     */
    private DigitalIdentificationAppointment appointment;
    private String isAppointmentExist;

    public String getMetegKiyumArutz() {

        return metegKiyumArutz;
    }
    public String getIsAppointmentExist() {
        return isAppointmentExist;
    }

    public void setIsAppointmentExist(String isAppointmentExist) {
        this.isAppointmentExist = isAppointmentExist;
    }

    public DigitalIdentificationAppointment getAppointment() {
        return appointment;
    }

    public void setAppointment(DigitalIdentificationAppointment appointment) {
        this.appointment = appointment;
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

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getJoinText() {
        return joinText;
    }

    public void setJoinText(String joinText) {
        this.joinText = joinText;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getIsPotential() {
        return isPotential;
    }

    public void setIsPotential(String isPotential) {
        this.isPotential = isPotential;
    }

    public String getLegalAgreement() {
        return legalAgreement;
    }

    public void setLegalAgreement(String legalAgreement) {
        this.legalAgreement = legalAgreement;
    }

    public String getMaxCounter() {
        return maxCounter;
    }

    public void setMaxCounter(String maxCounter) {
        this.maxCounter = maxCounter;
    }
}
