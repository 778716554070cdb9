/*
 * Holds one phone prefix and an Integer phone type, both bound by Gson, plus a text form of the
 * prefix for filtering.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateMinhaliPhonePrefix  {
    @SerializedName("phoneNumberPrefix")
    @Expose
    private String phoneNumberPrefix;
    @SerializedName("phoneType")
    @Expose
    private Integer phoneType;

    /**
     * @return The phoneNumberPrefix
     */
    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }
    /**
     * Formats through %s, so a null prefix yields the text "null" rather than null, and any other
     * prefix comes back unchanged, e.g. "052" gives "052".
     */
    public String getFilterableValue() {
        return String.format("%s",getPhoneNumberPrefix());
    }

    /**
     * @param phoneNumberPrefix The phoneNumberPrefix
     */
    public void setPhoneNumberPrefix(String phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    /**
     * @return The phoneType
     */
    public Integer getPhoneType() {
        // Boxed, so an absent phoneType reads as null rather than 0.
        return phoneType;
    }

    /**
     * @param phoneType The phoneType
     */
    public void setPhoneType(Integer phoneType) {
        this.phoneType = phoneType;
    }
}
