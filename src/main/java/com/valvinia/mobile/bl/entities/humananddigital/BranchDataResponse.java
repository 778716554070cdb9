/*
 * Holds one branch's details decoded from a JSON response, on top of the shared fields of
 * BnhpRestBaseResponseEntity. Each private field is bound to a JSON key by its @SerializedName,
 * and the getters only read those fields back. There are no setters, so values come only from
 * decoding. Nested opening-hours rows and service rows are decoded into BranchOpeningHoursList and
 * BranchServiceList items, and the parent hands them out as lists.
 */
package com.valvinia.mobile.bl.entities.humananddigital;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BranchDataResponse extends BnhpRestBaseResponseEntity {

    /**
     * The numeric flags and numbers in this class are primitive longs, so a key missing from the
     * response leaves 0 rather than null, and callers cannot tell an absent value from a real 0.
     */
    @SerializedName("availableVcIndikator")
    @Expose
    private long mAvailableVcIndikator;
    @SerializedName("bankNumber")
    @Expose
    private long mBankNumber;
    @SerializedName("branchExists")
    @Expose
    private long mBranchExists;
    @SerializedName("branchFaxNumber")
    @Expose
    private String mBranchFaxNumber;
    @SerializedName("branchName")
    @Expose
    private String mBranchName;
    @SerializedName("branchNumber")
    @Expose
    private long mBranchNumber;
    /**
     * A missing key leaves the primitive default of false, so a branch reads as closed when the
     * response says nothing.
     */
    @SerializedName("branchOpenNow")
    @Expose
    private boolean mBranchOpenNow;
    /**
     * Initialised to an empty list rather than null, so an instance built through its constructor
     * reports an empty list until data is decoded into it.
     */
    @SerializedName("branchOpeningHoursList")
    @Expose
    private List<BranchOpeningHoursList> mBranchOpeningHoursList = new ArrayList<BranchOpeningHoursList>();
    @SerializedName("branchPhoneNumber")
    @Expose
    private String mBranchPhoneNumber;
    @SerializedName("branchServiceList")
    @Expose
    private List<BranchServiceList> mBranchServiceList = new ArrayList<BranchServiceList>();
    @SerializedName("buildingNum")
    @Expose
    private String mBuildingNum;
    @SerializedName("cityName")
    @Expose
    private String mCityName;
    @SerializedName("digitalBranchActionSwitch")
    @Expose
    private long mDigitalBranchActionSwitch;
    /**
     * Coordinates are kept as the raw strings from the response, so any numeric use needs parsing
     * by the caller, which must also handle null or malformed text.
     */
    @SerializedName("latitude")
    @Expose
    private String mLatitude;
    @SerializedName("longitude")
    @Expose
    private String mLongitude;
    @SerializedName("postOfficeBox")
    @Expose
    private String mPostOfficeBox;
    @SerializedName("snifManager")
    @Expose
    private String mSnifManager;
    @SerializedName("streetName")
    @Expose
    private String mStreetName;
    @SerializedName("zipCode")
    @Expose
    private long mZipCode;

    public long getBankNumber() {
        return mBankNumber;
    }

    public long getBranchExists() {
        return mBranchExists;
    }

    public long getBranchNumber() {
        return mBranchNumber;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public String getSnifManager() {
        return mSnifManager;
    }

    public String getBranchPhoneNumber() {
        return mBranchPhoneNumber;
    }

    public String getBranchFaxNumber() {
        return mBranchFaxNumber;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getStreetName() {
        return mStreetName;
    }

    public String getBuildingNum() {
        return mBuildingNum;
    }

    public String getCityName() {
        return mCityName;
    }

    public long getZipCode() {
        return mZipCode;
    }

    public String getPostOfficeBox() {
        return mPostOfficeBox;
    }

    public long getDigitalBranchActionSwitch() {
        return mDigitalBranchActionSwitch;
    }

    public long getAvailableVcIndikator() {
        return mAvailableVcIndikator;
    }

    public boolean isBranchOpenNow() {
        return mBranchOpenNow;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it are seen by every
     * later reader of this response; the service list getter below behaves the same way.
     */
    public List<BranchOpeningHoursList> getBranchOpeningHoursList() {
        return mBranchOpeningHoursList;
    }

    public List<BranchServiceList> getBranchServiceList() {
        return mBranchServiceList;
    }






}
