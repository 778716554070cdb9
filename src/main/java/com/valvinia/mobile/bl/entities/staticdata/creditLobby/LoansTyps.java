/*
 * One entry of the loan-type list, with public fields filled by Jackson. All of them are strings
 * except index, a long that reads 0 when the key is missing.
 */
package com.valvinia.mobile.bl.entities.staticdata.creditLobby;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LoansTyps implements Serializable {
    @JsonProperty("timeRange")
    public  String timeRange;
    @JsonProperty("loanSum")
    public String loanSum;
    @JsonProperty("purpose")
    public String purpose;
    @JsonProperty("purposeCode")
    public String purposeCode;
    @JsonProperty("index")
    public long index;
}
