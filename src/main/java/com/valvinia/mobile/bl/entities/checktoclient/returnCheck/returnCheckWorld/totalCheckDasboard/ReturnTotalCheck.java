/*
 * Holds one record of cheque totals and period values that Gson fills from JSON, each field bound
 * to the key named in its SerializedName annotation. Raw values arrive as int or double, and their
 * formatted counterparts arrive as String or Object. Nothing in the class derives one from the
 * other, so each pair is only as consistent as the JSON that filled it. A key missing from the
 * JSON leaves the Java default in place: 0 for int, 0.0 for double and null for String and Object.
 * The getters and setters only read and write fields, with no checks or conversion.
 */
package com.valvinia.mobile.bl.entities.checktoclient.returnCheck.returnCheckWorld.totalCheckDasboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and other callers use the implicit no-argument one, and
 * every field keeps its default until something sets it.
 */
public class ReturnTotalCheck {


    /**
     * This pre-formatted text is kept apart from the numeric total in totalChequesAmountPerPeriod.
     * Changing one through its setter does not update the other.
     */
    @SerializedName("formattedTotalChequesAmountPerPeriodForMobile")
    @Expose
    private String formattedTotalChequesAmountPerPeriodForMobile;
    /**
     * This is a plain int, so Gson rejects a JSON number with a fraction, such as 1.5, or one
     * above 2147483647 with a JsonSyntaxException rather than truncating it. The same holds for
     * every int field in this class.
     */
    @SerializedName("retrievalMaxDate")
    @Expose
    private int retrievalMaxDate;
    @SerializedName("executingTime")
    @Expose
    private int executingTime;
    @SerializedName("formGenerateEnablingSwitch")
    @Expose
    private int formGenerateEnablingSwitch;
    @SerializedName("endDate")
    @Expose
    private int endDate;
    @SerializedName("eventNumber")
    @Expose
    private int eventNumber;
    @SerializedName("totalChequesQuantityPerPeriod")
    @Expose
    private int totalChequesQuantityPerPeriod;
    @SerializedName("startDate")
    @Expose
    private int startDate;
    @SerializedName("branchRedepositEnablingSwitch")
    @Expose
    private int branchRedepositEnablingSwitch;
    @SerializedName("executingDate")
    @Expose
    private int executingDate;
    @SerializedName("formattedChequeAmountForMobile")
    @Expose
    private String formattedChequeAmountForMobile;
    /**
     * The amount is stored as a binary double, so a value like 0.1 is held only approximately. Any
     * text form of the amount comes only from the separate String fields.
     */
    @SerializedName("totalChequesAmountPerPeriod")
    @Expose
    private double totalChequesAmountPerPeriod;
    @SerializedName("activityTypeCode")
    @Expose
    private int activityTypeCode;
    @SerializedName("retrievalMinDate")
    @Expose
    private int retrievalMinDate;
    @SerializedName("businessDay")
    @Expose
    private int businessDay;

    /**
     * This field is typed as Object, so Gson picks the runtime type from the JSON value: a string
     * becomes a String, a number becomes a Double (7 becomes 7.0), an object becomes a Map, and
     * null or a missing key stays null. Callers must check the type before casting, and the same
     * applies to the five formatted date fields that follow.
     */
    @SerializedName("formattedBusinessDay")
    @Expose
    private Object formattedBusinessDay;
    @SerializedName("formattedRetrievalMinDate")
    @Expose
    private Object formattedRetrievalMinDate;
    @SerializedName("formattedRetrievalMaxDate")
    @Expose
    private Object formattedRetrievalMaxDate;
    @SerializedName("formattedExecutingDate")
    @Expose
    private Object formattedExecutingDate;
    @SerializedName("formattedEndDate")
    @Expose
    private Object formattedEndDate;
    @SerializedName("formattedStartDate")
    @Expose
    private Object formattedStartDate;

    /**
     * Returns the stored reference as is, including null when the key was absent from the JSON.
     */
    public String getFormattedTotalChequesAmountPerPeriodForMobile() {
        return formattedTotalChequesAmountPerPeriodForMobile;
    }

    public void setFormattedTotalChequesAmountPerPeriodForMobile(String formattedTotalChequesAmountPerPeriodForMobile) {
        this.formattedTotalChequesAmountPerPeriodForMobile = formattedTotalChequesAmountPerPeriodForMobile;
    }

