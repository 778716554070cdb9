/*
 * Holds one cheque as Gson reads it from JSON: its amount, raw and formatted; its payoff date,
 * whole, formatted and as separate day, month and year strings; serial numbers; image ids; a
 * status code and descriptions; a service code; and branch detail strings. Only getters exist, so
 * every value comes from deserialization and stays as read.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigitalChequeList {

    /**
     * Held as a long, unlike the double amounts in DigitalCheckInitiate, so a fractional amount in
     * the JSON, such as 12.5, cannot be read into it.
     */
    @SerializedName("chequeAmount")
    @Expose
    private long chequeAmount;
    @SerializedName("chequeAmountFormatted")
    @Expose
    private String chequeAmountFormatted;
    /**
     * Declared as Object, like signatureImageId and chequeStatusDescription, so Gson fills it with
     * whatever JSON shape arrives: a String, a Double for a number, a map, a list, a Boolean or
     * null. Callers must check the type before casting.
     */
    @SerializedName("wordsChequeAmount")
    @Expose
    private Object wordsChequeAmount;
    @SerializedName("chequePayoffDate")
    @Expose
    private String chequePayoffDate;
    @SerializedName("chequePayoffFormatted")
    @Expose
    private String chequePayoffFormatted;
    @SerializedName("chequeSerialNumber")
    @Expose
    private String chequeSerialNumber;
    @SerializedName("signatureImageId")
    @Expose
    private Object signatureImageId;
    @SerializedName("subRequestSerialNumber")
    @Expose
    private int subRequestSerialNumber;
    @SerializedName("chequeImageId")
    @Expose
    private String chequeImageId;
    @SerializedName("eventId")
    @Expose
    private int eventId;
    @SerializedName("chequeStatusCode")
    @Expose
    private int chequeStatusCode;
    @SerializedName("displayChequeStatusDescription")
    @Expose
    private String displayChequeStatusDescription;
    @SerializedName("serviceCode")
    @Expose
    private int serviceCode;

    @SerializedName("chequeStatusDescription")
    @Expose
    private Object chequeStatusDescription;

    @SerializedName("chequeBranchDetails3")
    @Expose
    private String chequeBranchDetails3;

    /**
     * Day, month and year come as their own JSON keys and are not split here from
     * chequePayoffDate, so they agree with it only if the response does.
     */
    @SerializedName("chequePayoffDateDD")
    @Expose
    private String chequePayoffDateDD ;

    @SerializedName("chequePayoffDateMM")
    @Expose
    private String chequePayoffDateMM ;

    @SerializedName("chequePayoffDateYYYY")
    @Expose
    private String chequePayoffDateYYYY ;

    @SerializedName("chequeBranchDetails3_1")
    @Expose
    private String chequeBranchDetails3_1;

    @SerializedName("chequeBranchDetails3_2")
    @Expose
    private String chequeBranchDetails3_2;

    @SerializedName("chequeBranchDetails3_3")
    @Expose
    private String chequeBranchDetails3_3;


    public long getChequeAmount() {
        return chequeAmount;
    }

    public String getChequeAmountFormatted() { return chequeAmountFormatted; }

    public Object getWordsChequeAmount() {
        return wordsChequeAmount;
    }

    public String getChequePayoffDate() {
        return chequePayoffDate;
    }

    public String getChequePayoffFormatted() {
        return chequePayoffFormatted;
    }

    public String getChequeSerialNumber() {
        return chequeSerialNumber;
    }

    public Object getSignatureImageId() {
        return signatureImageId;
    }

    /**
     * Widens the int field to long, as getEventId and getChequeStatusCode do. The value is
     * unchanged and still limited to int range, because Gson parses it into the int field.
     */
    public long getSubRequestSerialNumber() {
        return subRequestSerialNumber;
    }

    public String getChequeImageId() {
        return chequeImageId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getChequeStatusCode() {
        return chequeStatusCode;
    }

    public String getDisplayChequeStatusDescription() {
        return displayChequeStatusDescription;
    }

    public Object getChequeStatusDescription() {
        return chequeStatusDescription;
    }

    public int getServiceCode() {
        return serviceCode;
    }

    public String getChequeBranchDetails3() {
        return chequeBranchDetails3;
    }

    public String getChequePayoffDateDD() {
        return chequePayoffDateDD;
    }

    public String getChequePayoffDateMM() {
        return chequePayoffDateMM;
    }

    public String getChequePayoffDateYYYY() {
        return chequePayoffDateYYYY;
    }

    /**
     * These getter names drop the underscore: getChequeBranchDetails31 reads
     * chequeBranchDetails3_1, and the same holds for _2 and _3.
     */
    public String getChequeBranchDetails31() { return chequeBranchDetails3_1; }

    public String getChequeBranchDetails32() { return chequeBranchDetails3_2; }

    public String getChequeBranchDetails33() { return chequeBranchDetails3_3; }
}
