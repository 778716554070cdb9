/*
 * Holds one element of the foreignExchangDatesList array in ForeignCurrency1: a date code, its
 * description, a weekday, start and end hours, and a festival day code. Each value is a String
 * copied from the JSON key named in its @SerializedName, with no parsing or validation. A missing
 * key leaves its field null. Field order does not affect binding, since Gson matches by key.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForeignExchangDatesList {

    @SerializedName("detailedDateCode")
    @Expose
    private String detailedDateCode;
    @SerializedName("detailedDateDescription")
    @Expose
    private String detailedDateDescription;
    @SerializedName("dayOfTheWeek")
    @Expose
    private String dayOfTheWeek;
    /**
     * The hour is kept as text. Ordering hours or doing time arithmetic needs a parse first,
     * because String comparison follows characters rather than numeric time.
     */
    @SerializedName("dayStartHour")
    @Expose
    private String dayStartHour;
    /**
     * Nothing checks that this hour falls after dayStartHour. The pair is stored exactly as
     * received.
     */
    @SerializedName("hourEndOfDay")
    @Expose
    private String hourEndOfDay;
    /**
     * A String code compared by text. A null here means the key was absent or null in the JSON.
     */
    @SerializedName("festivalDayCode")
    @Expose
    private String festivalDayCode;

    public String getDetailedDateCode() {
        return detailedDateCode;
    }

    public void setDetailedDateCode(String detailedDateCode) {
        this.detailedDateCode = detailedDateCode;
    }

    public String getDetailedDateDescription() {
        return detailedDateDescription;
    }

    public void setDetailedDateDescription(String detailedDateDescription) {
        this.detailedDateDescription = detailedDateDescription;
    }

    public String getDayStartHour() {
        return dayStartHour;
    }

    public void setDayStartHour(String dayStartHour) {
        this.dayStartHour = dayStartHour;
    }

    public String getHourEndOfDay() {
        return hourEndOfDay;
    }

    public void setHourEndOfDay(String hourEndOfDay) {
        this.hourEndOfDay = hourEndOfDay;
    }

    public String getFestivalDayCode() {
        return festivalDayCode;
    }

    public void setFestivalDayCode(String festivalDayCode) {
        this.festivalDayCode = festivalDayCode;
    }

    /**
     * These accessors come after the others, but the field was declared third. Gson binds by key
     * name, so this order has no effect on parsing.
     */
    public String getDayOfTheWeek() {
        return dayOfTheWeek;
    }

    public void setDayOfTheWeek(String dayOfTheWeek) {
        this.dayOfTheWeek = dayOfTheWeek;
    }



}
