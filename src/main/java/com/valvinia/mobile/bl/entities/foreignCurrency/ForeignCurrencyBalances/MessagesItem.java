/*
 * Carries an int code and a text description that Gson binds to the JSON keys named in each
 * @SerializedName; the getters and setters only store and return the fields, with no checks.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignCurrencyBalances;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessagesItem{

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    @SerializedName("messageCode")
    @Expose
    private int messageCode;

    @SerializedName("messageDescription")
    @Expose
    private String messageDescription;
}
