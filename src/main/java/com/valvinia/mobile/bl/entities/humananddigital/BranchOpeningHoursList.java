/*
 * Describes one day's opening hours of a branch as decoded from JSON: a weekday label, morning and
 * afternoon opening and closing times, status texts and two integer open indicators, read back
 * through getters.
 */
package com.valvinia.mobile.bl.entities.humananddigital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BranchOpeningHoursList {

    @SerializedName("afternoonClosingHours")
    @Expose
    private String mAfternoonClosingHours;
    @SerializedName("afternoonOpeningHours")
    @Expose
    private String mAfternoonOpeningHours;
    @SerializedName("branchStatusAfternoonDesc")
    @Expose
    private String mBranchStatusAfternoonDesc;
    @SerializedName("branchStatusTodayDesc")
    @Expose
    private String mBranchStatusTodayDesc;
    /**
     * Both open indicators are ints, but only the afternoon one is turned into a boolean by its
     * getter, while the today one is returned as the raw number.
     */
    @SerializedName("indBranchIsOpenAfternoon")
    @Expose
    private int mIndBranchIsOpenAfternoon;
    @SerializedName("indBranchIsOpenToday")
    @Expose
    private int mIndBranchIsOpenToday;
    /**
     * Times are held as the response's strings and are never parsed here, so any comparison with
     * the current time must convert them first.
     */
    @SerializedName("morningClosingHours")
    @Expose
    private String mMorningClosingHours;
    @SerializedName("morningOpeningHours")
    @Expose
    private String mMorningOpeningHours;
    @SerializedName("weekDay")
    @Expose
    private String mWeekDay;

    public String getWeekDay() {
        return mWeekDay;
    }

    public int getIndBranchIsOpenToday() {
        return mIndBranchIsOpenToday;
    }

    public String getBranchStatusTodayDesc() {
        return mBranchStatusTodayDesc;
    }

    public String getMorningOpeningHours() {
        return mMorningOpeningHours;
    }

    public String getMorningClosingHours() {
        return mMorningClosingHours;
    }

    /**
     * True only when the decoded value is exactly 1. For example, 1 gives true, while 0, 2 or a
     * missing key, which leaves 0, all give false.
     */
    public boolean getIndBranchIsOpenAfternoon() {
        return mIndBranchIsOpenAfternoon == 1;
    }

    public String getBranchStatusAfternoonDesc() {
        return mBranchStatusAfternoonDesc;
    }

    public String getAfternoonOpeningHours() {
        return mAfternoonOpeningHours;
    }

    public String getAfternoonClosingHours() {
        return mAfternoonClosingHours;
    }
}
