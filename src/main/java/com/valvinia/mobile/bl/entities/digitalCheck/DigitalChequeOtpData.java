/*
 * Holds a beneficiary phone prefix and number as strings, and the verificationPassword and
 * oneTimePasswordProcessExecutingSwitch values as longs. Gson fills all four from JSON, and only
 * getters are provided.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigitalChequeOtpData {

    @SerializedName("beneficiaryPhoneNumberPrefix")
    @Expose
    private String beneficiaryPhoneNumberPrefix;

    @SerializedName("beneficiaryPhoneNumber")
    @Expose
    private String beneficiaryPhoneNumber;

    /**
     * As a long, a value that arrives with leading zeros, such as the string "0042", is held as
     * 42.
     */
    @SerializedName("verificationPassword")
    @Expose
    private long verificationPassword;

    @SerializedName("oneTimePasswordProcessExecutingSwitch")
    @Expose
    private long oneTimePasswordProcessExecutingSwitch;


    public String getBeneficiaryPhoneNumberPrefix() {
        return beneficiaryPhoneNumberPrefix;
    }

    public String getBeneficiaryPhoneNumber() {
        return beneficiaryPhoneNumber;
    }

    public long getVerificationPassword() {
        return verificationPassword;
    }


    public long getOneTimePasswordProcessExecutingSwitch() {
        return oneTimePasswordProcessExecutingSwitch;
    }
}
