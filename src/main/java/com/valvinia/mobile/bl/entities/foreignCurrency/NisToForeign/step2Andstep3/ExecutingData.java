/*
 * Holds the execution details of a Gson-parsed response, reached through
 * ForeignCurrency2.getExecutingData(). It carries a raw Integer date, time and reference number,
 * plus formatted strings for the date and time. Accessors only store and return fields, and a
 * missing key leaves null.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step2Andstep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExecutingData {

    @SerializedName("executingDate")
    @Expose
    private Integer executingDate;
    @SerializedName("formattedExecutingDate")
    @Expose
    private String formattedExecutingDate;
    @SerializedName("executingTime")
    @Expose
    private Integer executingTime;
    @SerializedName("formattedExecutingTime")
    @Expose
    private String formattedExecutingTime;
    /**
     * An Integer, so a value above 2147483647 or with a fraction makes Gson fail instead of
     * truncating it.
     */
    @SerializedName("eventReferenceNumber")
    @Expose
    private Integer eventReferenceNumber;
    /**
     * Typed Object, unlike the other formatted fields, so Gson yields a String for a JSON string,
     * a Double for a number or a LinkedTreeMap for an object. Cast only after checking with
     * instanceof.
     */
    @SerializedName("formattedMobileExecutingDate")
    @Expose
    private Object formattedMobileExecutingDate;


    public Integer getExecutingDate() {
        return executingDate;
    }

    public void setExecutingDate(Integer executingDate) {
        this.executingDate = executingDate;
    }

    public String getFormattedExecutingDate() {
        return formattedExecutingDate;
    }

    public void setFormattedExecutingDate(String formattedExecutingDate) {
        this.formattedExecutingDate = formattedExecutingDate;
    }

    public Integer getExecutingTime() {
        return executingTime;
    }

    public void setExecutingTime(Integer executingTime) {
        this.executingTime = executingTime;
    }

    public String getFormattedExecutingTime() {
        return formattedExecutingTime;
    }

    public void setFormattedExecutingTime(String formattedExecutingTime) {
        this.formattedExecutingTime = formattedExecutingTime;
    }

    public Integer getEventReferenceNumber() {
        return eventReferenceNumber;
    }

    public void setEventReferenceNumber(Integer eventReferenceNumber) {
        this.eventReferenceNumber = eventReferenceNumber;
    }

    public Object getFormattedMobileExecutingDate() {
        return formattedMobileExecutingDate;
    }

    public void setFormattedMobileExecutingDate(Object formattedMobileExecutingDate) {
        this.formattedMobileExecutingDate = formattedMobileExecutingDate;
    }

}
