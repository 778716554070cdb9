/*
 * Two public text fields bound from the keys text1 and text2, with no getters, so callers read the
 * fields directly.
 */
package com.valvinia.mobile.bl.entities.staticdata.creditLobby;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditLobbyTexts  implements Serializable{
    @JsonProperty("text1")
    public String text1;
    @JsonProperty("text2")
    public String text2;

}