    public String getFormattedChequeAmountForMobile() {
        return formattedChequeAmountForMobile;
    }

    public void setFormattedChequeAmountForMobile(String formattedChequeAmountForMobile) {
        this.formattedChequeAmountForMobile = formattedChequeAmountForMobile;
    }


    public void setFormattedRetrievalMaxDate(Object formattedRetrievalMaxDate) {
        this.formattedRetrievalMaxDate = formattedRetrievalMaxDate;
    }

    /**
     * Returns whatever Gson or the setter put here. A cast to String throws ClassCastException
     * when the JSON held a number or an object instead of a string.
     */
    public Object getFormattedRetrievalMaxDate() {
        return formattedRetrievalMaxDate;
    }

    public void setExecutingTime(int executingTime) {
        this.executingTime = executingTime;
    }

    public int getExecutingTime() {
        return executingTime;
    }

    public void setRetrievalMaxDate(int retrievalMaxDate) {
        this.retrievalMaxDate = retrievalMaxDate;
    }

    /**
     * Returns 0 when the key was absent, which cannot be told apart from a JSON value of 0.
     */
    public int getRetrievalMaxDate() {
        return retrievalMaxDate;
    }

    public void setFormGenerateEnablingSwitch(int formGenerateEnablingSwitch) {
        this.formGenerateEnablingSwitch = formGenerateEnablingSwitch;
    }

    public int getFormGenerateEnablingSwitch() {
        return formGenerateEnablingSwitch;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public void setTotalChequesQuantityPerPeriod(int totalChequesQuantityPerPeriod) {
        this.totalChequesQuantityPerPeriod = totalChequesQuantityPerPeriod;
    }

    public int getTotalChequesQuantityPerPeriod() {
        return totalChequesQuantityPerPeriod;
    }

    public void setFormattedEndDate(Object formattedEndDate) {
        this.formattedEndDate = formattedEndDate;
    }

    public Object getFormattedEndDate() {
        return formattedEndDate;
    }

    public void setFormattedStartDate(Object formattedStartDate) {
        this.formattedStartDate = formattedStartDate;
    }

    public Object getFormattedStartDate() {
        return formattedStartDate;
    }

    public void setBranchRedepositEnablingSwitch(int branchRedepositEnablingSwitch) {
        this.branchRedepositEnablingSwitch = branchRedepositEnablingSwitch;
    }

    public int getBranchRedepositEnablingSwitch() {
        return branchRedepositEnablingSwitch;
    }

    public void setExecutingDate(int executingDate) {
        this.executingDate = executingDate;
    }

    public int getExecutingDate() {
        return executingDate;
    }

    public void setTotalChequesAmountPerPeriod(double totalChequesAmountPerPeriod) {
        this.totalChequesAmountPerPeriod = totalChequesAmountPerPeriod;
    }

    /**
     * Returns 0.0 when the key was absent, the same result as an explicit zero total.
     */
    public double getTotalChequesAmountPerPeriod() {
        return totalChequesAmountPerPeriod;
    }

    public void setActivityTypeCode(int activityTypeCode) {
        this.activityTypeCode = activityTypeCode;
    }

    public int getActivityTypeCode() {
        return activityTypeCode;
    }

    public void setRetrievalMinDate(int retrievalMinDate) {
        this.retrievalMinDate = retrievalMinDate;
    }

    public int getRetrievalMinDate() {
        return retrievalMinDate;
    }

    public void setBusinessDay(int businessDay) {
        this.businessDay = businessDay;
    }

    public int getBusinessDay() {
        return businessDay;
    }

    public void setFormattedRetrievalMinDate(Object formattedRetrievalMinDate) {
        this.formattedRetrievalMinDate = formattedRetrievalMinDate;
    }

    public Object getFormattedRetrievalMinDate() {
        return formattedRetrievalMinDate;
    }

    public void setFormattedBusinessDay(Object formattedBusinessDay) {
        this.formattedBusinessDay = formattedBusinessDay;
    }

    public Object getFormattedBusinessDay() {
        return formattedBusinessDay;
    }

    public void setFormattedExecutingDate(Object formattedExecutingDate) {
        this.formattedExecutingDate = formattedExecutingDate;
    }

    public Object getFormattedExecutingDate() {
        return formattedExecutingDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    /**
     * As with the other int getters, a missing startDate key reads back as 0.
     */
    public int getStartDate() {
        return startDate;
    }


}
