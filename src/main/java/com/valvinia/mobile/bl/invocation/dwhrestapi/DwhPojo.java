/*
 * Gson-mapped data holder whose fields all carry @Expose, so they are included even when the Gson
 * instance skips unannotated fields. Callers fill the codes, text and step counters through
 * setters before the object is serialized.
 */
package com.valvinia.mobile.bl.invocation.dwhrestapi;

import com.google.gson.annotations.Expose;

public class DwhPojo {

    @Expose
    private int messageTypeCode;
    @Expose
    private int activityCode;
    @Expose
    private int activityInitiatorCode;
    /**
     * The only non-primitive field, so it stays null unless set, and Gson omits null fields by
     * default.
     */
    @Expose
    private String customerText;
    /**
     * Starts at 8 in every instance and has no accessor here, so only reflection-based code such
     * as Gson deserialization can change it.
     */
    @Expose
    private int supportActionID = 8;
    /**
     * Total step count and the current position within it; both default to 0 until set, and
     * nothing here checks that currentStep stays within steps.
     */
    @Expose
    private int steps;
    @Expose
    private int currentStep;

    /**
     *
     * @return
     * The messageTypeCode
     */
    public int getMessageTypeCode() {
        return messageTypeCode;
    }

    /**
     *
     * @param messageTypeCode
     * The MessageTypeCode
     */
    public void setMessageTypeCode(int messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    /**
     *
     * @return
     * The activityCode
     */
    public int getActivityCode() {
        return activityCode;
    }

    /**
     *
     * @param activityCode
     * The ActivityCode
     */
    public void setActivityCode(int activityCode) {
        this.activityCode = activityCode;
    }

    /**
     *
     * @return
     * The activityInitiatorCode
     */
    public int getActivityInitiatorCode() {
        return activityInitiatorCode;
    }

    /**
     *
     * @param activityInitiatorCode
     * The ActivityInitiatorCode
     */
    public void setActivityInitiatorCode(int activityInitiatorCode) {
        this.activityInitiatorCode = activityInitiatorCode;
    }

    /**
     *
     * @return
     * The customerText
     */
    public String getCustomerText() {
        return customerText;
    }

    /**
     *
     * @param customerText
     * The CustomerText
     */
    public void setCustomerText(String customerText) {
        this.customerText = customerText;
    }

    /**
     *
     * @return
     * The Steps
     */
    public int getSteps() {
        return steps;
    }

    /**
     *
     * @param steps
     * The Steps
     */

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }
}
