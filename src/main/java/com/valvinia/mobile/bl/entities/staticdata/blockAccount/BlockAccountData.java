/*
 * Seven strings deserialized by Jackson into private fields and exposed only through getters. Any
 * key absent from the JSON leaves its field null.
 */
package com.valvinia.mobile.bl.entities.staticdata.blockAccount;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BlockAccountData implements Serializable {

    @JsonProperty("blockTitle")
    private String blockTitle;
    @JsonProperty("blockSubtitle")
    private String blockSubtitle;
    /**
     * Jackson matches key text exactly, so changing the spelling in this annotation, or in the one
     * below, would leave the field null unless the JSON key changes too.
     */
    @JsonProperty("blockforgotPassward")
    private String blockforgotPassward;
    @JsonProperty("btnBlockforgotPassward")
    private String btnBlockforgotPassward;
    @JsonProperty("blockforgotUser")
    private String blockforgotUser;
    @JsonProperty("txtBlockforgotUser")
    private String txtBlockforgotUser;
    @JsonProperty("blockforgotUserNeed")
    private String blockforgotUserNeed;


    public String getBlockTitle() {
        return blockTitle;
    }

    public String getBlockSubtitle() {
        return blockSubtitle;
    }

    public String getBlockforgotPassward() {
        return blockforgotPassward;
    }

    public String getBtnBlockforgotPassward() {
        return btnBlockforgotPassward;
    }

    public String getBlockforgotUser() {
        return blockforgotUser;
    }

    public String getTxtBlockforgotUser() {
        return txtBlockforgotUser;
    }

    public String getBlockforgotUserNeed() {
        return blockforgotUserNeed;
    }
}
