package com.valvinia.mobile.bl.entities.foreignCurrency.NisToForeign.step1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Groups a currency code field with its list of CurrencyCodeValues options and two separate
 * currency code Strings, all bound by Gson. Nothing here checks that the code, dollarCurrencyCode
 * or euroCurrencyCode appears among the entries of values.
 */
public class CurrencyCode {

    @SerializedName("code")
    @Expose
    private String code;
    /**
     * The explicit null initializer matches the default, so the field stays null when the JSON has
     * no "values" key. Treat null and an empty list as separate cases.
     */
    @SerializedName("values")
    @Expose
    private List<CurrencyCodeValues> values = null;
    @SerializedName("dollarCurrencyCode")
    @Expose
    private String dollarCurrencyCode;
    @SerializedName("euroCurrencyCode")
    @Expose
    private String euroCurrencyCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CurrencyCodeValues> getValues() {
        return values;
    }

    public void setValues(List<CurrencyCodeValues> values) {
        this.values = values;
    }

    public String getDollarCurrencyCode() {
        return dollarCurrencyCode;
    }

    public void setDollarCurrencyCode(String dollarCurrencyCode) {
        this.dollarCurrencyCode = dollarCurrencyCode;
    }

    public String getEuroCurrencyCode() {
        return euroCurrencyCode;
    }

    public void setEuroCurrencyCode(String euroCurrencyCode) {
        this.euroCurrencyCode = euroCurrencyCode;
    }


}
